/*
 * Keeps the news rows for the list and fetches them page by page, reporting to the view through
 * notifyAdapterDataChang or showError. Page 1 replaces the rows and is written to the cache
 * database on a background thread; getDataFromDb reads that cache on another thread and hands it
 * to the Handler. currPage, totalPage and requestTime carry paging state between calls, and a
 * filter change or refresh resets them.
 */
package com.valsalio.xasq.ui.find.xiAnNews;

import android.os.Handler;
import android.os.Message;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.database.XiAnNewsDB;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.find.NewBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiAnNewsPresenter extends BasePresenter<XiAnNewsContract.View>
        implements XiAnNewsContract.Presenter {

    /**
     * Last page asked for; totalPage starts at 1 so the first call passes the page check.
     */
    private int currPage = 0;
    private int totalPage = 1;
    private String requestTime = "";
    private boolean currShowImportant;

    /**
     * Shows cached rows on the thread that built the presenter, unless a page came first. It always
     * reports no further page.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (baseView != null && rowsBeanList.isEmpty()) {
                // The cached list itself becomes the held list, so later pages append to it and
                // page 1 clears it.
                rowsBeanList = (List<NewBean.RowsBean>) msg.obj;
                baseView.notifyAdapterDataChang(false);
            }

            return false;
        }
    });

    private XiAnNewsDB db;
    private List<NewBean.RowsBean> rowsBeanList;

    public XiAnNewsPresenter(XiAnNewsContract.View view) {
        super(view);

        db = XiAnNewsDB.getInstance();
        rowsBeanList = new ArrayList<>();
    }

    private void saveToDb(List<NewBean.RowsBean> data) {//在后台线程中把数据缓存到数据库
        new Thread(() -> db.putList(data)).start();
    }

    /**
     * Reads the cache on a new thread and posts the list as message 1 to the handler.
     */
    public void getDataFromDb() {
        try {
            new Thread(() -> {
                if (rowsBeanList == null) {
                    rowsBeanList = new ArrayList<>();
                }

                handler.obtainMessage(1, db.getList()).sendToTarget();
            }).start();
        } catch (Exception e) {

        }
    }

    @Override
    public void sendReqData(boolean showImportant, boolean refresh) {
        // A filter change or a pull refresh restarts paging; the rows shown stay until page 1
        // replaces them, so the list never holds other rows than its adapter was told of.
        if (currShowImportant != showImportant || refresh) {
            currPage = 0;
            totalPage = 1;

            currShowImportant = showImportant;
            requestTime = "";
        }

        // e.g. with currPage 3 and totalPage 3, a further call makes currPage 4 and returns
        // without a request.
        currPage++;
        if (currPage > totalPage) {
            return;
        }

        Map<String, Object> req = new HashMap<>();
        req.put("pageNo", currPage);
        req.put("categoryId", 1001);
        req.put("showImportant", currShowImportant ? 1 : 0);
        // Empty for page 1 after a reset; later pages send the first row's request time from the
        // previous answer.
        req.put("requestTime", requestTime);

        addDisposable(apiServer.getNewsList(ApiUrl.newsUrl, req), new BaseObserver<BaseModel<NewBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<NewBean> baseModel) {
                NewBean newBean = baseModel.getData();
                totalPage = newBean.getTotalPage();
                // Page 1 replaces the rows; any other page appends to them.
                if (newBean.getPageNo() == 1) rowsBeanList.clear();
                rowsBeanList.addAll(newBean.getRows());

                //第一页数据缓存到数据库
                if (newBean.getPageNo() == 1) {
                    saveToDb(rowsBeanList);
                }

                // An empty list resets the request time, so the next call sends an empty value.
                requestTime = rowsBeanList.isEmpty() ? "" : rowsBeanList.get(0).getRequestTime();

                if (baseView != null) {
                    // e.g. currPage 2 of totalPage 5 reports more pages, 5 of 5 reports none.
                    baseView.notifyAdapterDataChang(currPage < totalPage);
                }
            }

            @Override
            public void onError(String msg) {
                // The failed page is asked for again next time.
                currPage--;
                if (baseView != null) {
                    baseView.showError(msg);
                }
            }
        });
    }

    @Override
    public void sendReqLoadingMoreData() {
    }

    @Override
    public void sendReqNewsDetailData(long id) {
    }

    @Override
    public int getCount() {
        return rowsBeanList == null ? 0 : rowsBeanList.size();
    }

    @Override
    public NewBean.RowsBean getItem(int position) {
        return rowsBeanList.get(position);
    }

    /**
     * Gives a new empty list when none is held, so callers can test isEmpty without a null check;
     * otherwise the held list itself is returned.
     */
    public List<NewBean.RowsBean> getRowsBeanList() {
        return rowsBeanList == null ? new ArrayList<>() : rowsBeanList;
    }
}
