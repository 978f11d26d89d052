/*
 * Fetches task reward records and exposes them to the activity. sendReqData advances the page
 * counter and stops once it passes totalPage. On success it replaces the item list with the
 * response rows and tells the view to re-read them through getItemList.
 */
package com.valsalio.xasq.ui.home.powerRecord;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.http.ApiUrl;

import java.util.ArrayList;
import java.util.List;

public class PowerRecordPresenter extends BasePresenter<PowerRecordContract.View> implements PowerRecordContract.Presenter {
    /**
     * Nothing shown here changes it, so only the first sendReqData call sends a request.
     */
    private int totalPage = 1;
    private int currPage;
    private List<PowerRecordBean.RowsBean> itemList = new ArrayList<>();

    public PowerRecordPresenter(PowerRecordContract.View baseView) {
        super(baseView);
    }

    @Override
    public void sendReqData() {
        currPage++;
        if (currPage > totalPage) {
            return;
        }
        // The request carries no page parameter.
        addDisposable(apiServer.getPowerRecordList(ApiUrl.powerRecordUrl),
                new BaseObserver<BaseModel<PowerRecordBean>>(baseView) {
                    @Override
                    public void onSuccess(BaseModel<PowerRecordBean> listBaseModel) {
                        PowerRecordBean response = listBaseModel.getData();

                        // The list reference is replaced rather than appended to, so earlier rows
                        // are dropped and the view must fetch the new list through the getter.
                        itemList = response.getRows();
                        baseView.notifyAdapterDataChang();
                    }

                    @Override
                    public void onError(String msg) {
                        baseView.showError(msg);
                    }
                });
    }

    /**
     * Before the first response this is the empty initial list.
     */
    public List<PowerRecordBean.RowsBean> getItemList() {
        return itemList;
    }
}
