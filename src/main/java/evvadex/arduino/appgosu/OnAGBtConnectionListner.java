package evvadex.arduino.appgosu;

public interface OnAGBtConnectionListner {
	
    /**
     * Hands on the Bluetooth device name picked from a list, with the list's id.
     */
    public void OnAGBtConnectionMethod(String btName, int listId);
}
