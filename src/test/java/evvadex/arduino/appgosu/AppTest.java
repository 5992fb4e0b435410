/*
 * Base for the app's Robolectric tests. start builds and resumes C6_dialog_A3 and runs two frames;
 * the helpers read the screen, fake touches, write images where the app loads files from, and find
 * dialogs by title. A frame is 10 ms of looper time only, so until adds real sleeps to let the
 * Bluetooth threads and the Board run. count and send measure progress by how often the app's
 * "8019,1,1;" reply has appeared.
 */
package evvadex.arduino.appgosu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import board.Board;

// Starts the app as Robolectric does, runs its frames, and talks to it through the board stand-in
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	ActivityController<C6_dialog_A3> controller;
	C6_dialog_A3 app;
	Board board;

	C6_dialog_A3 start() {
		controller = Robolectric.buildActivity(C6_dialog_A3.class).setup();
		app = controller.get();
		frames(2);
		return app;
	}

	static Bitmap screen(Activity app) {
		View content = app.findViewById(android.R.id.content);
		// Draws the content view into a bitmap at its current size, so the sketch and any widgets
		// over it come out as on screen. The view must already be laid out, because a zero width
		// or height makes createBitmap throw.
		Bitmap b = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
		content.draw(new Canvas(b));
		return b;
	}

	// a finger on the screen at x, y of the sketch
	void touch(int action, int x, int y) {
		app.findViewById(android.R.id.content).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	// a one-colour image in the folder where the board's files live
	static void image(String name, int color) throws Exception {
		new File("/mnt/sdcard/Download").mkdirs();
		Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		FileOutputStream out = new FileOutputStream("/mnt/sdcard/Download/" + name);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	void frames(int n) {
		// This only moves the main looper's clock; nothing sleeps, so background threads get no
		// extra real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10L * n));
	}

	// runs frames while the board and the link's threads work, until the condition holds
	void until(Callable<Boolean> condition) throws Exception {
		// At most 500 rounds of one frame plus 10 ms of sleep, about five seconds of real time.
		// After that the assert fails if the condition still does not hold.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			frames(1);
			Thread.sleep(10);
		}
		assertTrue(condition.call());
	}

	// the newest dialog with this title that is showing
	AlertDialog dialog(String title) {
		// Walks the shown dialogs from newest to oldest, so a later dialog with the same title
		// wins and hidden ones are skipped.
		for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
			Dialog d = ShadowDialog.getShownDialogs().get(i);
			if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
				return (AlertDialog) d;
		}
		return null;
	}

	ListView deviceList() {
		return (ListView) dialog("Bluetooth").findViewById(R.id.btListView2);
	}

	// how many times the board has received this message
	int count(String message) {
		// The -1 limit keeps trailing empty pieces, so a message at the very end still counts. For
		// example, "x;x;" split on "x;" gives three pieces, which is a count of 2.
		return board.received().split(Pattern.quote(message), -1).length - 1;
	}

	// pairs the board, picks it from the device list, and waits for the app's hello; the first
	// command after start is skipped by design, so a harmless one goes first
	void connect() throws Exception {
		board = new Board("PRISM", "00:11:22:33:44:55");
		start();
		shadowOf(deviceList()).performItemClick(0);
		until(() -> count("8019,1,1;") == 1);
		board.send("V1,8019,;");
	}

	// sends the commands, then waits for the answer to one more, sent after them
	void send(String commands) throws Exception {
		// The appended V1,8019 makes the app answer once more after the commands, so the wait ends
		// only once everything before it has been handled.
		final int answers = count("8019,1,1;") + 1;
		board.send(commands + "V1,8019,;");
		until(() -> count("8019,1,1;") >= answers);
	}
}
