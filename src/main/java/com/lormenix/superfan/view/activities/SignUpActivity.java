/*
 * Offers sign-up through Facebook, Kakao or email, and turns a social login into one server login
 * request. A Facebook click registers a callback, logs out and starts a new login. On success, a
 * Graph request for id, name and email fills socialRegister, then a second request fetches the
 * picture URL and calls mPresenter.login. A Kakao click launches LoginKakaoActivity for a result,
 * and onActivityResult then fetches the Kakao profile and makes the same login call. The presenter
 * answers through the LoginMvpView methods: success opens MainActivity_, and a registration prompt
 * opens RegisterActivity_ with the stored socialRegister.
 */
package com.lormenix.superfan.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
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
import com.lormenix.superfan.common.utils.JLog;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.common.utils.ToastUtil;
import com.lormenix.superfan.model.app.SocialRegister;
import com.lormenix.superfan.model.enums.LoginEnum;
import com.lormenix.superfan.model.rest.request.login.LoginType;
import com.lormenix.superfan.rx.data.model.login.LoginModel;
import com.lormenix.superfan.rx.ui.login.LoginMvpView;
import com.lormenix.superfan.rx.ui.login.RxLoginPresenter;
import com.lormenix.superfan.view.activities.kakao.LoginKakaoActivity;
import com.lormenix.superfan.view.customviews.dialog.ForceUpdateDialog;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;

public class SignUpActivity extends BaseActivity implements LoginMvpView {
    // 카카오 로그인
    private static final int REQUEST_CODE_KAKAO_LOGIN = 1000;
    // 회원 가입 화면으로 이동 요청
    public static final int RESULT_FROM_REGISTER = 200;
    protected PreferenceUtil_ pref;

    protected ImageView loginAni;
    protected ImageView facebookRegister;
    protected LoginButton loginWithFacebook;

    /**
     * Media id passed on to MainActivity_ in loginSuccess; it stays 0 unless the launching intent
     * sets it.
     */
    protected int extraMediaId;

    protected LinearLayout goToLogin;
    ProgressBar progressBar;

    RxLoginPresenter mPresenter;
    protected GlobalClass app;

    /**
     * Null until the first Facebook click, which is why onActivityResult checks it before
     * forwarding.
     */
    private CallbackManager callbackManager;
    /**
     * Holds the last social profile collected; showRegisterPopup sends it to RegisterActivity_, so
     * a Facebook or Kakao path must have set it before then.
     */
    private SocialRegister socialRegister;

    protected void init() {
        // Attaching first lets later presenter calls reach this view; onDestroy detaches it.
        mPresenter.attachView(this);
        mPresenter.marketingInstall();
        app.setScreenName("SignUpActivity");
        startLoginAni();

        // Drops any Facebook session left from earlier; a failure here is ignored, so the screen
        // still opens.
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {

        }
    }

    /**
     * 페이스북 콜백 등록
     */
    private void initFacebook() {
        // Each Facebook click creates a new CallbackManager and registers a new callback;
        // onActivityResult forwards results to whichever manager is current.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override public void onSuccess(LoginResult loginResult) {
                getFacebookUserInfo();
            }

            // Cancelling does nothing and leaves the user on this screen.
            @Override public void onCancel() {
            }

