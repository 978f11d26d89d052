/*
 * Process-wide singleton caching NoticeTitleBean items through NoticeTitleDao in the
 * dssj_notice_title_db database. putList replaces the stored list by clearing it and then
 * inserting each item in order.
 */
package com.valsalio.xasq.database;

import com.valsalio.xasq.XiAnApplication;
import com.valsalio.xasq.ui.home.NoticeTitleBean;

import java.util.List;

public class NoticeTitleDB {

    private static class Holder {
        final static NoticeTitleDB INSTANCE = new NoticeTitleDB();
    }

    public static NoticeTitleDB getInstance() {
        return Holder.INSTANCE;
    }

    private NoticeTitleDB() {
    }

    private NoticeTitleDao dao = new NoticeTitleDao(XiAnApplication.getContext(), "dssj_notice_title_db");

    public synchronized void putList(List<NoticeTitleBean> list) {
        dao.clear();
        if (null != list && !list.isEmpty()) {
            synchronized (list) {
                for (int i = 0; i < list.size(); i++) {
                    dao.insertObject(list.get(i));
                }
            }
        }
    }

    /**
     * Only the dao's own lock applies here, so this reads whatever rows are stored at the moment
     * of the call.
     */
    public List<NoticeTitleBean> getList() {
       return dao.checkAll();
    }
}
