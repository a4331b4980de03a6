/*
 * Callbacks that PlayResultPresenter uses to hand a finished round's result and the dialog banners
 * to the result screen.
 */
package com.lormenix.superfan.rx.ui.playresult;

import com.lormenix.superfan.model.rest.request.postquestion.PostQuestionResult;
import com.lormenix.superfan.model.rest.response.banner.BannerDialog;
import com.lormenix.superfan.rx.ui.base.MvpView;

import java.util.List;

public interface PlayResultMvpView extends MvpView {
    void showPlayResult(PostQuestionResult result);

    void showBanner(List<BannerDialog> result);
}
