/*
 * Injects the preference helper and the optional media id before the base onCreate runs. It then
 * sets the layout, wires the start button and calls init(), which needs pref already in place.
 * IntentBuilder_ writes the media id under "extraMediaId".
 */
package com.lormenix.superfan.view.activities;

import android.content.Context;
import android.os.Bundle;

import com.lormenix.superfan.R;
import com.lormenix.superfan.common.utils.PreferenceUtil_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class WalkThroughActivity_ extends WalkThroughActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // pref must exist before init() writes the walk-through flag.
        pref = new PreferenceUtil_(this);
        Bundle extras_ = getIntent().getExtras();
        // When the key is absent, extraMediaId keeps its default of 0.
        if (extras_ != null && extras_.containsKey("extraMediaId")) {
            extraMediaId = extras_.getInt("extraMediaId");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_through);
        // Bound after setContentView, because the start button exists only once the layout is in
        // place.
        findViewById(R.id.start).setOnClickListener(view -> startClicked());
        // Runs last, after the layout and the click listener are in place.
        init();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, WalkThroughActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A plain start with no result.
            context.startActivity(intent);
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ extraMediaId(int extraMediaId) {
            return super.extra("extraMediaId", extraMediaId);
        }
    }
}
