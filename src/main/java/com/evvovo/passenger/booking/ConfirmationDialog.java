/*
 * Shows a confirmation dialog with a title, a message and OK and Cancel buttons. The text travels
 * through the fragment arguments set by newInstance and is read back in onCreate, then placed into
 * the layout once the base class reports it ready. Button presses go to a shared
 * DialogClickListener and the back key to a DialogKeyListener; each reports the choice to the
 * optional listener field and then dismisses the dialog.
 */
package com.evvovo.passenger.booking;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View.OnClickListener;

import com.jaaeek.passenger.R;
import com.common.ui.ViewUtils;
import com.evvovo.passenger.core.BaseDialogFragment;

public class ConfirmationDialog extends BaseDialogFragment {
	String title, message;

	/**
	 * Optional; both listeners check for null, so without a callback a press only calls dismiss().
	 */
	public DialogResultCallback listener;
	/**
	 * The keys "title" and "msg" must match those read back in onCreate.
	 */
	public static ConfirmationDialog newInstance(String title, String msg){
		ConfirmationDialog dialog = new ConfirmationDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("msg", msg);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null unless setArguments was called, so instances need to be created
		// through newInstance.
		Bundle bundle = getArguments();
		this.title = bundle.getString("title");
		this.message = bundle.getString("msg");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dlg_confirmation;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		dialog.setOnKeyListener(new DialogKeyListener(this));
		return dialog;
	}
	
	protected OnClickListener clickListener  = new DialogClickListener(this);
	
	@Override
	protected void onLayoutReady() {
		ViewUtils.setText(rootView, R.id.message, message);
		ViewUtils.setText(rootView, R.id.dialog_title, title);
		for (int id:new int[]{R.id.button_ok, R.id.button_cancel}){
			rootView.findViewById(id).setOnClickListener(clickListener);
		}
		
	}
	
	
}
