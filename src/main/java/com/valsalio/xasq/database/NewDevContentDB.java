/*
 * Process-wide singleton that caches NewDevContentBean.RowsBean items through NewDevContentDao in
 * the dssj_new_dev_db database. putList always clears first, then stores the items in list order,
 * and getList returns all of them.
 */
package com.valsalio.xasq.database;

import com.valsalio.xasq.XiAnApplication;
import com.valsalio.xasq.ui.home.newDevelopments.NewDevContentBean;

import java.util.List;

public class NewDevContentDB {

    private static class Holder {
        final static NewDevContentDB INSTANCE = new NewDevContentDB();
    }

    public static NewDevContentDB getInstance() {
        return Holder.INSTANCE;
    }

    private NewDevContentDB() {
    }

    /**
     * Created along with the singleton, so the application context must be available on the first
     * getInstance call.
     */
    private NewDevContentDao dao = new NewDevContentDao(XiAnApplication.getContext(), "dssj_new_dev_db");

    public synchronized void putList(List<NewDevContentBean.RowsBean> list) {
        dao.clear();
        if (null != list && !list.isEmpty()) {
            synchronized (list) {
                for (int i = 0; i < list.size(); i++) {
                    dao.insertObject(list.get(i));
                }
            }
        }
    }

    public List<NewDevContentBean.RowsBean> getList() {
       return dao.checkAll();
    }
}
