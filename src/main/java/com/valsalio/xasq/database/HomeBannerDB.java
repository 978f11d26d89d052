/*
 * Singleton cache of banner strings in the "dssj_home_banner_db" file; putList replaces its
 * content and getList reads it back, both through HomeBannerDao.
 */
package com.valsalio.xasq.database;

import com.valsalio.xasq.XiAnApplication;

import java.util.List;

public class HomeBannerDB {

    private HomeBannerDao dao;

    /**
     * Built lazily on the first getInstance() call, once, through class initialization.
     */
    private static class Holder {
        static final HomeBannerDB INSTANCE = new HomeBannerDB();
    }

    public static HomeBannerDB getInstance() {
        return HomeBannerDB.Holder.INSTANCE;
    }

    private HomeBannerDB() {
        dao = new HomeBannerDao(XiAnApplication.getContext(), "dssj_home_banner_db");
    }

    /**
     * Clears before checking the input, so null or empty leaves nothing cached; each string goes
     * to insertObject separately, in list order.
     */
    public synchronized void putList(List<String> lists) {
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

    public List<String> getList() {
        return dao.checkAll();
    }
}
