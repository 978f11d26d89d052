package com.valsalio.xasq.base;

import com.valsalio.xasq.http.ApiRetrofit;
import com.valsalio.xasq.http.ApiServer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the view and the API, and runs each request on an io thread with its reply on the main
 * thread, until the view is detached.
 */
public class BasePresenter<V extends BaseView> {

    protected V baseView;
    protected ApiServer apiServer = ApiRetrofit.getInstance().getApiService();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BasePresenter() {
    }

    public BasePresenter(V baseView) {
        this.baseView = baseView;
    }

    /**
     * The observer is raw: several callers pair an Observable with an observer of another type
     * argument.
     */
    @SuppressWarnings("unchecked")
    public void addDisposable(Observable<?> observable, BaseObserver observer) {
        compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    public void detachView() {
        compositeDisposable.clear();
    }
}
