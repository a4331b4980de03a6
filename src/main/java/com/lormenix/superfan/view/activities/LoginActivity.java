/*
 * Sign-in screen offering email/password, Facebook and Kakao login, all of which end in one
 * request sent through the presenter. Email input is checked locally. Facebook login chains a
 * login callback, a /me request and a /me/picture request. Kakao login runs in a separate activity
 * whose result triggers a profile lookup. Each path fills the shared socialRegister field and then
 * calls loginAction, which builds the query map for RxLoginPresenter. The presenter answers
 * through LoginMvpView callbacks: success opens MainActivity, the register popup leads to
 * RegisterActivity with the same socialRegister, and a network error closes the screen.
 */
package com.lormenix.superfan.view.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.usermgmt.response.model.Profile;
import com.kakao.usermgmt.response.model.UserAccount;
import com.lormenix.superfan.GlobalClass;
import com.lormenix.superfan.R;
import com.lormenix.superfan.common.utils.CommonUtil;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.common.utils.ToastUtil;
import com.lormenix.superfan.model.app.SocialRegister;
import com.lormenix.superfan.model.rest.request.login.LoginType;
import com.lormenix.superfan.rx.data.model.login.LoginModel;
import com.lormenix.superfan.rx.ui.login.LoginMvpView;
import com.lormenix.superfan.rx.ui.login.RxLoginPresenter;
import com.lormenix.superfan.view.activities.kakao.LoginKakaoActivity;
import com.lormenix.superfan.view.customviews.dialog.BaseDialog;
import com.lormenix.superfan.view.customviews.dialog.ForceUpdateDialog;

import java.util.Arrays;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

