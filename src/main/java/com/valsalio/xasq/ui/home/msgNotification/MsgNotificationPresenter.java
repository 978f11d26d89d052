/*
 * Fetches notification pages one at a time and appends each page to baseMsgNotiBeanList, which the
 * activity's adapter reads through getCount and getItem. The read-all, single-read and clear calls
 * are separate requests, and only a successful clear changes the list, by emptying it.
 */
package com.valsalio.xasq.ui.home.msgNotification;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.http.ApiUrl;

import java.util.ArrayList;
import java.util.List;

public class MsgNotificationPresenter extends BasePresenter<MsgNotificationContract.View> implements MsgNotificationContract.Presenter {

    /**
     * currPage counts requested pages and totalPage is updated from each reply; the starting
     * values make the first call ask for page 1.
     */
    private int totalPage = 1;
    private int currPage = 0;
    private List<MsgNotiBean.RowsBean> baseMsgNotiBeanList = new ArrayList<>();

    public MsgNotificationPresenter(MsgNotificationContract.View baseView) {
        super(baseView);
    }

    @Override
    public void sendReqReadAllMsg() {
        addDisposable(apiServer.sendReadAllMsg(ApiUrl.readAllMsgUrl), new BaseObserver(baseView) {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    @Override
    public void sendReqData() {
        // The counter is raised before the check. With totalPage 3, calls ask for pages 1, 2 and
        // 3; a fourth call makes currPage 4 and returns without a request.
        currPage++;
        if (currPage > totalPage) {
            return;
        }
        addDisposable(apiServer.getMsgNotiList(ApiUrl.msgNotiUrl, currPage), new BaseObserver<BaseModel<MsgNotiBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<MsgNotiBean> result) {
                MsgNotiBean data = result.getData();
                totalPage = data.getTotalPage();
                baseMsgNotiBeanList.addAll(data.getRows());
                // More pages remain while currPage < totalPage, so page 3 of 3 passes false, which
                // the activity turns into the no-more-data toast.
                baseView.notifyAdapterDataChang(currPage < totalPage);
            }

            @Override
            public void onError(String errorMsg) {
                baseView.showError(errorMsg);
            }
        });
    }

    @Override
    public void sendReqReadMsg(int msgId) {
        addDisposable(apiServer.getReadMsgNum(ApiUrl.readMsgUrl, msgId), new BaseObserver(baseView) {
            @Override
            public void onSuccess(Object result) {
                baseView.notifyReadMsgSuccess();
            }

            @Override
            public void onError(String errorMsg) {
                if (null != baseView)
                    baseView.showError(errorMsg);
            }
        });
    }

    @Override
    public void sendReqClearMsg() {
        addDisposable(apiServer.sendClearMsgTipsNum(ApiUrl.clearMsgTipsNumUrl), new BaseObserver(baseView) {
            @Override
            public void onSuccess(Object result) {
                // Emptying the list and passing false makes the activity hide the list and show
                // its no-record text.
                baseMsgNotiBeanList.clear();
                baseView.notifyAdapterDataChang(false);
                baseView.notifyClearNoReadMsgTipsNumSuccess();
            }

            @Override
            public void onError(String errorMsg) {
                if (null != baseView)
                    baseView.showError(errorMsg);
            }
        });
    }

    @Override
    public int getCount(){
        return baseMsgNotiBeanList.size();
    }

    @Override
    public MsgNotiBean.RowsBean getItem(int position) {
        return baseMsgNotiBeanList.get(position);
    }

    public List<MsgNotiBean.RowsBean> getBaseMsgNotiBeanList() {
        return baseMsgNotiBeanList;
    }
}
