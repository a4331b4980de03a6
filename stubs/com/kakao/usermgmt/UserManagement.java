package com.kakao.usermgmt;

import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;

/**
 * Stand-in for the Kakao SDK (a sign-in service, not rebuilt). Answers from the open session's
 * account on the main thread; a closed session answers onSessionClosed.
 */
public class UserManagement {
    private static final UserManagement INSTANCE = new UserManagement();

    public static UserManagement getInstance() {
        return INSTANCE;
    }

    public void me(MeV2ResponseCallback callback) {
        Session session = Session.getCurrentSession();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (session.isOpened()) {
                callback.onSuccess(session.getAccount());
            } else {
                callback.onSessionClosed(new ErrorResult(-401, "session is closed"));
            }
        });
    }

    public void requestLogout(LogoutResponseCallback callback) {
        Session.getCurrentSession().close();
        new Handler(Looper.getMainLooper()).post(callback::onCompleteLogout);
    }
}
