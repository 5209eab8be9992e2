/*
 * Message dialog built from a title, a message and any number of buttons, each given as a string
 * resource id or any object turned into text. newInstance resolves every value to a String and
 * stores them in the arguments, so the texts survive recreation; onCreateView reads them back,
 * fills the layout and adds one button view per entry, tagged with its index. Clicks go through
 * ButtonClickListener to the listener found by getListener, whose return decides whether to
 * dismiss; cancelling reports -1 as the button index.
 */
package com.belbelia.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbelia.IdRes;
import com.belbelia.LayoutRes;
import com.belbelia.dialog.BaseDialogFragment;

import java.util.ArrayList;

public class GenericDialog extends BaseDialogFragment {
    private GenericDialogListener listener = null;

    /**
     * Custom layouts are stored only when both ids are non-zero; a non-zero layoutId with
     * buttonLayoutId 0 stores neither, so onCreateView uses aa_dlg_generic and aa_button.
     */
    public static GenericDialog newInstance(Context context, int layoutId,
                                            int buttonLayoutId,
                                            Object title, Object msg, Object... buttons) {
        GenericDialog dialog = new GenericDialog();
        Bundle args = new Bundle();
        args.putString("title", resolveText(context, title));
        args.putString("msg", resolveText(context, msg));
        final ArrayList<String> buttonList = new ArrayList<>();
        // Position defines the index: buttons[0] is reported as 0 to onButtonClick, buttons[1] as
        // 1, and so on.
        for (int i = 0; i < buttons.length; ++i) {
            buttonList.add(resolveText(context, buttons[i]));
        }
        args.putStringArrayList("buttons", buttonList);
        if (layoutId != 0 && buttonLayoutId != 0) {
            args.putInt("layout_id", layoutId);
            args.putInt("layout_id_btn", buttonLayoutId);
        }
        dialog.setArguments(args);
        return dialog;
    }

    public static GenericDialog newInstance(Context context, Object title, Object msg, Object... buttons) {
        return newInstance(context, 0, 0, title, msg, buttons);
    }

    /**
     * Integer is read as a string resource id, so context is only touched for Integer values; null
     * becomes an empty string, which later hides the title, and anything else uses String.valueOf.
     */
    private static String resolveText(Context context, Object obj) {
        if (obj == null) {
            return "";
        } else if (obj instanceof Integer) {
            return context.getString((Integer) obj);
        } else {
            return String.valueOf(obj);
        }
    }

    /**
     * Lookup order: explicit listener, then getTargetFragment() if it implements the interface, then
     * getActivity(); returns null if none match.
     */
    public GenericDialogListener getListener() {
        if (listener != null) {
            return listener;
        } else {
            GenericDialogListener listener = null;
            Fragment fragment = getTargetFragment();
            if (fragment != null && fragment instanceof GenericDialogListener) {
                return (GenericDialogListener) fragment;
            }
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof GenericDialogListener) {
                return (GenericDialogListener) activity;
            }

            return listener;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();

        String title = args.getString("title");
        String msg = args.getString("msg");
        ArrayList<String> buttons = args.getStringArrayList("buttons");
        // The defaults apply when newInstance stored no layout ids.
        int layoutId = args.getInt("layout_id", LayoutRes.aa_dlg_generic);
        int layoutIdBtn = args.getInt("layout_id_btn", LayoutRes.aa_button);

        View rootView = inflater.inflate(layoutId, container, false);

        // Both calls skip a custom layout that lacks these ids.
        setViewText(rootView, IdRes.aa_generic_dlg_tv_title, title);
        setViewText(rootView, IdRes.aa_generic_dlg_tv_msg, msg);
        // A title passed as null arrives here as an empty string, so it also hides the title view
        // and aa_vSeparator.
        if (TextUtils.isEmpty(title)) {
            setViewVisibility(rootView, IdRes.aa_generic_dlg_tv_title, View.GONE);
            setViewVisibility(rootView, IdRes.aa_vSeparator, View.GONE);
        }

        ButtonClickListener buttonListener = new ButtonClickListener(this);
        // Used only inside the loop, so a layout without this group still works when no buttons
        // were passed.
        ViewGroup vgButtons = (ViewGroup) rootView.findViewById(IdRes.aa_generic_dlg_buttons);

        for (int i = 0; i < buttons.size(); ++i) {
            // Passing vgButtons without attaching gives the view layout params of the parent's
            // type, which the margin edits below cast to MarginLayoutParams.
            TextView tvButton = (TextView) inflater.inflate(layoutIdBtn, vgButtons, false);
            // The first button keeps only its right margin, the last only its left; a single button
            // keeps none.
            if (i == 0) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tvButton.getLayoutParams();
                lp.setMargins(0, 0, lp.rightMargin, 0);
                tvButton.setLayoutParams(lp);
            }
            // With three buttons, index 1 keeps both side margins; top and bottom margins are
            // zeroed only on the first and last buttons.
            if (i == buttons.size() - 1) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tvButton.getLayoutParams();
                lp.setMargins(lp.leftMargin, 0, 0, 0);
                tvButton.setLayoutParams(lp);
            }
            tvButton.setText(buttons.get(i));
            // ButtonClickListener reads this index back as the id passed to onButtonClick.
            tvButton.setTag(i);
            tvButton.setOnClickListener(buttonListener);
            vgButtons.addView(tvButton);
        }

        return rootView;
    }

    /**
     * Takes precedence over the target fragment and activity until onDetach clears it; returns
     * this for chaining.
     */
    public GenericDialog setListener(GenericDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onDetach() {
        // Drops the explicit listener so the dialog does not keep it; later lookups fall back to
        // the target fragment or the activity.
        setListener(null);
        super.onDetach();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs on back presses or outside touches while cancelable, not on dismiss(); -1 cannot
        // match a button index, as those start at 0.
        super.onCancel(dialog);

        if (getListener() != null) {
            getListener().onButtonClick(this, -1);
        }
    }
}
