/*
 * AGSwitch2 reports its toggles here with cbox 0 and check 1 or 0.
 */
package evvadex.arduino.appgosu;

public interface OnAGSwitchListener {
   public void onAGMethodSwitch(Object view, int cbox, int check);
}
