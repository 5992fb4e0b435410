/*
 * Wraps an Android Switch as an APWidget with an optional label and start state, and reports
 * toggles to an OnAGSwitchListener. State is kept twice, as mChecked and as iChecked (1 or 0), and
 * the two are updated together.
 */
package evvadex.arduino.appgosu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import apwidgets.APWidget;

import processing.core.PApplet;

public class AGSwitch2 extends APWidget
					implements CompoundButton.OnCheckedChangeListener {
  protected String mTitle = null;
  protected boolean mChecked = false;
  public View mView = null;
  private OnAGSwitchListener mAGListener;

  protected int iChecked = 0;

  public AGSwitch2(int x, int y) {
    super(x, y, ViewGroup.LayoutParams.WRAP_CONTENT,
    			 ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  public AGSwitch2(int x, int y, int width, int height) {
    super(x, y, width, height);
  }

  public AGSwitch2(int x, int y, int width, int height,
		  		   String title, boolean checked) {
	    super(x, y,
	    	  ViewGroup.LayoutParams.WRAP_CONTENT,
	    	  ViewGroup.LayoutParams.WRAP_CONTENT);
	    if (title != null) {
	      mTitle = title;
	    }
	    if (checked) {
	      mChecked = true;
	      iChecked = 1;
	    }
  }

  @Override
  public void init(PApplet theApplet) {
    pApplet = theApplet;
  
    // init applies the stored state before attaching the listener, so setting the start state does
    // not fire onCheckedChanged.
    if (view == null) {
      view = new Switch(pApplet);
      mView = getView();
    }

    ((Switch) view).setChecked(mChecked);
    ((Switch) view).setText(mTitle);

    ((Switch) view).setOnCheckedChangeListener(this);
    super.init(theApplet);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      mChecked = true;
      iChecked = 1;
    }
    else {
      mChecked = false;
      iChecked = 0;
    }
    
    if (mAGListener != null) {
    	// The listener gets cbox 0 and mView rather than the buttonView argument; check is 1 for
    	// on and 0 for off.
    	mAGListener.onAGMethodSwitch(mView, 0, iChecked);
    }
    
  }
  
  public void setOnAGSwitchListener(OnAGSwitchListener listener) {
		mAGListener = listener;
  }  

}
