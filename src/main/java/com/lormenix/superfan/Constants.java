package com.lormenix.superfan;

public class Constants {

    /**
     * The app's server. Runs and tests point it at another server with the system property
     * "app.server" or {@link #setServerUrl(String)}.
     */
    private static String serverUrl = System.getProperty("app.server", "https://api.app.example/");

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(String url) {
        serverUrl = url.endsWith("/") ? url : url + "/";
    }

    /** The store page on the server for this user and product (-1: every product). */
    public static String getPgServerUrl(String userId, int productId, String deviceId) {
        return serverUrl + "store?userId=" + userId + "&productId=" + productId + "&deviceId=" + deviceId;
    }
}
