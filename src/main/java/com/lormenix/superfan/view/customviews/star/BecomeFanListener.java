/*
 * A callback asking to become a fan, or to stop being one.
 */
package com.lormenix.superfan.view.customviews.star;

public interface BecomeFanListener {
    void callFan(boolean become);
}
