/*
 * Wires ResetPwdActivity at runtime. Before the base onCreate it injects only the app object.
 * After setContentView it binds the email field, the message view and the send button, then calls
 * init(), which creates the presenter. The notifier is swapped in around init_ and super.onCreate
 * so the listener registers with this activity's notifier, and then the previous one is restored.
 * IntentBuilder_ opens the screen.
 */
package com.lormenix.superfan.view.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lormenix.superfan.GlobalClass_;
import com.lormenix.superfan.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ResetPwdActivity_ extends ResetPwdActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current, so the registration in init_ is attached to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and calls init().
        setContentView(R.layout.activity_reset_pwd);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Only the app object is set here; the presenter does not exist until init() runs after
        // view binding.
        this.app = GlobalClass_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the layout changes, so views are looked up again.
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
        this.email = ((EditText) hasViews.internalFindViewById(R.id.email));
        this.wrongPassword = ((TextView) hasViews.internalFindViewById(R.id.wrongPassword));
        View sendBtn = hasViews.internalFindViewById(R.id.sendBtn);
        // The click listener is attached only when the layout has the send button.
        if (sendBtn != null) {
            sendBtn.setOnClickListener(view -> ResetPwdActivity_.this.sendClicked());
        }
        // Runs after the fields are bound, and init() needs app, which was set in init_.
        init();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, ResetPwdActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts the screen as a plain activity, so no result reaches the caller for
            // requestCode.
            context.startActivity(intent);
            return new PostActivityStarter(context);
        }
    }
}
