/*
 * Callback used to set whether the user is a fan of a star.
 */
package com.lormenix.superfan.view.adapters.myfeed;

public interface FanListener {
    void becomeFan(int starId, boolean check);
}
