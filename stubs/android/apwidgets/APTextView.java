// Replacement for the apwidgets library (not served): a TextView.
package apwidgets;

import android.graphics.Color;
import android.widget.TextView;

import processing.core.PApplet;

public class APTextView extends APWidget {
	private String text;
	private int textColor = Color.WHITE;

	public APTextView(int x, int y, int width, int height, String text) {
		super(x, y, width, height);
		this.text = text;
	}

	@Override
	public void init(PApplet pApplet) {
		if (view == null) view = new TextView(pApplet);
		((TextView) view).setText(text);
		((TextView) view).setTextColor(textColor);
		super.init(pApplet);
	}

	public void setText(String text) {
		this.text = text;
		if (initialized) ((TextView) view).setText(text);
	}

	public void setTextColor(int r, int g, int b, int a) {
		textColor = Color.argb(a, r, g, b);
		if (initialized) ((TextView) view).setTextColor(textColor);
	}

	public void setTextSize(int size) {
		((TextView) view).setTextSize(size);
	}
}
