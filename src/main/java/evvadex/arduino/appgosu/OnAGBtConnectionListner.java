package evvadex.arduino.appgosu;

public interface OnAGBtConnectionListner {
	
    /**
     * Reports an integer status for the named interface.
     */
    public void OnAGBtConnectionMethod(String iface, int status);
}
