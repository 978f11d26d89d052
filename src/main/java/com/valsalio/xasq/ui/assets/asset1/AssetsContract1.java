/*
 * Declares the callbacks between a single-account asset screen and its presenter: loading wallet
 * data, checking withdrawal, filtering the list, and the view refreshes these trigger.
 */
package com.valsalio.xasq.ui.assets.asset1;

import com.valsalio.xasq.base.BaseView;
import com.valsalio.xasq.ui.assets.myWallet.MyWalletBean;

import java.util.List;

public interface AssetsContract1 {
    interface View extends BaseView {

        void notifyTextBTCAndCNY();

        void notifyAdapterDataChang();

        void notifyShowExtractMoney(boolean isShow);

        void notifyUseWithdraw();
    }

    interface Presenter {
        void sendReqMyWalletData();

        void getWithdrawArea();

        List<MyWalletBean.CurrencyListBean> getSearchInfoItems(boolean hideZero, CharSequence charSequence);
    }
}
