/*
 * Builds RxLoginPresenter instances with their preferences, application object and marketing
 * install presenter filled in from the given context. Each getInstance_ call constructs a new
 * instance, and the constructor runs init_, so every field is set before the caller receives it.
 */
package com.lormenix.superfan.rx.ui.login;

import android.content.Context;

import com.lormenix.superfan.GlobalClass_;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.presenter.MarketingInstallPresenter_;

public final class RxLoginPresenter_ extends RxLoginPresenter {
    private Context context_;

    private RxLoginPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static RxLoginPresenter_ getInstance_(Context context) {
        return new RxLoginPresenter_(context);
    }

    private void init_() {
        this.pref = new PreferenceUtil_(context_);
        this.app = GlobalClass_.getInstance();
        this.marketingInstallPresenter = MarketingInstallPresenter_.getInstance_(context_);
    }
}
