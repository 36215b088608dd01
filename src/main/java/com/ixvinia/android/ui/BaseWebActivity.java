/*
 * Shows a single WebView from activity_android_web, configures it once in onCreate and ties the
 * refresh manager's loading state to page progress. The loading view goes up at the end of
 * onCreate, content is shown once progress reaches 100, and subclasses load pages through loadUrl
 * or loadContent.
 */
package com.ixvinia.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvinia.android.R;
import com.ixvinia.android.util.ResUtils;

/**
 * WebView
 */

public abstract class BaseWebActivity extends BaseActivity {
	
	public WebView mWeb;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(ResUtils.inflate(this, R.layout.activity_android_web));
		mWeb = (WebView) findViewById(R.id.android_web);
		mWeb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Content is revealed only when progress reaches 100; until then the loading view
				// set up in onCreate stays in place.
				if (newProgress >= 100) {
					getRefreshManager().showContent();
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		mWeb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false makes the WebView load each link itself instead of passing it to
				// another app.
				return false;
			}
		});
		WebSettings webSetting = mWeb.getSettings();
		// Pages are always fetched from the network, while the app cache, databases and
		// geolocation data are stored in private app directories set below.
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSetting.setAllowFileAccess(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSetting.setSupportZoom(false);
		webSetting.setBuiltInZoomControls(false);
		webSetting.setUseWideViewPort(true);
		webSetting.setAppCacheEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setGeolocationEnabled(false);
		webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
		webSetting.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
		webSetting.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
		webSetting.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
		getRefreshManager().showLoading();
	}

	public void loadUrl(String url) {
		mWeb.loadUrl(url);
	}

	public void loadContent(String content) {
		// A null base URL with text/html in UTF-8 renders the string as a page; relative links in
		// it have no base to resolve against.
		mWeb.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}
}
