/*
 * Takes the registration details carried in the SocialRegister extra, lets the user change only
 * the nickname, and sends them to RxLoginPresenter as one parameter map. The presenter answers
 * through the LoginMvpView callbacks. loginSuccess sets the result and opens the main screen. The
 * error callbacks show a toast, and forceUpdate shows a dialog. The presenter has to be attached
 * in init() before the register button can do anything, and it is detached in onDestroy().
 */
package com.lormenix.superfan.view.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.lormenix.superfan.GlobalClass;
import com.lormenix.superfan.R;
import com.lormenix.superfan.common.utils.ToastUtil;
import com.lormenix.superfan.model.app.SocialRegister;
import com.lormenix.superfan.model.enums.LoginEnum;
import com.lormenix.superfan.rx.data.model.login.LoginModel;
import com.lormenix.superfan.rx.ui.base.BasePresenter;
import com.lormenix.superfan.rx.ui.login.LoginMvpView;
import com.lormenix.superfan.rx.ui.login.RxLoginPresenter;
import com.lormenix.superfan.view.customviews.dialog.ForceUpdateDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.Map;

/**
 * Registers an account that the server does not know yet (social or email), with an editable
 * nickname. A registration answers RESULT_FROM_REGISTER to the screen that opened it, which then
 * closes too.
 */
@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity implements LoginMvpView {

    /**
     * Supplies every register parameter except the nickname, which comes from the edited field.
     */
    @Extra
    SocialRegister socialRegister;

    @App
    GlobalClass app;

    @Bean
    RxLoginPresenter presenter;

    @ViewById
    EditText nickname;

    @ViewById
    ProgressBar progressBar;

    /**
     * Runs once the views are bound, so both the nickname field and the presenter are ready here.
     */
    @AfterViews
    void init() {
        presenter.attachView(this);
        // Prefills the field with the nickname from the extra; the user may change it before
        // registering.
        nickname.setText(socialRegister.getNickname());
    }

    @Click(R.id.register)
    void register() {
        // Builds on the app's common query parameters and adds the registration fields under the
        // keys the presenter sends.
        Map<String, Object> params = app.getQueryParams();
        params.put("clientId", socialRegister.getClientId());
        params.put("loginType", socialRegister.getLoginType());
        params.put("email", socialRegister.getEmail());
        params.put("password", socialRegister.getPassword());
        params.put("thumbnail", socialRegister.getThumbnail());
        // Reads the field at click time, so any edit the user made is what gets sent.
        params.put("nickname", nickname.getText().toString());
        presenter.register(params);
    }

    @Override
    public void loginSuccess() {
        // The result is set before finish() so the opening screen receives RESULT_FROM_REGISTER
        // and can close itself.
        setResult(SignUpActivity.RESULT_FROM_REGISTER);
        MainActivity_.intent(this).loginEnum(LoginEnum.SIGNUP).start();
        finish();
    }

    @Override
    public void showRegisterPopup(LoginModel loginModel) {
        ToastUtil.show(this, loginModel.getMessage());
    }

    @Override
    public void wrongPassword(String text) {
        ToastUtil.show(this, text);
    }

    @Override
    public void forceUpdate() {
        new ForceUpdateDialog(this).show();
    }

    @Override
    public void timeoutError() {
        // A timeout and a lost connection both end here with the same fixed message.
        networkError(BasePresenter.NETWORK_ERROR);
    }

    @Override
    public void connectionError() {
        networkError(BasePresenter.NETWORK_ERROR);
    }

    @Override
    public void networkError(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into a destroyed screen.
        presenter.detachView();
    }
}
