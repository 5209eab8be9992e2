/*
 * Asks for the SMS code sent to a mobile number and confirms it through PassengerApi. onCreate
 * reads the mobile and password from the arguments and creates the service, and onLayoutReady
 * wires the verify, cancel and resend controls. The service calls back into onConfirmed or
 * onResult. Failures show an error dialog on the host activity. Success either reports the mobile
 * and password to the listener or shows an SMS notice, and closes the dialog in both cases.
 */
package com.evvovo.passenger.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.passenger.ConfirmCallback;
import com.dalvovex.limopsdk.passenger.ConfirmCodeListener;
import com.dalvovex.limopsdk.passenger.PassengerApi;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.BaseActivity;
import com.evvovo.passenger.core.BaseDialogFragment;
import com.evvovo.passenger.util.Toaster;

public class VerificationCodeDialog extends BaseDialogFragment implements ConfirmCallback, ConfirmCodeListener {
    /**
     * The password is not used here; it is kept only to hand back through onVerified.
     */
    String mobile, password;
    public VerificationListener listener;
    PassengerApi verificationService;

    protected View.OnClickListener clickListener = new VerificationClickListener(this);

    public static VerificationCodeDialog newInstance(String mobile, String password) {
        VerificationCodeDialog result = new VerificationCodeDialog();
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        args.putString("password", password);
        result.setArguments(args);
        return result;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_verification_code;
    }

    @Override
    protected void onLayoutReady() {
        for (int id : new int[]{R.id.imgVerify, R.id.imgCancel, R.id.imgResendCode})
            rootView.findViewById(id).setOnClickListener(clickListener);
        ((TextView) rootView.findViewById(R.id.tvEnterCode)).setText(getString(R.string.please_enter_code_fmt, "+" + mobile));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobile = getArguments().getString("mobile");
        password = getArguments().getString("password");
        verificationService = PassengerApi.create(getActivity());
    }

    @Override
    public void onConfirmed(ApiResponse result) {
        // Answers can arrive after the dialog was removed; isAdded skips them then, since
        // getActivity and dismiss need an attached fragment.
        if (isAdded()) {
            FragmentActivity activity = getActivity();
            if (!result.isSuccess())
                ((BaseActivity) activity).confirmDialogMixed(R.string.title_sorry, result.getErrorMessage(), R.string.dialog_button_ok, "err");
            else {
                // Both values come from the arguments, not from the typed code.
                listener.onVerified(mobile, password);
                dismiss();
            }
        }
    }

    @Override
    public void onResult(ApiResponse result) {
        if (isAdded()) {
            FragmentActivity activity = getActivity();
            if (!result.checkSuccess(true))
                ((BaseActivity) activity).confirmDialogMixed(R.string.title_sorry, result.getErrorMessage(), R.string.dialog_button_ok, "err");
            else {
                // Success here closes the dialog before the toast naming the mobile.
                dismiss();
                Toaster.showFormattedToast(R.string.youll_receive_sms_fmt, mobile);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
}
