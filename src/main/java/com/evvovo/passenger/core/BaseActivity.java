/*
 * Abstract base for the app's FragmentActivity screens. A paused flag, set in onPause and
 * onSaveInstanceState and cleared in onResume and onActivityResult, makes every dialog and
 * fragment helper here return without acting while the activity is paused or its state is saved.
 * setContentView wraps each screen's layout in a shared frame with an action bar slot and a busy
 * overlay whose visibility follows a counter driven by showBusy and hideBusy. Attached
 * ApiComponents are suspended in onPause and resumed in onPostResume. A receiver for
 * GeofenceReceiver.ACTION_ENTER_POI is registered only between onResume and onPause.
 */
package com.evvovo.passenger.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.dalvovex.api.core.ApiComponent;
import com.dalvovex.api.core.ComponentListener;
import com.dalvovex.limopsdk.passenger.LimoTaxiSdk;
import com.belbelia.util.TypefaceInflaterFactory;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.geofence.GeofenceReceiver;
import com.evvovo.passenger.dialogs.MessageDialog;
import com.evvovo.passenger.dialogs.OneButtonDialog;
import com.evvovo.passenger.util.PrimaLog;

import java.util.ArrayList;
import java.util.Locale;

public abstract class BaseActivity extends FragmentActivity implements ComponentListener {


	
	/**
	 * The text resource comes before the title resource, matching showDialog's argument order.
	 */
	protected void showDialogRes(int dialogType, int resourceText, int resourceTitle) {
		showDialog(dialogType, getString(resourceText), getString(resourceTitle));
	}
	
	protected void showOneButtonDialogRes(int titleRes, int messageRes, int buttonRes, String tag) {
		showOneButtonDialog(getString(titleRes), getString(messageRes), getString(buttonRes), tag);
	}
	
	protected void showDialog(int dialogType, String text, String title) {
		showDialogWithTag(dialogType, text, title, null);
	}

	/**
	 * Does nothing while paused; the dialog is always shown under the fragment tag
	 * "genericdialog".
	 */
	protected void showDialogWithTag(int dialogType, String text, String title, String tag) {
		if (paused) return;
		
        MessageDialog.newInstance(dialogType, text, title).show(getSupportFragmentManager(), "genericdialog");
       
	}
	/**
	 * Chooses the frame setContentView inflates, so it must be set through setLayoutMode before
	 * setContentView is called.
	 */
	protected LayoutMode layoutMode = LayoutMode.normal;

	protected void showFragment(Fragment fragment, int container) {
		showFragmentTagged(fragment, container, null, false);
	}

	/**
	 * Adds the fragment into the container rather than replacing what is there; a null fragment is
	 * ignored. executePendingTransactions runs the commit at once, so the fragment is attached
	 * when this returns.
	 */
	protected void showFragmentTagged(Fragment fragment, int container, String tag,
			boolean addToBackStack) {
		if (paused)
			return;

		if (fragment != null) {
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				fragmentTransaction.add(container, fragment, tag);
				if (addToBackStack) {
					fragmentTransaction.addToBackStack(null);
				}
				fragmentTransaction.commitAllowingStateLoss();

				getSupportFragmentManager().executePendingTransactions();

		}
	}

	protected FragmentManager fragmentManager = null;
	
	

	/**
	 * Ids with no matching view in the current layout are skipped.
	 */
	protected void setClickListeners(View.OnClickListener listener, int... ids) {
		for (int i = 0; i < ids.length; i++) {
			View view = findViewById(ids[i]);
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}

	}

	/**
	 * Called by setContentView with the frame's action bar container before the screen layout is
	 * inflated into it; the base version leaves the container empty.
	 */
	protected void setupActionBar(ViewGroup actionbarContainer) {

	}

	/**
	 * Components stay in the list for the activity's life; adding one twice makes it get each
	 * suspend and resume twice.
	 */
	@Override
	public void attach(ApiComponent comp) {
		lifecycleListeners.add(comp);
	}

	protected void setLayoutMode(LayoutMode mode) {
		layoutMode = mode;

	}

