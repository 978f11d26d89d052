/*
 * Caches asset ranking beans in SQLite, storing each as a Java-serialized BLOB in its own row of
 * one table. insertObject adds one bean, checkAll returns every row deserialized, and clear
 * empties the table. All three are synchronized on this helper, and each opens the database and
 * closes it before returning. Replacing the cache means calling clear, then insertObject once per
 * bean.
 */
package com.valsalio.xasq.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valsalio.xasq.ui.home.assetsRank.AssetsBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AssetsRankDao extends SQLiteOpenHelper {

    /**
     * Any increase sends existing installs through onUpgrade, which drops and recreates the table,
     * losing its rows.
     */
    private static final int version = 1;
    /**
     * Mutable public field; every SQL string here concatenates it, including the CREATE and DROP
     * statements.
     */
    public static String table_name = "dssj_assets_rank";

    public AssetsRankDao(Context context, String name) {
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

    public synchronized void insertObject(AssetsBean.UserCapitalRankBOListBean bean) {
        SQLiteDatabase database = this.getWritableDatabase();

        // Serialization and the insert share one try: any exception, such as a bean that is not
        // serializable, is printed and the bean is not stored. The byte array is passed as a bound
        // argument.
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

    public synchronized List<AssetsBean.UserCapitalRankBOListBean> checkAll() {
        List<AssetsBean.UserCapitalRankBOListBean> lists = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor c = database.rawQuery("select * from " + table_name, null);

        if (c != null) {
            try {
                while (c.moveToNext()) {

                    // Each row is decoded on its own, so one row that cannot be read or cast is
                    // printed and dropped while the other rows are still returned.
                    byte[] b = c.getBlob(c.getColumnIndex("data"));
                    ByteArrayInputStream in = new ByteArrayInputStream(b);

                    try {
                        ObjectInputStream objin = new ObjectInputStream(in);
                        AssetsBean.UserCapitalRankBOListBean bean =
                                (AssetsBean.UserCapitalRankBOListBean) objin.readObject();
                        objin.close();
                        in.close();
                        lists.add(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable e) {
                // Closes the cursor and database before rethrowing a cursor error, since the
                // closes after the block would be skipped.
                c.close();
                database.close();
                throw e;
            }
        }
        c.close();
        database.close();

        // No rows give an empty list.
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
