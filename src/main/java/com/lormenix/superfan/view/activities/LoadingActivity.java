/*
 * Splash screen that decides where the app goes at launch. init shows the next splash image in a
 * rotating sequence. It then either replays a stored login through RxLoginPresenter or, when no
 * login is stored, starts the walkthrough and agreement screens or sign-up. Login results arrive
 * through the LoginMvpView callbacks, and most of them open the next screen (main, registration or
 * sign-up) and finish. Timeout and connection errors instead show a BaseDialog that retries with
 * the same params. extraMediaId is passed on to the next screen.
 */
package com.lormenix.superfan.view.activities;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lormenix.superfan.GlobalClass;
import com.lormenix.superfan.R;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.common.utils.ToastUtil;
import com.lormenix.superfan.model.app.SocialRegister;
import com.lormenix.superfan.rx.data.model.login.LoginModel;
import com.lormenix.superfan.rx.ui.login.LoginMvpView;
import com.lormenix.superfan.rx.ui.login.RxLoginPresenter;
import com.lormenix.superfan.view.customviews.dialog.BaseDialog;
import com.lormenix.superfan.view.customviews.dialog.ForceUpdateDialog;

import java.security.MessageDigest;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_loading)
public class LoadingActivity extends BaseActivity implements LoginMvpView {

    /**
     * Media id carried to the next screen; init may overwrite it with a plain "mediaId" intent
     * extra.
     */
    @Extra
    int extraMediaId;

    @ViewById(R.id.iv_splash)
    protected ImageView splashIv;

    @App
    GlobalClass app;

    @Pref
    PreferenceUtil_ pref;

    @Bean
    RxLoginPresenter presenter;

    private SocialRegister socialRegister;
    private BaseDialog baseDialog;

    @ViewById
    TextView mediaCountTv;

    @ViewById
    View mediaCountFrame;

    /**
     * Nine splash drawables, cycled by the index stored in splashIvOrder.
     */
    private int[] splashImages = {R.drawable.splash2_01, R.drawable.splash2_02, R.drawable.splash2_03, R.drawable.splash2_04, R.drawable.splash2_05, R.drawable.splash2_06, R.drawable.splash2_07, R.drawable.splash2_08, R.drawable.splash2_09};

    /**
     * Built only in the stored-login branch of init; the retry dialogs resend this same map.
     */
    private Map<String, Object> params;

    @AfterViews
    void init() {
        setRandomSplash();

        if (app != null)
            app.setScreenName("LoadingActivity");
        // A non-zero extra under the key "mediaId" takes precedence over extraMediaId.
        if(getIntent().getIntExtra("mediaId",0) != 0)
            extraMediaId = getIntent().getIntExtra("mediaId", 0);

        if (pref.login().getOr(false)) {
            // Expects socialData to hold a SocialRegister as JSON whenever login is true, because
            // every field below is read from the parsed object.
            String socialData = pref.socialData().getOr(null);
            socialRegister = new Gson().fromJson(socialData, SocialRegister.class);
            params = app.getQueryParams();
            params.put("clientId", socialRegister.getClientId());
            params.put("loginType", socialRegister.getLoginType());
            params.put("nickname", socialRegister.getNickname());
            params.put("thumbnail", socialRegister.getThumbnail());
            // Falls back to the separately stored email when the saved registration has none.
            if (socialRegister.getEmail() != null)
                params.put("email", socialRegister.getEmail());
            else
                params.put("email", pref.email().getOr(null));
            params.put("password", pref.password().getOr(null));
            params.put("id", pref.userId().getOr(null));

            // The presenter is attached only here, so the callbacks below come only from this
            // replayed login.
            presenter.attachView(this);
            presenter.login(params);
        } else {
            // On first runs (the default is true), both walkthrough and agreement are launched in
            // that order; otherwise sign-up opens directly.
            if (pref.showWalkThrough().getOr(true)) {
                WalkThroughActivity_.intent(this).extraMediaId(extraMediaId).start();
                AgreeActivity_.intent(this).start();
            } else {
                SignUpActivity_.intent(this).extraMediaId(extraMediaId).start();
            }
            finish();
        }

    }

    private void setRandomSplash() {
        mediaCountFrame.setVisibility(View.GONE);

        // The stored index must lie in 0..8 for the array lookup.
        int splashIvOrder = pref.splashIvOrder().get();

        int image = splashImages[splashIvOrder];

        splashIv.setImageResource(image);

        // media count
        if (image == R.drawable.splash2_01) {
            mediaCountFrame.setVisibility(View.VISIBLE);
            mediaCountTv.setText(String.valueOf(pref.totalMediaCount().getOr(1881)));
        }

        splashIvOrder++;


        // Wraps after the last image: index 8 becomes 9, which exceeds 8, so 0 is stored and the
        // next launch starts over.
        if (splashIvOrder > splashImages.length - 1) {
            splashIvOrder = 0;
        }

        pref.splashIvOrder().put(splashIvOrder);

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void networkError(String message) {
        ToastUtil.show(this, message);
        SignUpActivity_.intent(LoadingActivity.this).extraMediaId(extraMediaId).start();
        finish();
    }

    @Override
    public void loginSuccess() {
        MainActivity_.intent(LoadingActivity.this).extraMediaId(extraMediaId).start();
        finish();
    }

    @Override
    public void forceUpdate() {
        // isDestroyed exists only from API 17, so older versions check isFinishing instead. Either
        // way the dialog is not shown on an activity that is going away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed())
                new ForceUpdateDialog(this).show();
        } else {
            if (!isFinishing())
                new ForceUpdateDialog(this).show();
        }
    }


    @Override
    public void showRegisterPopup(LoginModel loginModel) {
        // Hands the stored SocialRegister to RegisterActivity and closes the splash.
        RegisterActivity_.intent(LoadingActivity.this).socialRegister(socialRegister).start();
        finish();
    }

    @Override
    public void wrongPassword(String text) {
        ToastUtil.show(this, text);
        SignUpActivity_.intent(LoadingActivity.this).extraMediaId(extraMediaId).start();
        finish();
    }

    @Override
    public void timeoutError() {
        // Both confirm and cancel close the dialog and resend the same params, so the user stays
        // on this screen until login gets a different answer.
        baseDialog = new BaseDialog(
                this,
                BaseDialog.TIME_OUT,
                v -> {
                    baseDialog.dismiss();
                    presenter.login(params);
                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        baseDialog.cancel();
                        presenter.login(params);
                    }
                });

        baseDialog.show();
    }

    @Override
    public void connectionError() {
        // Same retry behaviour as timeoutError, but with the connection-failure dialog type.
        baseDialog = new BaseDialog(
                this,
                BaseDialog.CONNECTION_FAIL,
                v -> {
                    baseDialog.dismiss();
                    presenter.login(params);
                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        baseDialog.cancel();
                        presenter.login(params);
                    }
                });

        baseDialog.show();
    }

    private void getAppKeyHash(){
        // Computes a SHA digest of each app signing certificate, Base64-encodes it and logs it;
        // any failure is logged instead of thrown.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for(Signature signature : info.signatures){
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = new String(Base64.encode(md.digest(), 0));
                Log.d("Hash key", keyHash);
            }
        }catch (Exception e){
            Log.e("name not found", e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

}
