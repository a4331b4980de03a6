/*
 * Runs AgreeActivity with its layout set and the agree button bound to agreeClicked, and offers an
 * intent builder that opens the screen.
 */
package com.lormenix.superfan.view.activities;

import android.content.Context;
import android.os.Bundle;

import com.lormenix.superfan.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class AgreeActivity_ extends AgreeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree);
        // The listener is attached after setContentView, because findViewById finds the button
        // only once the layout is inflated.
        findViewById(R.id.agree).setOnClickListener(view -> agreeClicked());
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, AgreeActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Opens the screen with a plain startActivity whatever request code is passed, so no
            // result comes back to the caller.
            context.startActivity(intent);
            return new PostActivityStarter(context);
        }
    }
}
