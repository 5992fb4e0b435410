/*
 * Wraps an Android SeekBar as an APWidget for a Processing sketch and forwards its movement to an
 * OnAGEventListener. A constructor records size, maximum and start progress. init, called with the
 * PApplet, creates the SeekBar, applies those values and registers this object as its change
 * listener before handing over to APWidget.init. Progress changes reach the listener with action 1
 * and the end of a drag with action 2, both carrying the latest progress.
 */
package evvadex.arduino.appgosu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import apwidgets.APWidget;

import processing.core.PApplet;

//		----------------------------------------------
//		AGSeekBar2 class															
//		----------------------------------------------

public class AGSeekBar2 extends APWidget 
						implements SeekBar.OnSeekBarChangeListener {
	
	/**
	 * These defaults apply to the two-argument constructor. init() always sizes the view from
	 * _mWidth and _mHeight.
	 */
	private int _mMax = 100;
	private int _mProgress = 50;
	private int _mHeight = 10;
	private int _mWidth = 100;
	public View mView=null;
	private OnAGEventListener mAGListener;
	
	/**
	 * Last progress seen through onProgressChanged. It starts at 0, not at _mProgress, because
	 * init sets the start progress before registering the listener.
	 */
	protected int mProgress=0;

//		----------------------------------------------
//		AGSeekBar2() Constructor																	
//		----------------------------------------------
	    
	public AGSeekBar2(int x, int y) {
		super( x, y, ViewGroup.LayoutParams.WRAP_CONTENT,
					 ViewGroup.LayoutParams.WRAP_CONTENT );

	}
	
	public AGSeekBar2( int x, int y, int _width, int _height ) {
		super( x, y, _width, _height );
		_mWidth = _width;
		_mHeight = _height;
		return;

	}
	
	// Finally Call this constructor.
	public AGSeekBar2( int x, int y, int _width, int _height, int _max, int _progress ) {
		super( x, y, ViewGroup.LayoutParams.WRAP_CONTENT,
					 ViewGroup.LayoutParams.WRAP_CONTENT );

		_mMax = _max;
		_mProgress = _progress;
		_mHeight = this.getHeight();			// SeekBar's own height 
		_mWidth = _width;						// user's defined width

		return;

	}

	
//		----------------------------------------------
//		init()																	
//		----------------------------------------------
	    
	@Override
	public void init(PApplet applet) {
		this.pApplet = applet;
        // The SeekBar is created only on the first init; a later init reuses it and just reapplies
        // size, max, progress and listener.
        if (view == null) {
        	view = new SeekBar(this.pApplet);	// specific class
        	mView = getView();
        }

        // setMax runs before setProgress because SeekBar clamps progress to its maximum. With max
        // 200 and progress 150, the reverse order would clamp to the default 100.
        setSize(_mWidth, _mHeight);
  
        ((SeekBar)view).setMax(_mMax);
        ((SeekBar)view).setProgress(_mProgress);
        
        ((SeekBar)view).setOnSeekBarChangeListener(this);
        super.init(pApplet);

        return;

    }

// 		----------------------------------------------
//		AGSeekBar2::setOnSeekBarChangeListener() 
//		----------------------------------------------

	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {

		return ;
		}
	
// 		----------------------------------------------
//		onProgressChanged() 
//		----------------------------------------------
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		mProgress = progress;
		
		if (mAGListener != null) {
			// onProgressChanged: value = 1
			mAGListener.onAGEventMethod(view, mProgress, 1);
			}
		
	}

// 		----------------------------------------------
//		onStartTrackingTouch() 
//		----------------------------------------------
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	
	}
	
// 		----------------------------------------------
//		onStopTrackingTouch() 
//		----------------------------------------------
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
		// Reports the value held from the last progress change, not a fresh read of the bar.
		if (mAGListener != null) {
			// onStopTouch: value = 2
			mAGListener.onAGEventMethod(view, mProgress, 2);
		}
	}

   	public void setMyEventListener(OnAGEventListener listener) {
		mAGListener = listener;
    }

}
