/*
 * Main screen that, once its views exist, chains a collection load and a notice request off the
 * main thread, then shows the notice as a full-screen dialog. It also opens a media screen when an
 * extra or a stored deep-link flag names one. The notice subscription is kept so onDestroy can
 * dispose of it, and the selected tab is just an int that the screen stores and returns.
 */
package com.lormenix.superfan.view.activities;

import com.lormenix.superfan.GlobalClass;
import com.lormenix.superfan.R;
import com.lormenix.superfan.common.interceptor.CollectionInterceptor;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.model.enums.LoginEnum;
import com.lormenix.superfan.model.rest.request.login.OsType;
import com.lormenix.superfan.model.rest.response.notice.NoticeResult;
import com.lormenix.superfan.rx.data.remote.ApiService;
import com.lormenix.superfan.view.customviews.dialog.FullPopUpDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.sharedpreferences.Pref;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The main screen, reached after signing in.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    /**
     * 0 means there is no media to open. The value is filled from the "extraMediaId" extra.
     */
    @Extra
    int extraMediaId;

    @Extra
    LoginEnum loginEnum;

    @Pref
    PreferenceUtil_ pref;

    @App
    GlobalClass app;

    private int selectedTab;

    private Disposable noticeRequest;

    /**
     * Loads the collections, then the server's notice; opens the media that a notification or a
     * deep link handed on, once.
     */
    @AfterViews
    void init() {
        // The notice fetch starts only after the collections complete. Errors are swallowed, so a
        // failure just means no notice appears.
        noticeRequest = CollectionInterceptor.load(app)
                .andThen(ApiService.Factory.get().notice(app.getQueryParams()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showNotice, error -> {
                });
        int mediaId = extraMediaId;
        // Example: extra 0, flag true and stored 42 opens media 42, while an extra of 7 wins over
        // a stored 42. Either way both preferences are reset, so a deep link opens its media only
        // once.
        if (pref.fromDeepLink().get()) {
            if (mediaId == 0) mediaId = pref.mediaIdFromDeepLink().get();
            pref.fromDeepLink().put(false);
            pref.mediaIdFromDeepLink().put(0);
        }
        if (mediaId != 0) {
            MediaActivity_.intent(this).mediaId(mediaId).start();
        }
    }

    /** Shows the notice unless it says not to, is for another OS, or was never-shown. */
    private void showNotice(NoticeResult notice) {
        boolean neverShow = FullPopUpDialog.isNeverShown(this, notice.getId());
        // A notice without an OS type counts as meant for every platform.
        boolean otherOs = notice.getOsType() != null && notice.getOsType() != OsType.ANDROID;
        // isFinishing keeps a dialog from being shown over a screen that is closing.
        if (notice.isShow() && !otherOs && !neverShow && !isFinishing()) {
            new FullPopUpDialog(this, this, notice, pref.userId().get()).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        noticeRequest.dispose();
    }

    /** Selects that tab of the main screen. */
    public void tabChangeListener(int tab) {
        // Only records the index, which getSelectedTab reads back.
        selectedTab = tab;
    }

    public int getSelectedTab() {
        return selectedTab;
    }
}
