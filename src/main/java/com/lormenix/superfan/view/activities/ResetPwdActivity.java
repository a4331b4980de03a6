package com.lormenix.superfan.view.activities;

import org.androidannotations.annotations.EActivity;

/**
 * Password reset screen, opened from the login screen.
 */
@EActivity
public class ResetPwdActivity extends BaseActivity {
}
