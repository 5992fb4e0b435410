/*
 * Shows a list of names in an AlertDialog that a touch outside does not close. newInstance stores
 * the names and an id in the fragment arguments, and onCreateDialog reads them back whenever the
 * dialog is built. A tap passes the tapped name and the stored id to the hosting activity, then
 * dismisses the dialog.
 */
package evvadex.arduino.appgosu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the names it is given; a tap hands the name to the host, an OnAGBtConnectionListner, and
 * closes the list.
 */
public class AGBtListView extends DialogFragment {

	/**
	 * The values go in the arguments Bundle rather than fields, so they are still there when the
	 * system recreates the fragment.
	 */
	public static AGBtListView newInstance(ArrayList<String> btList, int _fragmentId) {
		AGBtListView frag = new AGBtListView();
		Bundle args = new Bundle();
		args.putInt("fragmentId", _fragmentId);
		args.putStringArrayList("btList", btList);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final ArrayList<String> btList = getArguments().getStringArrayList("btList");
		final int fragmentId = getArguments().getInt("fragmentId");
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.bt_list, null);

		ListView listView = (ListView) v.findViewById(R.id.btListView2);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, btList));
		// The adapter shows btList in order, so a tap at position p names btList.get(p). The host
		// activity must implement OnAGBtConnectionListner, or the cast throws ClassCastException.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((OnAGBtConnectionListner) getActivity()).OnAGBtConnectionMethod(btList.get(position), fragmentId);
				dismiss();
			}
		});

		AlertDialog dlg = new AlertDialog.Builder(getActivity()).setTitle("Bluetooth").setView(v).create();
		dlg.setCanceledOnTouchOutside(false);
		return dlg;
	}
}
