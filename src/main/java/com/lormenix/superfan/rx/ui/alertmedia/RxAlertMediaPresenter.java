/*
 * Builds a report request from the signed-in params and sends it through BasePresenter.request.
 */
package com.lormenix.superfan.rx.ui.alertmedia;

import com.lormenix.superfan.rx.data.remote.ApiService;
import com.lormenix.superfan.rx.ui.base.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a problem with a video to the server as the signed-in user.
 */
public class RxAlertMediaPresenter extends BasePresenter<AlertMediaMvpView> {
    private final Map<String, Object> loginParams;

    public RxAlertMediaPresenter(Map<String, Object> loginParams) {
        this.loginParams = loginParams;
    }

    public void alertMedia(int mediaId, int priority, String content) {
        // A fresh copy on each call, so the shared loginParams map never gains the report keys and
        // repeated reports do not mix.
        Map<String, Object> params = new HashMap<>(loginParams);
        params.put("mediaId", mediaId);
        params.put("priority", priority);
        params.put("content", content);
        request(ApiService.Factory.get().alertMedia(params), result -> view.reportSuccess());
    }
}
