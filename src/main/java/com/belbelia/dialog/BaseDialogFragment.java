/*
 * Base for dialog fragments shown without a title bar: onCreateDialog strips the title and
 * installs BackKeyListener, whose first back press calls handleBackKey to pop the child fragment
 * manager's back stack, and the dialog handles the key itself only when nothing was popped.
 * onViewCreated keeps the root view, and the two helpers let subclasses hide or fill views by id,
 * returning false instead of failing when a view is missing.
 */
package com.belbelia.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Dialog fragment without a title; the back key first pops the child fragment back stack.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected View rootView;

    /**
     * Returns false when popBackStackImmediate() throws IllegalStateException, so the back key then falls through
     * to the dialog's default handling.
     */
    public boolean handleBackKey() {
        try {
            return getChildFragmentManager().popBackStackImmediate();
        } catch (IllegalStateException ise) {
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        rootView = view;
    }

    /**
     * Returns false when rootView holds no view with resId; otherwise applies the visibility and
     * returns true.
     */
    protected boolean setViewVisibility(View rootView, int resId, int visibility) {
        View v = rootView.findViewById(resId);
        if (v == null) {
            return false;
        }
        v.setVisibility(visibility);
        return true;
    }

    /**
     * Returns false for a null rootView, a missing id or a view that is not a TextView, so a
     * layout lacking that id is just skipped.
     */
    protected boolean setViewText(View rootView, int resId, String text) {
        if (rootView == null) {
            return false;
        }

        View viewResult = rootView.findViewById(resId);

        if (viewResult != null && viewResult instanceof TextView) {
            ((TextView) viewResult).setText(text);
            return true;
        }

        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        if (d != null) {
            // requestFeature must run before the window's content is set, which DialogFragment
            // does later when it attaches the fragment's view.
            d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            d.setOnKeyListener(new BackKeyListener(this));
        }
        return d;
    }
}
