/*
 * Subclass of PlayResultActivity that injects preferences, the application object, a result
 * presenter and a list adapter, and reads the round's details from the intent. It then inflates
 * the result layout, binds its views and calls init. Binding goes through an OnViewChangedNotifier
 * that is current while init_ registers this activity and that fires from each setContentView
 * override.
 */
package com.lormenix.superfan.view.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormenix.superfan.GlobalClass_;
import com.lormenix.superfan.R;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.rx.ui.playresult.PlayResultPresenter_;
import com.lormenix.superfan.view.adapters.playresult.PlayResultAdapter_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlayResultActivity_ extends PlayResultActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only this activity's
        // registration uses its notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_play_result);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        this.pref = new PreferenceUtil_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = GlobalClass_.getInstance();
        // The presenter is a new instance made with this activity as its context.
        this.presenter = PlayResultPresenter_.getInstance_(this);
        this.adapter = PlayResultAdapter_.getInstance_(this);
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Unlike the other screens, these reads have no fallback. A missing int becomes 0 and
            // a missing string becomes null; for example, no heartCount extra gives heartCount 0.
            starThumbnail = extras_.getString("starThumbnail");
            mediaId = extras_.getInt("mediaId");
            heartCount = extras_.getInt("heartCount");
            priority = extras_.getInt("priority");
            youtubeId = extras_.getString("youtubeId");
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        this.confirm = ((TextView) hasViews.internalFindViewById(R.id.confirm));
        this.progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        this.root = hasViews.internalFindViewById(R.id.root);
        this.defaultLayout = hasViews.internalFindViewById(R.id.defaultLayout);
        // Only views are bound here, with no listeners. init then runs with all five view fields
        // set, or null for any view missing from the layout.
        init();
    }
}
