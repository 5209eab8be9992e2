package com.belbelia.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class ErrorDialog extends DialogFragment {
    private DialogInterface.OnCancelListener cancelListener = new ErrorCancelListener(this);
    int errorCode;
    private int requestCode;

    /**
     * Checks getTargetFragment() first, then getActivity(); returns null when neither implements
     * ErrorDialogListener.
     */
    final ErrorDialogListener getListener() {
        ErrorDialogListener listener = null;
        Fragment fragment = getTargetFragment();
        if (fragment instanceof ErrorDialogListener) {
            listener = (ErrorDialogListener) fragment;
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof ErrorDialogListener) {
                listener = (ErrorDialogListener) activity;
            }
        }
        return listener;
    }

    /**
     * The error code and request code go into the arguments and are read back in onCreate(Bundle).
     */
    public static ErrorDialog newInstance(int error, int requestCode) {
        ErrorDialog dialog = new ErrorDialog();
        Bundle args = new Bundle();
        args.putInt("error", error);
        args.putInt("req_code", requestCode);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so both values are set before onCreateDialog(Bundle) builds the dialog.
        errorCode = getArguments().getInt("error");
        requestCode = getArguments().getInt("req_code");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog comes from GooglePlayServicesUtil.getErrorDialog, with the cancel listener
        // attached so cancellation reaches ErrorDialogListener.
        return com.google.android.gms.common.GooglePlayServicesUtil.getErrorDialog(errorCode, getActivity(), requestCode, cancelListener);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // DialogFragment sets itself as the dialog's cancel listener once shown, replacing the
        // one given above, so the cancel is handed on from here.
        cancelListener.onCancel(dialog);
    }
}
