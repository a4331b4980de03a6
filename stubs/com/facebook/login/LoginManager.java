package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt). A sign-in takes the account that
 * a test or run put on the device with setDeviceAccount; with none it is cancelled. Answers come on
 * the main thread.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static AccessToken deviceAccount;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The Facebook account that this device would sign in with; null for none. */
    public static void setDeviceAccount(AccessToken account) {
        deviceAccount = account;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> target = callback;
        AccessToken account = deviceAccount;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account == null) {
                if (target != null) target.onCancel();
                return;
            }
            AccessToken.setCurrentAccessToken(account);
            if (target != null) target.onSuccess(new LoginResult(account));
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
