package com.lormenix.superfan.view.activities;

import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class ResetPwdActivity_ extends ResetPwdActivity {

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, ResetPwdActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            context.startActivity(intent);
            return new PostActivityStarter(context);
        }
    }
}
