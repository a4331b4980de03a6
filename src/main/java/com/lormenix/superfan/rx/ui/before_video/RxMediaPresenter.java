/*
 * Loads a media for the signed-in user and handles becoming a star's fan on the same screen. Every
 * request uses LoginInterceptor's params, so it carries the user id as well as the app's query
 * params.
 */
package com.lormenix.superfan.rx.ui.before_video;

import com.lormenix.superfan.GlobalClass;
import com.lormenix.superfan.common.interceptor.LoginInterceptor;
import com.lormenix.superfan.rx.data.remote.ApiService;
import com.lormenix.superfan.rx.ui.base.BasePresenter;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

import java.util.Map;

@EBean
public class RxMediaPresenter extends BasePresenter<MediaMvpView> {

    @App
    protected GlobalClass app;

    /**
     * Kept from the last loadMedia so becomeFan can reload that media; it is 0 if loadMedia was
     * never called.
     */
    private int mediaId;

    /** Shows the media; with scrollToBottom the list then scrolls to its last row. */
    public void loadMedia(int mediaId, boolean scrollToBottom) {
        this.mediaId = mediaId;
        Map<String, Object> params = LoginInterceptor.login(app);
        params.put("mediaId", mediaId);
        request(ApiService.Factory.get().media(params), media -> {
            view.showMedia(media);
            if (scrollToBottom) view.scrollToBottomMedia();
        });
    }

    public void getBanner() {
        request(ApiService.Factory.get().recommendBanners(LoginInterceptor.login(app)), view::showRealClassBanner);
    }

    /** A new fan gets the star's media as a recommendation and, when drawn, the lucky popup. */
    public void becomeFan(boolean become, int starId) {
        Map<String, Object> params = LoginInterceptor.login(app);
        params.put("starId", starId);
        params.put("become", become);
        request(ApiService.Factory.get().becomeFan(params), fan -> {
            if (fan.getRecommend() != null) view.showRecommendMedia(fan.getRecommend());
            if (fan.isLucky()) view.showLuckyStarPopUp();
            // Reloads without scrolling, so the media shows the updated fan state.
            loadMedia(mediaId, false);
        });
    }
}
