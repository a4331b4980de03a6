/*
 * Email sign-up screen. It validates an email plus a password typed twice, then logs in through
 * RxLoginPresenter with the hashed password and routes on the presenter's callback. register
 * checks the input and either shows one warning in wrongPassword or calls registerAction on a
 * background thread. registerAction sends the request and copies the same values into
 * registerInfo. loginSuccess opens MainActivity in sign-up mode, while showRegisterPopup opens
 * RegisterActivity with registerInfo for a result. Result code REQUEST_CODE is passed back up the
 * chain, so each screen closes once registration completes.
 */
package com.lormenix.superfan.view.activities;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenix.superfan.GlobalClass;
import com.lormenix.superfan.R;
import com.lormenix.superfan.common.utils.CommonUtil;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.common.utils.ToastUtil;
import com.lormenix.superfan.model.app.SocialRegister;
import com.lormenix.superfan.model.enums.LoginEnum;
import com.lormenix.superfan.model.rest.request.login.LoginType;
import com.lormenix.superfan.rx.data.model.login.LoginModel;
import com.lormenix.superfan.rx.ui.login.LoginMvpView;
import com.lormenix.superfan.rx.ui.login.RxLoginPresenter;

import java.util.Map;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang3.StringUtils;

@EActivity(R.layout.activity_email_register)
public class EmailRegisterActivity extends BaseActivity implements LoginMvpView {
    @ViewById(R.id.email)
    protected EditText email;

    @ViewById(R.id.email_underline)
    protected View emailUnderline;

    @ViewById(R.id.email_password)
    protected EditText password;

    @ViewById(R.id.email_password_underline)
    protected View passwordUnderline;

    @ViewById(R.id.email_password_confirm)
    protected EditText passwordConfirm;

    @ViewById(R.id.email_password_confirm_underline)
    protected View passwordConfirmUnderline;

    @ViewById(R.id.register)
    protected ImageView registerBtn;

    @ViewById(R.id.title)
    protected TextView title;

    /**
     * 경고 메세지 노출.
     *  입력칸 입력 제대로 안되어 있을때 경고 메세지 출력을 위함.
     */
    @ViewById(R.id.wrong_password)
    protected TextView wrongPassword;

    private String userEmail;
    private String userPassword;
    @ViewById
    ProgressBar progressBar;
    @App
    protected GlobalClass app;
    @Bean
    RxLoginPresenter loginPresenter;
    @Pref
    PreferenceUtil_ pref;
    private boolean emailEmpty;
    /**
     * Filled by registerAction and handed to RegisterActivity when the presenter calls
     * showRegisterPopup.
     */
    private SocialRegister registerInfo = new SocialRegister();
    @ViewById(R.id.back)
    protected ImageView back;
    /**
     * Used both as the request code for RegisterActivity and as the result code set on this
     * activity. onActivityResult requires both to equal 200.
     */
    public static final int REQUEST_CODE= 200;

    @Click(R.id.back)
    protected void backClicked() {
        super.onBackPressed();
    }

