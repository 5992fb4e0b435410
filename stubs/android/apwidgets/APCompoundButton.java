// Replacement for the apwidgets library (not served): a two-state button (the sketch makes the view); a click calls
// the sketch's onClickWidget.
package apwidgets;

import android.view.View;
import android.widget.CompoundButton;

import processing.core.PApplet;

public class APCompoundButton extends APWidget {
	private String text;
	private boolean checked = false;

	public APCompoundButton(int x, int y, int width, int height, String text) {
		super(x, y, width, height);
		this.text = text;
	}

	@Override
	public void init(PApplet pApplet) {
		((CompoundButton) view).setText(text);
		((CompoundButton) view).setChecked(checked);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clicked();
			}
		});
		super.init(pApplet);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		if (initialized) ((CompoundButton) view).setChecked(checked);
	}

	public boolean isChecked() {
		return initialized ? ((CompoundButton) view).isChecked() : checked;
	}
}
