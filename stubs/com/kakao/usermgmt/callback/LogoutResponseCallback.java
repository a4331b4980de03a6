package com.kakao.usermgmt.callback;

/** Stand-in for the Kakao SDK (a sign-in service, not rebuilt). */
public abstract class LogoutResponseCallback {
    public abstract void onCompleteLogout();
}
