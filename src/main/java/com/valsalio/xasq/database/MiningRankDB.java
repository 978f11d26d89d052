/*
 * Process-wide singleton caching UserMinedTimesRankBOListBean items through MiningRankDao in the
 * dssj_coin_rank_db database. putList clears the table and then inserts each item in list order,
 * and getList returns all stored items.
 */
package com.valsalio.xasq.database;

import com.valsalio.xasq.XiAnApplication;
import com.valsalio.xasq.ui.home.miningRank.MiningRankBean;

import java.util.List;

public class MiningRankDB {

    private static class Holder {
        final static MiningRankDB INSTANCE = new MiningRankDB();
    }

    public static MiningRankDB getInstance() {
        return Holder.INSTANCE;
    }

    private MiningRankDB() {
    }

    private MiningRankDao dao = new MiningRankDao(XiAnApplication.getContext(), "dssj_coin_rank_db");

    public synchronized void putList(List<MiningRankBean.UserMinedTimesRankBOListBean> list) {
        dao.clear();
        if (null != list && !list.isEmpty()) {
            // Holding the list's monitor stops code that also locks this list from changing it
            // during the loop.
            synchronized (list) {
                for (int i = 0; i < list.size(); i++) {
                    dao.insertObject(list.get(i));
                }
            }
        }
    }

    public List<MiningRankBean.UserMinedTimesRankBOListBean> getList() {
       return dao.checkAll();
    }
}
