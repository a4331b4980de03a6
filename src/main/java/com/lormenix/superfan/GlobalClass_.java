/*
 * Keeps the running application in a static field so plain objects can reach it, and sets pref
 * before super.onCreate runs.
 */
package com.lormenix.superfan;

import com.lormenix.superfan.common.utils.PreferenceUtil_;

public final class GlobalClass_ extends GlobalClass {

    private static GlobalClass INSTANCE_;

    public static GlobalClass getInstance() {
        return INSTANCE_;
    }

    public static void setForTesting(GlobalClass application) {
        INSTANCE_ = application;
    }

    @Override
    public void onCreate() {
        // Set first; until onCreate runs, getInstance returns null unless setForTesting put a
        // value there.
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
        this.pref = new PreferenceUtil_(this);
    }
}
