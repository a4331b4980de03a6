package com.lormenix.superfan.common.interceptor;

import com.lormenix.superfan.GlobalClass;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.rx.data.remote.ApiService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.schedulers.Schedulers;

/**
 * The collection that a link chose, kept in the settings with its title. The titles come from
 * the server, loaded once the main screen opens.
 */
public class CollectionInterceptor {
    private static final Map<Integer, String> titles = new ConcurrentHashMap<>();

    public static void load(GlobalClass app) {
        ApiService.Factory.get().collections(app.getQueryParams())
                .subscribeOn(Schedulers.io())
                .subscribe(loaded -> {
                    titles.clear();
                    titles.putAll(loaded);
                }, error -> {
                });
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
