package com.lormenix.superfan.view.activities;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    /**
     * Shows the screen's own toolbar title; the screens draw their back arrow themselves.
     */
    protected void setToolbarWithoutHome(TextView title, String text) {
        title.setText(text);
    }
}
