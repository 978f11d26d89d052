/*
 * Keeps NewBean.RowsBean objects in one SQLite table, each Java-serialized into a BLOB row beside
 * an auto-increment id. insertObject stores a bean, checkAll decodes every row into a new list,
 * and clear deletes all rows. The three methods are synchronized on the helper, and each opens the
 * database and closes it before returning. Callers replace the cache by clearing, then inserting
 * each bean.
 */
package com.valsalio.xasq.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valsalio.xasq.ui.find.NewBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FuturesDao extends SQLiteOpenHelper {

    /**
     * A higher version runs onUpgrade, which drops the table; cached data is not carried over.
     */
    private static final int version = 1;
    /**
     * Public and reassignable; all SQL below, including the CREATE and DROP statements, reads it
     * at call time.
     */
    public static String table_name = "dssj_futures";

    public FuturesDao(Context context, String name) {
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

    public synchronized void insertObject(NewBean.RowsBean bean) {
        SQLiteDatabase database = this.getWritableDatabase();

        // Serialization failures and SQL errors are caught together and printed, so the bean is
        // simply not stored. The bytes go in as a bound argument.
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

    public synchronized List<NewBean.RowsBean> checkAll() {
        List<NewBean.RowsBean> lists = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor c = database.rawQuery("select * from " + table_name, null);

        if (c != null) {
            try {
                while (c.moveToNext()) {

                    // A row that cannot be deserialized or cast is printed and skipped, so the
                    // result can be shorter than the table.
                    byte[] b = c.getBlob(c.getColumnIndex("data"));
                    ByteArrayInputStream in = new ByteArrayInputStream(b);

                    try {
                        ObjectInputStream objin = new ObjectInputStream(in);
                        NewBean.RowsBean bean = (NewBean.RowsBean) objin.readObject();
                        objin.close();
                        in.close();
                        lists.add(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable e) {
                // Closes both resources before propagating a cursor failure.
                c.close();
                database.close();
                throw e;
            }
        }
        c.close();
        database.close();

        // Returns an empty list when the table has no rows.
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
