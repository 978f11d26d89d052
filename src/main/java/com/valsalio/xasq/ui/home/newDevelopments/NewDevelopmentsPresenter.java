/*
 * Loads pages of new-development rows and keeps them in one growing list for the activity. Each
 * sendReqData call advances the page counter. While the counter has not passed the total reported
 * by the server, it requests that page. On success it records date-header positions, appends the
 * rows and tells the view to refresh. The activity reads the list and the header map directly
 * through the getters, and nothing shown here clears either one.
 */
package com.valsalio.xasq.ui.home.newDevelopments;

import android.util.Log;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.http.ApiUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewDevelopmentsPresenter extends BasePresenter<NewDevelopmentsContract.View> implements NewDevelopmentsContract.Presenter {
    /**
     * Starts at 1 so the first call goes through, then takes the value from each response.
     */
    private int totalPage = 1;
    /**
     * Starts at 0 and is incremented before the check, so the first request asks for pageNo 1.
     * Once it passes totalPage, calls return without a request.
     */
    private int currPage = 0;
    /**
     * Maps an absolute list position to the day string of the row that starts a new day there.
     */
    private Map<Integer,String> showDatePositionMap = new HashMap<>();
    /**
     * Day of the last row scanned, carried across pages. A page whose first row shares the
     * previous page's last day gets no new header.
     */
    private String currTimeTag = "";
    private List<NewDevContentBean.RowsBean> newDevBeanList = new ArrayList<>();//新动态列表数据

    public NewDevelopmentsPresenter(NewDevelopmentsContract.View baseView) {
        super(baseView);
    }

    @Override
    public void sendReqData(boolean isNewsDynamic) {
        currPage++;
        if (currPage > totalPage) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // pageNo is the only parameter sent.
        params.put("pageNo", currPage);
        addDisposable(apiServer.getNewsDevelopmentsList(ApiUrl.newsDevelopmentsUrl, params),
                new BaseObserver<BaseModel<NewDevContentBean>>(baseView) {
                    @Override
                    public void onSuccess(BaseModel<NewDevContentBean> model) {
                        NewDevContentBean data = model.getData();
                        totalPage = data.getTotalPage();
                        List<NewDevContentBean.RowsBean> rows = data.getRows();
                        // Captured before addAll, so size plus i is each new row's final position.
                        // For example, with 10 rows already held, the last on day A, and new rows
                        // on days A, A, B, only position 12 gets a header.
                        int size = newDevBeanList.size();
                        for (int i = 0;i < rows.size();i++) {
                            // The day is the text before the first space of the creation
                            // timestamp.
                            String createDate = rows.get(i).getCreatedOn().split(" ")[0];
                            boolean currTimeTagEquals = createDate.equals(currTimeTag);
                            if(!currTimeTagEquals){
                                Log.d("currTimeTag","----- "+currTimeTag);
                                currTimeTag = createDate;
                                showDatePositionMap.put(size+i, currTimeTag);
                            }
                        }
                        // Rows are appended only after the scan, so the map keys computed above
                        // match the positions the adapter binds.
                        newDevBeanList.addAll(rows);
                        baseView.notifyAdapterDataChang();
                    }

                    @Override
                    public void onError(String msg) {
                        baseView.showError(msg);
                    }
                });
    }

    @Override
    public int getCount() {
        return newDevBeanList.size();
    }

    @Override
    public NewDevContentBean.RowsBean getItem(int position) {
        return newDevBeanList.get(position);
    }

    /**
     * Returns the live list itself, which the activity passes to its adapter on each refresh.
     */
    public List<NewDevContentBean.RowsBean> getNewDevBeanList() {
        return newDevBeanList;
    }

    public Map<Integer, String> getShowDatePositionMap() {
        return showDatePositionMap;
    }

}
