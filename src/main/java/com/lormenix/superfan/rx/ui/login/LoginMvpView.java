/*
 * Outcomes of a login or register: success, forced update, register popup, wrong password, timeout
 * and connection errors.
 */
package com.lormenix.superfan.rx.ui.login;

import com.lormenix.superfan.rx.data.model.login.LoginModel;
import com.lormenix.superfan.rx.ui.base.MvpView;

public interface LoginMvpView extends MvpView {
    void loginSuccess();

    void forceUpdate();

    void showRegisterPopup(LoginModel loginModel);

    void wrongPassword(String text);

    void timeoutError();

    void connectionError();
}
