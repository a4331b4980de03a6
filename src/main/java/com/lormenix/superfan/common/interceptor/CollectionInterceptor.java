package com.lormenix.superfan.common.interceptor;

import com.lormenix.superfan.GlobalClass;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.rx.data.remote.ApiService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Completable;

/**
 * The collection that a link chose, kept in the settings with its title. The titles come from
 * the server, loaded once the main screen opens.
 */
public class CollectionInterceptor {
    private static final Map<Integer, String> titles = new ConcurrentHashMap<>();

    /** Loads the titles; it completes, loaded or not, for what waits on them. */
    public static Completable load(GlobalClass app) {
        return ApiService.Factory.get().collections(app.getQueryParams())
                .doOnNext(loaded -> {
                    titles.clear();
                    titles.putAll(loaded);
                })
                .ignoreElements()
                .onErrorComplete();
    }

    /** Chooses the collection; its title is null for a collection the server does not know. */
    public static void setCollection(GlobalClass app, int collectionId) {
        PreferenceUtil_ pref = new PreferenceUtil_(app);
        pref.collectionId().put(collectionId);
        String title = titles.get(collectionId);
        if (title == null) {
            pref.collectionName().remove();
        } else {
            pref.collectionName().put(title);
        }
    }

    public static String getCollection(GlobalClass app) {
        return new PreferenceUtil_(app).collectionName().getOr(null);
    }
}
