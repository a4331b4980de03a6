/*
 * Sends one collection's media request with the given query params and hands the list to the view.
 */
package com.lormenix.superfan.rx.ui.collectionmedia;

import com.lormenix.superfan.rx.data.remote.ApiService;
import com.lormenix.superfan.rx.ui.base.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the media of one collection.
 */
public class RxMediaCollectionPresenter extends BasePresenter<MediaCollectionMvpView> {
    private final Map<String, Object> queryParams;

    public RxMediaCollectionPresenter(Map<String, Object> queryParams) {
        this.queryParams = queryParams;
    }

    public void loadMedia(int collectionId) {
        // A copy on each call, so the stored params stay free of collectionId between loads.
        Map<String, Object> params = new HashMap<>(queryParams);
        params.put("collectionId", collectionId);
        request(ApiService.Factory.get().collectionMedia(params), medias -> view.showMedia(medias));
    }
}
