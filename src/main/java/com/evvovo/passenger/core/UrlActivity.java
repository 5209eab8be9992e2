/*
 * Shows one web page as the whole screen: onCreate builds a WebView, makes it the content view and
 * loads the address the subclass supplies, and Back walks that view's history before leaving.
 */
package com.evvovo.passenger.core;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page at getUrl() in a WebView; links open in the same view.
 */
public abstract class UrlActivity extends BaseActivity {

	protected WebView webView;

	protected abstract String getUrl();

	@Override
	protected Boolean usesCustomLayout() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getUrl());
	}

	@Override
	public void onBackPressed() {
		// Back leaves the activity only from the first page.
		if (webView.canGoBack())
			webView.goBack();
		else
			super.onBackPressed();
	}
}
