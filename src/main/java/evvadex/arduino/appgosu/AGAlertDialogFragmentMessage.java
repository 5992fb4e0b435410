/*
 * Shows a message dialog that cannot be dismissed by back or outside touch and reports the user's
 * answer to the hosting C6_dialog_A3 activity. newInstance packs title, message and an integer id
 * into the fragment arguments. onCreateDialog reads them back, builds an AlertDialog and picks its
 * buttons by id. A shared click listener turns a press into a sendMessage1 call carrying the id
 * and a 1 or 0 flag.
 */
package evvadex.arduino.appgosu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class AGAlertDialogFragmentMessage extends DialogFragment {

	//==============================================================
    // Method : newInstance
    // Description : Create a new instance of AGAlertDialogFragmentMessage
    //===============================================================
    
    public static AGAlertDialogFragmentMessage newInstance(String title, String message, int _fragmentId) {
        AGAlertDialogFragmentMessage frag = new AGAlertDialogFragmentMessage();
        // Values go through the argument Bundle rather than fields so they come back when the
        // framework recreates the fragment.
        Bundle args = new Bundle();
        args.putInt("fragmentId", _fragmentId );
        args.putString("title", title);
        args.putString("message", message);
        frag.setArguments(args);
        return frag;
    }   
    
    public interface ConfirmAlertDialog {
        void okAlertDialog();       
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title");
        String message = getArguments().getString("message");
        // Final so the anonymous listener below can capture it.
        final int fragmentId = getArguments().getInt("fragmentId");
        
        DialogInterface.OnClickListener quitListener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int i) {
				// OK sends flag 1 and Cancel flag 0 along with the id, while Close (neutral) only
				// logs. The cast requires the host activity to be a C6_dialog_A3.
				switch(i) {
				
				// Ok Press
				case DialogInterface.BUTTON_POSITIVE:
					((C6_dialog_A3)getActivity()).sendMessage1("5133", String.valueOf(fragmentId), "1");
					C6_dialog_A3.println("DialogBox ok ------->" +  String.valueOf(fragmentId) + " i: "+i);
					break;
				
				// Cancel Press (Close)
				case DialogInterface.BUTTON_NEGATIVE:
					((C6_dialog_A3)getActivity()).sendMessage1("5133", String.valueOf(fragmentId), "0");
					C6_dialog_A3.println("DialogBox cancel ------->"+ String.valueOf(fragmentId) + " i: " + i);
					dialog.dismiss();
					break;
				case AlertDialog.BUTTON_NEUTRAL:
					C6_dialog_A3.println("DialogBox cancel ------->" +  String.valueOf(fragmentId) + " i: "+i);
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		
        AlertDialog.Builder Alertdlg = new AlertDialog.Builder(getActivity());

        Alertdlg.setIcon(android.R.drawable.ic_dialog_info);
        Alertdlg.setTitle(title);
        Alertdlg.setMessage(message);
        Alertdlg.setCancelable(false);

        // Id 9111 gets a single Close button and reports nothing. Any other id, e.g. 42, gets OK
        // and Cancel, so its answer is reported as 1 or 0.
        switch(fragmentId) {
        case 9111:
        	Alertdlg.setNeutralButton(getString(R.string.close), quitListener);
        	break;
        default:
        	Alertdlg.setPositiveButton(getString(R.string.ok), quitListener);
        	Alertdlg.setNegativeButton(getString(R.string.cancel), quitListener);
        	break;      	
        }

        AlertDialog dlg = Alertdlg.create();
        // Together with setCancelable(false) above, this leaves the buttons as the only way to
        // close the dialog, so every dismissal passes through the listener.
        dlg.setCanceledOnTouchOutside(false);
        
        return dlg;
    }

}
