/*
 * Wires RegisterActivity at runtime. It supplies the app object, the presenter and the
 * socialRegister extra before the base onCreate runs, then binds views and the click listener once
 * a content view is set. The order in onCreate matters. This activity's notifier is swapped in so
 * that init_ registers it as the listener. The previous notifier is restored after super.onCreate.
 * Only then does setContentView fire onViewChanged, which finds the views and finally calls
 * init(). Other screens open this screen through IntentBuilder_, which puts in the extra.
 */
package com.lormenix.superfan.view.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;

import com.lormenix.superfan.GlobalClass_;
import com.lormenix.superfan.R;
import com.lormenix.superfan.model.app.SocialRegister;
import com.lormenix.superfan.rx.ui.login.RxLoginPresenter_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterActivity_ extends RegisterActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-activity notifier; each setContentView overload fires it so that views are looked up
     * again after any layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration inside init_ goes to whichever notifier is current, so this
        // activity's notifier must be current before init_ runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the views and then calls init().
        setContentView(R.layout.activity_register);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = GlobalClass_.getInstance();
        this.presenter = RxLoginPresenter_.getInstance_(this);
        Bundle extras_ = getIntent().getExtras();
        // When the intent carries no such extra, socialRegister stays null.
        if (extras_ != null && extras_.containsKey("socialRegister")) {
            this.socialRegister = (SocialRegister) extras_.getSerializable("socialRegister");
        }
    }

    /**
     * All three setContentView overloads notify afterwards, so views are bound however the layout
     * is set.
     */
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
        this.nickname = ((EditText) hasViews.internalFindViewById(R.id.nickname));
        this.progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        // The click listener is attached only if the layout contains the register button.
        View view_register = hasViews.internalFindViewById(R.id.register);
        if (view_register != null) {
            view_register.setOnClickListener(view -> RegisterActivity_.this.register());
        }
        // Called last, after the fields are bound, because init() uses the nickname view and the
        // presenter.
        init();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, RegisterActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity can receive a result, so it gets startActivityForResult with any
            // stored options. Other contexts fall back to a plain start, and no result comes back.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stored under "socialRegister", the same key that init_ reads back.
         */
        public IntentBuilder_ socialRegister(SocialRegister socialRegister) {
            return super.extra("socialRegister", socialRegister);
        }
    }
}
