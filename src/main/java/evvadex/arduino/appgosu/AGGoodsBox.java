/*
 * Shows a product introduction dialog built from the goods_intro layout plus a title and message.
 * The positive button opens a web page through an ACTION_VIEW intent. The neutral button asks the
 * hosting C6_dialog_A3 activity to store preference value 1, and the negative button just closes.
 * The fragment id only decides whether the neutral button appears.
 */
package evvadex.arduino.appgosu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class AGGoodsBox extends DialogFragment {
	
	 public static AGGoodsBox newInstance(String title, String message, int _fragmentId) {
	    	AGGoodsBox frag = new AGGoodsBox();
	    	Bundle args = new Bundle();
	        args.putInt("fragmentId", _fragmentId );
	        args.putString("title", title);
	        args.putString("message", message);
	        frag.setArguments(args);
	        return frag;
	 }   
	    
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = getArguments().getString("title");
		String message = getArguments().getString("message");
		final int fragmentId = getArguments().getInt("fragmentId");
		View v = LayoutInflater.from(getActivity())
				  		.inflate(R.layout.goods_intro, null);

		
		DialogInterface.OnClickListener quitListener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int i) {
				// The neutral branch calls setSharedPref(1) on the host, so the host activity must
				// be a C6_dialog_A3.
				switch(i) {
				
				// Ok Press
				case DialogInterface.BUTTON_POSITIVE:
					Intent intent = new Intent(Intent.ACTION_VIEW,
						    Uri.parse("http://www.shop.example/p/examples_5.html"));
					startActivity(intent);
					dialog.dismiss();
					break;
				
				// Intro checker press
				case AlertDialog.BUTTON_NEUTRAL:
					((C6_dialog_A3)getActivity()).setSharedPref(1);
					dialog.dismiss();
					break;
					
				// Cancel Press (Close)
				case AlertDialog.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		
	    AlertDialog.Builder Alertdlg = new AlertDialog.Builder(getActivity());
	    
	    Alertdlg.setTitle(title);
	    Alertdlg.setView(v);
	    Alertdlg.setMessage(message);
	
	    // Id 9001 leaves out the neutral button, so that dialog never reaches setSharedPref. Any
	    // other id shows all three buttons.
	    switch(fragmentId) {
	    
	    case 9001:
        	Alertdlg.setNegativeButton(getString(R.string.close), quitListener);
        	Alertdlg.setPositiveButton(getString(R.string.goods_intro), quitListener);

	    	break;
	    default:
        	Alertdlg.setPositiveButton(getString(R.string.goods_intro), quitListener);
        	Alertdlg.setNegativeButton(getString(R.string.close), quitListener);
        	Alertdlg.setNeutralButton(getString(R.string.intro_checker), quitListener);

	    	break;      	
	    }
	    
	    AlertDialog dlg = Alertdlg.create();
	    // Outside touches are ignored, but cancelable stays at the builder default, so the back
	    // key can still close the dialog without running the listener.
	    dlg.setCanceledOnTouchOutside(false);
	    
	    return dlg;

	}

}
