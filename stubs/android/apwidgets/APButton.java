// Replacement for the apwidgets library (not served): a Button; a click calls the sketch's onClickWidget.
package apwidgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import processing.core.PApplet;

public class APButton extends APWidget {
	private String text;

	public APButton(int x, int y, String text) {
		this(x, y, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, text);
	}

	public APButton(int x, int y, int width, int height, String text) {
		super(x, y, width, height);
		this.text = text;
	}

	@Override
	public void init(PApplet pApplet) {
		if (view == null) {
			view = new Button(pApplet);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					clicked();
				}
			});
		}
		((Button) view).setText(text);
		super.init(pApplet);
	}
}
