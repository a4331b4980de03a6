/*
 * Checks the typed email address. Only when it is non-empty and well formed does it ask
 * RxResetPwdPresenter to reset the password for it. Validation failures are shown inline in the
 * wrongPassword text view, reusing EmailRegisterActivity's helpers. The presenter's answers come
 * back as toasts, and a successful reset also closes the screen.
 */
package com.lormenix.superfan.view.activities;

import android.widget.EditText;
import android.widget.TextView;

import com.lormenix.superfan.GlobalClass;
import com.lormenix.superfan.R;
import com.lormenix.superfan.common.utils.ToastUtil;
import com.lormenix.superfan.rx.ui.resetpwd.ResetPwdMvpView;
import com.lormenix.superfan.rx.ui.resetpwd.RxResetPwdPresenter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.StringUtils;

/**
 * Password reset screen, opened from the login screen: the server mails a temporary password to
 * the email account.
 */
@EActivity(R.layout.activity_reset_pwd)
public class ResetPwdActivity extends BaseActivity implements ResetPwdMvpView {

    @App
    GlobalClass app;

    @ViewById(R.id.email)
    protected EditText email;

    @ViewById(R.id.wrongPassword)
    protected TextView wrongPassword;

    /**
     * Built in init() rather than injected, because it needs the app's query parameters.
     */
    private RxResetPwdPresenter presenter;

    @AfterViews
    void init() {
        // A new presenter is created each time init() runs and is attached to this view straight
        // away.
        presenter = new RxResetPwdPresenter(app.getQueryParams());
        presenter.attachView(this);
    }

    @Click(R.id.sendBtn)
    protected void sendClicked() {
        String address = email.getText().toString();
        // StringUtils.isEmpty is true for both null and "", so the format check only ever sees a
        // non-empty address.
        if (StringUtils.isEmpty(address)) {
            wrongPassword.setText(getString(R.string.email_empty));
            EmailRegisterActivity.showMessage(wrongPassword);
        } else if (!EmailRegisterActivity.isEmail(address)) {
            wrongPassword.setText(getString(R.string.email_invalid));
            EmailRegisterActivity.showMessage(wrongPassword);
        } else {
            // Reached only for an address that passed both checks.
            presenter.resetPassword(address);
        }
    }

    @Override
    public void resetSuccess(String message) {
        ToastUtil.show(this, message);
        // The screen closes only on success; notRegistered leaves it open so the address can be
        // corrected.
        finish();
    }

    @Override
    public void notRegistered(String message) {
        ToastUtil.show(this, message);
    }

    /**
     * Loading state is not shown on this screen.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void networkError(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's reference to this screen.
        presenter.detachView();
    }
}
