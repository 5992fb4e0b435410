/*
 * Holds two pieces of shared app state, a Bluetooth device name and an integer command-hold value,
 * through plain setters and getters with no checks.
 */
package evvadex.arduino.appgosu;

//------------------------------------------------------------------------------
// Application Global Data Class
//------------------------------------------------------------------------------

public class AppGosuData {
	private String btName = "";
	public int mCmdHold = 0;

	public void setBtName(String btname) {
		btName = btname;
	}
	
	public String getBtName(String btname) {
		return(btName);
	}
	
	public void setCmdHold(int value) {
		mCmdHold = value;
	}
	
	public int getCmdHold() {
		return(mCmdHold);
	}
}
