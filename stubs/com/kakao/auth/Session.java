package com.kakao.auth;

import com.kakao.usermgmt.response.MeV2Response;

/**
 * Stand-in for the Kakao SDK (a sign-in service, not rebuilt). The session opens for the account
 * that a test or run put on the device with setDeviceAccount; with none it stays closed.
 */
public class Session {
    private static final Session CURRENT = new Session();
    private static MeV2Response deviceAccount;

    private MeV2Response account;

    public static Session getCurrentSession() {
        return CURRENT;
    }

    /** The Kakao account that this device would sign in with; null for none. */
    public static void setDeviceAccount(MeV2Response account) {
        deviceAccount = account;
    }

    /** Signs the device's account in; false when there is none. */
    public boolean open() {
        account = deviceAccount;
        return account != null;
    }

    public boolean isOpened() {
        return account != null;
    }

    public void close() {
        account = null;
    }

    public String getAccessToken() {
        return account == null ? null : "kakao-" + account.getId();
    }

    public MeV2Response getAccount() {
        return account;
    }
}
