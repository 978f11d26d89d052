/*
 * Caches wallet currency beans in SQLite, one Java-serialized object per row of a table with an
 * auto-increment id and a BLOB column. insertObject writes one bean, checkAll reads and
 * deserializes every row, and clear deletes all rows. Each call opens the database and closes it
 * before returning, and all three are synchronized on the helper. To replace the cache, a caller
 * runs clear before inserting.
 */
package com.valsalio.xasq.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valsalio.xasq.ui.assets.myWallet.MyWalletBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AssetsListDao extends SQLiteOpenHelper {

    /**
     * Raising this version triggers onUpgrade, which drops the table, so cached rows are discarded
     * rather than migrated.
     */
    private static final int version = 1;
    /**
     * Public and not final; every statement below builds its SQL from this field, so changing it
     * redirects all of them.
     */
    public static String table_name = "dssj_assets_list";

    public AssetsListDao(Context context, String name) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table_name
                + "(_id integer NOT NULL PRIMARY KEY AUTOINCREMENT,data BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + table_name);
        onCreate(db);
    }

    public synchronized void insertObject(MyWalletBean.CurrencyListBean bean) {
        SQLiteDatabase database = this.getWritableDatabase();

        // The bean becomes bytes through Java object serialization, and those bytes are bound as a
        // parameter, not concatenated into the SQL. Any failure, such as a bean that cannot be
        // serialized, is only printed, so that bean is skipped without notice.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objostr = null;
            objostr = new ObjectOutputStream(os);
            objostr.writeObject(bean);
            objostr.flush();
            byte[] i = os.toByteArray();
            objostr.close();
            os.close();
            database.execSQL("insert into " + table_name + "(data) values (?)", new Object[] {i});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
    }

    public synchronized List<MyWalletBean.CurrencyListBean> checkAll() {
        List<MyWalletBean.CurrencyListBean> lists = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor c = database.rawQuery("select * from " + table_name, null);

        if (c != null) {
            try {
                while (c.moveToNext()) {

                    // A row that fails to deserialize or cast, for instance after the bean class
                    // changes, is printed and skipped, so the list can hold fewer items than the
                    // table has rows.
                    byte[] b = c.getBlob(c.getColumnIndex("data"));
                    ByteArrayInputStream in = new ByteArrayInputStream(b);

                    try {
                        ObjectInputStream objin = new ObjectInputStream(in);
                        MyWalletBean.CurrencyListBean bean =
                                (MyWalletBean.CurrencyListBean) objin.readObject();
                        objin.close();
                        in.close();
                        lists.add(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable e) {
                // An error from the cursor closes the cursor and database before rethrowing; on a
                // normal exit the closes after the block run instead.
                c.close();
                database.close();
                throw e;
            }
        }
        c.close();
        database.close();

        // An empty table yields an empty list, not null.
        return lists;

    }

    public synchronized void clear() {
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            database.execSQL("delete from " + table_name);
        } finally {
            database.close();
        }
    }


}
