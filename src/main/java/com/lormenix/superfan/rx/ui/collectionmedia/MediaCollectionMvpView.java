/*
 * Screen side of a collection load: receives the media list from RxMediaCollectionPresenter.
 */
package com.lormenix.superfan.rx.ui.collectionmedia;

import com.lormenix.superfan.rx.data.model.media.MediaModel;
import com.lormenix.superfan.rx.ui.base.MvpView;

import java.util.List;

public interface MediaCollectionMvpView extends MvpView {
    void showMedia(List<MediaModel> medias);
}
