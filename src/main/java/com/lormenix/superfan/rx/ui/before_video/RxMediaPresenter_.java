/*
 * Makes a new presenter on each call and takes app from GlobalClass_, whose onCreate must already
 * have run.
 */
package com.lormenix.superfan.rx.ui.before_video;

import android.content.Context;

import com.lormenix.superfan.GlobalClass_;

public final class RxMediaPresenter_ extends RxMediaPresenter {

    private RxMediaPresenter_(Context context) {
        init_();
    }

    public static RxMediaPresenter_ getInstance_(Context context) {
        return new RxMediaPresenter_(context);
    }

    private void init_() {
        this.app = GlobalClass_.getInstance();
    }
}
