/*
 * Copies the text and url extras into WebViewPGActivity's fields before the base onCreate. It then
 * sets the layout, binds the title and web view directly and calls init(), which loads the page.
 * IntentBuilder_ writes both extras under their field names.
 */
package com.lormenix.superfan.view.activities;

import android.content.Context;
import android.os.Bundle;

import com.lormenix.superfan.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class WebViewPGActivity_ extends WebViewPGActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Bundle.getString gives null for a missing key, so an absent text or url leaves that
            // field null.
            text = extras_.getString("text");
            url = extras_.getString("url");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_pg);
        // The views exist only after setContentView, so they are looked up here.
        title = findViewById(R.id.title);
        webView = findViewById(R.id.webView);
        // Called only after both views and both extras are set.
        init();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, WebViewPGActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A plain start; no result comes back for requestCode.
            context.startActivity(intent);
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ text(String text) {
            return super.extra("text", text);
        }

        public IntentBuilder_ url(String url) {
            return super.extra("url", url);
        }
    }
}
