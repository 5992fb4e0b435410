/*
 * Builds a dialog that shows the given title above a progress layout holding the given message.
 * newInstance puts the title and message into the fragment arguments, and onCreateDialog reads
 * them back when it builds the dialog.
 */
package evvadex.arduino.appgosu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * A progress bar with a message, shown while Bluetooth connects.
 */
public class AGProgressBarDialog2 extends DialogFragment {

	public static AGProgressBarDialog2 newInstance(String title, String message, int _fragmentId) {
		AGProgressBarDialog2 frag = new AGProgressBarDialog2();
		Bundle args = new Bundle();
		args.putInt("fragmentId", _fragmentId);
		args.putString("title", title);
		args.putString("message", message);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.progress_layout1, null);
		((TextView) v.findViewById(R.id.textViewBt)).setText(getArguments().getString("message"));

		AlertDialog dlg = new AlertDialog.Builder(getActivity())
				.setTitle(getArguments().getString("title"))
				.setView(v)
				.create();
		// A stray tap outside cannot hide the progress while it is still needed.
		dlg.setCanceledOnTouchOutside(false);
		return dlg;
	}
}