	/**
	 * Title and button come from resources while the message is passed as text.
	 */
	public boolean confirmDialogMixed(int titleRes, String msg, int buttonRes, String tag) {
	    return confirmDialog(getString(titleRes), msg, getString(buttonRes), tag);
	}
	protected void removeFragment(Fragment fragment) {
		if (paused)
			return;

		if (fragment != null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
			    .beginTransaction();
			
			fragmentTransaction.remove(fragment);
			fragmentTransaction.commitAllowingStateLoss();

			getSupportFragmentManager().executePendingTransactions();
		}
	}

	/**
	 * Unlike confirmDialog, dismissing or cancelling this dialog finishes the activity through
	 * FinishOnDismiss. A dialog already showing under the same tag is removed in the same
	 * transaction, and the back stack entry makes Back remove the dialog.
	 */
	protected void showOneButtonDialog(String title, String msg,
			String button, String tag) {

		if (paused)
			return;

		OneButtonDialog dlg = OneButtonDialog.newInstance(title, msg, button);

		dlg.dismissListener = new FinishOnDismiss(this);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment existingDialog = getSupportFragmentManager()
		    .findFragmentByTag(tag);
		if (existingDialog != null) {
			ft.remove(existingDialog);
		}
		ft.addToBackStack(null); /*force going back*/
		dlg.show(ft, tag);
		
		getSupportFragmentManager().executePendingTransactions();
	}

	ArrayList<ApiComponent> lifecycleListeners = new ArrayList<ApiComponent>();
	public Context context;
	public boolean confirmDialogRes(int title, int msg, int button, String tag) {
        return confirmDialog(getString(title), getString(msg), getString(button), tag);
	}
	/**
	 * Nesting count of busy requests; the overlay stays visible while it is above zero.
	 */
	protected int busyCount = 0;