public class LoginActivity
        extends BaseActivity
        implements LoginMvpView {

    private static final int REQUEST_CODE_ASK_PERMISSIONS = 3000;
    /**
     * onActivityResult sends results with this code to the Kakao path instead of to the Facebook
     * CallbackManager.
     */
    private static final int REQUEST_CODE_KAKAO_LOGIN = 1000;

    @ViewById(R.id.wrongPassword)
    protected TextView wrongPassword;

    @ViewById(R.id.email)
    protected EditText email;

    @ViewById(R.id.password)
    protected EditText password;

    @App
    protected GlobalClass app;

    @Pref
    protected PreferenceUtil_ pref;

    @Bean
    RxLoginPresenter mPresenter;

    @ViewById(R.id.root)
    View root;

    @ViewById(R.id.loginWithFacebook)
    protected LoginButton loginWithFacebook;

    @ViewById(R.id.facebookLogin)
    protected ImageView facebookLogin;

    @ViewById(R.id.kakaoLogin)
    protected ImageView kakaoLogin;

    @ViewById(R.id.back)
    protected ImageView back;

    @ViewById(R.id.title)
    protected TextView title;

    @ViewById(R.id.findPasswordBtn)
    protected ImageView findPasswordBtn;

    @ViewById(R.id.emailLoginBtn)
    protected ImageView emailLoginBtn;

    @ViewById(R.id.emailUnderline)
    protected View emailUnderline;

    @ViewById(R.id.passwordUnderline)
    protected View passwordUnderline;

    @ViewById(R.id.progressBar)
    ProgressBar progressBar;

    protected SocialRegister loginBody;
    /**
     * Holds the login data built by whichever sign-in path ran last. loginAction reads it and
     * showRegisterPopup passes it to RegisterActivity, so it must be set before either of them
     * runs.
     */
    private SocialRegister socialRegister;
    /**
     * Created on each Facebook button press and null until then, so onActivityResult forwards
     * nothing before the first press.
     */
    private CallbackManager callbackManager;
    private BaseDialog baseDialog;

    @AfterViews
    protected void init() {
        // Attaching first lets presenter callbacks reach this screen; onDestroy detaches it.
        mPresenter.attachView(this);
        app.setScreenName("LoginActivity");
        setToolbarWithoutHome(title, "로그인");
        back.setVisibility(View.VISIBLE);
        // Starts disabled; setPasswordTextChange enables it once the input passes the length
        // check.
        emailLoginBtn.setEnabled(false);
        setEnterKey();
        // Any leftover Facebook session is cleared, and a failure here is ignored so setup still
        // completes.
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
        }
    }

    private void setEnterKey() {
        // Returning true consumes the action; returning false leaves other IME actions to default
        // handling.
        email.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                password.requestFocus();
            } else {
                return false;
            }
            return true;
        });
        password.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The done key on the password field submits the form the same way the login
                // button does.
                setEmailLoginBtn();
                CommonUtil.hideKeyboard(password, LoginActivity.this);
            } else {
                return false;
            }
            return true;
        });
    }

    @Click(R.id.findPasswordBtn)
    protected void resetPassword() {
        ResetPwdActivity_.intent(this).start();
    }

    @TextChange({R.id.email, R.id.password})
    protected void setPasswordTextChange() {
        // Mirrors the length rule in setEmailLoginBtn: any email text with a 6-character password
        // enables the button, and 5 characters keep it disabled. The email format is not checked
        // here.
        if (email.length() > 0 && password.length() > 5) {
            emailLoginBtn.setEnabled(true);
        } else {
            emailLoginBtn.setEnabled(false);
        }
    }

    @FocusChange(R.id.email)
    protected void focusChangedOnEmail(boolean enabled) {
        if (enabled) {
            emailUnderline.setBackgroundResource(R.color.blue);
        } else {
            emailUnderline.setBackgroundResource(R.color.defaultText);
        }
    }

    @FocusChange(R.id.password)
    protected void focusChangedOnPassword(boolean enabled) {
        if (enabled) {
            passwordUnderline.setBackgroundResource(R.color.blue);
        } else {
            passwordUnderline.setBackgroundResource(R.color.defaultText);
        }
    }

    @Click(R.id.emailLoginBtn)
    protected void setEmailLoginBtn() {
        String nId = email.getText().toString();
        String nPw = password.getText().toString();

        boolean isIdEmpty = StringUtils.isEmpty(nId);
        boolean isPwdEmpty = StringUtils.isEmpty(nPw);
        boolean isPwdVaildLength = nPw.length() > 5;

        // The order of the branches decides which single message shows: empty email, then bad
        // format, then empty password, then short password. For example, an empty email with an
        // empty password shows only the email-empty message.
        boolean isNotEmpty = !isIdEmpty && !isPwdEmpty && isPwdVaildLength;
        if (isNotEmpty && EmailRegisterActivity.isEmail(nId)) {
            setEmailLoginInfo();
        } else if (isIdEmpty) {
            wrongPassword.setText(getString(R.string.email_empty));
            EmailRegisterActivity.showMessage(wrongPassword);
        } else if (!EmailRegisterActivity.isEmail(nId)) {
            wrongPassword.setText(getString(R.string.email_invalid));
            EmailRegisterActivity.showMessage(wrongPassword);
        } else if (isPwdEmpty) {
            wrongPassword.setText(getString(R.string.email_password_empty));
            EmailRegisterActivity.showMessage(wrongPassword);
        } else if (!isPwdVaildLength) {
            wrongPassword.setText(getString(R.string.email_password_length));
            EmailRegisterActivity.showMessage(wrongPassword);
        }

    }

    public void setEmailLoginInfo() {
        socialRegister = new SocialRegister();
        // For email login the device id serves as the client id, and the typed password stays
        // plain here until loginAction hashes it.
        socialRegister.setClientId(app.getDeviceId_2());
        socialRegister.setLoginType(LoginType.LORMENIX);
        socialRegister.setEmail(email.getText().toString());
        socialRegister.setPassword(password.getText().toString());
        loginAction();
    }

    @Override
    public void wrongPassword(String message) {
        ToastUtil.show(this, message);
    }

    @Click(R.id.back)
    protected void backClicked() {
        super.onBackPressed();
    }

    @Click(R.id.facebookLogin)
    protected void facebookLoginClicked() {
        initFacebook();
        LoginManager.getInstance().logOut();
        // Any current Facebook session is dropped before read permission for profile and email is
        // requested; the outcome arrives through callbackManager via onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult", "onActivityResult:" + requestCode + ":" + resultCode + ":" + data);
        // When the register flow reports back with the matching code, this screen passes that
        // result to its own caller and closes.
        if (requestCode == SignUpActivity.RESULT_FROM_REGISTER && resultCode == SignUpActivity.RESULT_FROM_REGISTER) {
            setResult(SignUpActivity.RESULT_FROM_REGISTER);
            finish();
        }

        // The Kakao profile lookup runs in both branches; the failure branch first shows a toast.
        if (requestCode == REQUEST_CODE_KAKAO_LOGIN) {
            String accessToken = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                accessToken = data.getStringExtra("access_token");

            } else {
                ToastUtil.show(this, "토큰 가져오기 에러");
            }
            kakaoRequestMe();
        } else
            if (callbackManager != null) callbackManager.onActivityResult(requestCode, resultCode, data);


    }

    @Click(R.id.kakaoLogin)
    protected void kakaoClicked() {
        // An open Kakao session is closed before LoginKakaoActivity starts, and its result returns
        // under REQUEST_CODE_KAKAO_LOGIN.
        if (Session.getCurrentSession().isOpened())
            Session.getCurrentSession().close();
        Intent i = new Intent(LoginActivity.this, LoginKakaoActivity.class);
        startActivityForResult(i, REQUEST_CODE_KAKAO_LOGIN);
    }

    private void getFacebookProfileUrl() {
        Log.d("HWO", "getFacebookProfileUrl");
        Bundle params = new Bundle();
        // Asks for a 500-pixel-wide picture, and with redirect off the response is a JSON body
        // whose data.url holds the image address rather than the image itself.
        params.putInt("width", 500);
        params.putBoolean("redirect", false);
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/picture", params, HttpMethod.GET, (GraphResponse response) -> {

                    // If the URL can't be read, the thumbnail stays unset but loginAction still
                    // runs, so login does not depend on the picture.
                    try {
                        String thumbnailUrl = (String) response.getJSONObject().getJSONObject("data").get("url");
                        socialRegister.setFacebookThumbnail(thumbnailUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    loginAction();
                }
        ).executeAsync();
    }

    private void getFacebookUserInfo() {
        Log.d("HWO", "getFacebookUserInfo");
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me", null, HttpMethod.GET, (GraphResponse response) -> {

                    String clientId = null;
                    String email = null;
                    String name = null;
                    try {
                        // Any missing field throws JSONException, so the builder below runs only
                        // when id, name and email are all present, and then the method returns
                        // after chaining the picture request. If only email is absent, clientId
                        // and name are already read when the catch runs.
                        clientId = (String) response.getJSONObject().get("id");
                        name = (String) response.getJSONObject().get("name");
                        email = (String) response.getJSONObject().get("email");

                        socialRegister = new SocialRegister()
                                .setClientId(clientId)
                                .setLoginType(LoginType.FACEBOOK)
                                .setNickname(name)
                                .setEmail(email);
                        getFacebookProfileUrl();

                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (clientId == null || !clientId.isEmpty()) {
                        socialRegister = new SocialRegister().setClientId(clientId)
                                .setLoginType(LoginType.FACEBOOK)
                                .setNickname(name)
                                .setEmail(null);
                        getFacebookProfileUrl();
                    }

                }
        );

        Bundle parameters = request.getParameters();
        // Graph /me returns only the fields asked for, so id, email and name are requested
        // explicitly.
        parameters.putString("fields", "id,email,name");
        request.executeAsync();
    }

    private void initFacebook() {

        // Each button press registers a new CallbackManager and callback, and onActivityResult
        // forwards Facebook results to the latest one.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("HWO", "onSuccess -> " + loginResult);
                // A successful login starts the chain /me, then /me/picture, then loginAction.
                getFacebookUserInfo();
            }

            @Override
            public void onCancel() {
                Log.d("HWO", "onCancel -> ");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("HWO", "onError()");
                ToastUtil.show(LoginActivity.this, error.getLocalizedMessage());
            }
        });

    }

    private void kakaoRequestMe() {
        Log.d("TEST", "kakaoRequestMe");
        UserManagement.getInstance().me(new MeV2ResponseCallback() {
            @Override
            public void onSuccess(MeV2Response result) {
                UserAccount kakaoAcct = result.getKakaoAccount();
                // Login goes on only when both the Kakao account and its profile are present;
                // otherwise nothing further happens and no message is shown.
                if (kakaoAcct != null) {
                    String email = kakaoAcct.getEmail();
                    Profile profile = kakaoAcct.getProfile();
                    if (profile != null) {
                        // The numeric Kakao user id becomes the client id as text.
                        String id = String.valueOf((result.getId()));
                        String nickName = profile.getNickname();
                        String profileUrl = profile.getThumbnailImageUrl();
                        socialRegister = new SocialRegister().setClientId(id)
                                .setLoginType(LoginType.KAKAOTALK)
                                .setNickname(nickName)
                                .setEmail(email)
                                .setThumbnail(profileUrl);

                        loginAction();
                    }
                }
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                // One specific error code gets a toast for the user; any other failure is only
                // logged.
                if (errorResult.getErrorCode() == -777) {
                    Toast.makeText(LoginActivity.this, "카카오톡 서버의 네트워크가 불안정합니다. 잠시 후 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("TAG", "오류로 카카오로그인 실패 ");
                }
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {

            }
        });
    }

    private void loginAction() {
        Log.d("HWO", "loginAction");
        // Every path sends the same keys, whether or not it set the matching socialRegister field;
        // for example, email login leaves thumbnail and nickname unset.
        Map<String, Object> params = app.getQueryParams();
        params.put("clientId", socialRegister.getClientId());
        params.put("nickname", socialRegister.getNickname());
        params.put("thumbnail", socialRegister.getThumbnail());
        params.put("loginType", socialRegister.getLoginType());
        params.put("email", socialRegister.getEmail());
        String pwd = socialRegister.getPassword();
        // A non-empty password is replaced by its MD5 hash. Social paths never set a password, so
        // their empty or null value passes through unchanged.
        if (StringUtils.isNotEmpty(pwd))
            pwd = CommonUtil.getMD5(pwd);
        // The register screen sends this account's password as the server keeps it.
        socialRegister.setPassword(pwd);

        params.put("password", pwd);
        // The value stored in preferences is the same one sent, hashed when present.
        pref.password().put(pwd);
        mPresenter.login(params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Check Permissions Granted or not
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.show(this, "login 거절됨");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void networkError(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        // After a network error the message is shown and the screen closes.
        finish();
    }

    @Override
    public void timeoutError() {
    }

    @Override
    public void connectionError() {

    }

    @Override
    public void loginSuccess() {
        // The caller receives the same result code the register flow uses before MainActivity
        // starts and this screen closes.
        setResult(SignUpActivity.RESULT_FROM_REGISTER);
        MainActivity_.intent(this).start();
        finish();
    }

    void setRoot() {
        CommonUtil.hideKeyboard(root, getApplicationContext());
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
    public void forceUpdate() {
        // Skipped while the activity is finishing, so the dialog is not shown over a closing
        // window.
        if (!isFinishing()) {
            ForceUpdateDialog forceUpdateDialog = new ForceUpdateDialog(this);
            forceUpdateDialog.show();
        }
    }

    @Override
    public void showRegisterPopup(LoginModel model) {
        // Confirming opens RegisterActivity with the pending socialRegister and waits for
        // RESULT_FROM_REGISTER, which onActivityResult passes on. Cancelling logs out of Facebook
        // and closes any open Kakao session.
        baseDialog = new BaseDialog(LoginActivity.this, BaseDialog.REGISTER_POPUP, view -> {
            baseDialog.dismiss();
            RegisterActivity_.intent(LoginActivity.this).socialRegister(socialRegister).startForResult(SignUpActivity.RESULT_FROM_REGISTER);
        }, (DialogInterface.OnCancelListener) dialogInterface -> {
            LoginManager.getInstance().logOut();
            if (Session.getCurrentSession().isOpened()) {
                Session.getCurrentSession().close();
            }
            baseDialog.dismiss();
        });
        baseDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Pairs with attachView in init.
        mPresenter.detachView();
        super.onDestroy();
    }
}
