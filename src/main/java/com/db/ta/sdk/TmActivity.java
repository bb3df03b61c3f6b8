/*
 * Opens an ad's landing URL in a full-screen WebView; start is how the URL arrives, as an intent
 * extra read back in onCreate.
 */
package com.db.ta.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows an ad's landing page.
 */
public class TmActivity extends Activity {

    /**
     * Key shared by start, which writes the URL, and onCreate, which reads it.
     */
    private static final String EXTRA_URL = "url";

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, TmActivity.class).putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            // The platform refuses to start an activity from a non-Activity context without a new
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // links on the landing page open in this view, not in a browser
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
