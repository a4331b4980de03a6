/*
 * Shows the result of a play session for one media item and then steers the user to the next step.
 * init attaches the presenter, requests the play result and the banners, and plays a sound when
 * the sound-effect preference is on. Tapping confirm starts a chain of dialogs in order: level-up,
 * then rank difference, then an optional lucky discount popup, and finally the next-level dialog,
 * each skipped when its condition does not hold. The next-level dialog picks a VideoActivity mode
 * from the question priority, or shows a no-script dialog when the result has no scripts.
 */
package com.lormenix.superfan.view.activities;

import android.animation.Animator;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormenix.superfan.Constants;
import com.lormenix.superfan.GlobalClass;
import com.lormenix.superfan.R;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.model.rest.request.postquestion.PostQuestionResult;
import com.lormenix.superfan.model.rest.response.banner.BannerDialog;
import com.lormenix.superfan.rx.data.model.todayrank.TodayRankResult;
import com.lormenix.superfan.rx.ui.playresult.PlayResultMvpView;
import com.lormenix.superfan.rx.ui.playresult.PlayResultPresenter;
import com.lormenix.superfan.view.adapters.playresult.PlayResultAdapter;
import com.lormenix.superfan.view.customviews.bm.review.TestLevelUpDialog;
import com.lormenix.superfan.view.customviews.bm.review.TestNextLevelDialog;
import com.lormenix.superfan.view.customviews.dialog.BaseDialog;
import com.lormenix.superfan.view.customviews.dialog.LuckyDialog;
import com.lormenix.superfan.view.customviews.dialog.RankDiffDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.util.List;
import java.util.Random;

@EActivity(R.layout.activity_play_result)
public class PlayResultActivity extends BaseActivity implements PlayResultMvpView {

    @Pref
    PreferenceUtil_ pref;

    @App
    GlobalClass app;

    @Extra
    String starThumbnail;

    @Extra
    int mediaId;

    @Extra
    int heartCount;

    /**
     * Passed to playResult, the adapter and the next-level dialog; the click handler inside
     * nextLevelDialog uses the question's own priority instead.
     */
    @Extra
    int priority;

    @Extra
    String youtubeId;

    @ViewById
    RecyclerView recyclerView;

    @ViewById
    TextView confirm;

    @ViewById
    ProgressBar progressBar;

    @ViewById
    View root;

    @ViewById
    View defaultLayout;

    @Bean
    PlayResultPresenter presenter;

    @Bean
    PlayResultAdapter adapter;

    /**
     * Stored by showPlayResult; every dialog callback below reads it, so they expect the play
     * result to have arrived.
     */
    private PostQuestionResult result;

    private RankDiffDialog rankDiffDialog;
    /**
     * Built again by setRankDiffOnClick before each showRankDiff, but only passed to the dialog
     * when it is first created.
     */
    private View.OnClickListener okayOnclick;
    private DialogInterface.OnCancelListener cancelListener;

    private TestNextLevelDialog nextLevelDialog;
    private TestLevelUpDialog levelUpDialog;

    private BaseDialog baseDialog;

    private LuckyDialog mLuckyDialog;

    /**
     * Set from the result's lucky level-up flag in showLevelUp; when true, the lucky popup is
     * placed before the next-level dialog.
     */
    private boolean showCustomDiscount = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @AfterViews
    protected void init() {
        app.setScreenName("ReviewActivity");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        presenter.attachView(this);
        presenter.playResult(mediaId, priority);
        presenter.getBanner();
        if (pref.soundEffect().get()) {
            // The player releases itself when playback completes, so no field needs to keep it.
            MediaPlayer show_play_result = MediaPlayer.create(this, R.raw.show_play_result);
            show_play_result.start();
            show_play_result.setOnCompletionListener(MediaPlayer::release);
        }
    }

