/*
 * Builds a titled message dialog with up to two text buttons and an optional call-us control. The
 * factory stores all texts and an image resource id in the arguments. onLayoutReady reads them
 * back, hides whatever was not given, and wires all three controls to one click listener. A key
 * listener added in onCreateDialog handles back, and both listeners report to the public listener
 * field before dismissing.
 */
package com.evvovo.passenger.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.common.ui.ViewUtils;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.BaseDialogFragment;

public class GenericDialog extends BaseDialogFragment {
    public DialogButtonListener listener;
    protected View.OnClickListener clickListener = new GenericDialogClickListener(this);

    public static GenericDialog newInstance(String title, String msg, String buttonText1) {
        // The short form passes null for the second button and 0 for the image, so only button1
        // shows.
        return newInstance(title, msg, buttonText1, null, 0);
    }

    public static GenericDialog newInstance(String title, String msg, String buttonText1, String buttonText2, int imageResId) {
        GenericDialog result = new GenericDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        args.putString("btn1", buttonText1);
        args.putString("btn2", buttonText2);
        args.putInt("img", imageResId);
        result.setArguments(args);
        return result;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_generic_call_us;
    }

    @Override
    protected void onLayoutReady() {
        Bundle args = getArguments();
        String title = args.getString("title");
        String msg = args.getString("msg");
        String btn1 = args.getString("btn1");
        String btn2 = args.getString("btn2");
        int imgRes = args.getInt("img");

        ViewUtils.setText(rootView, R.id.dialog_title, title);
        ViewUtils.setText(rootView, R.id.message, msg);
        if (btn1 == null)
            ViewUtils.setVisibility(rootView, R.id.button1, View.GONE);
        else
            ViewUtils.setText(rootView, R.id.button1, btn1);
        if (btn2 == null)
            ViewUtils.setVisibility(rootView, R.id.button2, View.GONE);
        else
            ViewUtils.setText(rootView, R.id.button2, btn2);
        // The image id is only tested against 0 here; it decides whether tvCallUs shows and is not
        // applied to any view.
        if (imgRes == 0)
            ViewUtils.setVisibility(rootView, R.id.tvCallUs, View.GONE);

        // Listeners are set even on hidden views; those views just cannot be clicked while gone.
        for (int id : new int[]{R.id.button1, R.id.button2, R.id.tvCallUs})
            rootView.findViewById(id).setOnClickListener(clickListener);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        dlg.setOnKeyListener(new GenericDialogKeyListener(this));
        return dlg;
    }
}
