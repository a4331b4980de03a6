/*
 * Base of the Rx presenters: holds the attached view and every running request, and sends each
 * request down one path that shows loading, switches threads and routes errors. attachView must
 * come before request, because request drops calls made while no view is attached; detachView
 * cancels whatever is still running.
 */
package com.lormenix.superfan.rx.ui.base;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class BasePresenter<V extends MvpView> {
    /**
     * The message every network failure shows unless a subclass overrides onError.
     */
    public static final String NETWORK_ERROR = "네트워크 오류가 발생했습니다. 잠시 후 다시 시도해주세요.";

    protected V view;
    protected final CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        disposables.clear();
    }

    /**
     * Sends the request off the main thread with the loading shown, and answers on the main thread
     * while a view is attached. It may be called from any thread.
     */
    protected <T> void request(Observable<T> request, Consumer<T> onResult) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            // With no view attached, the request is never sent.
            if (view == null) return;
            view.showLoading();
            disposables.add(request.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // Guards against a view that detached between sending and answering.
                        if (view == null) return;
                        view.hideLoading();
                        onResult.accept(result);
                    }, error -> {
                        if (view == null) return;
                        view.hideLoading();
                        onError(error);
                    }));
        });
    }

    /**
     * Subclasses override this to sort errors into cases, as RxLoginPresenter does.
     */
    protected void onError(Throwable error) {
        view.networkError(NETWORK_ERROR);
    }
}
