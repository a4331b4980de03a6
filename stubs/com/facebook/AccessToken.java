package com.facebook;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): the signed-in account's token.
 * There is none until LoginManager signs in the device's account (see LoginManager.setDeviceAccount).
 */
public class AccessToken {
    private static AccessToken currentAccessToken;

    private final String userId;
    private final String name;
    private final String email;
    private final String pictureUrl;

    public AccessToken(String userId, String name, String email, String pictureUrl) {
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.pictureUrl = pictureUrl;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    String getName() {
        return name;
    }

    String getEmail() {
        return email;
    }

    String getPictureUrl() {
        return pictureUrl;
    }
}
