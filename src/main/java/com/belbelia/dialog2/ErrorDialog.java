package com.belbelia.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.aa;
import android.support.v4.app.w;
import android.support.v4.app.x;

public class ErrorDialog extends w {
    private DialogInterface.OnCancelListener cancelListener = new ErrorCancelListener(this);
    int errorCode;
    private int requestCode;

    /**
     * Checks k() first, then l(); returns null when neither implements ErrorDialogListener.
     */
    final ErrorDialogListener getListener() {
        ErrorDialogListener listener = null;
        x fragment = k();
        if (fragment instanceof ErrorDialogListener) {
            listener = (ErrorDialogListener) fragment;
        } else {
            aa activity = l();
            if (activity instanceof ErrorDialogListener) {
                listener = (ErrorDialogListener) activity;
            }
        }
        return listener;
    }

    /**
     * The error code and request code go into the arguments and are read back in a(Bundle).
     */
    public static ErrorDialog newInstance(int error, int requestCode) {
        ErrorDialog dialog = new ErrorDialog();
        Bundle args = new Bundle();
        args.putInt("error", error);
        args.putInt("req_code", requestCode);
        dialog.g(args);

        return dialog;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Read here so both values are set before c(Bundle) builds the dialog.
        errorCode = j().getInt("error");
        requestCode = j().getInt("req_code");
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        // The dialog comes from GooglePlayServicesUtil.getErrorDialog, with the cancel listener
        // attached so cancellation reaches ErrorDialogListener.
        return com.google.android.gms.common.GooglePlayServicesUtil.getErrorDialog(errorCode, l(), requestCode, cancelListener);
    }
}
