/*
 * Sends a password-reset request built from a fixed set of query parameters plus the email. The
 * reply is routed to the view by its result code.
 */
package com.lormenix.superfan.rx.ui.resetpwd;

import com.lormenix.superfan.rx.data.model.login.LoginModel;
import com.lormenix.superfan.rx.data.remote.ApiService;
import com.lormenix.superfan.rx.ui.base.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server to reset an email account's password; the server mails a temporary one.
 */
public class RxResetPwdPresenter extends BasePresenter<ResetPwdMvpView> {
    private final Map<String, Object> queryParams;

    public RxResetPwdPresenter(Map<String, Object> queryParams) {
        this.queryParams = queryParams;
    }

    public void resetPassword(String email) {
        // The shared map is copied first, so adding the email never changes queryParams for later
        // calls.
        Map<String, Object> params = new HashMap<>(queryParams);
        params.put("email", email);
        request(ApiService.Factory.get().resetPassword(params), model -> {
            // Any result other than SUCCESS goes to notRegistered, including a null one, since
            // equals returns false for null.
            if (LoginModel.SUCCESS.equals(model.getResult())) {
                view.resetSuccess(model.getMessage());
            } else {
                view.notRegistered(model.getMessage());
            }
        });
    }
}
