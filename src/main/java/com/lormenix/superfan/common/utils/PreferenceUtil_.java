/*
 * Typed accessors over one shared preferences file named PreferenceUtil; each method returns a
 * field bound to one key and its default, read with get and written with put. Every instance opens
 * the same file, so the separate copies made in CollectionInterceptor, LoginInterceptor and
 * GlobalClass_ all see the same values. RxLoginPresenter.signIn writes the login keys, and
 * LoginInterceptor reads userId for signed-in requests.
 */
package com.lormenix.superfan.common.utils;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * The settings of {@link PreferenceUtil}, all in one shared preferences file.
 */
public final class PreferenceUtil_ extends SharedPreferencesHelper {

    public PreferenceUtil_(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        super(context.getSharedPreferences("PreferenceUtil", 0));
    }

    public BooleanPrefField login() {
        return booleanField("login", false);
    }

    public StringPrefField password() {
        return stringField("password", "");
    }

    public StringPrefField email() {
        return stringField("email", "");
    }

    public StringPrefField userId() {
        // With this empty default, a request made before sign-in carries an empty userId.
        return stringField("userId", "");
    }

    public StringPrefField socialData() {
        return stringField("socialData", "");
    }

    public BooleanPrefField soundEffect() {
        return booleanField("soundEffect", false);
    }

    public StringPrefField nickname() {
        return stringField("nickname", "");
    }

    public IntPrefField installedBefore() {
        // Sent as the type of the marketing install report.
        return intField("installedBefore", 0);
    }

    public BooleanPrefField showWalkThrough() {
        return booleanField("showWalkThrough", false);
    }

    public IntPrefField splashIvOrder() {
        return intField("splashIvOrder", 0);
    }

    public BooleanPrefField purchaseUser() {
        return booleanField("purchaseUser", false);
    }

    public BooleanPrefField gclid() {
        return booleanField("gclid", false);
    }

    public StringPrefField invitationCode() {
        return stringField("invitationCode", "");
    }

    public IntPrefField totalMediaCount() {
        // Written only when the login answer carries a count.
        return intField("totalMediaCount", 0);
    }

    public BooleanPrefField fromDeepLink() {
        return booleanField("fromDeepLink", false);
    }

    public IntPrefField mediaIdFromDeepLink() {
        return intField("mediaIdFromDeepLink", 0);
    }

    public IntPrefField collectionId() {
        // Stays 0 until CollectionInterceptor.setCollection stores a chosen id.
        return intField("collectionId", 0);
    }

    public StringPrefField collectionName() {
        // CollectionInterceptor.getCollection asks for null when the key is absent, so it never
        // sees this empty default.
        return stringField("collectionName", "");
    }
}
