/*
 * Subclass of MainActivity that injects preferences, the application object and the intent extras
 * before onCreate, then inflates the main layout and calls init. Its builder puts extras under the
 * same keys that injectExtras_ reads.
 */
package com.lormenix.superfan.view.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lormenix.superfan.GlobalClass_;
import com.lormenix.superfan.R;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.model.enums.LoginEnum;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class MainActivity_ extends MainActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pref = new PreferenceUtil_(this);
        app = GlobalClass_.getInstance();
        injectExtras_();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // init is called right after the layout is set, so its work runs once per onCreate.
        init();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // The containsKey checks mean a key missing from the intent leaves the field's
            // previous value, for example when a new intent arrives through setIntent.
            if (extras_.containsKey("extraMediaId")) {
                extraMediaId = extras_.getInt("extraMediaId");
            }
            if (extras_.containsKey("loginEnum")) {
                loginEnum = (LoginEnum) extras_.getSerializable("loginEnum");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras here lets a replacement intent update extraMediaId and loginEnum.
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            context.startActivity(intent);
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ extraMediaId(int extraMediaId) {
            return super.extra("extraMediaId", extraMediaId);
        }

        public IntentBuilder_ loginEnum(LoginEnum loginEnum) {
            return super.extra("loginEnum", loginEnum);
        }
    }
}
