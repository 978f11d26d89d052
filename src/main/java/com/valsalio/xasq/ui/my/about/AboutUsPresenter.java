/*
 * Presenter for the about screen. It only passes the view to BasePresenter, and its sendReqData
 * body is empty, so it never makes a request.
 */
package com.valsalio.xasq.ui.my.about;

import com.valsalio.xasq.base.BasePresenter;

public class AboutUsPresenter extends BasePresenter<AboutUsContract.View> implements AboutUsContract.Presenter {

    public AboutUsPresenter(AboutUsContract.View baseView) {
        super(baseView);
    }

    @Override
    public void sendReqData(String url, String userid) {
    }
}
