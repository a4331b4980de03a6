/*
 * Holds app-wide values that server requests and presenters read: the per-request params, the app
 * version and a per-install id. getQueryParams builds a fresh map on each call from getVersionName
 * and getDeviceId_2, so callers such as LoginInterceptor and the presenters can add keys without
 * touching one another. The pref field is set by GlobalClass_ in its onCreate, so
 * getInstalledBefore works only after the application has started.
 */
package com.lormenix.superfan;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.model.rest.request.login.OsType;

import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@EApplication
public class GlobalClass extends Application {

    /**
     * Used both as the preferences file name and as the key inside it, so the id lives apart from
     * the PreferenceUtil file.
     */
    private static final String DEVICE_ID = "deviceId_2";

    @Pref
    protected PreferenceUtil_ pref;

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * A new mutable map of the params every server request carries: app version, os and device id.
     */
    public Map<String, Object> getQueryParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("version", getVersionName());
        params.put("os", OsType.ANDROID);
        params.put("deviceId", getDeviceId_2());
        return params;
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty version instead of an exception.
            return "";
        }
    }

    /**
     * A stable id of this install, made once and kept.
     */
    public String getDeviceId_2() {
        // The first call finds no value, makes a random UUID and stores it; later calls and later
        // launches read that same string back.
        SharedPreferences preferences = getSharedPreferences(DEVICE_ID, Context.MODE_PRIVATE);
        String deviceId = preferences.getString(DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString(DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    /**
     * Reads installedBefore, which is 0 when never set; RxLoginPresenter sends it as the marketing
     * install type.
     */
    public static int getInstalledBefore(GlobalClass app) {
        return app.pref.installedBefore().get();
    }
}
