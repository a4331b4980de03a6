/*
 * Loads a star's page data and toggles the user's fan status, both with parameters from
 * LoginInterceptor.login(app). After a fan toggle it reloads the star so the view shows the new
 * state.
 */
package com.lormenix.superfan.rx.ui.star;

import com.lormenix.superfan.GlobalClass;
import com.lormenix.superfan.common.interceptor.LoginInterceptor;
import com.lormenix.superfan.rx.data.remote.ApiService;
import com.lormenix.superfan.rx.ui.base.BasePresenter;

import java.util.Map;

public class RxStarPresenter extends BasePresenter<StarMvpView> {
    private final GlobalClass app;

    public RxStarPresenter(GlobalClass app) {
        this.app = app;
    }

    public void loadStar(int starId) {
        Map<String, Object> params = LoginInterceptor.login(app);
        params.put("starId", starId);
        request(ApiService.Factory.get().star(params), star -> {
            view.showStar(star);
            view.showRelatedStar(star.getRelatedStars());
        });
    }

    public void becomeFan(boolean become, int starId) {
        Map<String, Object> params = LoginInterceptor.login(app);
        params.put("starId", starId);
        params.put("become", become);
        // The fan response itself is ignored. loadStar refreshes both the star and its related
        // stars.
        request(ApiService.Factory.get().becomeFan(params), fan -> loadStar(starId));
    }
}
