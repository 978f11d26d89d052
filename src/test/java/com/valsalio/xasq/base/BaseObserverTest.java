/*
 * Drives a BaseObserver with single-item and error Observables and records, in order, each call it
 * makes on its own callbacks and on a recording view. Each test compares that record as one list
 * string, so it checks both which callbacks run and their order.
 */
package com.valsalio.xasq.base;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.valsalio.xasq.AppTest;
import com.valsalio.xasq.R;
import com.valsalio.xasq.XiAnApplication;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/** The three ways a reply reaches a presenter: success, a server error code, a failure. */
public class BaseObserverTest extends AppTest {

    /**
     * Shared by the view and every observer, so one list shows how their calls interleave.
     */
    private final List<String> calls = new ArrayList<>();

    private final BaseView view = new BaseView() {
        @Override
        public void showError(String msg) {
            calls.add("showError " + msg);
        }

        @Override
        public void onErrorCode(BaseModel model) {
            calls.add("onErrorCode " + model.getErrCode());
        }
    };

    /**
     * The view may be null; the observer then reports only through onError.
     */
    private BaseObserver<BaseModel<String>> observer(BaseView view) {
        return new BaseObserver<BaseModel<String>>(view) {
            @Override
            public void onSuccess(BaseModel<String> model) {
                calls.add("onSuccess " + model.getData());
            }

            @Override
            public void onError(String msg) {
                calls.add("onError " + msg);
            }
        };
    }

    /**
     * Builds the reply through Gson, as the network layer would; the values go in unescaped, so
     * they must hold no quotes or backslashes.
     */
    private static BaseModel<String> reply(String errCode, String errMsg, String data) {
        return new Gson().fromJson("{\"errCode\":\"" + errCode + "\",\"errMsg\":\"" + errMsg + "\",\"msg\":\"\",\"data\":\"" + data + "\"}",
                BaseModel.class);
    }

    @Test
    public void code200GoesToOnSuccessWithTheWholeModel() {
        Observable.just(reply("200", "", "payload")).subscribe(observer(view));
        assertEquals("[onSuccess payload]", calls.toString());
    }

    @Test
    public void anErrorCodeGoesToTheViewThenToOnErrorWithTheServersMessage() {
        Observable.just(reply("10103", "The password is wrong", "")).subscribe(observer(view));
        assertEquals("[onErrorCode 10103, onError The password is wrong]", calls.toString());

        calls.clear();
        // With no view, the error code skips the view and still reaches onError without failing.
        Observable.just(reply("10103", "The password is wrong", "")).subscribe(observer(null));
        assertEquals("[onError The password is wrong]", calls.toString());
    }

    @Test
    public void aFailureShowsTheErrorThenGoesToOnError() {
        Observable.<BaseModel<String>>error(new IOException("refused")).subscribe(observer(view));
        // The exception's own message is not passed on: the app's no-network string goes to both
        // calls instead.
        String offline = XiAnApplication.getContext().getString(R.string.no_network_please_checkout);
        assertEquals("[showError " + offline + ", onError " + offline + "]", calls.toString());
    }
}