	/**
	 * The count changes only when the overlay view exists, so on a layout without it showBusy and
	 * hideBusy are not counted. Example: showBusy twice and hideBusy once leave the count at 1 and
	 * the overlay shown. Exceptions from the busy icon animation are swallowed.
	 */
	protected void updateBusy(int delta) {
		
		Log.d("LC", delta + "");
		View overlay = findViewById(R.id.tdactivity_busy_overlay_container);
		if (overlay != null) {
			busyCount+= delta;
			Log.d("LC", "~" + busyCount);
			if (busyCount > 0) {
				InputMethodManager imm = (InputMethodManager)getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// The soft keyboard is hidden so the busy overlay is not covered and input is not
				// left open.
				imm.hideSoftInputFromWindow(overlay.getWindowToken(), 0);
			}
			
			overlay.setVisibility(busyCount > 0 ? View.VISIBLE : View.GONE);
		}
		try {
			View busyIcon = findViewById(R.id.ivBusy);
			if (busyIcon != null) {
				if (busyCount > 0)
					busyIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.radar));
				else
					busyIcon.clearAnimation();
			}
					
		} catch (Exception e) {}
		
	}



	/**
	 * Returns false without showing anything while paused, true once the dialog is shown. It sets
	 * no dismiss listener, so closing it leaves the activity open.
	 */
	public boolean confirmDialog(String title, String msg, String button, String tag) {
		if (paused)
			return false;

		OneButtonDialog dlg = OneButtonDialog.newInstance(title, msg, button);
		
		FragmentTransaction ft = getSupportFragmentManager()
		    .beginTransaction();
		Fragment existingDialog = getSupportFragmentManager()
		    .findFragmentByTag(tag);
		if (existingDialog != null) {
			ft.remove(existingDialog);
		}
		ft.addToBackStack(null); /*force going back*/
		dlg.show(ft, tag);
		getSupportFragmentManager().executePendingTransactions();
		return true;
	}

	/**
	 * The fragment under the tag must be a DialogFragment or absent; any other type makes the cast
	 * fail.
	 */
	public void dismissFragment(String tag) {
		if (paused)
			return;
		DialogFragment oldFragment =  (DialogFragment) getSupportFragmentManager()
		    .findFragmentByTag(tag);

        if (oldFragment != null) {
            oldFragment.dismiss();
        }

		getSupportFragmentManager().executePendingTransactions();
	}

	public void showErrorMessage(String message) {
		showDialog(1, getString(R.string.title_sorry), message);		
	}

	public void notImplemented() {
		PrimaLog.error("Not implemented!");
	}

    /**
     * Requires App.onCreate to have built the tracker, which is null before then.
     */
    public void trackButtonPress(String label) {
        Tracker tracker = App.getTracker();
        tracker.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press").setLabel(label).build());

    }
    
	protected SharedPreferences prefs;

	public boolean usesCustomTitle() {
		return false;
	}
	
	
	/**
	 * Read directly by BaseDialogFragment to ignore dismiss calls while the host is paused.
	 */
	boolean paused = false;

	public boolean isPaused() {
		return paused;
	}
	
	/**
	 * Results arrive before onResume, so clearing the flag here lets dialogs or fragments shown
	 * while handling the result go through.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnIntent) {
		super.onActivityResult(requestCode, resultCode, returnIntent);
		
		paused = false;
	}

    protected BaseActivity activityRef;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(this);
		// The font is passed to the factory only when the default language is Arabic; otherwise
		// the factory gets null.
		inflater.setFactory(new TypefaceInflaterFactory(App.isArabic() ? App.getAppFont() : null));
		super.onCreate(savedInstanceState);

		// If the default locale differs from the stored language, for example "en" against a
		// stored "ar", the stored language is saved again and reapplied.
		if(!Locale.getDefault().getLanguage().equals(App.getLanguage())) {
			App.setLanguage(new Locale(App.getLanguage()));
		}

		this.getIntent().getData();

		// Window features must be requested before any content is set.
		if (!usesCustomTitle()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		app = App.getInstance();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);

		fragmentManager = getSupportFragmentManager();

	      this.context =this;
	      this.activityRef = this;
	}

	protected App app;

	/**
	 * Registered in onResume and unregistered in onPause; the two calls must stay paired, since
	 * unregistering a receiver that is not registered throws.
	 */
	private BroadcastReceiver resultReceiver= new ResultReceiver(this);

	@Override
	protected void onPause() {
		// The flag is raised before components are suspended, so helpers called during suspension
		// do nothing.
		paused = true;
		unregisterReceiver(resultReceiver);
		for (ApiComponent component : lifecycleListeners) {			
			component.suspend();
		}
		super.onPause();
		
	}
	
	@Override
	protected void onPostResume() {
		// Components resume only after the activity and its fragments have fully resumed.
		super.onPostResume();
		
		for (ApiComponent component : lifecycleListeners) {			
			component.resume();
		}
		
	}
	

    @Override
    protected void onResume() {
    	super.onResume();
    	
    	registerReceiver(resultReceiver, new IntentFilter(GeofenceReceiver.ACTION_ENTER_POI));
    	
    	paused = false;
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// After the state is saved, fragment commits could be lost, so the helpers are blocked
		// until onResume.
		paused = true;
	    super.onSaveInstanceState(outState);
	}

	protected Boolean usesCustomLayout() {
		return true;
	}

	/**
	 * The frame is inflated without a parent and becomes the root. The action bar is set up before
	 * the screen layout is inflated into the content container.
	 */
	@Override
	public void setContentView(int layoutResID) {
		if (usesCustomLayout()) {
			LayoutInflater inflater = getLayoutInflater();
			ViewGroup root = null;
			if (layoutMode == LayoutMode.normal) {
				root = (ViewGroup) inflater.inflate(
					R.layout.activity_tdactivity, null);
			} else {
				root = (ViewGroup) inflater.inflate(
					R.layout.activity_overlay_tdactivity, null);
			}
	
			ViewGroup actionbarContainer = (ViewGroup) root
					.findViewById(R.id.frmActionbarContainer);
			ViewGroup contentContainer = (ViewGroup) root
					.findViewById(R.id.tdactivity_content_container);
	
			setupActionBar(actionbarContainer);
	
			inflater.inflate(layoutResID, contentContainer);
	
			super.setContentView(root);
			
			// tvDevApi is shown only in sandbox mode; a frame without that view throws and is
			// ignored.
			try {
				findViewById(R.id.tvDevApi).setVisibility(LimoTaxiSdk.isSandbox() ? View.VISIBLE : View.GONE);
			} catch (Exception ex) {;}
			
			// A zero delta applies the current busy count to the freshly inflated overlay.
			updateBusy(0);
	
		} else {
			super.setContentView(layoutResID);
		}

	}
	
	/**
	 * Each call should be matched by one hideBusy, or the overlay stays visible.
	 */
	public void showBusy() {
		updateBusy(1);
	}
	
	public void hideBusy() {
		 updateBusy(-1);
	}



}
