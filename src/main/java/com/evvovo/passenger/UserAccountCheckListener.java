/*
 * Saves the use-credits checkbox to the user's profile when it is clicked.
 */
package com.evvovo.passenger;

import android.view.View;

import com.dalvovex.limopsdk.model.UserProfile;
import com.evvovo.passenger.core.App;

class UserAccountCheckListener implements View.OnClickListener {

    final UserAccountActivity activity;

    UserAccountCheckListener(UserAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // usePointsInitial takes the opposite of the box's current state; the shared profile is
        // changed in place and then sent with the activity as callback while the busy indicator
        // shows.
        activity.usePointsInitial = !activity.usePointsCheck.isChecked();
        UserProfile profile = App.getAppHelper().getUser();
        profile.setUseCredits(activity.usePointsCheck.isChecked());
        activity.showBusy();
        activity.accountService.updateProfile(profile, activity);
    }

}
