/*
 * Subclass of AlertMediaActivity that reads mediaId and priority from the launching intent,
 * inflates the report layout, binds its views and its click and text listeners, then calls init.
 * onCreate makes this instance's OnViewChangedNotifier current while init_ registers the activity,
 * then restores the previous notifier and sets the content view. Each setContentView override
 * fires the notifier, which calls onViewChanged.
 */
package com.lormenix.superfan.view.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenix.superfan.GlobalClass_;
import com.lormenix.superfan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlertMediaActivity_ extends AlertMediaActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, the static registerOnViewChangedListener call in init_
        // attaches this activity to it rather than to another screen's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored. The overrides below still reach
        // onViewChanged through this instance's own notifier.
        setContentView(R.layout.activity_report_video);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = GlobalClass_.getInstance();
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Each key falls back to the field's current value, so a missing extra leaves
            // AlertMediaActivity's default in place.
            mediaId = extras_.getInt("mediaId", mediaId);
            priority = extras_.getInt("priority", priority);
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
        this.title = ((TextView) hasViews.internalFindViewById(R.id.title));
        this.reportVideo = ((EditText) hasViews.internalFindViewById(R.id.edit_text));
        this.confirm = hasViews.internalFindViewById(R.id.btn_confirm);
        this.back = ((ImageView) hasViews.internalFindViewById(R.id.back));
        // Views missing from the layout stay null and get no listener.
        if (confirm != null) {
            confirm.setOnClickListener(view -> AlertMediaActivity_.this.completeClick());
        }
        if (back != null) {
            back.setOnClickListener(view -> AlertMediaActivity_.this.backClicked());
        }
        if (reportVideo != null) {
            reportVideo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // This fires on every change to the field's text, so the parent handler runs
                    // once per edit.
                    AlertMediaActivity_.this.onTextChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // init is called last, so it sees every view field and listener already set.
        init();
    }
}
