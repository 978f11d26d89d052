/*
 * The language page's presenter only passes the view to BasePresenter and adds nothing of its own.
 */
package com.valsalio.xasq.ui.my.languageSet;

import com.valsalio.xasq.base.BasePresenter;

public class LanguageSetPresenter extends BasePresenter<LanguageSetContract.View> {

    public LanguageSetPresenter(LanguageSetContract.View baseView) {
        super(baseView);
    }

}
