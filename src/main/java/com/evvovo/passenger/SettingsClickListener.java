/*
 * Dispatches taps on the settings screen to their actions; only imgBack closes the screen, and
 * every other entry leaves it open underneath.
 */
package com.evvovo.passenger;

import android.content.Intent;
import android.view.View;

import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.App;

class SettingsClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        Intent intent;
        switch (view.getId()) {
        case R.id.imgBack:
            activity.finish();
            break;

        // The language entries pass the codes "en" and "ar" to applyLanguage.
        case R.id.tvEnglish:
            activity.applyLanguage("en");
            break;

        case R.id.tvArabic:
            activity.applyLanguage("ar");
            break;

        case R.id.tvSendFeedback:
            activity.sendFeedback();
            break;

        // Calling support goes through the shared App helper, with this screen as the context.
        case R.id.tvCallUs:
            App.dialSupport(activity);
            break;

        case R.id.tvAboutApp:
            activity.openAbout();
            break;

        case R.id.tvRateApp:
            activity.openStore();
            break;

        // Favorites is the only entry started here with a plain Intent; the others use start
        // helpers on their activities or methods of this screen.
        case R.id.tvFavorites:
            intent = new Intent(activity, FavoritesActivity.class);
            activity.startActivity(intent);
            break;

        case R.id.tvPrivacy:
            PrivacyPolicyActivity.start(activity);
            break;

        case R.id.tvTOS:
            TosActivity.start(activity);
            break;
        }
    }

}
