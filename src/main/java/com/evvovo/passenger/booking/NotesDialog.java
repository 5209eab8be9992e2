/*
 * Dialog for editing a note: newInstance stores the starting text in the arguments, and
 * onCreateView fills the input and schedules the keyboard to open. The save button hands the
 * edited text to the hosting activity and then closes; the back image closes without saving. The
 * soft keyboard is hidden on every close path, and any failure while hiding it is ignored.
 */
package com.evvovo.passenger.booking;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.BaseFragment;
import com.evvovo.passenger.helpers.ResultCallback;

public class NotesDialog extends BaseFragment implements OnClickListener {
	EditText notesInput;

	public static NotesDialog newInstance(String message) {
		NotesDialog frg = new NotesDialog();
		Bundle args = new Bundle();
		// Null becomes empty, so onCreateView can call length() on the stored string without a
		// null check.
		if (message == null)
			message = "";
		args.putString("notes", message);
		frg.setArguments(args);
		return frg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View root = inflater.inflate(R.layout.dlg_driver_notes, null);
		Bundle data = getArguments();
		String notes = data.getString("notes");
		
		notesInput = (EditText) root.findViewById(R.id.txtMsg);
		// The 50 ms delay gives the view time to be attached to its window before ShowKeyboardTask
		// asks for the keyboard.
		notesInput.postDelayed(new ShowKeyboardTask(this), 50);
		root.findViewById(R.id.btnSave).setOnClickListener(this);
		root.findViewById(R.id.imgBack).setOnClickListener(this);
		if (notes.length() > 0) {
			notesInput.setText(notes);
		}
		return root;
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The no-title feature has to be requested before the dialog's content is set.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		try{
			((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(notesInput.getWindowToken(), 0);
		}catch(Exception e){}	
		super.onDismiss(dialog);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			try{
				((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(notesInput.getWindowToken(), 0);
			}catch(Exception e){}		
			dismiss();
			break;
		case R.id.btnSave:
			((ResultCallback) getActivity()).onResult(notesInput.getText().toString());
			try{
				((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(notesInput.getWindowToken(), 0);
			}catch(Exception e){}		
			dismiss();
			break;
		}
	}

}
