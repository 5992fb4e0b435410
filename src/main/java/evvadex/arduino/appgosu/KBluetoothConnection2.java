/*
 * Runs one Bluetooth connection on its own thread. The constructor takes the socket's streams, run
 * reads incoming bytes and hands each chunk to the callback held by KetaiBluetooth2, and write
 * sends bytes out. A read or write failure removes this connection from KetaiBluetooth2, and
 * cancel2 closes the socket.
 */
package evvadex.arduino.appgosu;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import processing.core.PApplet;

public class KBluetoothConnection2 extends Thread {

  private final BluetoothSocket mmSocket;
  private final InputStream mmInStream;
  private final OutputStream mmOutStream;

  private KetaiBluetooth2 btm;
  private boolean isConnected = false;
  private String address = "";
  
  public boolean mmSocketOpen = true;
  public int mmSocket_flag2 = 0;
  
  //==============================================================
  // Method : KBluetoothConnection2()
  //===============================================================
  
  public KBluetoothConnection2(KetaiBluetooth2 _btm, BluetoothSocket socket) {
	    
	PApplet.println("Create thread : " + socket.getRemoteDevice().getName());
    btm = _btm;
    mmSocket = socket;
    // If getting the streams throws, they stay null and the error is only logged; isConnected is
    // still set true below.
    InputStream tmpIn = null;
    OutputStream tmpOut = null;
    address = socket.getRemoteDevice().getAddress();
    
    // Get the BluetoothSocket input and output streams
    try {
      tmpIn = socket.getInputStream();
      tmpOut = socket.getOutputStream();
    }
    catch (IOException e) {
      PApplet.println("Sockets not created : "+ e.getMessage());
    }

    mmInStream = tmpIn;
    mmOutStream = tmpOut;
    isConnected = true;
  }

  //==============================================================
  // Method : getAddress()
  //===============================================================
  
  public String getAddress() {
	    
	  return address;
	  }
  
  //==============================================================
  // Method : getDeviceName()
  //===============================================================
  
  public String getDeviceName() {
	    
	  if (mmSocket == null) 
		  return "";
	  
	  return mmSocket.getRemoteDevice().getName();
	  }

  //==============================================================
  // Method : run()
  //===============================================================
  
  @Override
  public void run() {
	    
	PApplet.println("Beging BT thread to "+address);
    // One 1024-byte buffer is reused. Each read is copied to its exact length, so 12 received
    // bytes become a 12-byte array that the callback may keep after the buffer is overwritten.
    byte buffer[]  = new byte[1024];
    int bytes;
    
    // Keep listening to the InputStream while connected
    while (true) {
      try {
        // Read from the InputStream
        bytes = mmInStream.read(buffer);
        byte data[] = Arrays.copyOfRange(buffer, 0, bytes);
        // Send the obtained bytes to the UI Activity
        if (btm.onBluetoothDataEventMethod != null) {
	      try {
	        // Calls the callback by reflection on btm.parent with the remote address and the
	        // bytes. Access and target errors are logged and the loop keeps reading.
	        btm.onBluetoothDataEventMethod.invoke(btm.parent, address, data);
	      } catch (IllegalAccessException e) {
	        PApplet.println("Error!!!  connection Access:" + e.getMessage());
	      } catch (InvocationTargetException e) {
	        PApplet.println("Error!!!  connection Target:" + e.getMessage());
	      }
        }
        try {
          // During the 100 ms pause, data piles up in the stream, so a later read may return
          // several messages at once or part of one.
          Thread.sleep(100);
        } catch (InterruptedException e) {
        }

      }
      catch (IOException e) {
        // A read error, including the one raised when cancel2 closes the socket, deregisters this
        // connection, marks it disconnected and ends the thread.
        btm.removeConnection(this);
        PApplet.println(getAddress() + " disconnected" +e.getMessage());
        isConnected = false;
        return;
      }
    }
  }

  //==============================================================
  // Method : isConnected()
  //===============================================================
  
  public boolean isConnected() {
	  	
    return isConnected;
  }
  
  //==============================================================
  // Method : write()
  //===============================================================
  
  // Call this from the main activity to send data to the remote device
  public void write(byte[] buffer) {
	    
    try {
      mmOutStream.write(buffer);
    }
    catch (IOException e) {
      PApplet.println( getAddress() + ": Exception during write" + e.getMessage());
      // A failed write deregisters the connection but does not close the socket or stop the
      // reading thread.
      btm.removeConnection(this);
    }
  }

  //==============================================================
  // Method : cancel2()
  //===============================================================
  
  public void cancel2() {
	      	
      // The flag makes repeated calls close the socket only once. If close throws, the error is
      // swallowed and the flag stays true, so a later call tries again.
      if(mmSocketOpen){
  			try {
  				mmSocket.close();
  				mmSocketOpen = false;
  			} 
  			catch (IOException e) {
  			} catch (Exception e) {
  			}
      }
  }
}
