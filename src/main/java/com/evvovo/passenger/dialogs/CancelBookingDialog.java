/*
 * Shows a yes/no prompt for cancelling a booking, with an optional reason field. The show_reason
 * flag travels in the arguments and is read in onCreate. onCreateView then uses it to decide
 * whether the field is hidden. Both buttons share one click listener, which reports to the public
 * listener field and closes the dialog.
 */
package com.evvovo.passenger.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.BaseDialogFragment;

public class CancelBookingDialog extends BaseDialogFragment {
    public CancelBookingListener listener;
    private boolean showReason = false;
    private View.OnClickListener clickListener = new CancelBookingClickListener(this);

    public static CancelBookingDialog newInstance(boolean showReason) {
        CancelBookingDialog result = new CancelBookingDialog();
        Bundle args = new Bundle();
        args.putBoolean("show_reason", showReason);
        result.setArguments(args);

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.dlg_cancel_booking, container, false);
        // The field is only hidden, so the click listener's lookup of txtInput still finds it and
        // reads its text.
        if (!showReason)
            result.findViewById(R.id.txtInput).setVisibility(View.GONE);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showReason = getArguments().getBoolean("show_reason");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.tvOk).setOnClickListener(clickListener);
        view.findViewById(R.id.tvCancel).setOnClickListener(clickListener);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog's content is set, so it is done
        // here as the dialog is built.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
