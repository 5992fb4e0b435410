// Stand-in for the Bluetooth board (a device, not rebuilt), on Robolectric's Bluetooth shadows.
// It is paired under a name, is there when the app connects, sends the commands it is given in the
// link's byte encoding, and keeps, as text, what the app writes to it.
package board;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

public class Board {
	public final BluetoothDevice device;
	private final OutputStream toApp;
	private final StringBuffer fromApp = new StringBuffer();
	// piped streams fail once the thread that wrote last has died: one thread writes all
	private final ExecutorService writer = Executors.newSingleThreadExecutor();

	public Board(String name, String address) throws IOException {
		device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(name);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		// Robolectric hands every connect the same socket, which knows no remote device
		BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
		ReflectionHelpers.setField(socket, "mDevice", device);
		ShadowBluetoothSocket shadow = shadowOf(socket);
		toApp = shadow.getInputStreamFeeder();
		final InputStream sink = shadow.getOutputStreamSink();
		Thread reader = new Thread() {
			public void run() {
				byte[] buffer = new byte[1024];
				try {
					for (int n; (n = sink.read(buffer)) != -1;) fromApp.append(new String(buffer, 0, n));
				} catch (IOException e) {
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	// each byte goes rotated right by 2, as the app rotates it left by 2
	public void send(String commands) {
		final byte[] data = commands.getBytes();
		for (int i = 0; i < data.length; i++) data[i] = (byte) (((data[i] & 0xff) >> 2) | (data[i] << 6));
		writer.execute(new Runnable() {
			public void run() {
				try {
					toApp.write(data);
					toApp.flush();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	// all that the app has written so far
	public String received() {
		return fromApp.toString();
	}

	// the link drops, as the system reports it
	public void drop() {
		Intent intent = new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
	}
}
