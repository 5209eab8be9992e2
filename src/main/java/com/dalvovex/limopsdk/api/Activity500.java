/*
 * Activity that renders the HTML string from the launching intent's "html" extra in a full-screen
 * WebView with JavaScript enabled.
 */
package com.dalvovex.limopsdk.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shows the HTML passed in the "html" extra in a WebView.
 */
public class Activity500 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String html = getIntent().getStringExtra("html");

        // The WebView is built in code rather than from a layout, so it is the whole content view.
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
        // The markup is passed in directly as text/html in UTF-8 and is not fetched from a URL.
        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");

        setContentView(webView);
    }
}
