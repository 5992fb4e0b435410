/*
 * Pairs a Board named "AppGosu PRISM", taps the first entry of the latest dialog's device list,
 * and waits up to about five seconds for the app's first write. From then on, run advances the
 * main looper and sleeps in real time so the connection threads get to work. It then prints only
 * the part of board.received() not printed before.
 */
package evvadex.arduino.appgosu;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import board.Board;

//------------------------------------------------------------------------------
// The README's start: the app under Robolectric with the board stand-in paired.
// The user picks the board from the device list; each line of standard input then
// goes to the app as one command (the first one is skipped by design), the sketch
// runs its frames, and what the app sends back is printed. At the end of input the
// screen (sketch and widgets) is written to target/screen.png.
//------------------------------------------------------------------------------

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	Board board;
	int printed = 0;

	/**
	 * Each step idles the main looper for 10 ms of looper time and sleeps 10 ms of real time. For
	 * example, run(250) takes 25 steps. With ms below 10 no step runs, but new output is still
	 * printed.
	 */
	void run(int ms) throws InterruptedException {
		for (int i = 0; i < ms / 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		String received = board.received();
		// Splitting on the lookbehind keeps each ';' with its message, so "a;b;" gives "a;" and
		// "b;". printed records how much of the output has already been shown.
		for (String message : received.substring(printed).split("(?<=;)")) {
			if (!message.isEmpty()) System.out.println("app -> board: " + message.trim());
		}
		printed = received.length();
	}

	@Test
	public void session() throws Exception {
		board = new Board("AppGosu PRISM", "00:11:22:33:44:55");
		C6_dialog_A3 app = Robolectric.buildActivity(C6_dialog_A3.class).setup().get();
		run(50);
		ListView devices = ShadowDialog.getLatestDialog().findViewById(R.id.btListView2);
		shadowOf(devices).performItemClick(0);
		// Up to 20 rounds of 250 ms, ending as soon as the board has received anything.
		for (int i = 0; i < 20 && board.received().isEmpty(); i++) run(250);

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			if (line.trim().isEmpty()) continue;
			System.out.println("board -> app: " + line);
			board.send(line);
			run(500);
		}
		// the app's last writes reach the board up to a second late: run until it has had
		// nothing new for 1.5 s
		for (int quiet = 0; quiet < 1500;) {
			int before = board.received().length();
			run(250);
			quiet = board.received().length() == before ? quiet + 250 : 0;
		}

		FileOutputStream out = new FileOutputStream("target/screen.png");
		AppTest.screen(app).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen written to target/screen.png");
	}
}
