/*
 * Stores NewBean.RowsBean objects in SQLite as Java-serialized BLOBs, one per row, and reads them
 * back. insertObject adds a row, checkAll decodes all rows into a new list, and clear deletes
 * every row. The methods are synchronized on the helper, and each opens the database and closes it
 * before returning, so no handle stays open between calls. A full replace is clear followed by
 * inserts.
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

public class EncryptedCurrencyDao extends SQLiteOpenHelper {

    /**
     * Version 1; raising it makes onUpgrade drop the table and recreate it empty.
     */
    private static final int version = 1;
    /**
     * Not final, so code outside can change the table name used in every statement here.
     */
    public static String table_name = "dssj_encrypted_currency";

    public EncryptedCurrencyDao(Context context, String name) {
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

        // The serialized bytes are bound to the placeholder rather than written into the SQL text.
        // An exception is only printed, so a bean that fails to serialize is left out of the
        // cache.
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

                    // Decoding errors are caught per row, so an unreadable or wrongly typed row is
                    // printed and skipped and the loop continues.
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
                // On a cursor error, both resources are closed and the error rethrown; otherwise
                // the closes after the block handle them.
                c.close();
                database.close();
                throw e;
            }
        }
        c.close();
        database.close();

        // An empty table returns an empty list.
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
