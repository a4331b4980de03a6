/*
 * Supplies SignUpActivity's dependencies, binds its views and builds the intents that launch it.
 * onCreate first makes its own notifier current and runs init_ to create pref, fetch app and
 * mPresenter, and read extras. It then calls super.onCreate and restores the earlier notifier.
 * setContentView notifies this notifier, which calls onViewChanged to look up views, attach click
 * handlers and finally call init(). IntentBuilder_ lets other screens start it with an
 * extraMediaId extra.
 */
package com.lormenix.superfan.view.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.facebook.login.widget.LoginButton;
import com.lormenix.superfan.GlobalClass_;
import com.lormenix.superfan.R;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.rx.ui.login.RxLoginPresenter_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignUpActivity_
    extends SignUpActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by IntentBuilder_.extraMediaId and injectExtras_.
     */
    public final static String EXTRA_MEDIA_ID_EXTRA = "extraMediaId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current before init_, so the registration inside init_ attaches to
        // it; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the overridden setContentView notifies this
        // instance's own notifier, which triggers onViewChanged.
        setContentView(R.layout.activity_signup_new);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        this.pref = new PreferenceUtil_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = GlobalClass_.getInstance();
        mPresenter = RxLoginPresenter_.getInstance_(this);
        // Runs before super.onCreate, so extraMediaId is already set when the views bind and
        // init() runs.
        injectExtras_();
    }

    /**
     * Each setContentView variant notifies after setting the layout, so any way of setting it
     * rebinds the views and reruns init().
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

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * A lookup may return null; listeners are attached only to views that exist, and init() runs
     * last so startLoginAni finds loginAni already bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.loginAni = ((ImageView) hasViews.internalFindViewById(R.id.loginAni));
        this.facebookRegister = ((ImageView) hasViews.internalFindViewById(R.id.facebookRegister));
        this.loginWithFacebook = ((LoginButton) hasViews.internalFindViewById(R.id.loginWithFacebook));
        this.goToLogin = ((LinearLayout) hasViews.internalFindViewById(R.id.goToLogin));
        this.progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        // The Kakao and email views are kept only as locals because they need nothing but a click
        // handler.
        View view_kakaoRegister = hasViews.internalFindViewById(R.id.kakaoRegister);
        View view_emailRegister = hasViews.internalFindViewById(R.id.emailRegister);
        if (facebookRegister!= null) {
            facebookRegister.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignUpActivity_.this.facebookRegister();
                }

            }
            );
        }
        if (view_kakaoRegister!= null) {
            view_kakaoRegister.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignUpActivity_.this.kakaoRegister();
                }

            }
            );
        }
        if (view_emailRegister!= null) {
            view_emailRegister.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignUpActivity_.this.goToEmailRegisterAct();
                }

            }
            );
        }
        if (goToLogin!= null) {
            goToLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignUpActivity_.this.goToLogin();
                }

            }
            );
        }
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras or no key, extraMediaId keeps its current value, which is 0 on a fresh
        // activity.
        if (extras_!= null) {
            if (extras_.containsKey(EXTRA_MEDIA_ID_EXTRA)) {
                extraMediaId = extras_.getInt(EXTRA_MEDIA_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent re-reads the extra; if it lacks the key, the earlier extraMediaId
        // stays.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SignUpActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as context, and the fragment itself is kept so
            // results go back to it.
            super(fragment.getActivity(), SignUpActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launch returns the result to the fragment, and an Activity context uses
            // ActivityCompat with any options set. Any other context falls back to startActivity,
            // which returns no result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ extraMediaId(int extraMediaId) {
            // Stores the id under EXTRA_MEDIA_ID_EXTRA, the key that injectExtras_ reads.
            return super.extra(EXTRA_MEDIA_ID_EXTRA, extraMediaId);
        }

    }

}
