/*
 * Subclass of MediaActivity that injects preferences, the application object and a media
 * presenter, reads mediaId and restricted from the intent, and inflates the media layout. It then
 * binds the list, title, buttons and progress bar and calls init. The activity's own
 * OnViewChangedNotifier is current while init_ registers it, and each setContentView override
 * fires it, which is how onViewChanged runs. The builder sets only mediaId, so restricted keeps
 * its default unless the intent carries it.
 */
package com.lormenix.superfan.view.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormenix.superfan.GlobalClass_;
import com.lormenix.superfan.R;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.rx.ui.before_video.RxMediaPresenter_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MediaActivity_ extends MediaActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeping this notifier current through init_ ties the activity's registration to it.
        // Restoring the old notifier afterwards leaves other screens' notifiers untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_media);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        this.pref = new PreferenceUtil_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = GlobalClass_.getInstance();
        // Each getInstance_ call returns a new RxMediaPresenter_ bound to this activity.
        this.presenter = RxMediaPresenter_.getInstance_(this);
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Missing keys fall back to the current field values. For example, mediaId stays at
            // its default when the caller set none.
            mediaId = extras_.getInt("mediaId", mediaId);
            restricted = extras_.getBoolean("restricted", restricted);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        this.title = ((TextView) hasViews.internalFindViewById(R.id.title));
        this.back = ((ImageView) hasViews.internalFindViewById(R.id.back));
        this.fanBtn = ((ImageView) hasViews.internalFindViewById(R.id.fanBtn));
        this.goToStarPage = ((ImageView) hasViews.internalFindViewById(R.id.goToStarPage));
        this.progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        // Only back and fanBtn get click handlers. The other views are just stored.
        if (back != null) {
            back.setOnClickListener(view -> MediaActivity_.this.backClicked());
        }
        if (fanBtn != null) {
            fanBtn.setOnClickListener(view -> MediaActivity_.this.fanBecome());
        }
        // init runs after every view field is assigned, so it may use all of them.
        init();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, MediaActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Opens the screen with startActivity whatever request code is given, so no result
            // returns to the caller.
            context.startActivity(intent);
            return new PostActivityStarter(context);
        }

        /**
         * This key must match the "mediaId" that init_ reads.
         */
        public IntentBuilder_ mediaId(int mediaId) {
            return super.extra("mediaId", mediaId);
        }
    }
}
