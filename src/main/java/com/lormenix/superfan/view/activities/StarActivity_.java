/*
 * Fills StarActivity's app, presenter, adapter and starId before the base onCreate. It then sets
 * the layout, binds the views directly with findViewById, wires the back button and calls init().
 * The order matters: the presenter is built from app, and init() runs only after every view field
 * is set. IntentBuilder_ passes the star id in as an extra.
 */
package com.lormenix.superfan.view.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.lormenix.superfan.GlobalClass_;
import com.lormenix.superfan.R;
import com.lormenix.superfan.rx.ui.star.RxStarPresenter;
import com.lormenix.superfan.view.adapters.star.StarAdapter;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class StarActivity_ extends StarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        app = GlobalClass_.getInstance();
        // Built from app, so app has to be assigned first.
        presenter = new RxStarPresenter(app);
        adapter = new StarAdapter(this);
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Uses the field's current value as the default, so a missing "starId" leaves it
            // unchanged.
            starId = extras_.getInt("starId", starId);
        }
        super.onCreate(savedInstanceState);
        // Views exist only after the layout is set, so the lookups must follow.
        setContentView(R.layout.activity_star);
        progressBar = findViewById(R.id.progressBar);
        title = (TextView) findViewById(R.id.title);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = (ObservableRecyclerView) findViewById(R.id.recyclerView);
        // The back button's click is forwarded to backClicked().
        findViewById(R.id.back).setOnClickListener(view -> backClicked());
        // Called last, when the presenter, the adapter and all views are in place.
        init();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, StarActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Always a plain start; no result is returned for requestCode.
            context.startActivity(intent);
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ starId(int starId) {
            return super.extra("starId", starId);
        }
    }
}
