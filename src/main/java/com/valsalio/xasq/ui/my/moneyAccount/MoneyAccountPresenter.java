/*
 * Fetches the account currency list and keeps only the entries whose type is 0. For the currency
 * currently saved in SpUtil, it also writes the server's rate and symbol back to SpUtil. It then
 * tells the view to redraw. The view reads the kept entries back through getMoneyAccountBeanList.
 */
package com.valsalio.xasq.ui.my.moneyAccount;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class MoneyAccountPresenter extends BasePresenter<MoneyAccountContract.View> implements MoneyAccountContract.Presenter {

    private List<MoneyAccountBean> moneyAccountBeanList = new ArrayList<>();

    public MoneyAccountPresenter(MoneyAccountContract.View baseView) {
        super(baseView);
    }

    @Override
    public void sendReqData() {
        addDisposable(apiServer.getMoneyAccountList(ApiUrl.moneyAccountUrl), new BaseObserver<BaseModel<List<MoneyAccountBean>>>(baseView) {
            @Override
            public void onSuccess(BaseModel<List<MoneyAccountBean>> model) {
                // A null or empty response leaves the list as it is and does not notify the view.
                if (model.getData() != null && !model.getData().isEmpty()) {
                    for (int i = 0; i < model.getData().size(); i++) {
                        MoneyAccountBean bean = model.getData().get(i);
                        if (bean.getType() == 0) {
                            // Entries are appended, and this method never clears the list, so each
                            // call adds to what earlier calls kept.
                            moneyAccountBeanList.add(bean);
                            // Keeps the saved rate and symbol of the current currency in step with
                            // the server. For example, a rate of 7.1 is saved as "7.1".
                            if (SpUtil.getCurrCurrency().equals(bean.getObjCurrency())) {
                                SpUtil.setCurrCurrencyRate(bean.getRate() + "");
                                SpUtil.setCurrCurrencySymbol(bean.getSymbol());
                            }
                        }
                    }
                    baseView.notifyAdapterDataChang();
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    public List<MoneyAccountBean> getMoneyAccountBeanList() {
        // Returns the live field rather than a copy, so the adapter and the presenter share one
        // list.
        return moneyAccountBeanList == null ? new ArrayList<>() : moneyAccountBeanList;
    }
}
