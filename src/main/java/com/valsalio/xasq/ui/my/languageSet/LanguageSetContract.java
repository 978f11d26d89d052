/*
 * Declares the language page's result callbacks; the presenter side declares no methods.
 */
package com.valsalio.xasq.ui.my.languageSet;

import com.valsalio.xasq.base.BaseView;

public interface LanguageSetContract {

    interface View extends BaseView {

        void success();

        void failure(String msg);
    }

    interface Presenter {

    }
}
