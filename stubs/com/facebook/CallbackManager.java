package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt). The stand-in LoginManager answers
 * its callback itself, so there is no activity result to forward.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
