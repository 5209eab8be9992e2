/*
 * Maps taps on the share screen to closing it, copying the signup link or sharing through a chosen
 * channel.
 */
package com.evvovo.passenger;

import android.view.View;

import com.jaaeek.passenger.R;
import com.evvovo.passenger.util.Toaster;

class ShareClickListener implements View.OnClickListener {

    final ShareActivity activity;

    ShareClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
        // Back and home both just finish this screen.
        case R.id.imgBack:
        case R.id.imgHome:
            activity.finish();
            break;

        // Tapping either the label or the link itself copies the link and confirms with a toast.
        case R.id.tvShareUrlLabel:
        case R.id.tvSignupUrl:
            activity.copyLink();
            Toaster.showToast(R.string.toast_copied);
            break;

        case R.id.imgShareFacebook:
            activity.shareViaFacebook();
            break;

        case R.id.imgShareTwitter:
            activity.shareViaTwitter();
            break;

        case R.id.imgShareMessage:
            activity.shareViaEmail();
            break;

        // The SMS icon first lets the user pick contacts instead of sharing at once.
        case R.id.imgShareSms:
            activity.pickContacts();
            break;

        case R.id.imgGeneralShare:
            activity.shareGeneral();
            break;
        }

    }

}
