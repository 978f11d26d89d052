/*
 * Process-wide singleton caching BannerBean items through HomeTopTabDao in the
 * dssj_home_top_tab_db database. putList replaces the whole cache by clearing every row and then
 * inserting the items in list order, and getList reads them back.
 */
package com.valsalio.xasq.database;

import com.valsalio.xasq.XiAnApplication;
import com.valsalio.xasq.base.BannerBean;

import java.util.List;

public class HomeTopTabDB {

    /**
     * Created on the first getInstance call; class initialization runs this exactly once.
     */
    private static class Holder {
        final static HomeTopTabDB INSTANCE = new HomeTopTabDB();
    }

    public static HomeTopTabDB getInstance() {
        return Holder.INSTANCE;
    }

    private HomeTopTabDB() {
    }

    private HomeTopTabDao dao = new HomeTopTabDao(XiAnApplication.getContext(), "dssj_home_top_tab_db");

    public synchronized void putList(List<BannerBean> list) {
        dao.clear();
        if (null != list && !list.isEmpty()) {
            synchronized (list) {
                for (int i = 0; i < list.size(); i++) {
                    dao.insertObject(list.get(i));
                }
            }
        }
    }

    public List<BannerBean> getList() {
       return dao.checkAll();
    }
}
