/*
 * Callback taking a view, a value and an action code; AGSeekBar2 sends action 1 on change and 2 on
 * release.
 */
package evvadex.arduino.appgosu;

public interface OnAGEventListener {
   public void onAGEventMethod(Object view, int value, int action);
}
