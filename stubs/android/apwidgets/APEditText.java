// Replacement for the apwidgets library (not served): an EditText; the IME action set with setImeOptions calls the
// sketch's onClickWidget.
package apwidgets;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import processing.core.PApplet;

public class APEditText extends APWidget {
	private int inputType;
	private int imeOptions;
	private boolean closeImeOnDone = false;

	public APEditText(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	@Override
	public void init(PApplet pApplet) {
		if (view == null) {
			view = new EditText(pApplet);
			((EditText) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId != imeOptions) return false;
					if (closeImeOnDone) ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(v.getWindowToken(), 0);
					clicked();
					return true;
				}
			});
		}
		((EditText) view).setInputType(inputType);
		((EditText) view).setImeOptions(imeOptions);
		super.init(pApplet);
	}

	public void setInputType(int inputType) {
		this.inputType = inputType;
	}

	public void setImeOptions(int imeOptions) {
		this.imeOptions = imeOptions;
	}

	public void setCloseImeOnDone(boolean close) {
		closeImeOnDone = close;
	}

	public String getText() {
		return ((EditText) view).getText().toString();
	}
}
