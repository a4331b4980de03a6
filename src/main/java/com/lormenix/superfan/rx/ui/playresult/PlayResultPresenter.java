/*
 * Fetches a play round's result and the dialog banners for the result screen. Each request starts
 * from the parameter map that LoginInterceptor.login(app) returns, and each reply goes to the
 * attached PlayResultMvpView. showRankDiff is a plain helper that works on a result already
 * received.
 */
package com.lormenix.superfan.rx.ui.playresult;

import com.lormenix.superfan.GlobalClass;
import com.lormenix.superfan.common.interceptor.LoginInterceptor;
import com.lormenix.superfan.model.rest.request.postquestion.PostQuestionResult;
import com.lormenix.superfan.rx.data.model.todayrank.TodayRankResult;
import com.lormenix.superfan.rx.data.remote.ApiService;
import com.lormenix.superfan.rx.ui.base.BasePresenter;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

import java.util.Map;

@EBean
public class PlayResultPresenter extends BasePresenter<PlayResultMvpView> {

    @App
    protected GlobalClass app;

    public void playResult(int mediaId, int priority) {
        Map<String, Object> params = LoginInterceptor.login(app);
        // mediaId and priority are added to the login map before the call is made. The response is
        // passed to view.showPlayResult.
        params.put("mediaId", mediaId);
        params.put("priority", priority);
        request(ApiService.Factory.get().playResult(params), view::showPlayResult);
    }

    public void getBanner() {
        request(ApiService.Factory.get().dialogBanners(LoginInterceptor.login(app)), view::showBanner);
    }

    /** Today's rank when the round changed it, else null. */
    public TodayRankResult showRankDiff(PostQuestionResult result) {
        TodayRankResult rank = result.getRank();
        // Example: rank 3 with before rank 5 returns the rank object. Rank 4 with before rank 4,
        // or a result with no rank, returns null.
        return rank != null && rank.getRank() != rank.getBeforeRank() ? rank : null;
    }
}
