/*
 * Declares the app's server calls as Retrofit POST endpoints and builds the client that runs them.
 * Every method sends its map as the JSON body and returns an RxJava Observable that emits the
 * decoded answer. Presenters and CollectionInterceptor reach the service through Factory.get on
 * each request, and it hands back one shared instance until Constants.getServerUrl changes.
 */
package com.lormenix.superfan.rx.data.remote;

import com.lormenix.superfan.Constants;
import com.lormenix.superfan.model.rest.request.postquestion.PostQuestionResult;
import com.lormenix.superfan.model.rest.response.banner.BannerDialog;
import com.lormenix.superfan.model.rest.response.banner.BannerRecommend;
import com.lormenix.superfan.model.rest.response.notice.NoticeResult;
import com.lormenix.superfan.model.rest.response.star.StarResult;
import com.lormenix.superfan.rx.data.model.media.MediaModel;
import com.lormenix.superfan.rx.data.model.star.FanModel;
import com.lormenix.superfan.rx.data.model.login.LoginModel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The app's server. Every request body is the map from GlobalClass.getQueryParams() plus what the
 * screen puts.
 */
public interface ApiService {

    @POST("user/login")
    Observable<LoginModel> login(@Body Map<String, Object> params);

    @POST("user/register")
    Observable<LoginModel> register(@Body Map<String, Object> params);

    @POST("user/password/reset")
    Observable<LoginModel> resetPassword(@Body Map<String, Object> params);

    /**
     * The answer is a flat string map; MarketingInstallPresenter reads its resultCode.
     */
    @POST("marketing/install")
    Observable<Map<String, String>> marketingInstall(@Body Map<String, Object> params);

    @POST("media/report")
    Observable<Map<String, String>> alertMedia(@Body Map<String, Object> params);

    @POST("media/detail")
    Observable<MediaModel> media(@Body Map<String, Object> params);

    @POST("banner/recommend")
    Observable<List<BannerRecommend>> recommendBanners(@Body Map<String, Object> params);

    @POST("star/detail")
    Observable<StarResult> star(@Body Map<String, Object> params);

    @POST("star/fan")
    Observable<FanModel> becomeFan(@Body Map<String, Object> params);

    /**
     * Keys are collection ids; CollectionInterceptor.load stores the whole map as its titles.
     */
    @POST("collection/titles")
    Observable<Map<Integer, String>> collections(@Body Map<String, Object> params);

    @POST("collection/media")
    Observable<List<MediaModel>> collectionMedia(@Body Map<String, Object> params);

    @POST("notice/current")
    Observable<NoticeResult> notice(@Body Map<String, Object> params);

    @POST("play/result")
    Observable<PostQuestionResult> playResult(@Body Map<String, Object> params);

    @POST("banner/recommend")
    Observable<List<BannerDialog>> dialogBanners(@Body Map<String, Object> params);

    class Factory {
        /**
         * The URL the cached service was built with, compared on each get to detect a server
         * change.
         */
        private static String baseUrl;
        private static ApiService service;

        /** The service for the current {@link Constants#getServerUrl()}. */
        public static synchronized ApiService get() {
            // Rebuilds on first use and after Constants.setServerUrl changes the URL; otherwise
            // the same service is returned.
            if (service == null || !Constants.getServerUrl().equals(baseUrl)) {
                baseUrl = Constants.getServerUrl();
                // Both timeouts are 10 seconds; a slow server shows up as SocketTimeoutException,
                // which RxLoginPresenter turns into timeoutError.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .build();
                // Retrofit rejects a base URL that does not end in a slash, and setServerUrl
                // appends one. Gson decodes the bodies and the RxJava2 adapter produces the
                // Observables.
                service = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(ApiService.class);
            }
            return service;
        }
    }
}
