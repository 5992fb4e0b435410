package evvadex.arduino.appgosu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;
import java.util.concurrent.Callable;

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

	void frames(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10L * n));
	}

	// runs frames while the board and the link's threads work, until the condition holds
	void until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			frames(1);
			Thread.sleep(10);
		}
		assertTrue(condition.call());
	}

	// the newest dialog with this title that is showing
	AlertDialog dialog(String title) {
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

	int count(String s) {
		return board.received().split(s.replace("|", "\\|"), -1).length - 1;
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
		final int answers = count("8019,1,1;") + 1;
		board.send(commands + "V1,8019,;");
		until(() -> count("8019,1,1;") >= answers);
	}
}
