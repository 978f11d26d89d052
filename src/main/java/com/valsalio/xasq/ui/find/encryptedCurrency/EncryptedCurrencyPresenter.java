package com.valsalio.xasq.ui.find.encryptedCurrency;

import android.os.Handler;
import android.os.Message;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.database.EncryptedCurrencyDB;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.find.NewBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the rows the fragment's adapter reads, the paging state and the cached first page.
 */
public class EncryptedCurrencyPresenter extends BasePresenter<EncryptedCurrencyContract.View> implements EncryptedCurrencyContract.Presenter {

    private List<NewBean.RowsBean> rowsBeanList;
    /**
     * 0 before the first request. sendReqData bumps it before each request, and totalPage of 1
     * lets the first request go out.
     */
    private int currPage = 0;//当前页
    private int totalPage = 1;//总页数
    private boolean currShowImportant;//当前仅看重要数据类型
    private String requestTime = "";//请求时间戳

    private EncryptedCurrencyDB db;//数据库

    /**
     * Brings the database rows, shown unless a page came first; no further pages are offered for
     * them.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (null != baseView && rowsBeanList.isEmpty()) {
                rowsBeanList = (List<NewBean.RowsBean>) msg.obj;
                baseView.notifyAdapterDataChang(false);
            }
            return false;
        }
    });

    public EncryptedCurrencyPresenter(EncryptedCurrencyContract.View view) {
        super(view);
        rowsBeanList = new ArrayList<>();
        db = EncryptedCurrencyDB.getInstance();
    }

    @Override
    public void sendReqLoadingMoreData() {

    }

    /**
     * 保存数据到数据库
     */
    private void saveToDb(List<NewBean.RowsBean> rowsBeanList) {
        new Thread(() -> db.putList(rowsBeanList)).start();
    }

    /**
     * 获取数据库数据显示
     */
    public void getDataFromDb() {
        // Reads the database rows off the main thread and posts them to the handler, which shows
        // them on its own thread.
        new Thread(() -> {
            if (rowsBeanList == null) {
                rowsBeanList = new ArrayList<>();
            }
            handler.obtainMessage(1, db.getList()).sendToTarget();
        }).start();
    }

    /**
     * 拉取网络数据
     *
     * @param currShowImportant 当前仅重要数据状态
     * @param isForceRefresh    是否是下拉刷新
     */
    @Override
    public void sendReqData(boolean currShowImportant, boolean isForceRefresh) {
        // A changed filter or a pull refresh restarts from page 1 with no request time; the rows
        // shown stay until page 1 replaces them.
        if (this.currShowImportant != currShowImportant || isForceRefresh) {
            this.currPage = 0;
            this.totalPage = 1;
            this.currShowImportant = currShowImportant;
            this.requestTime = "";
        }
        currPage++;
        // Past the last page nothing is sent and the view is not told. currPage keeps growing,
        // e.g. 6 after page 5 of 5.
        if (currPage > totalPage) {
            return;
        }
        Map<String, Object> par = new HashMap<>();
        par.put("pageNo", currPage);
        par.put("categoryId", 1003);
        par.put("showImportant", currShowImportant ? 1 : 0);
        par.put("requestTime", requestTime);
        addDisposable(apiServer.getNewsList(ApiUrl.newsUrl, par), new BaseObserver<BaseModel<NewBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<NewBean> baseModel) {
                NewBean data = baseModel.getData();
                totalPage = data.getTotalPage();
                if (data.getPageNo() == 1) rowsBeanList.clear();
                rowsBeanList.addAll(data.getRows());
                // Only the first page triggers a save, passing the accumulated list itself.
                if (data.getPageNo() == 1) {
                    //保存到数据库
                    saveToDb(rowsBeanList);
                }
                // Sent with the following pages. It is taken from the first row, or "" when the
                // list is empty.
                requestTime = rowsBeanList.isEmpty() ? "" : rowsBeanList.get(0).getRequestTime();
                if (null != baseView) {
                    // More pages remain while currPage < totalPage: page 2 of 5 gives true, 5 of 5
                    // gives false.
                    baseView.notifyAdapterDataChang(currPage < totalPage);
                }
            }

            @Override
            public void onError(String msg) {
                // The failed page is asked for again next time.
                currPage--;
                if (null != baseView) {
                    baseView.showError(msg);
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
        return rowsBeanList.get(position);
    }

    public List<NewBean.RowsBean> getRowsBeanList() {
        return rowsBeanList == null ? new ArrayList<>() : rowsBeanList;
    }
}
