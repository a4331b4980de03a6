/*
 * Login and register both send the caller's params and pass the answer to answer, one decision
 * method that chooses the screen's reaction. On success, signIn stores the user in the
 * PreferenceUtil settings, which LoginInterceptor later reads for signed-in requests. Errors go
 * through onError, which separates timeouts and unreachable servers from other failures.
 * marketingInstall reports the install through the injected MarketingInstallPresenter.
 */
package com.lormenix.superfan.rx.ui.login;

import com.google.gson.Gson;
import com.lormenix.superfan.GlobalClass;
import com.lormenix.superfan.common.utils.CommonUtil;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.model.app.SocialRegister;
import com.lormenix.superfan.model.rest.request.login.LoginType;
import com.lormenix.superfan.presenter.MarketingInstallPresenter;
import com.lormenix.superfan.rx.data.model.login.LoginModel;
import com.lormenix.superfan.rx.data.remote.ApiService;
import com.lormenix.superfan.rx.ui.base.BasePresenter;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

/**
 * Signs a user in (or registers one) with the server and tells the screen how it went.
 */
@EBean
public class RxLoginPresenter extends BasePresenter<LoginMvpView> {

    @App
    protected GlobalClass app;

    @Pref
    protected PreferenceUtil_ pref;

    @Bean
    protected MarketingInstallPresenter marketingInstallPresenter;

    public void login(Map<String, Object> params) {
        // The request params also go to answer, because signIn reads clientId, loginType,
        // thumbnail and password from them.
        request(ApiService.Factory.get().login(params), model -> answer(params, model));
    }

    public void register(Map<String, Object> params) {
        request(ApiService.Factory.get().register(params), model -> answer(params, model));
    }

    /** Reports this install to the server, as a deep link does. */
    public void marketingInstall() {
        // Only the type and the device id are set here; view, mediaId and cookie stay unset, so
        // the report's answer is dropped.
        marketingInstallPresenter.setType(GlobalClass.getInstalledBefore(app))
                .setUserDeviceId(app.getDeviceId_2())
                .initialize();
    }

    private void answer(Map<String, Object> params, LoginModel model) {
        // The update check comes first, so even a SUCCESS answer leads only to forceUpdate when
        // the app is too old.
        if (CommonUtil.needToUpdate(model.getMinVersion(), app.getVersionName())) {
            view.forceUpdate();
        } else if (LoginModel.SUCCESS.equals(model.getResult())) {
            signIn(params, model);
            view.loginSuccess();
        } else if (LoginModel.WRONG_PASSWORD.equals(model.getResult())) {
            view.wrongPassword(model.getMessage());
        } else {
            // NOT_REGISTERED lands here, and so does any other result or a null one.
            view.showRegisterPopup(model);
        }
    }

    /** Stores what LoadingActivity signs in with on the next launch. */
    private void signIn(Map<String, Object> params, LoginModel model) {
        // The casts need clientId, thumbnail and password as strings and loginType as a LoginType
        // in the params; any other type throws ClassCastException.
        SocialRegister socialRegister = new SocialRegister()
                .setClientId((String) params.get("clientId"))
                .setLoginType((LoginType) params.get("loginType"))
                .setNickname(model.getNickname())
                .setThumbnail((String) params.get("thumbnail"))
                .setEmail(model.getEmail())
                .setPassword((String) params.get("password"));
        pref.login().put(true);
        pref.socialData().put(new Gson().toJson(socialRegister));
        pref.email().put(model.getEmail());
        pref.password().put((String) params.get("password"));
        pref.userId().put(model.getUserId());
        pref.nickname().put(model.getNickname());
        pref.invitationCode().put(model.getInvitationCode());
        // totalMediaCount is an Integer, and putting a null would fail on unboxing, so a missing
        // count leaves the stored one in place.
        if (model.getTotalMediaCount() != null) pref.totalMediaCount().put(model.getTotalMediaCount());
    }

    @Override
    protected void onError(Throwable error) {
        // OkHttp reports the 10-second timeouts as SocketTimeoutException.
        if (error instanceof SocketTimeoutException) {
            view.timeoutError();
        } else if (error instanceof ConnectException || error instanceof UnknownHostException) {
            view.connectionError();
        } else {
            super.onError(error);
        }
    }
}
