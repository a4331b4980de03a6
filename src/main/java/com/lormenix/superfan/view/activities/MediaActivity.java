/*
 * Shows one media item for a star and lets the user fan or unfan that star. init sets up the list
 * adapter, attaches the presenter and asks it for the media and the banners; the presenter answers
 * through the MediaMvpView callbacks. showMedia fills the toolbar, the fan star icon and the list,
 * and hides the fan and star-page buttons when the restricted extra is set. The recommendation
 * dialog needs two separate callbacks, showRecommendMedia and showRealClassBanner, which only
 * store data and set flags; onResume shows the dialog once both have arrived and no lucky popup is
 * showing.
 */
package com.lormenix.superfan.view.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.igaworks.adbrix.IgawAdbrix;
import com.lormenix.superfan.Constants;
import com.lormenix.superfan.GlobalClass;
import com.lormenix.superfan.R;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.model.rest.response.banner.BannerRecommend;
import com.lormenix.superfan.model.rest.response.media.MediaStar;
import com.lormenix.superfan.rx.data.model.media.MediaModel;
import com.lormenix.superfan.rx.ui.before_video.MediaMvpView;
import com.lormenix.superfan.rx.ui.before_video.RxMediaPresenter;
import com.lormenix.superfan.view.adapters.media.BeforeVideoAdapter;
import com.lormenix.superfan.view.adapters.myfeed.FanListener;
import com.lormenix.superfan.view.customviews.dialog.BaseDialog;
import com.lormenix.superfan.view.customviews.dialog.LuckyDialog;
import com.lormenix.superfan.view.customviews.media.recommend_dialog.RecommendMediaPagerDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.util.List;

@EActivity(R.layout.activity_media)
public class MediaActivity extends BaseActivity implements MediaMvpView, FanListener {

    /**
     * Fragment tag passed when the recommendation dialog is shown.
     */
    private static final String RECOMMEND_DIALOG = "recommend_dialog_fragment";
    @ViewById(R.id.recyclerView)
    protected RecyclerView recyclerView;

    @ViewById(R.id.title)
    protected TextView title;

    @ViewById(R.id.back)
    protected ImageView back;
    @ViewById(R.id.fanBtn)
    protected ImageView fanBtn;

    @ViewById(R.id.goToStarPage)
    protected ImageView goToStarPage;
    @ViewById
    ProgressBar progressBar;

    @Extra
    protected int mediaId;

    /**
     * When true, showMedia gives the adapter the restricted data and hides the fan and star-page
     * buttons.
     */
    @Extra
    protected boolean restricted;

    @Bean
    RxMediaPresenter presenter;

    @Pref
    protected PreferenceUtil_ pref;

    @App
    protected GlobalClass app;

    private BeforeVideoAdapter beforeVideoAdapter;
    /**
     * Last result from showMedia and null until then; fanBecome checks for null, while the lucky
     * popup and the unfan dialog read it directly and so expect showMedia to have run first.
     */
    private MediaModel mediaResult;

    /**
     * Set by showRecommendMedia and cleared once the dialog is shown, so each recommendation is
     * shown at most once.
     */
    private boolean showRecommendDialog = false;
    /**
     * Set by showRealClassBanner and never cleared, so later recommendations reuse the stored
     * banner list.
     */
    private boolean realClassBannerReady = false;

    private MediaStar mediaStar;
    private List<BannerRecommend> realClassBannerList;

    private BaseDialog baseDialog;
    private LuckyDialog mLuckyDialog;

