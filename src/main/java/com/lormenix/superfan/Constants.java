package com.lormenix.superfan;

public class Constants {

    /**
     * The app's server. Runs and tests point it at another server with the system property
     * "superfan.server" or {@link #setServerUrl(String)}.
     */
    private static String serverUrl = System.getProperty("superfan.server", "https://api.superfan.example/");

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(String url) {
        serverUrl = url.endsWith("/") ? url : url + "/";
    }
}
