/*
 * Passes the view to the base presenter and adds no behavior of its own.
 */
package com.valsalio.xasq.ui.find;

import com.valsalio.xasq.base.BasePresenter;

public class FindPresenter extends BasePresenter<FindContract.View> implements FindContract.Presenter {
    public FindPresenter(FindContract.View view) {
        super(view);
    }
}
