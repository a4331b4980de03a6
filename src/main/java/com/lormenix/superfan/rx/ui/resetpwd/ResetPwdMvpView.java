/*
 * Outcomes of a reset request. notRegistered receives every reply that is not a success.
 */
package com.lormenix.superfan.rx.ui.resetpwd;

import com.lormenix.superfan.rx.ui.base.MvpView;

public interface ResetPwdMvpView extends MvpView {
    void resetSuccess(String message);

    void notRegistered(String message);
}
