/*
 * Application subclass that sets up process-wide services once and then hands them out through
 * static getters. onCreate stores the instance, starts LimoTaxiSdk, Crashlytics, analytics and
 * Parse, then loads preferences, package data, the saved language and the image loader, in that
 * order. The chosen language lives in default shared preferences under "ApplicationLanguage";
 * applyLanguage copies it into the JVM default locale and the resource configuration. Static
 * methods that read instance or prefs, such as getLanguage, setLanguage and getCurrency, work only
 * after onCreate has assigned them.
 */
package com.evvovo.passenger.core;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalvovex.limopsdk.passenger.LimoTaxiSdk;
import com.belbelia.AppConfig;
import com.belbelia.ads.DeviceManager;
import com.belbelia.prefs.PrefsStore;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.jaaeek.passenger.R;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.evvovo.passenger.helpers.AppHelper;
import com.evvovo.passenger.util.PrimaLog;

import io.fabric.sdk.android.Fabric;

import java.util.Hashtable;
import java.util.Locale;

public final class App extends android.app.Application {
	/**
	 * Places a direct ACTION_CALL to a fixed support number from the given context.
	 */
	public static void dialSupport(Context context) {
		 // Any failure, including a missing call permission or no dialer, is logged and the call
		 // is not made.
		 try {
             Intent intent = new Intent(Intent.ACTION_CALL);
             intent.setData(Uri.parse("tel:555010000"));
             context.startActivity(intent);
         } catch (Exception e) {
             PrimaLog.error("Support call failed: " + e);
         }
	}
	/**
	 * Built from R.xml.analytics in initAnalytics; null until onCreate reaches that step.
	 */
	private static Tracker tracker;
	
    /**
     * Null if the font asset failed to load in onCreate.
     */
    private static Typeface appFont;
	public static Typeface getAppFont() {
		return appFont;
	}
	
	/**
	 * Stays false until onCreate reads FLAG_DEBUGGABLE from the application info.
	 */
	private static Boolean debuggable = false;
	protected static SharedPreferences prefs;
	protected static NotificationManager notificationManager;
	/**
	 * Holds 1 until initPlayServices stores the code returned by GooglePlayServicesUtil.
	 */
	protected static int playServicesStatus = 1;
	protected static AppHelper appHelper;

	/**
	 * Assigned first in onCreate; getPlayStoreUrl, getMarketUrl, getCurrency and applyLanguage all
	 * dereference it.
	 */
	public static App instance;

	/**
	 * commit writes synchronously and returns whether the write succeeded. The places cache is
	 * invalidated either way, but the locale is switched only when the save worked, and the same
	 * boolean is returned.
	 */
	public static boolean setLanguage(Locale currentLocale) {
		if (currentLocale.getLanguage() == null) {
			currentLocale = new Locale(defaultLanguage());
		}
		
		boolean result = prefs.edit()
				.putString("ApplicationLanguage", currentLocale.getLanguage())
				.commit();
		
		LimoTaxiSdk.invalidatePlacesCache();
		
		if (result) {
			applyLanguage();
		}

		return result;
	}

	public static Locale getSystemLocale() {
		return Locale.getDefault();
	}

	/**
	 * With nothing saved this falls back to defaultLanguage, which reads the current default
	 * locale.
	 */
	public static String getLanguage() {
		return prefs.getString("ApplicationLanguage", defaultLanguage());
	}

	public static Boolean isDebuggable() {
		return debuggable;
	}

	public static App getInstance() {
		return instance;
	}

	public static AppHelper getAppHelper() {
		return appHelper;
	}
	
	public static Tracker getTracker() {
		return tracker;
	}

	public static String getPlayStoreUrl() {
		return "http://play.google.com/store/apps/details?id="
				+ instance.getPackageName();
	}

	public static String getMarketUrl() {
		return "market://details?id=" + instance.getPackageName();
	}

	/**
	 * Reads the JVM default locale, which applyLanguage overwrites, so after startup this reflects
	 * the applied app language rather than the system setting.
	 */
	public static boolean isArabic() {
		return "ar".equalsIgnoreCase(Locale.getDefault().getLanguage());
	}

	public static String getCurrency() {
		return instance.getResources().getString(R.string.SAR);
	}

	/**
	 * These three and packageInfo are filled by loadPackageInfo and keep their null or 0 defaults
	 * if the lookup fails.
	 */
	protected static String appClassName = null;
	protected static String versionName = null;
	protected static int versionCode = 0;

