/*
 * Wraps the default Bluetooth adapter for the sketch. start asks the user to enable Bluetooth, and
 * connectToDeviceByName finds a paired device by name and opens an RFCOMM socket on a background
 * thread. Each open socket becomes a KBluetoothConnection2 kept in connections. The connect thread
 * and the disconnect broadcast set the volatile int flags btConnecting, btFail and btSystemOut,
 * and draw() polls and resets them through the getters and setters instead of being called back.
 * The constructor registers the receiver on the parent, and unRegReceiver undoes that.
 */
package evvadex.arduino.appgosu;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import processing.core.PApplet;

//------------------------------------------------------------------------------
// Bluetooth service of the sketch: paired devices, the serial port profile link
// to the board, its connection threads, and the flags that draw() reads and clears
//------------------------------------------------------------------------------

public class KetaiBluetooth2 {
	/**
	 * The service UUID that connectToDeviceByName asks the remote device for when it creates the
	 * socket.
	 */
	static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * The request code for the enable prompt; onActivityResult counts only a result that carries
	 * this code.
	 */
	static final int REQUEST_ENABLE_BT = 1;

	public PApplet parent;
	/**
	 * Looked up by reflection on the sketch's class. It stays null when the sketch has no public
	 * onBluetoothDataEvent(String, byte[]), because getMethod finds only public methods.
	 */
	public Method onBluetoothDataEventMethod;

	private BluetoothAdapter adapter;
	/**
	 * Copy-on-write because the connect thread adds to the list while the main thread iterates it
	 * in broadcast, stop2 and getConnectedDeviceNames. Each loop walks a snapshot and never throws
	 * ConcurrentModificationException.
	 */
	private List<KBluetoothConnection2> connections = new CopyOnWriteArrayList<KBluetoothConnection2>();
	private boolean isStarted = false;
	private String btName = "";
	private String btAddress = "";
	/**
	 * These ints are used as booleans: the getters read only 1 as set and any other value as
	 * false.
	 */
	private volatile int btConnecting = 0;
	private volatile int btFail = 0;
	private volatile int btSystemOut = 0;

	// the system reports a dropped link; only the board's own counts
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// Both the action and the address are checked, so a drop of another device, as in
			// BluetoothTest.boardDropping, leaves btSystemOut at 0.
			if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction()) && device != null
					&& btAddress.equals(device.getAddress())) btSystemOut = 1;
		}
	};

	public KetaiBluetooth2(PApplet _parent) {
		parent = _parent;
		adapter = BluetoothAdapter.getDefaultAdapter();
		try {
			onBluetoothDataEventMethod = parent.getClass().getMethod("onBluetoothDataEvent", String.class, byte[].class);
		} catch (NoSuchMethodException e) {
			PApplet.println("No onBluetoothDataEvent(String, byte[]) in the sketch");
		}
		parent.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));
	}

	//==============================================================
	// Method : start() - asks the user to turn Bluetooth on when it is off
	//===============================================================

	public void start() {
		// When the adapter is off, isStarted stays false until onActivityResult sees RESULT_OK
		// with REQUEST_ENABLE_BT. For that to happen, the host activity has to pass its result on
		// to this method.
		if (adapter.isEnabled())
			isStarted = true;
		else
			parent.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) isStarted = true;
	}

	public boolean isStarted() {
		return isStarted;
	}

	public boolean isDiscoverable() {
		return adapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
	}

	public ArrayList<String> getPairedDeviceNames() {
		ArrayList<String> names = new ArrayList<String>();
		for (BluetoothDevice device : adapter.getBondedDevices()) names.add(device.getName());
		return names;
	}

	//==============================================================
	// Method : connectToDeviceByName() - the socket connects off the main thread
	//===============================================================

	public void connectToDeviceByName(String name) {
		BluetoothDevice found = null;
		for (BluetoothDevice device : adapter.getBondedDevices()) {
			// There is no break, so with duplicate names the last matching bonded device wins.
			if (name.equals(device.getName())) found = device;
		}
		// An unknown name reports failure at once through btFail. It does not set btConnecting and
		// leaves btName and btAddress unchanged.
		if (found == null) {
			btFail = 1;
			return;
		}
		final BluetoothDevice device = found;
		btName = name;
		btAddress = device.getAddress();
		// Name, address and btConnecting are all set before the thread starts. The receiver can
		// already match this address, and draw() sees the attempt on its next frame.
		btConnecting = 1;
		new Thread() {
			public void run() {
				try {
					BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
					// connect() blocks until the link is up or has failed, which is why this runs
					// on its own thread.
					socket.connect();
					KBluetoothConnection2 connection = new KBluetoothConnection2(KetaiBluetooth2.this, socket);
					connections.add(connection);
					// btConnecting is left at 1 here; the reader clears it through
					// setBtConnecting.
					connection.start();
				} catch (IOException e) {
					PApplet.println("Connection failed : " + e.getMessage());
					btFail = 1;
				}
			}
		}.start();
	}

	public ArrayList<String> getConnectedDeviceNames() {
		ArrayList<String> names = new ArrayList<String>();
		for (KBluetoothConnection2 connection : connections) {
			if (connection.isConnected()) names.add(connection.getDeviceName());
		}
		return names;
	}

	public void broadcast(byte[] data) {
		for (KBluetoothConnection2 connection : connections) connection.write(data);
	}

	public void removeConnection(KBluetoothConnection2 connection) {
		connections.remove(connection);
	}

	public void stop2() {
		// Cancels every connection but leaves the list and isStarted as they are; stop also clears
		// isStarted.
		for (KBluetoothConnection2 connection : connections) connection.cancel2();
	}

	public void stop() {
		stop2();
		isStarted = false;
	}

	//==============================================================
	// Flags and names read by draw()
	//===============================================================

	public String getBtName() {
		return btName;
	}

	public String getBtAddress() {
		return btAddress;
	}

	public boolean getBtConnecting() {
		return btConnecting == 1;
	}

	public void setBtConnecting(int value) {
		btConnecting = value;
	}

	public boolean getBtFail() {
		return btFail == 1;
	}

	public void setBtFail(int value) {
		btFail = value;
	}

	public boolean getBtSystemOut() {
		return btSystemOut == 1;
	}

	public void setBtSystemOut(int value) {
		btSystemOut = value;
	}

	public BroadcastReceiver getReceiver() {
		return receiver;
	}

	public void unRegReceiver() {
		parent.unregisterReceiver(receiver);
	}
}
