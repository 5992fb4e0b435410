// Replacement for the apwidgets library (not served): the layout laid over the sketch that holds the widgets.
package apwidgets;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import processing.core.PApplet;

public class APWidgetContainer {
	private PApplet pApplet;
	private RelativeLayout layout;

	public APWidgetContainer(PApplet pApplet) {
		this.pApplet = pApplet;
		layout = new RelativeLayout(pApplet);
		pApplet.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void addWidget(APWidget widget) {
		widget.init(pApplet);
		layout.addView(widget.getView());
	}

	public void removeWidget(APWidget widget) {
		layout.removeView(widget.getView());
	}
}
