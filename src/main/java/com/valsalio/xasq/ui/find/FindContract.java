/*
 * Declares empty view and presenter roles for the find screen.
 */
package com.valsalio.xasq.ui.find;

import com.valsalio.xasq.base.BaseView;

public interface FindContract {
    interface View extends BaseView {
    }

    interface Presenter {
    }

}
