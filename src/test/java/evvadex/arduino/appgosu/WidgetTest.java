/*
 * Checks the controls the app builds from commands the board sends over the Bluetooth link, and
 * the replies the app writes back. After connect(), each send() carries commands such as
 * V1,code,arguments,; and in the control commands the last number is an id that picks the slot in
 * the app's array for that kind of control, for example btnA[1]. Each test works on the real
 * Android view in that slot, then uses until() to wait for the reply in board.received(). That
 * text keeps everything written so far, so every check must look for a string that earlier replies
 * cannot already contain.
 */
package evvadex.arduino.appgosu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

// Controls that the board makes and the events they send back; 9013; clearAll()
public class WidgetTest extends AppTest {

	// the user taps the field, types, and presses "done" (Robolectric keeps the focus in its shadow)
	void type(EditText edit, String text) {
		edit.requestFocus();
		shadowOf(app).setCurrentFocus(edit);
		edit.setText(text);
		// APEditText calls clicked() only when the action equals the imeOptions the app set, so
		// this reaches the app only if it asked for DONE.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	@Test
	public void buttonSendsItsIdAndGoes() throws Exception {
		connect();
		send("V1,5011,OK,100,500,120,80,1,;");
		Button button = (Button) app.btnA[1].getView();
		assertEquals("OK", button.getText().toString());
		send("V1,5011,Again,100,500,120,80,1,;"); // the id is taken
		assertEquals("OK", button.getText().toString());
		// The layout still holds one view, so the duplicate id made no second button.
		assertEquals(1, ((RelativeLayout) button.getParent()).getChildCount());
		button.performClick();
		// A click replies with the same code, the id and _null_ as its value.
		until(() -> board.received().endsWith("5011,1,_null_;"));
		send("V1,5012,1,;");
		assertNull(button.getParent());
	}

	@Test
	public void editTextSendsItsTextOnDone() throws Exception {
		connect();
		send("V1,5031,50,300,200,60,2,;");
		EditText edit = (EditText) app.editTextA[2].getView();
		type(edit, "hello");
		until(() -> board.received().endsWith("5031,2,hello,;"));
		// An empty field is sent as _null_, not as an empty value.
		type(edit, "");
		until(() -> board.received().endsWith("5031,2,_null_,;"));
		send("V1,5032,2,;");
		assertNull(edit.getParent());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void imageButtonShowsItsPressedImageAndSendsItsId() throws Exception {
		image("up.png", Color.RED);
		image("down.png", Color.BLUE);
		connect();
		send("V1,5051,up.png,down.png,50,50,100,100,3,;");
		// The sketch repaints its frame only in draw(), so frames have to run before each pixel is
		// read.
		frames(2);
		assertEquals(Color.RED, screen(app).getPixel(100, 100));
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		frames(2);
		assertEquals(Color.BLUE, screen(app).getPixel(100, 100));
		// The id goes out on the press itself, before the finger is lifted.
		until(() -> board.received().endsWith("5051,3,_null_;"));
		touch(MotionEvent.ACTION_UP, 100, 100);
		send("V1,5053,3,;V1,1111,0,0,0,;");
		frames(2);
		assertEquals(Color.BLACK, screen(app).getPixel(100, 100));
	}

	@Test
	public void touchAreaSendsItsIdThenPositionsWhileTouched() throws Exception {
		connect();
		send("V1,5055,100,100,200,200,4,;");
		// The touch at 150,160 falls inside the area, so the app sends the id and then each
		// coordinate under its own code.
		touch(MotionEvent.ACTION_DOWN, 150, 160);
		until(() -> board.received().contains("5055,4,_null_;"));
		until(() -> board.received().contains("5061,4,150;5063,4,160;"));
		send("V1,5061,;");
		assertTrue(board.received().contains("5061,150,160;"));
		touch(MotionEvent.ACTION_UP, 150, 160);
		// After release the same query must answer 0,0, which the earlier reply with 150,160
		// cannot match.
		send("V1,5061,;");
		assertTrue(board.received().contains("5061,0,0;"));
	}

	@Test
	public void textViews() throws Exception {
		connect();
		send("V1,5071,Hello,100,400,30,1,;V1,5072,Hi,100,450,30,3,5,;");
		TextView text = (TextView) app.AGTextViewA[1].getView();
		assertEquals("Hello", text.getText().toString());
		// Sizes are set in sp and read back in pixels; they agree because Robolectric's default
		// screen density is 1.
		assertEquals(30f, text.getTextSize(), 0.01);
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) app.AGTextViewA[5].getView().getLayoutParams())
				.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
		// Color.RED is the result of 255,0,0 with alpha 255, and the 2 in the 5078 command centres
		// the view.
		send("V1,5073,World,1,;V1,5075,255,0,0,255,1,;V1,5077,40,1,;V1,5078,2,1,;");
		assertEquals("World", text.getText().toString());
		assertEquals(Color.RED, text.getCurrentTextColor());
		assertEquals(40f, text.getTextSize(), 0.01);
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) text.getLayoutParams())
				.getRules()[RelativeLayout.CENTER_IN_PARENT]);
		send("V1,5079,1,;");
		assertNull(text.getParent());
	}

	@Test
	public void checkBoxAndSwitchSendTheirState() throws Exception {
		connect();
		// The 1 before id 6 makes the box start checked, and the switch's 0 leaves it off, so its
		// first click sends 1.
		send("V1,5091,Check,50,600,1,6,;V1,5111,On,50,650,0,7,;");
		CheckBox check = (CheckBox) app.AGCheckBoxA[6].getView();
		assertTrue(check.isChecked());
		check.performClick();
		until(() -> board.received().endsWith("5095,6,0;"));
		check.performClick();
		until(() -> board.received().endsWith("5095,6,1;"));
		Switch toggle = (Switch) app.AGSwitch2A[7].getView();
		assertEquals("On", toggle.getText().toString());
		toggle.performClick();
		until(() -> board.received().endsWith("5115,7,1;"));
		toggle.performClick();
		until(() -> board.received().endsWith("5115,7,0;"));
		send("V1,5093,6,;V1,5113,7,;");
		assertNull(check.getParent());
		assertNull(toggle.getParent());
	}

	@Test
	public void seekBarSendsProgressWhileDraggedAndOnRelease() throws Exception {
		connect();
		send("V1,5121,40,700,400,100,50,8,;V1,5127,1,;");
		SeekBar seek = (SeekBar) app.AGSeekBar2A[8].getView();
		frames(2);
		assertEquals(50, seek.getProgress());
		// Touch coordinates are in the bar's own space: y minus the bar's top equals half its
		// height.
		int y = seek.getTop() + seek.getHeight() / 2;
		seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, seek.getWidth() / 4, y - seek.getTop(), 0));
		seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, seek.getWidth() / 2 + 5, y - seek.getTop(), 0));
		// The progress is read back from the bar, because where a touch lands in the range depends
		// on the bar's measured width and padding.
		int dragged = seek.getProgress();
		until(() -> board.received().contains("5125,8," + dragged + ";"));
		seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, seek.getWidth() / 2 + 5, y - seek.getTop(), 0));
		// Release sends the same value again, so it must appear at least twice.
		until(() -> count("5125,8," + dragged + ";") >= 2);
		send("V1,5123,8,;");
		assertNull(seek.getParent());
	}

	@Test
	public void textFieldSendsItsText() throws Exception {
		connect();
		send("V2,9013,50,300,200,60,;");
		EditText field = (EditText) app.textField.getView();
		type(field, "abc");
		until(() -> board.received().endsWith("9013,1,abc;"));
	}

	@Test
	public void clearAllRemovesEveryControlAndResetsColours() throws Exception {
		connect();
		// The two colour commands first move the colours away from their reset values, so the
		// checks after clearAll() show a reset.
		send("V1,5011,OK,100,500,120,80,1,;V1,5071,Hello,100,400,30,1,;V1,1141,1,2,3,;V1,1111,9,9,9,;");
		Button button = (Button) app.btnA[1].getView();
		// The layout is taken now, while the button still names it as its parent.
		RelativeLayout widgets = (RelativeLayout) button.getParent();
		send("V0,<SensorClue>clearAll()</SensorClue>;");
		assertEquals(0, widgets.getChildCount());
		assertEquals(250, app.getFillColor_R());
		assertEquals(0, app.bk_r);
	}
}
