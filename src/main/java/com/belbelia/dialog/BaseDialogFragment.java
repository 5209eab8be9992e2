package com.belbelia.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.w;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Single-letter supertype methods (o, a, c) are used as this class overrides or calls them; their
 * meaning is not assumed here.
 */
public abstract class BaseDialogFragment extends w {
    protected View rootView;

    /**
     * Returns false when o().c() throws IllegalStateException, so the back key then falls through
     * to the dialog's default handling.
     */
    public boolean handleBackKey() {
        try {
            return o().c();
        } catch (IllegalStateException ise) {
        }
        return false;
    }

    @Override
    public void a(View view, Bundle bundle) {
        super.a(view, bundle);
        // Keeps the created view so subclasses can reach it after view creation.
        rootView = view;
    }

    protected boolean setViewVisibility(View rootView, int resId, int visibility) {
        View v = rootView.findViewById(resId);
        if (v == null) {
            return false;
        }
        v.setVisibility(visibility);
        return true;
    }

    /**
     * Returns false when rootView is null, the id is absent, or the view is not a TextView; text
     * is left unchanged then.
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
    public Dialog c(Bundle savedInstanceState) {
        Dialog d = super.c(savedInstanceState);
        if (d != null) {
            // Title feature must be requested before the dialog content is set, hence here right
            // after creation.
            d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            d.setOnKeyListener(new BackKeyListener(this));
        }
        return d;
    }
}
