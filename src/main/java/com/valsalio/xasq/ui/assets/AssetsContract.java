/*
 * Declares the callbacks for the asset screens: separate spot and mining views receive refresh
 * calls for totals and list, and one presenter loads both accounts and filters them for display.
 */
package com.valsalio.xasq.ui.assets;

import com.valsalio.xasq.base.BaseView;
import com.valsalio.xasq.ui.assets.myWallet.MyWalletBean;

import java.util.List;

public interface AssetsContract {
    interface MyWalletView extends BaseView {
        void notifyAdapterDataChang();

        void notifyTextBTCAndCNY();
    }

    interface DigAccountView extends BaseView {
        void notifyAdapterDataChang();

        void notifyTextBTCAndCNY();
    }

    interface View extends BaseView {

    }

    interface Presenter {
        void sendReqMyWalletData();

        void sendReqDigAccountData();

        List<MyWalletBean.CurrencyListBean> getSearchInfoItems(boolean isMyWallet, boolean hideZero, CharSequence charSequence);
    }
}
