/*
 * Shows a star's page in a scrolling list and lets the user join or leave as a fan. init sets up
 * the list and asks the presenter for the star. showStar fills the title and adapter and keeps the
 * name, which showRelatedStar later passes along with the related stars. Scroll callbacks keep the
 * toolbar hidden near the top and show it when a touch ends past a scrollY of 100. Fan changes go
 * through the presenter, and leaving needs confirmation in a dialog.
 */
package com.lormenix.superfan.view.activities;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.lormenix.superfan.GlobalClass;
import com.lormenix.superfan.model.rest.response.star.RelatedStars;
import com.lormenix.superfan.model.rest.response.star.StarResult;
import com.lormenix.superfan.rx.ui.star.RxStarPresenter;
import com.lormenix.superfan.rx.ui.star.StarMvpView;
import com.lormenix.superfan.view.adapters.star.StarAdapter;
import com.lormenix.superfan.view.customviews.dialog.BaseDialog;
import com.lormenix.superfan.view.customviews.star.BecomeFanListener;

import java.util.List;

public class StarActivity extends BaseActivity implements ObservableScrollViewCallbacks, StarMvpView, BecomeFanListener {
    GlobalClass app;
    RxStarPresenter presenter;
    View progressBar;

    TextView title;
    View toolbar;
    ObservableRecyclerView recyclerView;

    int starId;

    StarAdapter adapter;

    /**
     * Last scroll offset, read when a touch ends to decide whether to show the toolbar.
     */
    private int positionY = 0;

    private BaseDialog baseDialog;

    /**
     * Null until showStar runs; showRelatedStar passes it on as it is.
     */
    private String starName;

    void init() {
        app.setScreenName("StarActivity");
        // Hidden at the start because the list begins at offset 0, inside the range where
        // onScrollChanged keeps it hidden.
        toolbar.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setScrollViewCallbacks(this);
        recyclerView.setAdapter(adapter);

        presenter.attachView(this);
        // starId must be set before init runs; the fan requests reuse it.
        presenter.loadStar(starId);
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        presenter.detachView();
    }

    void backClicked() {
        onBackPressed();
    }

    @Override public void showStar(StarResult star) {
        starName = star.getName();
        title.setText(star.getName());
        adapter.updateAdapter(star, this);
    }

    @Override public void showRelatedStar(List<RelatedStars> relatedStars) {
        adapter.addRelatedStarData(starName, relatedStars);
    }

    @Override public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override public void networkError(String msg) {
        Toast.makeText(StarActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        positionY = scrollY;

        // This callback only hides the toolbar; showing happens when a touch ends. Example:
        // scrolling back to 60 hides it, while stopping at 250 leaves it as it was.
        if (scrollY >= 0 && scrollY <= 100) {
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override public void onDownMotionEvent() {

    }

    @Override public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // UP and DOWN both show a hidden toolbar when the offset is past 100; STOP leaves it
        // unchanged. Example: lifting at 250 shows it, and lifting at 80 does not.
        if (scrollState == ScrollState.UP) {
            if (toolbar.getVisibility() == View.GONE && positionY > 100) {
                toolbar.setVisibility(View.VISIBLE);
            }
        } else if (scrollState == ScrollState.DOWN) {
            if (toolbar.getVisibility() == View.GONE && positionY > 100) {
                toolbar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 스타 페이지에서 정회원가입
     * @param become - 정회원 가입 할 경우 true or false
     */
    @Override public void callFan(boolean become) {
        // Joining is sent at once; leaving waits for the dialog's confirm action.
        if (become) {

            presenter.becomeFan(true, starId);
        } else {
            showUnFanDialog();
        }
    }

    private void showUnFanDialog() {
        // The confirm action sends the leave request for starId and dismisses the dialog held in
        // baseDialog.
        baseDialog = new BaseDialog(this, BaseDialog.UN_FAN, view -> {
            presenter.becomeFan(false, starId);
            baseDialog.dismiss();
        });

        baseDialog.show();
    }

}
