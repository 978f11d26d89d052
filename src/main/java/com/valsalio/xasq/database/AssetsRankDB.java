/*
 * Singleton front for the asset ranking cache: putList replaces the stored rows and getList reads
 * them back, both through one AssetsRankDao on the "dssj_assets_rank_db" file.
 */
package com.valsalio.xasq.database;

import com.valsalio.xasq.XiAnApplication;
import com.valsalio.xasq.ui.home.assetsRank.AssetsBean;

import java.util.List;

public class AssetsRankDB {

    private AssetsRankDao dao;

    /**
     * The nested class is loaded only on the first getInstance() call, and JVM class
     * initialization guarantees a single instance.
     */
    private static class Holder {
        static final AssetsRankDB INSTANCE = new AssetsRankDB();
    }

    public static AssetsRankDB getInstance() {
        return AssetsRankDB.Holder.INSTANCE;
    }

    private AssetsRankDB() {
        dao = new AssetsRankDao(XiAnApplication.getContext(), "dssj_assets_rank_db");
    }

    /**
     * Clears first, so a null or empty list leaves the cache empty. Locking the list blocks other
     * code that synchronizes on it while each element is inserted in order.
     */
    public synchronized void putList(List<AssetsBean.UserCapitalRankBOListBean> lists) {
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

    public List<AssetsBean.UserCapitalRankBOListBean> getList() {
        return dao.checkAll();
    }
}
