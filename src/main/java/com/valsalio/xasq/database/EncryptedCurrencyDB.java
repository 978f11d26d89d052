/*
 * Singleton front for a cache of NewBean.RowsBean items in the "dssj_encrypted_currency_db" file;
 * putList replaces its content and getList reads it back through EncryptedCurrencyDao.
 */
package com.valsalio.xasq.database;

import com.valsalio.xasq.XiAnApplication;
import com.valsalio.xasq.ui.find.NewBean;

import java.util.List;

public class EncryptedCurrencyDB {

    private EncryptedCurrencyDao dao;

    /**
     * Loaded lazily on the first getInstance() call; JVM class initialization makes INSTANCE a
     * single object.
     */
    private static class Holder {
        static final EncryptedCurrencyDB INSTANCE = new EncryptedCurrencyDB();
    }

    public static EncryptedCurrencyDB getInstance() {
        return EncryptedCurrencyDB.Holder.INSTANCE;
    }

    private EncryptedCurrencyDB() {
        dao = new EncryptedCurrencyDao(XiAnApplication.getContext(), "dssj_encrypted_currency_db");
    }

    /**
     * Clears before checking the input, so null or empty empties the cache. The list's monitor is
     * held while each element is inserted in list order.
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
