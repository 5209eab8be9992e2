/*
 * Collects a confirmation code and a new password entered twice, checks them, and passes them to a
 * host activity that implements ResetPasswordListener. The listener is picked up in onAttach and
 * dropped in onDetach. onCreateView inflates the layout itself and routes both buttons to onClick,
 * where Confirm runs submit and Cancel dismisses.
 */
package com.evvovo.passenger.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belbelia.dialog.BaseDialogFragment;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.BaseActivity;

public class ResetPasswordDialog extends BaseDialogFragment implements View.OnClickListener {
    private ResetPasswordListener listener;
    EditText etCode;
    EditText etPassword;
    EditText etConfirmPassword;
    String mobile;

    private void submit() {
        // 0 means no error; each failed check overwrites it with a string resource id.
        int errorMessage = 0;
        String confirmationCode = etCode.getText().toString();
        if (TextUtils.isEmpty(confirmationCode))
            errorMessage = R.string.err_invalid_code;

        String password = etPassword.getText().toString();
        String confirmPassword = etConfirmPassword.getText().toString();
        // Checked after the code, so when both checks fail only the password error is shown: an
        // empty code with passwords "ab" and "ac" yields err_invalid_password.
        if (TextUtils.isEmpty(password) || !password.equals(confirmPassword))
            errorMessage = R.string.err_invalid_password;

        if(errorMessage != 0) {
            ((BaseActivity)getActivity()).showErrorMessage(getString(errorMessage));
        } else {
            if(listener != null)
                listener.onResetPassword(confirmationCode, password, confirmPassword);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dlg_reset_password, container, false);

        rootView.findViewById(R.id.vConfirm).setOnClickListener(this);
        rootView.findViewById(R.id.vCancel).setOnClickListener(this);

        etCode = (EditText) rootView.findViewById(R.id.txtCode);
        etPassword = (EditText) rootView.findViewById(R.id.txtPassword);
        etConfirmPassword = (EditText) rootView.findViewById(R.id.txtConfirmPassword);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface leaves listener null, and valid input then
        // reaches no one.
        if(activity instanceof ResetPasswordListener) {
            listener = (ResetPasswordListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            mobile = getArguments().getString("args.mobile");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vCancel:
                dismiss();
                break;
            case R.id.vConfirm:
                submit();
                break;
        }
    }
}
