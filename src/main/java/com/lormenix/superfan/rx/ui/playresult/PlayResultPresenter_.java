/*
 * Creates PlayResultPresenter instances with the application singleton injected. Every
 * getInstance_ call returns a new object, not a shared one.
 */
package com.lormenix.superfan.rx.ui.playresult;

import android.content.Context;

import com.lormenix.superfan.GlobalClass_;

public final class PlayResultPresenter_ extends PlayResultPresenter {

    private PlayResultPresenter_(Context context) {
        init_();
    }

    public static PlayResultPresenter_ getInstance_(Context context) {
        return new PlayResultPresenter_(context);
    }

    private void init_() {
        this.app = GlobalClass_.getInstance();
    }
}
