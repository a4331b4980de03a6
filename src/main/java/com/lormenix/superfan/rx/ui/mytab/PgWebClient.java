package com.lormenix.superfan.rx.ui.mytab;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Keeps web pages in the WebView and hands other schemes (market:, intent:, tel:) to the system.
 */
public class PgWebClient extends WebViewClient {
    private final AppCompatActivity activity;

    public PgWebClient(AppCompatActivity activity, WebView webView) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        // Returning true keeps the WebView from loading the URL, even when no app could handle the
        // intent.
        return true;
    }
}
