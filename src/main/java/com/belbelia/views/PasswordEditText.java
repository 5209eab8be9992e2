package com.belbelia.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * This is an EditText that obfuscates inserted characters. This view automatically sets the
 * inputType to TYPE_TEXT_VARIATION_PASSWORD and moves the cursor at the end of the text when the
 * view gets focus.
 * 
 */

public class PasswordEditText extends EditText {
	
	/**
	 * The caller's listener; it is called after the internal cursor handling.
	 */
	View.OnFocusChangeListener userFocusListener =  null;
	
	/** implements moving Cursor at the end of the text when the view gets focus */  
	private View.OnFocusChangeListener focusListener = new PasswordFocusListener(this);
	
	Runnable moveCursorToEnd = new CursorToEndRunnable(this); 

	public PasswordEditText(Context context) {
		super(context);
		
		init();
	}

	public PasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(); 
	}
	
	public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}

	@TargetApi(21)
	public PasswordEditText(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		init();
	}
	
	private void init() {
		setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Goes through super because this class's own override only records a user listener.
		super.setOnFocusChangeListener(focusListener); 
	}

	/**
	 * Keeps the internal listener attached, so the cursor behaviour survives callers setting their
	 * own.
	 */
	@Override
	public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
		// keep the caller's listener; the internal focus listener forwards to it
		userFocusListener = listener; 
	}

	


}
