/*
 * Fetches the chat token, the chat room id and the HTTP feed records for LastNewsFragment, and
 * reports each success to the view. A cached token skips the network call. Each request is
 * registered with addDisposable, and failures and exceptions in the success handlers are
 * swallowed. The view is null-checked before every callback.
 */
package com.valsalio.xasq.ui.home.lastNews;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class LastNewsPresenter extends BasePresenter<LastNewsContract.View> implements LastNewsContract.Presenter {
    /**
     * Replaced, not filled, by each record response; it may become null when the response carries
     * no data, a case getLastNewsBeanArrayList covers.
     */
    public List<LastNewsBean> lastNewsBeanArrayList = new ArrayList<>();

    public LastNewsPresenter(LastNewsContract.View view) {
        super(view);
    }

    // 获取RongCloud_Token
    @Override
    public void sendReqRongCloudTokenData() {
        // A stored non-empty token skips the request and notifies the view at once.
        if (!SpUtil.getRongCloudToken().isEmpty()) {
            if (baseView != null) {
                baseView.notifyGetTokenSuccess();
            }
            return;
        }
        addDisposable(apiServer.getRongCloudToken(ApiUrl.rongCloudUrl), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                try {
                    // The cast expects the data to be a string; any other type lands in the catch,
                    // and the view is not notified for this request.
                    SpUtil.setRongCloudToken((String) baseModel.getData());
                    if (baseView != null) {
                        baseView.notifyGetTokenSuccess();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    // 获取RongCloud_ChatRoomId
    @Override
    public void getReqRongCloudChatRoomId() {
        addDisposable(apiServer.getRongCloudChatRoomId(ApiUrl.chatRoomUrl), new BaseObserver<BaseModel<ChatRoomBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<ChatRoomBean> baseModel) {
                try {
                    ChatRoomBean chatRoomBean = baseModel.getData();
                    if (baseView != null) {
                        // Null data throws inside the try, so the view is not notified.
                        baseView.notifyGetChatRoomIdSuccess(chatRoomBean.getId());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    @Override
    public void getReqDynamicRecordData() {
        addDisposable(apiServer.getDynamicRecord(ApiUrl.dynamicRecordUrl), new BaseObserver<BaseModel<List<LastNewsBean>>>(baseView) {
            @Override
            public void onSuccess(BaseModel<List<LastNewsBean>> baseModel) {
                try {
                    lastNewsBeanArrayList = baseModel.getData();
                    if (baseView != null) {
                        baseView.notifyDynamicRecordSuccess();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    public List<LastNewsBean> getLastNewsBeanArrayList() {
        // Never returns null, but a null field yields a fresh empty list on each call, and that
        // list is not stored.
        return lastNewsBeanArrayList == null ? new ArrayList<>() : lastNewsBeanArrayList;
    }
}
