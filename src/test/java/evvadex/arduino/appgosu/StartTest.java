/*
 * Drives the app's Activity under Robolectric through its opening steps, using the start(),
 * dialog() and frames() helpers and the app, controller and board fields it inherits from AppTest.
 * Where a test needs a second launch, it first ends the running Activity with
 * controller.pause().stop().destroy(). What the fresh launch shows then depends on state kept
 * outside the Activity: the shared preference the intro writes, or a Board created before start().
 * Dialogs are looked up by title, and dialog() gives null once that dialog is gone.
 */
package evvadex.arduino.appgosu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import board.Board;

// Start, the intro's buttons, the about menu, the device list, the back key
public class StartTest extends AppTest {

	/**
	 * Native graphics mode makes the Bitmap hold really drawn pixels, which the pixel checks below
	 * need.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void startDrawsTheScreenAsksForBluetoothAndShowsTheIntro() {
		start();
		Bitmap b = screen(app);
		// The corner pixel must be opaque black, and more than ten opaque white pixels on row 190
		// count as the drawn title.
		assertEquals(0xff000000, b.getPixel(5, 5));
		int lit = 0;
		for (int x = 0; x < b.getWidth(); x++) if (b.getPixel(x, 190) == 0xffffffff) lit++;
		assertTrue("title text drawn", lit > 10);

		// The first activity started for a result must be the request to turn Bluetooth on, and bt
		// must stay unstarted until that request returns RESULT_OK.
		ShadowActivity.IntentForResult request = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
		assertFalse(app.bt.isStarted());
		shadowOf(app).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertTrue(app.bt.isStarted());

		AlertDialog intro = dialog("AppGosu");
		// At launch all three buttons show, unlike the about menu's copy, whose neutral button is
		// GONE.
		assertEquals(View.VISIBLE, intro.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.VISIBLE, intro.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		assertEquals(View.VISIBLE, intro.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
	}

	@Test
	public void introButtons() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		start();
		// Positive opens an http address with ACTION_VIEW and closes the intro.
		dialog("AppGosu").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		frames(1);
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertTrue(web.getDataString().startsWith("http"));
		assertNull(dialog("AppGosu"));

		controller.pause().stop().destroy();
		start();
		dialog("AppGosu").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		frames(1);
		assertNull(dialog("AppGosu"));
		// Negative only closes the intro and leaves the preference at 0.
		assertEquals(0, app.getSharedPref());

		controller.pause().stop().destroy();
		start();
		dialog("AppGosu").getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		frames(1);
		assertEquals(1, app.getSharedPref());

		controller.pause().stop().destroy();
		start();
		// With 1 stored by the neutral button, a new launch shows no intro, so the value outlives
		// the destroyed Activity.
		assertNull(dialog("AppGosu"));
	}

	@Test
	public void aboutMenuShowsTheIntroWithoutItsChecker() {
		start();
		// The value that hides the intro at launch does not stop the about menu from showing it.
		app.setSharedPref(1);
		shadowOf(app).clickMenuItem(R.id.menu_about);
		frames(1);
		AlertDialog about = dialog("AppGosu");
		assertEquals(View.VISIBLE, about.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.GONE, about.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
	}

	@Test
	public void deviceListShowsPairedNamesOrHowToPair() throws Exception {
		start();
		ListView list = deviceList();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("not paired bluetooth", list.getAdapter().getItem(0));
		assertEquals("Please, Go to bluetooth setup menu.", list.getAdapter().getItem(1));

		controller.pause().stop().destroy();
		// Board marks this device as the adapter's only bonded one, so it has to exist before
		// start() builds the list.
		board = new Board("PRISM", "00:11:22:33:44:55");
		start();
		list = deviceList();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("PRISM", list.getAdapter().getItem(0));
	}

	@Test
	public void backKeyAsksBeforeExit() {
		start();
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = dialog("Do you want to exit?");
		// Negative closes the question and leaves the app running; a second press asks again, and
		// positive finishes the Activity.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		frames(1);
		assertFalse(exit.isShowing());
		assertFalse(app.isFinishing());

		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		dialog("Do you want to exit?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		frames(1);
		assertTrue(app.isFinishing());
	}
}
