/*
 * Records that the walk-through has been seen as soon as its views are ready. Its start button
 * opens sign-up, passing extraMediaId on, and then closes this screen.
 */
package com.lormenix.superfan.view.activities;

import com.lormenix.superfan.R;
import com.lormenix.superfan.common.utils.PreferenceUtil_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * The first-launch walk-through; once shown, the launch screen goes straight to sign-up.
 */
@EActivity(R.layout.activity_walk_through)
public class WalkThroughActivity extends BaseActivity {

    /**
     * Not used here except to pass on to sign-up.
     */
    @Extra
    int extraMediaId;

    @Pref
    PreferenceUtil_ pref;

    @AfterViews
    void init() {
        // Written every time this screen's views are set up, not only on the first run.
        pref.showWalkThrough().put(false);
    }

    @Click(R.id.start)
    void startClicked() {
        SignUpActivity_.intent(this).extraMediaId(extraMediaId).start();
        // Finishing removes this screen from the back stack, so going back from sign-up does not
        // return here.
        finish();
    }
}
