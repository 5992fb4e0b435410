/*
 * Each test pairs a Board, starts the app, taps the device list, and checks what the app shows and
 * sends. blockConnect holds the socket's connect to catch the progress dialog, and closing the
 * socket beforehand forces a failure. Commands go through send, so each check runs after the app
 * has answered.
 */
package evvadex.arduino.appgosu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;

import board.Board;

// Connecting, receiving and decoding, 8019 and 8020, the board dropping, stop and destroy
public class BluetoothTest extends AppTest {

	@Test
	public void connectShowsProgressThenSaysHello() throws Exception {
		board = new Board("PRISM", "00:11:22:33:44:55");
		start();
		// The test relies on the app being given this same socket for the board's device, so
		// blocking it here holds the app's connect.
		ShadowBluetoothSocket socket = shadowOf(board.device.createRfcommSocketToServiceRecord(null));
		socket.blockConnect();
		shadowOf(deviceList()).performItemClick(0);
		// The progress dialog's title is the device name, two spaces, then its address.
		until(() -> dialog("PRISM  00:11:22:33:44:55") != null);
		TextView message = dialog("PRISM  00:11:22:33:44:55").findViewById(R.id.textViewBt);
		assertEquals("BT connecting ....", message.getText().toString());
		socket.unblockConnect();
		until(() -> "bluetooth connected.".equals(ShadowToast.getTextOfLatestToast()));
		until(() -> "8019,1,1;".equals(board.received()));
	}

	@Test
	public void deviceThatCannotConnectFails() throws Exception {
		start();
		shadowOf(deviceList()).performItemClick(0); // "not paired bluetooth"
		until(() -> dialog("Bluetooth fail") != null);
		AlertDialog fail = dialog("Bluetooth fail");
		assertEquals(View.VISIBLE, fail.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
		assertEquals(View.GONE, fail.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.GONE, fail.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		until(() -> " Fail to connection !!! ".equals(ShadowToast.getTextOfLatestToast()));

		// A second start, with the socket closed beforehand, takes the other failure path: the
		// device is paired, but its connect throws.
		controller.pause().stop().destroy();
		board = new Board("PRISM", "00:11:22:33:44:55");
		board.device.createRfcommSocketToServiceRecord(null).close(); // its link can't connect
		start();
		shadowOf(deviceList()).performItemClick(0);
		until(() -> dialog("Bluetooth fail") != null);
	}

	@Test
	public void receivedBytesAreDecodedSplitAndDispatchedByVersion() throws Exception {
		board = new Board("PRISM", "00:11:22:33:44:55");
		start();
		shadowOf(deviceList()).performItemClick(0);
		until(() -> count("8019,1,1;") == 1);
		// the first command is skipped; an empty one is taken off and does nothing
		send("V1,1111,1,2,3,;");
		// bk_r stays 0 because the first command after connecting is dropped.
		assertEquals(0, app.bk_r);
		// One buffer carries a V0 XML command, an empty command between the two semicolons, a V1
		// fill, and 9017 as both V1 and V2. Only one 9017 answer comes back.
		send("V0,<SensorClue r='40' g='50' b='60'>background</SensorClue>;;V1,1141,7,8,9,;V1,9017,;V2,9017,;");
		assertEquals(40, app.bk_r);
		assertEquals(7, app.getFillColor_R());
		assertEquals(1, count("9017,1,"));
		// an unknown version, and a last field without its comma, do nothing
		send("V9,1111,1,2,3,;V1,1111,4,5,6;");
		assertEquals(40, app.bk_r);
		// a buffer past 3333 characters is dropped whole
		String longCmd = "V1,1111,9,9,9,";
		while (longCmd.length() < 3400) longCmd += "0";
		board.send(longCmd);
		// The first wait sees the long command building up in info; the second sees info emptied
		// once it passes the limit.
		until(() -> app.info.length() > 3000);
		until(() -> app.info.isEmpty());
		send("");
		assertEquals(40, app.bk_r);
	}

	@Test
	@Config(qualifiers = "w240dp-h400dp")
	public void boardAsksForHelloAndScaling() throws Exception {
		connect();
		send("V1,8019,;");
		// The 8019 in connect is the skipped first command. So the 3 are the hello, this command,
		// and the one send appends.
		assertEquals(3, count("8019,1,1;"));
		// Under the w240dp-h400dp qualifier, xf(100) starts at 50. 8020 with 1 makes it 100, and
		// 8020 with 2 makes it 50 again.
		assertEquals(50, app.xf(100));
		send("V1,8020,1,;");
		assertEquals(100, app.xf(100));
		send("V1,8020,2,;");
		assertEquals(50, app.xf(100));
	}

	@Test
	public void boardDropping() throws Exception {
		connect();
		// another device's drop is not the board's
		Intent other = new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		other.putExtra(BluetoothDevice.EXTRA_DEVICE, ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB"));
		RuntimeEnvironment.getApplication().sendBroadcast(other);
		frames(2);
		assertNull(dialog("information"));
		board.drop();
		frames(2);
		// After the board itself drops, the next two frames show the disconnect message.
		assertEquals("Bluetooth Disconnected !", shadowOf(dialog("information")).getMessage().toString());
	}

	@Test
	public void stopSaysGoodbyeAndStopsBluetooth() throws Exception {
		connect();
		controller.pause().stop();
		// Pausing and stopping makes the app write "8018,1,1;" to the board before destroy.
		until(() -> board.received().endsWith("8018,1,1;"));
		controller.destroy();
		assertFalse(app.bt.isStarted());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)).isEmpty());
	}
}
