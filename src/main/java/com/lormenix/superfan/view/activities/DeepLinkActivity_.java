/*
 * Supplies DeepLinkActivity with its settings, its app object and its install presenter, and
 * assigns all three on each onCreate before the activity's own setup runs.
 */
package com.lormenix.superfan.view.activities;

import android.os.Bundle;

import com.lormenix.superfan.GlobalClass_;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.presenter.MarketingInstallPresenter_;

public final class DeepLinkActivity_ extends DeepLinkActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This call comes ahead of super.onCreate so that DeepLinkActivity's onCreate, which runs
        // inside that call, already finds the three fields set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        this.pref = new PreferenceUtil_(this);
        this.app = GlobalClass_.getInstance();
        this.marketingInstallPresenter = MarketingInstallPresenter_.getInstance_(this);
    }
}
