/*
 * Holds the news rows and fetches them page by page for the view. A change of the importance
 * filter or a forced refresh restarts paging at page 1. Each page 1 result replaces the rows and
 * is written to FuturesDB on a background thread, and getDataFromDb reads that cache back to fill
 * an empty list. A successful page tells the view whether more pages remain, and a failure rolls
 * currPage back and calls showError.
 */
package com.valsalio.xasq.ui.find.futures;

import android.os.Handler;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.database.FuturesDB;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.find.NewBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FuturesPresenter extends BasePresenter<FuturesContract.View> implements FuturesContract.Presenter {
    /**
     * The last page asked for; sendReqData increments it before each request, so 0 means none yet
     * and the first call asks for page 1.
     */
    private int currPage = 0;
    private List<NewBean.RowsBean> rowsBeanList;
    /**
     * Starts at 1 so that page 1 can always be requested before any response has given the real
     * count.
     */
    private int totalPage = 1;
    /**
     * Only getDataFromDb posts here, with the cached rows, shown unless a page came first. It always
     * reports isPageNext as false.
     */
    private Handler handler = new Handler(msg -> {
        if (baseView != null && rowsBeanList.isEmpty()) {
            rowsBeanList = (List<NewBean.RowsBean>) msg.obj;
            baseView.notifyAdapterDataChang(false);
        }
        return false;
    });
    private boolean currShowImportant;
    /**
     * Sent with every page request: it is empty after a restart and otherwise holds the
     * requestTime of the first row.
     */
    private String requestTime = "";
    private FuturesDB db = FuturesDB.getInstance();

    public FuturesPresenter(FuturesContract.View baseView) {
        super(baseView);
        rowsBeanList = new ArrayList<>();
    }

    private void saveToDb(final List<NewBean.RowsBean> rowsBeanList) {
        new Thread(() -> db.putList(rowsBeanList)).start();
    }

    public void getDataFromDb() {
        new Thread(() -> {
            if (rowsBeanList == null) {
                rowsBeanList = new ArrayList<>();
            }
            // Message 1 carries the cached list to handler, which runs on the looper of the thread
            // that built the presenter.
            handler.obtainMessage(1, db.getList()).sendToTarget();
        }).start();
    }

    @Override
    public void sendReqData(boolean showImportant, boolean refresh) {
        // A filter change or a forced refresh restarts paging from page 1; the rows shown stay
        // until page 1 replaces them.
        if (currShowImportant != showImportant || refresh) {
            currPage = 0;
            totalPage = 1;
            currShowImportant = showImportant;
            requestTime = "";
        }
        currPage++;
        // Past the last known page, no request is sent and the view gets no callback. For example,
        // with totalPage 3 a fourth call sets currPage to 4 and returns.
        if (currPage > totalPage) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", currPage);
        map.put("categoryId", 1002);
        map.put("showImportant", showImportant ? 1 : 0);
        map.put("requestTime", requestTime);
        addDisposable(apiServer.getNewsList(ApiUrl.newsUrl, map), new BaseObserver<BaseModel<NewBean>>(baseView) {

            @Override
            public void onSuccess(BaseModel<NewBean> newsBeanBaseModel) {
                NewBean newsBean = newsBeanBaseModel.getData();
                totalPage = newsBean.getTotalPage();
                // Page 1 replaces the rows, including any cached rows shown from the database;
                // later pages are appended.
                if (newsBean.getPageNo() == 1) rowsBeanList.clear();
                rowsBeanList.addAll(newsBean.getRows());
                if (newsBean.getPageNo() == 1) {
                    saveToDb(rowsBeanList);
                }
                requestTime = rowsBeanList.isEmpty() ? "" : rowsBeanList.get(0).getRequestTime();
                if (baseView != null) {
                    // More pages remain while currPage is below totalPage, so page 2 of 5 reports
                    // true and page 5 of 5 reports false.
                    baseView.notifyAdapterDataChang(currPage < totalPage);
                }
            }

            @Override
            public void onError(String error) {
                // The failed page is asked for again next time.
                currPage--;
                if (baseView != null) {
                    baseView.showError(error);
                }
            }

        });
    }

    @Override
    public int getCount() {
        return rowsBeanList == null ? 0 : rowsBeanList.size();
    }

    @Override
    public NewBean.RowsBean getItem(int position) {
        // An out-of-range position throws IndexOutOfBoundsException from List.get.
        return rowsBeanList.get(position);
    }

    @Override
    public void sendReqLoadingMoreData() {

    }

    @Override
    public void sendReqNewsDetailData(long newsId) {

    }

    public List<NewBean.RowsBean> getRowsBeanList() {
        // Returns the presenter's own list rather than a copy.
        return rowsBeanList == null ? new ArrayList<>() : rowsBeanList;
    }

}