    @Override
    public void networkError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
        // The placeholder layout is hidden together with the progress bar once loading ends.
        defaultLayout.setVisibility(View.GONE);
    }

    @Override
    public void showPlayResult(PostQuestionResult result) {
        this.result = result;
        adapter.updateAdapter(result, priority, mediaId);
        confirm.setOnClickListener(view -> {
            // Fades root to full opacity over 300 ms; the animation listener does nothing.
            root.animate().alpha(1).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Level-up takes precedence, then rank difference when the presenter reports one,
            // otherwise the next-level dialog is shown directly.
            if (result.getLevelUp().isLevelUp()) {
                showLevelUp(result.isLuckyLevelUp());
            } else if (presenter.showRankDiff(result) != null) {
                showRankDiff(result.getRank());
            } else {
                nextLevelDialog();
            }
        });
    }

    @Override
    public void showBanner(List<BannerDialog> result) {
        // A null or empty list leaves the adapter's banner unchanged.
        if (result != null && !result.isEmpty()) {
           // Picks one banner at random; with three banners, nextInt(3) returns 0, 1 or 2.
           BannerDialog content = result.get(
               new Random().nextInt(result.size())
           );
            adapter.updateBanner(
                content.getImage(), content.getWebLinkUrl()
            );
        }
    }
    private void showRankDiff(TodayRankResult rankResult) {
        setRankDiffOnClick();
        // The dialog is created once and reused, so later calls show it with the first rankResult
        // and the first listeners.
        if (rankDiffDialog == null) {
            rankDiffDialog = new RankDiffDialog(this, rankResult, okayOnclick, cancelListener);
        }
        // Dismissing first keeps a second call from stacking on an open dialog.
        if (rankDiffDialog.isShowing()) {
            rankDiffDialog.dismiss();
        }
        rankDiffDialog.show();
    }

    private void setRankDiffOnClick() {
        // OK and cancel lead to the same next step, so closing the rank dialog either way
        // continues the chain.
        okayOnclick = view -> {
            rankDiffDialog.dismiss();
            if (showCustomDiscount) {
                showLuckyDialog();
            } else {
                nextLevelDialog();
            }
        };
        cancelListener = dialog -> {
            rankDiffDialog.dismiss();
            if (showCustomDiscount) {
                showLuckyDialog();
            } else {
                nextLevelDialog();
            }
        };
    }


    private void showLuckyDialog() {
        // Closing moves on to the next-level dialog; the store button opens the payment page and
        // finishes this screen.
        mLuckyDialog = new LuckyDialog(this,
            view -> {
                mLuckyDialog.dismiss();
                nextLevelDialog();
            },
            view -> {
                WebViewPGActivity_.intent(this).text(getResources().getString(R.string.goToStore)).url(
                    Constants.getPgServerUrl(pref.userId().get(), -1, app.getDeviceId_2())
                ).start();
                mLuckyDialog.dismiss();
                finish();
            }
        );
        mLuckyDialog.show();
    }


    private void showLevelUp(boolean showCustomDiscount) {
        // Stored before the dialog is built so the continue callback and the rank-dialog listeners
        // read the same flag.
        this.showCustomDiscount = showCustomDiscount;
        levelUpDialog = new TestLevelUpDialog(this,
            result,
            view -> {
                levelUpDialog.dismiss();
                // Repeats the rank-difference check made in the confirm handler, so a rank change
                // is still shown after a level-up.
                if (presenter.showRankDiff(result) != null) {
                    showRankDiff(result.getRank());
                } else {
                    if (this.showCustomDiscount) showLuckyDialog();
                    else nextLevelDialog();
                }
            },
            pref.purchaseUser().getOr(false),
            view -> {
                WebViewPGActivity_.intent(this).text(getResources().getString(R.string.goToStore)).url(
                    Constants.getPgServerUrl(pref.userId().get(), -1, app.getDeviceId_2())
                ).start();
            }
        );
        levelUpDialog.show();
    }


    private void nextLevelDialog() {
        // Retry closes the dialog and finishes this activity.
        View.OnClickListener onRetry = v -> {
            nextLevelDialog.dismiss();
            finish();
        };

        View.OnClickListener priorityOnclick = v -> {
            // Uses the question's priority, or 0 when there is no question; e.g. 7 opens mode 2, 8
            // opens mode 3 with the youtube id, 0 opens mode 5, and other values only close the
            // dialog.
            int priority = (result.getQuestion()!=null ? result.getQuestion().getPriority() : 0);
            if (priority == 7) {
                // Priorities 7 and 8 need scripts; with none, the no-script dialog is shown
                // instead of starting the video.
                if (result.getScripts().size() == 0) {
                    showNoScriptDialog();
                } else {
                    VideoActivity_.intent(this).priority(priority).mediaId(mediaId).mode(2).start();
                    finish();
                }
            } else if (priority == 8) {
                if (result.getScripts().size() == 0) {
                    showNoScriptDialog();
                } else {
                    VideoActivity_.intent(this).youtubeId(youtubeId).mediaId(mediaId).priority(priority).mode(3).start();
                    finish();
                }
            } else if (priority == 0) {
                VideoActivity_.intent(this).youtubeId(youtubeId).mediaId(mediaId).mode(5).start();
                finish();
            }
            // Reached in every branch, including after finish has been called.
            nextLevelDialog.dismiss();
        };

        nextLevelDialog = new TestNextLevelDialog(this,
            priority,
            onRetry,
            priorityOnclick);

        // No dialog is shown once the activity is finishing.
        if (!isFinishing()) {
            nextLevelDialog.show();
        }
    }

    public void showNoScriptDialog() {
        // Confirm opens the video in mode 1 with priority 6 and finishes; the other button only
        // closes the dialog and finishes.
        baseDialog = new BaseDialog(this, BaseDialog.NO_SCRIPT_PLAY_RESULT, v -> {
            VideoActivity_.intent(this).mediaId(mediaId).mode(1).priority(6).start();
            baseDialog.dismiss();
            finish();
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismiss();
                finish();
            }
        });
        baseDialog.show();
    }

}
