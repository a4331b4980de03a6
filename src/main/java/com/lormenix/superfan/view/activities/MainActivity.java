package com.lormenix.superfan.view.activities;

import com.lormenix.superfan.R;
import com.lormenix.superfan.model.enums.LoginEnum;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The main screen, reached after signing in.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    @Extra
    int extraMediaId;

    @Extra
    LoginEnum loginEnum;
}
