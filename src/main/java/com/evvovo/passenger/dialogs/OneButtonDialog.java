/*
 * Dialog with a title, a message and one button, all taken from its arguments bundle. newInstance
 * stores the texts under fixed keys; onCreateView reads them back, so they survive the fragment
 * being recreated. Clicking the button dismisses the dialog, and both dismiss and cancel notify
 * the optional dismissListener before the normal handling.
 */
package com.evvovo.passenger.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public class OneButtonDialog extends com.evvovo.passenger.core.BaseFragment {
	/**
	 * Plain field, not in the arguments, so a dialog the system recreates has no listener.
	 */
	public DismissListener dismissListener;
	
	public static OneButtonDialog newInstance(String title, String msg, String button) {
	    // Delegates with the call-button flag set to false.
	    return newInstance(title, msg, button, false);
	}
	public static OneButtonDialog newInstance(String title, String msg, String button, boolean provideCallButton) {
	    OneButtonDialog frag = new OneButtonDialog();

	    Bundle args = new Bundle();
	    
	    args.putString("title", title);
	    args.putString("msg", msg);
	    args.putString("button", button);
	    args.putBoolean("callbutton",  provideCallButton);

	    frag.setArguments(args);
	    return frag;
	}
	boolean callButtonShown = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = LayoutInflater.from(getActivity()).inflate(
             com.jaaeek.passenger.R.layout.dlg_one_button, null);

		
		Window window = getDialog().getWindow(); 
		// Requested before the view is returned, since a window refuses requestFeature once
		// content is set.
		window.requestFeature(Window.FEATURE_NO_TITLE); 
		
		Bundle args = getArguments();
		String title = args.getString("title");
		String msg = args.getString("msg");
		String buttonText = args.getString("button");
		boolean provideCallButton = args.getBoolean("callbutton");
		
		final TextView tvDialogTitle = (TextView) v.findViewById(com.jaaeek.passenger.R.id.tvDialogTitle);
		final TextView tvDialogMessage = (TextView) v.findViewById(com.jaaeek.passenger.R.id.tvDialogMessage);
		final TextView tvDialogOk = (TextView) v.findViewById(com.jaaeek.passenger.R.id.tvDialogOk);
		
		tvDialogTitle.setText(title);
		tvDialogMessage.setText(msg);
		tvDialogOk.setText(buttonText);
		
		tvDialogOk.setOnClickListener(new DismissClickListener(this));
		
		return v;
	}
	/**
	 * The listener runs before the fragment is removed.
	 */
	@Override
	public void dismiss() {
		 if(dismissListener!=null){
			 dismissListener.onDismiss();
		 }
		 super.dismiss();
	}
	
	/**
	 * Cancel (for example Back or an outside touch) notifies the listener too.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		 
		 if(dismissListener!=null){
			 dismissListener.onDismiss();
		 }
		super.onCancel(dialog);
	}
}
