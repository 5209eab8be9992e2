/*
 * Shows an HTML string in a full-screen WebView. show starts this activity from the static
 * Application, passing the markup as the html extra, and does nothing while that Application is
 * null, which DebugApi sets only in debug mode.
 */
package com.dalvovex.api.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

public class HtmlViewerActivity extends Activity {

    public static Application application;

    public static void show(String html) {
        if (application == null) return;
        // Any failure to launch is swallowed, so callers never see an error from here.
        try {
            Intent intent = new Intent(application, HtmlViewerActivity.class);
            // Starting an activity from an Application rather than an Activity context requires a
            // new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("html", html);
            application.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String html = getIntent().getExtras().getString("html");
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
        setContentView(webView);
    }
}
