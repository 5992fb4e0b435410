/*
 * Lets the user pick a four-digit number from 0 to 9999 on four single-digit wheels and sends it
 * to the hosting C6_dialog_A3 activity. newInstance stores a title resource, the starting value
 * and an id in the arguments. onCreateDialog splits the starting value into digits and loads them
 * into the wheels. On OK it recombines the wheels and calls sendMessage1 with the id and the
 * number, while Cancel closes without sending.
 */
package evvadex.arduino.appgosu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

public class AGAlertDialogFragmentNumberPicker extends DialogFragment{
	/**
	 * Last number confirmed with OK, returned by getNumber. It stays 0 until OK is pressed.
	 */
	private int mNumber = 0;
	private int n1000 = 0;
	private int n100 = 0;
	private int n10 = 0;
	private int n1 = 0;
	private NumberPicker np1;
	private NumberPicker np2;
	private NumberPicker np3;
	private NumberPicker np4;


	//		----------------------------------------------
	//		AGAlertDialogFragmentNumberPicker() NumberPickerA5_1
	//		----------------------------------------------
	
    public static AGAlertDialogFragmentNumberPicker newInstance(int _title, int _current, int _id_num ) {
    	AGAlertDialogFragmentNumberPicker frag = new AGAlertDialogFragmentNumberPicker();
        Bundle args = new Bundle();
        args.putInt("title", _title );
        args.putInt("current", _current);
        args.putInt("id_num", _id_num);
        frag.setArguments(args);
        return frag;
    }   
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        int current = getArguments().getInt("current");
        final int id_num = getArguments().getInt("id_num");

        View v = LayoutInflater.from(getActivity())
        		  .inflate(R.layout.dialog_numberpicker, null);
        
        // Splits current into decimal digits and drops anything above the thousands: 4725 gives
        // n1000=4, n100=7, n10=2, n1=5, and 14725 gives the same.
        n1 = current % 10;
        n10 = (current % 100) / 10;
        n100 = (current % 1000) / 100;
        n1000 = (current % 10000) / 1000;
        
        np1 = (NumberPicker)v.findViewById(R.id.numberPicker1);
        np2 = (NumberPicker)v.findViewById(R.id.numberPicker2);
    	np3 = (NumberPicker)v.findViewById(R.id.numberPicker3);
    	np4 = (NumberPicker)v.findViewById(R.id.numberPicker4);
    	
    	
    	np1.setMaxValue(9);
    	np1.setMinValue(0);
    	np2.setMaxValue(9);
    	np2.setMinValue(0);
    	np3.setMaxValue(9);
    	np3.setMinValue(0);
    	np4.setMaxValue(9);
    	np4.setMinValue(0);
    	
    	// Without wrapping, scrolling past 9 or below 0 stops instead of jumping to the other end.
    	np1.setWrapSelectorWheel(false);
    	np2.setWrapSelectorWheel(false);
    	np3.setWrapSelectorWheel(false);
    	np4.setWrapSelectorWheel(false);
    	
    	// The wheels run from most to least significant: np1 shows the thousands and np4 the
    	// units.
    	np1.setValue(n1000);
    	np2.setValue(n100);
    	np3.setValue(n10);
    	np4.setValue(n1);
    	
    	// Keeps the pickers' text fields from taking focus, so digits change by scrolling rather
    	// than by typing.
    	np1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    	np2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    	np3.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    	np4.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        
    	
    	DialogInterface.OnClickListener quitListener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int i) {
				switch(i) {
				// Ok Press
				case DialogInterface.BUTTON_POSITIVE:

					n1000 = np1.getValue();
					n100 = np2.getValue();
					n10 = np3.getValue();
					n1 = np4.getValue();
					
					// Recombines the wheels, e.g. 4, 7, 2, 5 gives 4725, which is then sent as
					// text together with id_num.
					mNumber = n1000*1000+n100*100+n10*10+n1;	
					
					((C6_dialog_A3)getActivity()).sendMessage1("5143", String.valueOf(id_num), String.valueOf(mNumber));

					dialog.dismiss();
					break;
				
				// Cancel Press (Close)
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;

				default:
					break;
				}
			}
		};

    	// setTitle is given an int, which the builder treats as a string resource id.
    	AlertDialog dlg =  new AlertDialog.Builder(getActivity())
        .setTitle(title)
        .setView(v)
        .setCancelable(false)
        .setPositiveButton(getString(R.string.ok), quitListener)
        .setNegativeButton(getString(R.string.cancel), quitListener)
        .create();

        dlg.setCanceledOnTouchOutside(false);
        
        return dlg;

    }

    public int getNumber(){
    	return mNumber;
    }
}
