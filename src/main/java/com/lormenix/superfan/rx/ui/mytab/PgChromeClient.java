package com.lormenix.superfan.rx.ui.mytab;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Closes the screen when the page closes its window (window.close()).
 */
public class PgChromeClient extends WebChromeClient {
    private final AppCompatActivity activity;

    public PgChromeClient(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseWindow(WebView window) {
        activity.finish();
    }
}
