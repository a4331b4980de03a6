/*
 * Creates PlayResultAdapter with its context assigned in the constructor. Each call to
 * getInstance_ returns a new adapter.
 */
package com.lormenix.superfan.view.adapters.playresult;

import android.content.Context;

public final class PlayResultAdapter_ extends PlayResultAdapter {

    private PlayResultAdapter_(Context context) {
        this.context = context;
    }

    public static PlayResultAdapter_ getInstance_(Context context) {
        return new PlayResultAdapter_(context);
    }
}
