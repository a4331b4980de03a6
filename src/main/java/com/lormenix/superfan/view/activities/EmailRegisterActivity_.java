/*
 * Subclass of EmailRegisterActivity that injects preferences, the application object and a login
 * presenter, inflates the email sign-up layout, binds its fields, buttons, and focus and text
 * listeners, then calls start. Views are bound through an OnViewChangedNotifier that is current
 * while init_ registers this activity and that fires on each setContentView. registerAction runs
 * off the main thread, and the intent builder opens the screen for a result when started from an
 * activity.
 */
package com.lormenix.superfan.view.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.lormenix.superfan.GlobalClass_;
import com.lormenix.superfan.R;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.rx.ui.login.RxLoginPresenter_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmailRegisterActivity_ extends EmailRegisterActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the static registration in init_ land on it.
        // The previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers onViewChanged through the setContentView override below,
        // which binds the views and ends by calling start.
        setContentView(R.layout.activity_email_register);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        this.pref = new PreferenceUtil_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = GlobalClass_.getInstance();
        // Each getInstance_ call builds a new RxLoginPresenter_ bound to this activity as its
        // context.
        this.loginPresenter = RxLoginPresenter_.getInstance_(this);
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
        // The lookups without a cast rely on internalFindViewById's generic return type, which
        // takes the type of the field it is assigned to.
        this.email = hasViews.internalFindViewById(R.id.email);
        this.emailUnderline = hasViews.internalFindViewById(R.id.email_underline);
        this.password = hasViews.internalFindViewById(R.id.email_password);
        this.passwordUnderline = hasViews.internalFindViewById(R.id.email_password_underline);
        this.passwordConfirm = hasViews.internalFindViewById(R.id.email_password_confirm);
        this.passwordConfirmUnderline = hasViews.internalFindViewById(R.id.email_password_confirm_underline);
        this.registerBtn = ((ImageView) hasViews.internalFindViewById(R.id.register));
        this.title = ((TextView) hasViews.internalFindViewById(R.id.title));
        this.wrongPassword = ((TextView) hasViews.internalFindViewById(R.id.wrong_password));
        this.progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        this.back = ((ImageView) hasViews.internalFindViewById(R.id.back));
        // Each listener is attached only when its view exists, so a layout without that id skips
        // it instead of throwing.
        if (registerBtn != null) {
            registerBtn.setOnClickListener(view -> EmailRegisterActivity_.this.register());
        }
        if (back != null) {
            back.setOnClickListener(view -> EmailRegisterActivity_.this.backClicked());
        }
        if (email != null) {
            email.setOnFocusChangeListener((view, focus) -> EmailRegisterActivity_.this.focusChangedOnEmail(focus));
        }
        if (password != null) {
            password.setOnFocusChangeListener((view, focus) -> EmailRegisterActivity_.this.focusChangedOnPassword(focus));
        }
        if (passwordConfirm != null) {
            passwordConfirm.setOnFocusChangeListener((view, focus) -> EmailRegisterActivity_.this.focusChangedOnPasswordConfirm(focus));
            ((EditText) passwordConfirm).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    EmailRegisterActivity_.this.setPasswordConfirm();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // start runs after all views and listeners are bound, so it can use any of them.
        start();
    }

    @Override
    public void registerAction() {
        // The task has an empty id, no delay and the serial "register". BackgroundExecutor runs
        // tasks that share a serial one at a time, in order, off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "register") {
            @Override
            public void execute() {
                try {
                    EmailRegisterActivity_.super.registerAction();
                } catch (final Throwable e) {
                    // Errors go to the default uncaught handler, so a failure on the background
                    // thread is reported rather than lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, EmailRegisterActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity can receive a result, so it goes through ActivityCompat with the
            // request code and any options set on the builder. Other contexts start the screen
            // plainly and get nothing back.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }
}
