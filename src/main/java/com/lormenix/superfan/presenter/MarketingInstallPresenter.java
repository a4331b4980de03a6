/*
 * Sends one marketing install report per initialize call, adding the fields set through the
 * chained setters to the app's query params. Each setter returns this, so a caller sets what it
 * knows and then calls initialize; fields never set go out as 0 or null. The network call runs on
 * an io thread, and its answer comes back on the main thread.
 */
package com.lormenix.superfan.presenter;

import com.lormenix.superfan.GlobalClass;
import com.lormenix.superfan.rx.data.remote.ApiService;
import com.lormenix.superfan.rx.ui.base.BasePresenter;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Reports a marketing install (how and from what link the app came) to the server.
 */
@EBean
public class MarketingInstallPresenter {

    public interface View {
        void marketingInstallSuccess(String resultCode);

        void networkError(String message);
    }

    @App
    protected GlobalClass app;

    /**
     * May stay null, as it does for RxLoginPresenter's report; the callbacks then drop the result.
     */
    private View view;
    private int type;
    private int mediaId;
    private String userCookie;
    private String userDeviceId;

    public MarketingInstallPresenter setView(View view) {
        this.view = view;
        return this;
    }

    public MarketingInstallPresenter setType(int type) {
        this.type = type;
        return this;
    }

    public MarketingInstallPresenter setMediaId(int mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public MarketingInstallPresenter setUserCookie(String userCookie) {
        this.userCookie = userCookie;
        return this;
    }

    public MarketingInstallPresenter setUserDeviceId(String userDeviceId) {
        this.userDeviceId = userDeviceId;
        return this;
    }

    /** Sends the report; the view, when set, gets the server's result code or the error. */
    public void initialize() {
        // getQueryParams returns a new map, so adding the report keys leaves no trace in other
        // requests.
        Map<String, Object> params = app.getQueryParams();
        params.put("type", type);
        params.put("mediaId", mediaId);
        params.put("userCookie", userCookie);
        params.put("userDeviceId", userDeviceId);
        ApiService.Factory.get().marketingInstall(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // resultCode is read from the string map the server returns; a missing key
                    // gives null.
                    if (view != null) view.marketingInstallSuccess(result.get("resultCode"));
                }, error -> {
                    if (view != null) view.networkError(BasePresenter.NETWORK_ERROR);
                });
    }
}
