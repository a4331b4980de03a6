/*
 * Calls that every presenter's screen provides: show loading, hide loading, and a network error
 * message.
 */
package com.lormenix.superfan.rx.ui.base;

public interface MvpView {
    void showLoading();

    void hideLoading();

    void networkError(String message);
}
