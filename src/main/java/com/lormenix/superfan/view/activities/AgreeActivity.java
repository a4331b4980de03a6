package com.lormenix.superfan.view.activities;

import com.lormenix.superfan.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * The terms, shown over the walk-through on the first launch.
 */
@EActivity(R.layout.activity_agree)
public class AgreeActivity extends BaseActivity {

    @Click(R.id.agree)
    void agreeClicked() {
        finish();
    }
}
