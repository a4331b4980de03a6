package com.lormenix.superfan.view.activities;

import com.lormenix.superfan.GlobalClass;
import com.lormenix.superfan.R;
import com.lormenix.superfan.common.interceptor.CollectionInterceptor;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.model.enums.LoginEnum;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * The main screen, reached after signing in.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    @Extra
    int extraMediaId;

    @Extra
    LoginEnum loginEnum;

    @Pref
    PreferenceUtil_ pref;

    @App
    GlobalClass app;

    private int selectedTab;

    /** Loads the collections, and opens the media that a notification or a deep link handed on, once. */
    @AfterViews
    void init() {
        CollectionInterceptor.load(app);
        int mediaId = extraMediaId;
        if (pref.fromDeepLink().get()) {
            if (mediaId == 0) mediaId = pref.mediaIdFromDeepLink().get();
            pref.fromDeepLink().put(false);
            pref.mediaIdFromDeepLink().put(0);
        }
        if (mediaId != 0) {
            MediaActivity_.intent(this).mediaId(mediaId).start();
        }
    }

    /** Selects that tab of the main screen. */
    public void tabChangeListener(int tab) {
        selectedTab = tab;
    }

    public int getSelectedTab() {
        return selectedTab;
    }
}
