/*
 * Presenter for the strategy screen that only passes its view to the base presenter and adds no
 * behaviour of its own.
 */
package com.valsalio.xasq.ui.strategy;

import com.valsalio.xasq.base.BasePresenter;

public class StrategyPresenter extends BasePresenter<StrategyContract.View> implements StrategyContract.Presenter {

    public StrategyPresenter(StrategyContract.View view) {
        super(view);
    }
}
