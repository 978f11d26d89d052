/*
 * Singleton front for the wallet currency cache: putList replaces the stored rows and getList
 * reads them back, both through one AssetsListDao on the "dssj_assets_list_db" file.
 */
package com.valsalio.xasq.database;

import com.valsalio.xasq.XiAnApplication;
import com.valsalio.xasq.ui.assets.myWallet.MyWalletBean;

import java.util.List;

public class AssetsListDB {

    private AssetsListDao dao;

    /**
     * Holder is initialized only on the first getInstance() call, and JVM class initialization
     * runs it once, giving one lazily built instance.
     */
    private static class Holder {
        static final AssetsListDB INSTANCE = new AssetsListDB();
    }

    public static AssetsListDB getInstance() {
        return AssetsListDB.Holder.INSTANCE;
    }

    private AssetsListDB() {
        dao = new AssetsListDao(XiAnApplication.getContext(), "dssj_assets_list_db");
    }

    /**
     * Clears before checking the input, so null or empty leaves the cache empty. Holding the
     * list's monitor stops other code that locks the same list from changing it mid-loop.
     */
    public synchronized void putList(List<MyWalletBean.CurrencyListBean> lists) {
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

    public List<MyWalletBean.CurrencyListBean> getList() {
        return dao.checkAll();
    }
}
