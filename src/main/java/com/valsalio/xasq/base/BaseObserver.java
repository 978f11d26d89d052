package com.valsalio.xasq.base;

import com.valsalio.xasq.R;
import com.valsalio.xasq.XiAnApplication;
import com.valsalio.xasq.bean.MessageEvent;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.utils.EventBusUtil;

import java.io.IOException;

import io.reactivex.observers.DisposableObserver;

/**
 * Receives one reply: errCode 200 goes to onSuccess with the whole model; any other code goes to
 * the view's onErrorCode, then to onError with the server's message. A reply that says the token is
 * no longer valid also posts event 100 (log out, then Login). The view may be null.
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {

    private final BaseView view;

    public BaseObserver(BaseView view) {
        this.view = view;
    }

    @Override
    public void onNext(T o) {
        BaseModel model = (BaseModel) o;
        if (String.valueOf(ApiUrl.baseCode).equals(model.getErrCode())) {
            onSuccess(o);
            return;
        }
        if (String.valueOf(Constants.E010101).equals(model.getErrCode())) {
            EventBusUtil.sendEvent(new MessageEvent(100));
        }
        if (view != null) {
            view.onErrorCode(model);
        }
        onError(model.getErrMsg());
    }

    /** What a failed request tells the user: no network for an I/O failure, else its message. */
    public static String errorText(Throwable e) {
        return e instanceof IOException
                ? XiAnApplication.getContext().getString(R.string.no_network_please_checkout)
                : String.valueOf(e.getMessage());
    }

    @Override
    public void onError(Throwable e) {
        String msg = errorText(e);
        if (view != null) {
            view.showError(msg);
        }
        onError(msg);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T o);

    public abstract void onError(String msg);
}