	protected static PackageInfo packageInfo = null;

	/**
	 * Keyed by asset path; only accessed inside loadFont's synchronized block.
	 */
	protected final Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();

	public static long lastUpdate = 0L;

	/**
	 * Sizes the memory cache at half the heap class: getMemoryClass is in megabytes, so a class of
	 * 64 gives 1024*1024*64 = 67,108,864 bytes, halved to 33,554,432. The disk cache is fixed at
	 * 10 MB with MD5 file names, only one size per image is kept in memory, and LIFO order serves
	 * the newest request first.
	 */
	private void initImageLoader() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		long maxSize = am.getMemoryClass();
		maxSize = (long) Math.floor(maxSize);
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize((int) (1024 * 1024 * maxSize) / 2)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
				.diskCacheSize(1024 * 1024 * 10)
				.build();

		ImageLoader.getInstance().init(config);
	}

	/**
	 * Uses the app id and client key from string resources, then saves the current installation in
	 * the background.
	 */
	private void initParse() {
		Parse.initialize(this, getString(R.string.parse_app_id),
				getString(R.string.parse_client_key));

		ParseInstallation.getCurrentInstallation().saveInBackground();
	}

	private void initAnalytics() {
		tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.analytics);
	}

    private void initStub() {
	}
	
	/**
	 * Builds a fresh Configuration whose only setting is the locale and pushes it into the app
	 * resources, so strings resolve in the stored language. Returns the applied code.
	 */
	private static String applyLanguage() {
		String language = prefs.getString("ApplicationLanguage",
				defaultLanguage());
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		instance.getResources().updateConfiguration(config, null);
		return language;
	}

	/**
	 * Allows only "ar" or "en"; anything else becomes "ar". Example: a system language of "fr"
	 * yields "ar", while "EN" is lowercased to "en" and kept.
	 */
	private static final String defaultLanguage() {
		String language = Locale.getDefault().getLanguage()
				.toLowerCase(Locale.US);

		if (!language.equalsIgnoreCase("ar")
				&& !language.equalsIgnoreCase("en")) {
			language = "ar";
		}
		return language;
	}

	/**
	 * Creation runs under the cache lock, so concurrent callers build a given font once. A failed
	 * load is logged and not cached, so every later call for that name tries the asset again and
	 * returns null again.
	 */
	public Typeface loadFont(String name) {
		synchronized (typefaceCache) {
			Typeface tf = null;
			if (!typefaceCache.containsKey(name)) {
				try {
					tf = Typeface.createFromAsset(getAssets(),
							name);
					typefaceCache.put(name, tf);
				} catch (Exception e) {
					tf = null;
					PrimaLog.error("Could not get '" + name + "': "
							+ e.getMessage());
				}
			} else {
				tf = typefaceCache.get(name);
			}
			return tf;
		}
	}

	protected void initPlayServices() {
		playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
	}

	/**
	 * versionName gets a "v" prefix, so "2.1" is stored as "v2.1".
	 */
	protected void loadPackageInfo() {
		try {
			packageInfo = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);

			versionName = "v" + packageInfo.versionName;
			versionCode = packageInfo.versionCode;
			appClassName = packageInfo.applicationInfo.name;

		} catch (Exception e) {
			PrimaLog.error("Failed to get packageInfo");
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Must come first, since the static helpers used later in this method dereference
		// instance.
		this.instance = this;
		
		DeviceManager.init(this);
		// The SDK has to be initialized before its GCM sender id can be read on the next line.
		LimoTaxiSdk.init(this, R.xml.limo_sdk_config);
		AppConfig.setGcmSenderId(LimoTaxiSdk.getGcmSenderId());
		
		Fabric.with(this, new Crashlytics());

		appFont = loadFont("app_fonts/HelveticaNeueW23-Reg.ttf");

		try {
			// Force early loading of AsyncTask
			Class.forName("android.os.AsyncTask");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		initAnalytics();
        initStub();
		initParse();

		App.debuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

		// prefs must be set before applyLanguage below and before any static language method is
		// called.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		appHelper = AppHelper.getInstance(this);
		loadPackageInfo();
		initPlayServices();

		// Reapplies the stored language on every process start, since the default locale resets
		// with the process.
		applyLanguage();
		
		AppConfig.setLoggingEnabled(false);
		AppConfig.setStrictModeEnabled(true);
		AppConfig.setCachingEnabled(true);
		AppConfig.setTestingEnabled(false);
		
		PrefsStore.init(this);

		initImageLoader();
	}

	

}