    @AfterViews
    protected void start() {
        loginPresenter.attachView(this);
        back.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.email_register));
        registerBtn.setEnabled(false);

        setEnterKey();
    }

    private void setEnterKey() {
        // Keyboard chain: Next on the email field moves to the password, and Next on the password
        // moves to the confirmation. Done on the confirmation submits as if register were tapped.
        // Returning false for any other action leaves the default handling.
        email.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                password.requestFocus();
                return true;
            }
            return false;
        });

        password.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                passwordConfirm.requestFocus();
                return true;
            }
            return false;
        });

        passwordConfirm.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                register();
                return true;
            }
            return false;
        });
    }

    @Click(R.id.register)
    protected void register() {
        userEmail = email.getText().toString();
        userPassword = password.getText().toString();
        String passwordConfirm = this.passwordConfirm.getText().toString();
        emailEmpty = StringUtils.isEmpty(userEmail);
        boolean passwordEmpty = StringUtils.isEmpty(userPassword);
        boolean passwordConfirmEmpty = StringUtils.isEmpty(passwordConfirm);
        // Requires at least six characters: "abc12" (5) fails and "abc123" passes.
        boolean passwordLengthPass = userPassword.length() > 5;

        boolean requirementPass = !emailEmpty && !passwordEmpty && !passwordConfirmEmpty && passwordLengthPass;

        // The branches below run in order, so only the first failing rule is reported: empty
        // email, malformed email, empty password, empty confirmation, short password, then
        // mismatch.
        if (requirementPass && isEmail(userEmail) && passwordSync(password, this.passwordConfirm)) {
            registerAction();
        } else if (emailEmpty) {
            wrongPassword.setText(getString(R.string.email_empty));
            showMessage(wrongPassword);
        } else if (!isEmail(userEmail)) {
            wrongPassword.setText(getString(R.string.email_invalid));
            showMessage(wrongPassword);
        } else if (passwordEmpty) {
            wrongPassword.setText(getString(R.string.email_password_empty));
            showMessage(wrongPassword);
        } else if (passwordConfirmEmpty) {
            wrongPassword.setText(getString(R.string.email_password_confirm_empty));
            showMessage(wrongPassword);
        } else if (!passwordLengthPass) {
            wrongPassword.setText(getString(R.string.email_password_length));
            showMessage(wrongPassword);
        } else if (!passwordSync(password, this.passwordConfirm)) {
            wrongPassword.setText(getString(R.string.email_password_wrong));
            showMessage(wrongPassword);
        }
    }

    @TextChange(R.id.email_password_confirm)
    protected void setPasswordConfirm() {
        // Runs only on edits to the confirmation field. Changing the email or first password
        // afterwards does not re-evaluate the button until the confirmation changes again.
        userEmail = email.getText().toString();
        userPassword = password.getText().toString();
        emailEmpty = StringUtils.isEmpty(userEmail);
        int passwordLength = userPassword.length();
        // Enabling needs a non-empty email and more than 5 characters in both password fields.
        // Email format and matching passwords are left to register.
        boolean register = !emailEmpty && passwordLength > 5 && passwordConfirm.getText().length() > 5;
        registerBtn.setEnabled(register);
    }

    @FocusChange(R.id.email)
    protected void focusChangedOnEmail(boolean focus) {
        if (focus) {
            emailUnderline.setBackgroundResource(R.color.blue);
        } else {
            emailUnderline.setBackgroundResource(R.color.defaultText);
        }
    }

    @FocusChange(R.id.email_password)
    protected void focusChangedOnPassword(boolean focus) {
        if (focus) {
            passwordUnderline.setBackgroundResource(R.color.blue);
        } else {
            passwordUnderline.setBackgroundResource(R.color.defaultText);
        }
    }

    @FocusChange(R.id.email_password_confirm)
    protected void focusChangedOnPasswordConfirm(boolean focus) {
        if (focus) {
            passwordConfirmUnderline.setBackgroundResource(R.color.blue);
        } else {
            passwordConfirmUnderline.setBackgroundResource(R.color.defaultText);
        }
    }

    /**
     * Shows the view for 1500 ms and then hides it with INVISIBLE, which keeps its layout space.
     * The no-argument Handler binds to the calling thread's looper, so callers must be on a looper
     * thread such as the UI thread.
     */
    public static void showMessage(TextView tv) {
        tv.setVisibility(View.VISIBLE);

        new Handler().postDelayed(() -> {
                tv.setVisibility(View.INVISIBLE);
            },1500);

    }

    /**
     * serial = "register" queues calls one after another on a single background executor, so
     * repeated taps never run concurrently.
     */
    @Background(serial = "register")
    public void registerAction() {
        String password = this.password.getText().toString();
        // An empty password is sent unchanged; any other password is replaced by the result of
        // CommonUtil.getMD5 before it is sent.
        if (StringUtils.isNotEmpty(password)) {
            password = CommonUtil.getMD5(password);
        }

        // Starts from the app-wide map returned by getQueryParams and adds the device id, login
        // type and credentials.
        Map<String, Object> request = app.getQueryParams();
        request.put("clientId", app.getDeviceId_2());
        request.put("loginType", LoginType.LORMENIX);
        request.put("email", email.getText().toString());
        request.put("password", password);
        loginPresenter.login(request);

        // registerInfo gets the same hashed password and ids as the request, so showRegisterPopup
        // hands over exactly what was sent.
        registerInfo.setClientId(app.getDeviceId_2());
        registerInfo.setLoginType(LoginType.LORMENIX);
        registerInfo.setEmail(email.getText().toString());
        registerInfo.setPassword(password);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginPresenter.detachView();
    }

    public static boolean isEmail(String email) { // 이메일 유효성 검사
        return email != null && Pattern.matches("[\\w\\~\\-\\.]+@[\\w\\~\\-]+(\\.[\\w\\~\\-]+)+", email.trim());
    }

    public static boolean passwordSync(EditText password, EditText passwordConfirm) {
        return password.getText().toString().equals(passwordConfirm.getText().toString());
    }

    /**
     * Mvp
     */
    @Override
    public void showLoading() {
        // Disables register while a request is in flight; hideLoading enables it again.
        progressBar.setVisibility(View.VISIBLE);
        registerBtn.setEnabled(false);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
        registerBtn.setEnabled(true);
    }

    @Override
    public void networkError(String message) {
        Toast.makeText(EmailRegisterActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loginSuccess() {
        // Sets result 200 so a caller waiting on REQUEST_CODE knows sign-up finished, then opens
        // MainActivity with LoginEnum.SIGNUP.
        setResult(REQUEST_CODE);
        finish();
        MainActivity_.intent(EmailRegisterActivity.this).loginEnum(LoginEnum.SIGNUP).start();
    }

    @Override
    public void showRegisterPopup(LoginModel loginModel) {
        RegisterActivity_.intent(this)
                .socialRegister(registerInfo)
                .startForResult(REQUEST_CODE);
        // Set right away, so the caller receives 200 even if the user later leaves this screen
        // with back.
        setResult(REQUEST_CODE);
    }

    @Override
    public void timeoutError() {
    }

    @Override
    public void connectionError() {
    }

    @Override
    public void wrongPassword(String text) {
        ToastUtil.show(this, text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When RegisterActivity returns 200, this screen passes the result up and closes, so the
        // whole sign-up chain unwinds.
        if(requestCode == REQUEST_CODE && resultCode == REQUEST_CODE){
            setResult(REQUEST_CODE);
            finish();
        }
    }

    @Override
    public void forceUpdate() {

    }
}
