package com.evvovo.passenger.core;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ah;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog base: a subclass supplies the layout id; the dialog is shown full screen without a title
 * and does not close on outside taps.
 */
public abstract class BaseDialogFragment extends BaseFragment {

    protected static BaseDialogFragment current;
    public View rootView;

    /**
     * Subclasses must override this; the default throws.
     */
    protected int getLayoutId() {
        throw new InternalError("LayoutId have to be specified");
    }

    /**
     * Hook run after rootView is inflated, before it is returned.
     */
    protected void onLayoutReady() {};

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = l().getLayoutInflater().inflate(getLayoutId(), null);
        rootView.setMinimumWidth(m().getDimensionPixelSize(com.jaaeek.passenger.R.dimen.dialog_min_width));
        Window window = c().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        c().setCanceledOnTouchOutside(false);
        onLayoutReady();
        return rootView;
    }

    protected BaseActivity activity;
    protected ah fragmentManager;

    @Override
    public void a() {
        // Dismissing is skipped when there is no activity or while it is paused, since that could
        // commit after state is saved.
        if (activity != null && !activity.paused) {
            super.a();
        }
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        // The static reference points to the most recently attached dialog.
        current = this;
        this.activity = (BaseActivity)activity;
        this.fragmentManager = this.activity.f();
    }

    @Override
    public void v() {
        // Wraps content in both directions; -2 is WRAP_CONTENT.
        c().getWindow().setLayout(-2, -2);
        super.v();
    }
}
