/*
 * Screen before a video: the media, a recommended star's media, banners, a scroll to the end and
 * the lucky popup, each called by RxMediaPresenter.
 */
package com.lormenix.superfan.rx.ui.before_video;

import com.lormenix.superfan.model.rest.response.banner.BannerRecommend;
import com.lormenix.superfan.model.rest.response.media.MediaStar;
import com.lormenix.superfan.rx.data.model.media.MediaModel;
import com.lormenix.superfan.rx.ui.base.MvpView;

import java.util.List;

public interface MediaMvpView extends MvpView {
    void showMedia(MediaModel result);

    void showRecommendMedia(MediaStar star);

    void showRealClassBanner(List<BannerRecommend> bannerList);

    void scrollToBottomMedia();

    void showLuckyStarPopUp();
}
