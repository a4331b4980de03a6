/*
 * Makes a new presenter on each call and fills app from GlobalClass_.getInstance, which is null
 * before the application's onCreate.
 */
package com.lormenix.superfan.presenter;

import android.content.Context;

import com.lormenix.superfan.GlobalClass_;

public final class MarketingInstallPresenter_ extends MarketingInstallPresenter {

    private MarketingInstallPresenter_(Context context) {
        init_();
    }

    public static MarketingInstallPresenter_ getInstance_(Context context) {
        return new MarketingInstallPresenter_(context);
    }

    private void init_() {
        this.app = GlobalClass_.getInstance();
    }
}
