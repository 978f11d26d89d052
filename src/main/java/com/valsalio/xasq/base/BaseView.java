package com.valsalio.xasq.base;

/**
 * What every screen offers its presenter: a place to show an error, and a hook for server error
 * codes.
 */
public interface BaseView {

    void showError(String msg);

    void onErrorCode(BaseModel model);
}
