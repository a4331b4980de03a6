package com.github.ksoichiro.android.observablescrollview;

/** Small working replacement of android-observablescrollview: what a scrolling list reports. */
public interface ObservableScrollViewCallbacks {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
