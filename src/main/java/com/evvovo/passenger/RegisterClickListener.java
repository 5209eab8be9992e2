/*
 * Routes clicks on the register screen to the birth-date picker, cancel, registration and terms;
 * unknown view ids are ignored.
 */
package com.evvovo.passenger;

import android.view.View;

import com.belbelia.dialog2.DateTimeDialog;
import com.dalvovex.limopsdk.model.UserProfile;
import com.jaaeek.passenger.R;

class RegisterClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.tvBirthdate: {
            // The picker opens on the current birthDate and reports back to the activity, which is
            // set as its listener.
            DateTimeDialog dialog = DateTimeDialog.newInstance(activity.birthDate);
            dialog.setListener(activity);
            dialog.show(activity.getSupportFragmentManager(), "picker");
            break;
        }
        case R.id.vCancel:
            activity.closeScreen();
            break;
        case R.id.vRegister:
            // The press is logged before the form is checked, so attempts with an invalid form are
            // counted too.
            activity.trackButtonPress("Register");
            // collectForm returns null when the form cannot produce a profile; registration is
            // sent only for a non-null profile.
            UserProfile profile = activity.collectForm();
            if (profile != null) {
                // A valid profile is passed to showConfirmNumber; this click does nothing else.
                activity.showConfirmNumber(profile);
            }
            break;
        case R.id.tvTOS:
            TosActivity.start(activity);
            break;
        }
    }

}
