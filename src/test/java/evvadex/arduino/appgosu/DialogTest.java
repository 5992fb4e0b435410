/*
 * Covers the dialogs and device services that board commands drive. Each test connects and sends a
 * command, then reads the shown dialog, toast or Vibrator shadow, or clicks a button and waits for
 * the reply the app writes back. The last test restarts the activity to check that a saved command
 * list is replayed.
 */
package evvadex.arduino.appgosu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.NumberPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

// Toast, message dialog, number picker, vibration, saving the board's app
public class DialogTest extends AppTest {

	@Test
	public void toastShowsTheBoardsText() throws Exception {
		connect();
		send("V1,5081,Hello from the board,;");
		until(() -> "Hello from the board".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void messageDialogSendsTheButtonPressed() throws Exception {
		connect();
		send("V1,5131,Title,Some text,12,;");
		AlertDialog box = dialog("Title");
		assertEquals("Some text", shadowOf(box).getMessage().toString());
		box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button replies 5133 with the command's id and 1; the negative button
		// replies with 0.
		until(() -> board.received().endsWith("5133,12,1;"));
		send("V1,5131,Title,Some text,12,;");
		dialog("Title").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		until(() -> board.received().endsWith("5133,12,0;"));

		send("V1,5131,Notice,Read me,9111,;");
		box = dialog("Notice");
		// With id 9111 the positive button is hidden, and the neutral button closes the box
		// without a reply. The empty send gives the app time to write one if it were going to.
		assertEquals(View.GONE, box.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		box.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		send("");
		assertFalse(board.received().contains("5133,9111"));
		assertFalse(box.isShowing());
	}

	@Test
	public void numberPickerSendsTheWheelsNumber() throws Exception {
		connect();
		send("V1,5141,407,3,;");
		AlertDialog picker = dialog("Number Picker");
		NumberPicker[] wheels = { picker.findViewById(R.id.numberPicker1), picker.findViewById(R.id.numberPicker2),
				picker.findViewById(R.id.numberPicker3), picker.findViewById(R.id.numberPicker4) };
		// 407 is spread over four wheels as 0, 4, 0, 7. Setting the first wheel to 2 makes the
		// reply 2407, placed after the 3 from the command.
		assertEquals(0, wheels[0].getValue());
		assertEquals(4, wheels[1].getValue());
		assertEquals(0, wheels[2].getValue());
		assertEquals(7, wheels[3].getValue());
		wheels[0].setValue(2);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> board.received().endsWith("5143,3,2407;"));

		send("V1,5141,12,4,;");
		dialog("Number Picker").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		send("");
		assertFalse(board.received().contains("5143,4,"));
	}

	@Test
	public void vibrates() throws Exception {
		connect();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		send("V1,6011,60000,;");
		assertTrue(shadowOf(vibrator).isVibrating());
		// 6011 vibrates for the given milliseconds, 6013 cancels, and 6015 takes the rest of the
		// fields as the pattern.
		assertEquals(60000, shadowOf(vibrator).getMilliseconds());
		send("V1,6013,;");
		assertTrue(shadowOf(vibrator).isCancelled());
		send("V1,6015,0,100,200,300,400,500,600,;");
		assertArrayEquals(new long[] { 0, 100, 200, 300, 400, 500, 600 }, shadowOf(vibrator).getPattern());
	}

	@Test
	public void savedAppPlaysAtTheNextStart() throws Exception {
		connect();
		// the app's own commands only: its first one must play too
		board.send("V1,8023,;V1,1111,20,30,40,;V1,5081,안녕,;V1,8025,;V1,8027,;");
		// Nothing answers after these commands, so the wait is on the upload toast instead.
		until(() -> "App Uploading...".equals(ShadowToast.getTextOfLatestToast()));
		controller.pause().stop().destroy();
		start();
		// Ten frames give the replayed commands time to set the background and show the toast.
		frames(10);
		assertEquals(20, app.bk_r);
		assertEquals("안녕", ShadowToast.getTextOfLatestToast());
	}
}
