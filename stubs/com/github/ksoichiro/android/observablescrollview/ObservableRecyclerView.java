/*
 * Takes the position from computeVerticalScrollOffset and the direction from the latest onScrolled
 * change, which a touch release passes on; firstScroll is true only for the first scroll after a
 * touch down.
 */
package com.github.ksoichiro.android.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Small working replacement of android-observablescrollview's list on androidx: reports its scroll
 * position, touch down and touch release (with the last scroll direction) to its callbacks.
 */
public class ObservableRecyclerView extends RecyclerView {
    private ObservableScrollViewCallbacks callbacks;
    private int scrollY;
    private boolean firstScroll;
    private boolean dragging;
    private ScrollState scrollState = ScrollState.STOP;

    public ObservableRecyclerView(Context context) {
        super(context);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        int previous = scrollY;
        scrollY = computeVerticalScrollOffset();
        scrollState = scrollY > previous ? ScrollState.UP : scrollY < previous ? ScrollState.DOWN : ScrollState.STOP;
        if (callbacks != null) {
            callbacks.onScrollChanged(scrollY, firstScroll, dragging);
        }
        firstScroll = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callbacks != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                firstScroll = dragging = true;
                callbacks.onDownMotionEvent();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                dragging = false;
                callbacks.onUpOrCancelMotionEvent(scrollState);
            }
        }
        return super.onTouchEvent(event);
    }
}
