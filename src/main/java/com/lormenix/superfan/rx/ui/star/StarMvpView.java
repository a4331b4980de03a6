/*
 * Receives a loaded star and, from the same response, its related stars. RxStarPresenter calls
 * showStar first.
 */
package com.lormenix.superfan.rx.ui.star;

import com.lormenix.superfan.model.rest.response.star.RelatedStars;
import com.lormenix.superfan.model.rest.response.star.StarResult;
import com.lormenix.superfan.rx.ui.base.MvpView;

import java.util.List;

public interface StarMvpView extends MvpView {
    void showStar(StarResult star);

    void showRelatedStar(List<RelatedStars> relatedStars);
}
