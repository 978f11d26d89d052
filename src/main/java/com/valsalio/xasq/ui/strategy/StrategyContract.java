/*
 * Contract pairing the strategy screen with its presenter; neither side declares methods of its
 * own.
 */
package com.valsalio.xasq.ui.strategy;

import com.valsalio.xasq.base.BaseView;

public interface StrategyContract {

    interface View extends BaseView {
    }

    interface Presenter {

    }
}
