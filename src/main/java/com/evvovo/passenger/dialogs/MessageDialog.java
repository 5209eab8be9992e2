/*
 * Shows a title, a message and one button that only closes the dialog. The factory stores a style
 * and the texts in the arguments, and onLayoutReady fills the layout from them.
 */
package com.evvovo.passenger.dialogs;

import android.os.Bundle;

import com.common.ui.ViewUtils;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.BaseDialogFragment;

public class MessageDialog extends BaseDialogFragment {
    public static MessageDialog newInstance(int style, String title, String msg) {
        // A null button text makes the button fall back to the standard OK string.
        return newInstance(style, title, msg, null);
    }

    public static MessageDialog newInstance(int style, String title, String msg, String buttonText) {
        MessageDialog result = new MessageDialog();
        Bundle args = new Bundle();
        args.putInt("type", style);
        args.putString("title", title);
        args.putString("msg", msg);
        args.putString("button", buttonText);
        result.setArguments(args);

        return result;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment;
    }

    @Override
    protected void onLayoutReady() {
        rootView.findViewById(R.id.dialog_button_ok).setOnClickListener(new MessageOkClickListener(this));
        Bundle args = getArguments();
        // The switch has only a default branch, so every style value renders the same way.
        switch (args.getInt("type", 0)) {
            default:
                ViewUtils.setText(rootView, R.id.dialog_title, args.getString("title"));
                ViewUtils.setText(rootView, R.id.dialog_body, args.getString("msg"));
                String buttonText = args.getString("button") != null ? args.getString("button") : getString(R.string.dialog_button_ok);
                ViewUtils.setText(rootView, R.id.dialog_button_ok, buttonText);
                break;
        }
    }
}