            @Override public void onError(FacebookException error) {
                JLog.e("onError()");
                ToastUtil.show(SignUpActivity.this, error.getLocalizedMessage());
            }
        });
    }

    /**
     * 페이스북 유저 정보 호출
     */
    private void getFacebookUserInfo() {
        // The callback runs when the async request returns; a Graph error shows a toast and logs
        // out, so the next attempt starts without a session.
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me", null, HttpMethod.GET, response -> {
            if (response.getError() != null) {
                Toast.makeText(SignUpActivity.this, "페이스북 오류가 발생했습니다 잠시 후에 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                LoginManager.getInstance().logOut();
            } else {
                String clientId = null;
                String nickname = null;
                String email = null;

                // The keys are read in order, so a missing email throws after id and name are set;
                // the catch then builds the profile with a null email and still fetches the
                // picture.
                try {
                    clientId = (String) response.getJSONObject().get("id");
                    nickname = (String) response.getJSONObject().get("name");
                    email = (String) response.getJSONObject().get("email");
                    socialRegister = new SocialRegister().setClientId(clientId).setLoginType(LoginType.FACEBOOK).setEmail(email).setNickname(nickname);
                    getFacebookProfileUrl();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!clientId.isEmpty()) {
                        socialRegister = new SocialRegister().setClientId(clientId).setLoginType(LoginType.FACEBOOK).setEmail(null).setNickname(nickname);
                        getFacebookProfileUrl();
                    }
                }
            }
        });
        // Asks Graph for exactly the three keys the callback reads.
        request.getParameters().putString("fields", "id,email,name");
        request.executeAsync();
    }

    /*
     * 페이스북 이미지 url 가져오기
     */
    private void getFacebookProfileUrl() {
        Bundle parameters = new Bundle();
        // With redirect=false the picture endpoint answers with JSON whose data.url the callback
        // reads; width asks for a 500-pixel-wide image.
        parameters.putInt("width", 500);
        parameters.putBoolean("redirect", false);

        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/picture", parameters, HttpMethod.GET, response -> {
            try {
                String thumbnail = (String) response.getJSONObject().getJSONObject("data").get("url");

                socialRegister.setFacebookThumbnail(thumbnail);

                // The profile fields are added to the app's query parameters and sent as one login
                // request.
                Map<String, Object> params = app.getQueryParams();
                params.put("clientId", socialRegister.getClientId());
                params.put("loginType", socialRegister.getLoginType());
                params.put("nickname", socialRegister.getNickname());
                params.put("thumbnail", socialRegister.getThumbnail());
                params.put("email", socialRegister.getEmail());

                mPresenter.login(params);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }).executeAsync();
    }

    /**
     * 첫 화면 gif 애니메이션 구현
     */
    private void startLoginAni() {
        // The GIF source is cached on disk, and login_default is shown while it loads or if
        // loading fails.
        Glide.with(this).load(R.drawable.login_ani_opt).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.login_default).error(R.drawable.login_default).into(loginAni);
    }

    /**
     * 페이스북 회원가입
     */
    protected void facebookRegister() {
        initFacebook();
        // Logging out first drops any current Facebook session before the login with
        // public_profile and email starts; its result returns via onActivityResult to
        // callbackManager.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    /**
     * 카카오 회원가입
     */
    protected void kakaoRegister() {
        // An open Kakao session is closed, so LoginKakaoActivity starts without one.
        if (Session.getCurrentSession().isOpened()) {
            Session.getCurrentSession().close();
        }

        Intent intent = new Intent(this, LoginKakaoActivity.class);
        startActivityForResult(intent, REQUEST_CODE_KAKAO_LOGIN);
    }

    /**
     * 이메일 회원 가입
     */
    protected void goToEmailRegisterAct() {
        EmailRegisterActivity_.intent(this).startForResult(RESULT_FROM_REGISTER);
    }

    /**
     * 로그인 화면으로
     */
    protected void goToLogin() {
        LoginActivity_.intent(this).startForResult(RESULT_FROM_REGISTER);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: a child returning resultCode 200 finishes this screen; returning RESULT_OK (-1)
        // does not.
        if (requestCode == RESULT_FROM_REGISTER) {
            if (requestCode == resultCode) {
                finish();
            }
        }

        // 카카오 로그인
        if (requestCode == REQUEST_CODE_KAKAO_LOGIN) {
            // A cancelled Kakao result, or one with no data, is ignored.
            if (data != null && resultCode == RESULT_OK) {
                getKakaoUserInfo();
            }
        } else {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 카카오 회원 정보 가져오기
     */
    private void getKakaoUserInfo() {
        UserManagement.getInstance().me(new MeV2ResponseCallback() {
            @Override public void onSessionClosed(ErrorResult errorResult) {

            }

            @Override public void onFailure(ErrorResult errorResult) {
                int result = errorResult.getErrorCode();

                // Error code -777 shows a retry toast; any other failure is only logged.
                if (result == -777) {
                    Toast.makeText(SignUpActivity.this, "카카오톡 서버의 네트워크가 불안정합니다. 잠시 후 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("TAG", "오류로 카카오로그인 실패 ");
                }
            }

            @Override public void onSuccess(MeV2Response result) {
                UserAccount kakaoAccount = result.getKakaoAccount();

                // The fields start as empty strings, so a missing account or profile still
                // produces a request. Example: an account with a null profile gives clientId ""
                // but keeps the account email, because the id is read only inside the profile
                // check.
                String clientId = "";
                String nickname = "";
                String thumbnailImageUrl = "";
                String email = "";
                if (kakaoAccount != null) {
                    email = kakaoAccount.getEmail();

                    Profile profile = kakaoAccount.getProfile();
                    if (profile != null) {
                        clientId = String.valueOf(result.getId());
                        nickname = profile.getNickname();
                        thumbnailImageUrl = profile.getThumbnailImageUrl();
                    }
                }

                Log.d("TEST", "get Result Data ---> " + clientId + "--" + nickname + "--" + thumbnailImageUrl + "--" + email);
                socialRegister = new SocialRegister().setClientId(clientId).setLoginType(LoginType.KAKAOTALK).setNickname(nickname).setEmail(email).setThumbnail(thumbnailImageUrl);

                Map<String, Object> params = app.getQueryParams();
                params.put("clientId", socialRegister.getClientId());
                params.put("loginType", socialRegister.getLoginType());
                params.put("nickname", socialRegister.getNickname());
                params.put("thumbnail", socialRegister.getThumbnail());
                params.put("email", socialRegister.getEmail());
                mPresenter.login(params);
            }
        });
    }

    @Override public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override public void networkError(String msg) {
        Toast.makeText(SignUpActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Connection and timeout errors show nothing on this screen.
     */
    @Override public void connectionError() {

    }

    @Override public void timeoutError() {

    }

    /**
     * Passes SIGNUP and the incoming media id to the main screen, then finishes this one so it
     * leaves the back stack.
     */
    @Override public void loginSuccess() {
        MainActivity_.intent(SignUpActivity.this).loginEnum(LoginEnum.SIGNUP).extraMediaId(extraMediaId).start();
        finish();
    }

    @Override public void forceUpdate() {
        // The dialog is skipped while the activity is finishing.
        if (!isFinishing()) {
            ForceUpdateDialog forceUpdateDialog = new ForceUpdateDialog(SignUpActivity.this);
            forceUpdateDialog.show();
        }
    }

    /**
     * The response is unused; registration continues with the socialRegister from the Facebook or
     * Kakao path, and RegisterActivity_ reports back to onActivityResult under
     * RESULT_FROM_REGISTER.
     */
    @Override public void showRegisterPopup(LoginModel response) {
        RegisterActivity_.intent(SignUpActivity.this).socialRegister(socialRegister).startForResult(RESULT_FROM_REGISTER);
    }

    @Override public void wrongPassword(String msg) {
        ToastUtil.show(SignUpActivity.this, msg);
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // Detached after super.onDestroy, so the presenter no longer calls this view.
        mPresenter.detachView();
    }
}
