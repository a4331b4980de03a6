/*
 * Checks how the login presenter's onError sorts network failures into view calls, using a view
 * that records a tag for each call it receives.
 */
package com.lormenix.superfan.rx.ui.login;

import com.lormenix.superfan.rx.data.model.login.LoginModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The Robolectric runner supplies the application that RxLoginPresenter_.getInstance_ takes as its
 * context.
 */
@RunWith(RobolectricTestRunner.class)
public class RxLoginPresenterTest {

    @Test
    public void failuresMapToTheirViewCalls() {
        List<String> calls = new ArrayList<>();
        RxLoginPresenter presenter = RxLoginPresenter_.getInstance_(RuntimeEnvironment.getApplication());
        // showLoading and hideLoading add nothing, so the list holds only outcome calls and the
        // assertion does not depend on loading toggles.
        presenter.attachView(new LoginMvpView() {
            public void loginSuccess() { calls.add("success"); }
            public void forceUpdate() { calls.add("update"); }
            public void showRegisterPopup(LoginModel loginModel) { calls.add("register"); }
            public void wrongPassword(String text) { calls.add("wrong"); }
            public void timeoutError() { calls.add("timeout"); }
            public void connectionError() { calls.add("connection"); }
            public void showLoading() { }
            public void hideLoading() { }
            public void networkError(String message) { calls.add("network"); }
        });
        // onError is called directly with bare exceptions, so no request is made and only the
        // mapping is exercised.
        presenter.onError(new SocketTimeoutException());
        presenter.onError(new ConnectException());
        presenter.onError(new UnknownHostException());
        presenter.onError(new IOException("reset"));
        // ConnectException and UnknownHostException both give the connection call, while a plain
        // IOException (here with message "reset") falls through to networkError; order matters
        // because the list is compared element by element.
        assertEquals(Arrays.asList("timeout", "connection", "connection", "network"), calls);
    }
}
