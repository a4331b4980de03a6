/*
 * Subclass of LoadingActivity that fills its fields before the base onCreate runs and binds its
 * views once a layout is set. onCreate installs its own OnViewChangedNotifier and calls init_,
 * which builds the preference helper, application object and presenter and reads the extraMediaId
 * extra; it then restores the previous notifier and sets the loading layout. Each setContentView
 * override fires the notifier, which calls onViewChanged to look up the splash image, count text
 * and frame, and then runs init(). IntentBuilder_ builds the Intent that starts this screen and
 * can carry the media id.
 */
package com.lormenix.superfan.view.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lormenix.superfan.GlobalClass_;
import com.lormenix.superfan.R;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.rx.ui.login.RxLoginPresenter_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoadingActivity_ extends LoadingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key under which the media id travels in the launch Intent; injectExtras_ and
     * IntentBuilder_.extraMediaId use the same literal.
     */
    public static final String EXTRA_MEDIA_ID_EXTRA = "extraMediaId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this one must be
        // installed first and the previous one restored after super.onCreate, or the listener
        // would attach elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after injection, so onViewChanged and init() see pref, app and
        // presenter already assigned.
        setContentView(R.layout.activity_loading);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        pref = new PreferenceUtil_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = GlobalClass_.getInstance();
        presenter = RxLoginPresenter_.getInstance_(this);
        injectExtras_();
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

    public static LoadingActivity_.IntentBuilder_ intent(Context context) {
        return new LoadingActivity_.IntentBuilder_(context);
    }

    public static LoadingActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new LoadingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        splashIv = ((ImageView) hasViews.internalFindViewById(R.id.iv_splash));
        mediaCountTv = ((TextView) hasViews.internalFindViewById(R.id.mediaCountTv));
        mediaCountFrame = hasViews.internalFindViewById(R.id.mediaCountFrame);
        // init() runs after the three views are bound, once per setContentView call.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras, or no extraMediaId key, the field keeps its current value instead of
        // being reset.
        if (extras_ != null) {
            if (extras_.containsKey("extraMediaId")) {
                extraMediaId = extras_.getInt("extraMediaId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras here lets a replacement Intent update extraMediaId.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoadingActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoadingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoadingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment-based builder starts through the fragment so the result returns there.
            // Otherwise an Activity context gets a result-capable start with the stored options,
            // and any other context falls back to a plain start that returns no result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public LoadingActivity_.IntentBuilder_ extraMediaId(int extraMediaId) {
            return super.extra("extraMediaId", extraMediaId);
        }

    }

}
