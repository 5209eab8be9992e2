/*
 * Share and invite screen. onCreate builds the share texts from the user's referral link, or from
 * a default link for guests, and sends the listed views' taps to ShareClickListener, which calls
 * the share methods. The texts live in static fields that every onCreate overwrites. Picking
 * contacts first asks for READ_CONTACTS with request code 1, then opens ContactsListActivity for
 * result with code 1. onActivityResult sends the chosen contacts through InvitationService, and
 * onInvitationsSent reports the outcome.
 */
package com.evvovo.passenger;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.UserProfile;
import com.dalvovex.limopsdk.passenger.InvitationCallback;
import com.dalvovex.limopsdk.passenger.InvitationService;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.App;
import com.evvovo.passenger.core.BaseActivity;
import com.evvovo.passenger.core.LayoutMode;
import com.evvovo.passenger.helpers.AppHelper;
import com.common.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShareActivity extends BaseActivity implements InvitationCallback {

	View.OnClickListener clickListener = new ShareClickListener(this);
	private static String shareTextFacebook = "http://rides.example/";
	private static String shareTextMessage = "http://rides.example/";
	private static String shareTextTwitter = "http://rides.example/";
	private static String shareUrl = "http://rides.example/";
	/**
	 * Filled from a string resource in onCreate and used as the email subject.
	 */
	private static String subject;
	private InvitationService inviteService;

	final void shareGeneral() {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareTextFacebook);
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share_via)));
	}

	@SuppressLint("NewApi")
	final void copyLink() {
		final int sdk = Build.VERSION.SDK_INT;
		// Versions below Honeycomb only have the text ClipboardManager; newer ones store a
		// plain-text ClipData.
		if (sdk < Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			clipboard.setText(shareUrl);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Prima Share", shareUrl);
			clipboard.setPrimaryClip(clip);
		}

	}

	final void pickContacts() {
		// The list reads the contacts: onRequestPermissionsResult opens it once they are allowed.
		ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_CONTACTS"}, 1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The contact list opens only when the first permission result is granted; a denial does
		// nothing.
		if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openContacts();
		}
	}

	@SuppressLint("NewApi")
	private void openContacts() {
		Intent contactsIntent = new Intent(this, ContactsListActivity.class);
		// Request code 1 must match the check in onActivityResult.
		startActivityForResult(contactsIntent, 1);
	}

	final void shareViaTwitter() {
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// Lists every activity that accepts plain-text ACTION_SEND; if that list is empty the
		// method does nothing.
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
				targetedShare.setType("text/plain");
				// An app matches when its package name or activity name contains "twitter",
				// compared in lower case.
				if (info.activityInfo.packageName.toLowerCase(Locale.US).contains("twitter")
						|| info.activityInfo.name.toLowerCase(Locale.US).contains("twitter")) {
					targetedShare.putExtra(Intent.EXTRA_TEXT, shareTextTwitter);
					targetedShare.setPackage(info.activityInfo.packageName);
					targetedShareIntents.add(targetedShare);
				}
			}
			if (targetedShareIntents.size() > 0) {
				// The first match becomes the chooser's main intent and the others are added as
				// initial intents, so each match appears once.
				Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
				startActivity(chooserIntent);
			} else {
				// When no app matches, a web intent is opened with a language-specific status text
				// that includes shareUrl.
				String url = shareUrl;
				if (App.isArabic())
					url = "https://twitter.com/home?status=%D9%84%D9%85%20%D8%AA%D8%AC%D8%B1%D8%A8%20%D8%A8%D8%B1%D9%8A%D9%85%D8%A7%20%D8%A8%D8%B9%D8%AF%D8%9F%20%D8%A7%D9%86%D9%82%D8%B1%20%D9%87%D9%86%D8%A7"
							+ shareUrl + " %D9%88%D8%AE%D8%B0+%D8%B1%D8%AD%D9%84%D8%AA%D9%83+%D8%A7%D9%84%D8%A3%D9%88%D9%84%D9%89+%40Prima";
				else
					url = "https://twitter.com/home?status=You%20didn't%20try%20Prima%20yet%20!%20click%20here%20" + shareUrl + "+and+take+your+first+ride+%23Prima";
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
		}

	}

	final void shareViaEmail() {
		// The mailto URI has an empty address, so the user enters the recipient in the mail app.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, shareTextFacebook);
		try {
			startActivity(Intent.createChooser(emailIntent, getString(R.string.share_as_email)));
		} catch (android.content.ActivityNotFoundException ex) {
			// When no email app exists, a notice dialog is shown and a general plain-text chooser
			// opens with the same subject and text.
			confirmDialogRes(R.string.title_prima, R.string.share_email_failed, R.string.button_ok, "email_failed");
			// Try sharing with other apps
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareTextFacebook);
			startActivity(Intent.createChooser(sendIntent, getString(R.string.share_via)));
		}
	}

	final void shareViaFacebook() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, shareTextMessage);
		PackageManager pm = getPackageManager();
		List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
		boolean facebookAppFound = false;
		final String FB = "com.facebook.katana";
		for (final ResolveInfo app : activityList) {
			// The first app whose package starts with this prefix is targeted directly; the loop
			// stops at the first match.
			if (app.activityInfo.packageName.toLowerCase(Locale.US).startsWith(FB)) {
				intent.setPackage(app.activityInfo.packageName);
				facebookAppFound = true;
				break;
			}
		}
		// no Facebook app installed: fall back to the web sharer
		if (!facebookAppFound) {
			// The referral link is appended to the sharer URL, and the web intent replaces the
			// send intent.
			String facebookLink = "https://www.facebook.com/sharer/sharer.php?u=" + shareUrl;
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookLink));
		}
		startActivity(intent);
	}

	@Override
	public void onInvitationsSent(int count, ApiResponse response) {
		// A count of -1 means the invitation failed; any other value is shown as the number of
		// people invited.
		if (count != -1)
			confirmDialog(getString(R.string.title_prima), getString(R.string.people_invited, count), getString(R.string.button_ok), "invites_result");
		else
			confirmDialogRes(R.string.title_sorry, R.string.share_failed, R.string.button_ok, "invites_result");

	}

	@Override
	protected void setupActionBar(ViewGroup parent) {
		getLayoutInflater().inflate(R.layout.ab_back_transparent, parent, true);
	}

	@Override
	public void finish() {
		super.finish();
		// The slide direction depends on the language, so the exit animation follows the reading
		// direction.
		if (App.isArabic())
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		else
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == RESULT_OK && data != null) {
				Bundle bundle = data.getExtras();
				// The picked contacts arrive as one string under "Result". A signed-in user sends
				// them with invite and a guest with inviteGuest; both replies come to
				// onInvitationsSent.
				String result = bundle.getString("Result");
				if (result != null) {
					UserProfile user = AppHelper.getInstance(App.instance).getUser();
					if (user != null)
						inviteService.invite(result, this);
					else
						inviteService.inviteGuest(result, this);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inviteService = InvitationService.create(this);
		setLayoutMode(LayoutMode.overlay);
		setContentView(R.layout.activity_share);
		UserProfile user = AppHelper.getInstance(App.instance).getUser();
		// A signed-in user shares a personal referral link; otherwise the default link is used.
		// Every share text below is formatted from this value.
		if (user != null)
			shareUrl = user.getReferralLink();
		else
			shareUrl = "http://rides.example/";
		ViewUtils.setText(this, R.id.tvSignupUrl, shareUrl);
		shareTextFacebook = getString(R.string.share_text_fb_fmt, shareUrl);
		shareTextMessage = getString(R.string.share_text_fb_fmt, shareUrl);
		shareTextTwitter = getString(R.string.share_text_tw_fmt, shareUrl);
		subject = getString(R.string.try_prima);
		int[] clickable_ids = { R.id.imgShareFacebook, R.id.imgShareTwitter, R.id.imgShareMessage, R.id.imgShareSms, R.id.tvSignupUrl,
				R.id.tvShareUrlLabel, R.id.imgHome, R.id.imgGeneralShare, R.id.imgBack };
		// Every view in the list gets the same listener, so each id listed here must exist in
		// activity_share.
		for (int i = 0; i < clickable_ids.length; i++) {
			findViewById(clickable_ids[i]).setOnClickListener(clickListener);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
