/*
 * Dialog fragment base that inflates a subclass layout into a title-less, full-screen-flagged
 * window sized to its content. Subclasses must override getLayoutId, whose base version throws
 * InternalError, and may use onLayoutReady, which runs once rootView exists. onAttach keeps the
 * host BaseActivity and its fragment manager and records this instance in the static current.
 * dismiss is ignored while the host is absent or paused.
 */
package com.evvovo.passenger.core;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialogFragment extends BaseFragment {

    protected static BaseDialogFragment current;

    protected int getLayoutId() {
        throw new InternalError("LayoutId have to be specified");
    }

    protected void onLayoutReady() {};

    /**
     * getDialog must be non-null, so the fragment has to be shown as a dialog. Window features are
     * requested before the view is returned because a window refuses requestFeature once content
     * is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getActivity().getLayoutInflater().inflate(getLayoutId(), null);
        rootView.setMinimumWidth(getResources().getDimensionPixelSize(com.jaaeek.passenger.R.dimen.dialog_min_width));
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().setCanceledOnTouchOutside(false);
        onLayoutReady();
        return rootView;
    }

    protected FragmentManager fragmentManager;

    @Override
    public void dismiss() {
        if (activity != null && !activity.paused) {
            super.dismiss();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        current = this;
        this.activity = (BaseActivity)activity;
        this.fragmentManager = this.activity.getSupportFragmentManager();
    }

    @Override
    public void onResume() {
        // Resizes the window to wrap its content each time the dialog resumes.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        super.onResume();
    }
}
