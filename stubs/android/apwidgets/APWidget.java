// Replacement for the apwidgets library (not served): a real Android view laid over the sketch at x, y
// (margins of a RelativeLayout) with the width and height given; WRAP_CONTENT stays as such.
package apwidgets;

import android.view.View;
import android.widget.RelativeLayout;

import processing.core.PApplet;

public class APWidget {
	protected PApplet pApplet;
	protected View view;
	protected int x, y, width, height;
	protected boolean initialized = false;

	public APWidget(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	// subclasses make the view first, then call this
	public void init(PApplet pApplet) {
		this.pApplet = pApplet;
		initialized = true;
		setSize(width, height);
	}

	public View getView() {
		return view;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		if (!initialized) return;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.setMargins(x, y, 0, 0);
		view.setLayoutParams(params);
	}

	// a click (or an edit text's "done") goes to the sketch's onClickWidget(APWidget)
	protected void clicked() {
		try {
			pApplet.getClass().getMethod("onClickWidget", APWidget.class).invoke(pApplet, this);
		} catch (NoSuchMethodException e) {
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
