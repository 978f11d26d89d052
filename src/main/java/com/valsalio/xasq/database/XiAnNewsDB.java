/*
 * Process-wide singleton holding NewBean.RowsBean items through XiAnNewsDao in the
 * dssj_xi_an_news_db database. putList calls clear and then insertObject for each item in list
 * order, and getList returns what checkAll yields.
 */
package com.valsalio.xasq.database;

import com.valsalio.xasq.XiAnApplication;
import com.valsalio.xasq.ui.find.NewBean;

import java.util.List;

public class XiAnNewsDB {

    private static class Holder {
        final static XiAnNewsDB INSTANCE = new XiAnNewsDB();
    }

    public static XiAnNewsDB getInstance() {
        return Holder.INSTANCE;
    }

    private XiAnNewsDB() {
    }

    private XiAnNewsDao dao = new XiAnNewsDao(XiAnApplication.getContext(), "dssj_xi_an_news_db");

    public synchronized void putList(List<NewBean.RowsBean> list) {
        // Clearing runs first, even for a null or empty list.
        dao.clear();
        if (null != list && !list.isEmpty()) {
            synchronized (list) {
                for (int i = 0; i < list.size(); i++) {
                    dao.insertObject(list.get(i));
                }
            }
        }
    }

    public List<NewBean.RowsBean> getList() {
       return dao.checkAll();
    }
}
