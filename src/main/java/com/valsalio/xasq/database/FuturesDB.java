/*
 * Singleton front for a second NewBean.RowsBean cache, kept in the "dssj_futures_db" file; putList
 * replaces it and getList reads it back through FuturesDao.
 */
package com.valsalio.xasq.database;

import com.valsalio.xasq.XiAnApplication;
import com.valsalio.xasq.ui.find.NewBean;

import java.util.List;

public class FuturesDB {

    private FuturesDao dao;

    /**
     * INSTANCE is built when this class first loads, which happens only on the first getInstance()
     * call.
     */
    private static class Holder {
        static final FuturesDB INSTANCE = new FuturesDB();
    }

    public static FuturesDB getInstance() {
        return FuturesDB.Holder.INSTANCE;
    }

    private FuturesDB() {
        dao = new FuturesDao(XiAnApplication.getContext(), "dssj_futures_db");
    }

    /**
     * Clearing happens before the null or empty check, so either input leaves the cache empty; the
     * list stays locked while its elements are inserted in order.
     */
    public synchronized void putList(List<NewBean.RowsBean> lists) {
        dao.clear();
        if (lists == null || lists.isEmpty()) {
            return;
        }
        synchronized (lists) {
            for (int i = 0; i < lists.size(); i++) {
                dao.insertObject(lists.get(i));
            }
        }
    }

    public List<NewBean.RowsBean> getList() {
        return dao.checkAll();
    }
}
