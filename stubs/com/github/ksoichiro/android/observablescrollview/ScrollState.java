package com.github.ksoichiro.android.observablescrollview;

/**
 * Small working replacement of android-observablescrollview (served only for the old support
 * RecyclerView, which the app's androidx code can't use): which way the content last scrolled.
 */
public enum ScrollState {
    STOP,
    UP,
    DOWN
}