    @AfterViews
    protected void init() {
        IgawAdbrix.retention("before video");
        beforeVideoAdapter = new BeforeVideoAdapter(this);
        app.setScreenName("MediaActivity");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(beforeVideoAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // The view is attached before the loads start so the presenter's callbacks have a target;
        // onDestroy detaches it.
        presenter.attachView(this);
        presenter.loadMedia(mediaId, false);
        presenter.getBanner();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The recommendation dialog waits for both the recommended media and the banners
        if (showRecommendDialog && realClassBannerReady) {
            // The recommendation dialog waits while the lucky popup is up.
            if (mLuckyDialog == null || !mLuckyDialog.isShowing()) {
                // Only onResume shows the dialog, so data that arrives while the activity is
                // already resumed waits until the next resume.
                RecommendMediaPagerDialog.newInstance(
                        mediaStar, realClassBannerList
                ).show(getSupportFragmentManager(), RECOMMEND_DIALOG);
                showRecommendDialog = false;
            }
        }
    }

    @Click(R.id.back)
    protected void backClicked() {
        super.onBackPressed();
    }

    @Override
    public void showMedia(MediaModel result) {
        mediaResult = result;
        // The listener reads mediaResult when clicked, so it always opens the star of the latest
        // result.
        goToStarPage.setOnClickListener(
                view -> StarActivity_.intent(this).starId(mediaResult.getStarId()).start()
        );

        setToolbarWithoutHome(title, mediaResult.getStarName());
        // The fan icon reflects the fan state of this result; fanBecome uses the same state to
        // choose between fanning and the unfan dialog.
        if (result.isFan()) {
            fanBtn.setImageResource(R.drawable.starlist_star_on);
        } else {
            fanBtn.setImageResource(R.drawable.starlist_star_off);
        }
        back.setVisibility(View.VISIBLE);
        if (!restricted) {
            fanBtn.setVisibility(View.VISIBLE);
            beforeVideoAdapter.updateAdapter(result);
            goToStarPage.setVisibility(View.VISIBLE);
        } else {
            beforeVideoAdapter.setRestrictedData(result);
            goToStarPage.setVisibility(View.GONE);
            fanBtn.setVisibility(View.GONE);
        }
    }


    @Override
    public void showRecommendMedia(MediaStar star) {
        showRecommendDialog = true;
        mediaStar = star;
    }

    @Override
    public void showRealClassBanner(List<BannerRecommend> bannerList) {
        realClassBannerReady = true;
        realClassBannerList = bannerList;
    }

    @Override
    public void scrollToBottomMedia() {
        // Scrolls to the last adapter position, itemCount - 1.
        recyclerView.scrollToPosition(
            beforeVideoAdapter.getItemCount() - 1);
    }

    @Override
    public void showLuckyStarPopUp() {
        mLuckyDialog = new LuckyDialog(
            this,
            pref.nickname().get(),
            mediaResult.getStarName(),
            mediaResult.getStarThumbnail6(),
            view -> {
                mLuckyDialog.dismiss();
            },
            view -> {
                // The store button opens the payment web page built from the saved user id and the
                // device id, and leaves the popup open.
                WebViewPGActivity_.intent(this).text(getString(R.string.goToStore)).url(
                    Constants.getPgServerUrl(pref.userId().get(), -1, app.getDeviceId_2())
                ).start();
            }
            );
        mLuckyDialog.show();
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Click(R.id.fanBtn)
    protected void fanBecome() {
        // Clicks are ignored until showMedia has stored a result; a current fan gets the
        // confirmation dialog, otherwise the presenter fans the star at once.
        if (mediaResult != null) {
            if (mediaResult.isFan()) {
                unFanDialog();
            } else {
                presenter.becomeFan(true, mediaResult.getStarId());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void networkError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void becomeFan(int starId, boolean check) {
        // Fan listener callback: true fans the given star at once, false asks for confirmation
        // first.
        if (check) {
            presenter.becomeFan(true, starId);
        } else {
            unFanDialog();
        }
    }

    private void unFanDialog() {
        // Confirming unfans the star id taken from mediaResult, not a passed id, then closes the
        // dialog.
        baseDialog = new BaseDialog(this, BaseDialog.UN_FAN, (v ->{
                    presenter.becomeFan(false, mediaResult.getStarId());
                    baseDialog.dismiss();
                }));
        baseDialog.show();
    }
}
