/*
 * Copies the four launch extras into VideoActivity's fields before the base onCreate runs, so they
 * are ready for anything that onCreate does. No layout is set or bound here. IntentBuilder_ writes
 * each field under the key of the same name.
 */
package com.lormenix.superfan.view.activities;

import android.content.Context;
import android.os.Bundle;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class VideoActivity_ extends VideoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Bundle.getInt returns 0 for a missing key, so an absent priority, mediaId or mode
            // reads as 0.
            priority = extras_.getInt("priority");
            mediaId = extras_.getInt("mediaId");
            mode = extras_.getInt("mode");
            // A missing "youtubeId" leaves null.
            youtubeId = extras_.getString("youtubeId");
        }
        // Runs after the fields are copied so that the base onCreate can see them.
        super.onCreate(savedInstanceState);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, VideoActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A plain start; no result comes back for requestCode.
            context.startActivity(intent);
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ priority(int priority) {
            return super.extra("priority", priority);
        }

        public IntentBuilder_ mediaId(int mediaId) {
            return super.extra("mediaId", mediaId);
        }

        public IntentBuilder_ mode(int mode) {
            return super.extra("mode", mode);
        }

        public IntentBuilder_ youtubeId(String youtubeId) {
            return super.extra("youtubeId", youtubeId);
        }
    }
}
