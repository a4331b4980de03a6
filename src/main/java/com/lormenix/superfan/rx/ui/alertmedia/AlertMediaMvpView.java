/*
 * Screen callback for a sent video report, on top of MvpView's loading and error calls.
 */
package com.lormenix.superfan.rx.ui.alertmedia;

import com.lormenix.superfan.rx.ui.base.MvpView;

public interface AlertMediaMvpView extends MvpView {
    void reportSuccess();
}
