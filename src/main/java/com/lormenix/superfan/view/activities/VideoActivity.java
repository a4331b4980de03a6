package com.lormenix.superfan.view.activities;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The video screen of a media's step.
 */
@EActivity
public class VideoActivity extends BaseActivity {

    @Extra
    int priority;

    @Extra
    int mediaId;

    @Extra
    int mode;

    @Extra
    String youtubeId;
}
