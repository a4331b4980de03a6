package com.lormenix.superfan.rx.ui.collectionmedia;

import com.lormenix.superfan.view.activities.BaseActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The media of one collection.
 */
@EActivity
public class MediaCollectionActivity extends BaseActivity {

    @Extra
    String extraTitle;

    @Extra
    int collectionId;
}
