/*
 * Subclass that fills the annotated fields by hand: it reads the extras, takes app from
 * GlobalClass_, sets the layout, finds the views and then calls init. IntentBuilder_ writes the
 * same two extras, so the keys on both sides must match.
 */
package com.lormenix.superfan.rx.ui.collectionmedia;

import android.content.Context;
import android.os.Bundle;

import com.lormenix.superfan.GlobalClass_;
import com.lormenix.superfan.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class MediaCollectionActivity_ extends MediaCollectionActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle extras_ = getIntent().getExtras();
        // Without extras, the title stays null and the id stays 0.
        if (extras_ != null) {
            extraTitle = extras_.getString("extraTitle");
            collectionId = extras_.getInt("collectionId");
        }
        app = GlobalClass_.getInstance();
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, and the views must be found before init uses
        // them.
        setContentView(R.layout.activity_media_collection);
        title = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclerView);
        init();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, MediaCollectionActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            context.startActivity(intent);
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ extraTitle(String extraTitle) {
            return super.extra("extraTitle", extraTitle);
        }

        public IntentBuilder_ collectionId(int collectionId) {
            return super.extra("collectionId", collectionId);
        }
    }
}
