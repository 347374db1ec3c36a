/*
 * Shows a web page in a full-screen WebView. jumpActivity puts the URL into the intent under
 * EXTRA_URL, and onCreate reads it back and loads it with JavaScript enabled.
 */
package com.obtavel.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The in-app browser.
 */
public class SHWebViewActivity extends Activity {

    private static final String EXTRA_URL = "url";

    /**
     * Takes the activity that starts the browser; the URL travels as an intent extra.
     */
    public static void jumpActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, SHWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // links open inside this browser
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // Loading comes last, after the client and content view are in place, so the first page
        // already uses that client.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
