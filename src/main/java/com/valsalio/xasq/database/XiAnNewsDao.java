/*
 * Stores news rows as Java-serialized blobs in a single SQLite table and reads them back.
 * insertObject serializes one NewBean.RowsBean with ObjectOutputStream and inserts the bytes,
 * checkAll deserializes every stored blob into a list, and clear deletes all rows. Each method
 * gets the database from the helper and closes it before returning. All three are synchronized on
 * the helper instance, so calls on one instance run one at a time.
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

public class XiAnNewsDao extends SQLiteOpenHelper {

    //表名
   public static String table_name = "dssj_xi_an_news";

    //数据库版本号
    private static final int version = 1;

    public XiAnNewsDao(Context context, String name){
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id autoincrements, so each insert gets a new key. The only payload column is the data
        // blob, so rows can't be filtered by any field of the bean.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table_name
                + "(_id integer NOT NULL PRIMARY KEY AUTOINCREMENT,data BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase discards every stored row instead of migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + table_name);
        onCreate(db);
    }

    //存储数据
    public synchronized void insertObject(NewBean.RowsBean object) {
        SQLiteDatabase db = this.getWritableDatabase();
        // 序列化
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] infoBytes = null;
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // writeObject needs RowsBean and everything it references to be Serializable;
            // otherwise it throws, the catch prints the trace and no row is inserted.
            oos.writeObject(object);
            oos.flush();
            // The bytes are copied out after flush so that buffered block data is included.
            infoBytes = baos.toByteArray();
            oos.close();
            baos.close();
            //参数是Object[]对应于sql字符串中?占位符的内容
            db.execSQL("insert into " + table_name + "(data) values (?)", new Object[]{infoBytes});
        }  catch (Exception e) {
            e.printStackTrace();
        } finally{
            db.close();
        }
    }

    /**
     * 查看所有数据
     */
    public synchronized List<NewBean.RowsBean> checkAll() {
        List<NewBean.RowsBean> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        String sql = "select * from " + table_name;
        cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    byte[] bytes = cursor.getBlob(cursor.getColumnIndex("data"));
                    // 反序列化
                    ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                    try {
                        ObjectInputStream ois = new ObjectInputStream(bais);
                        // A blob that can't be read back, for example after RowsBean's class
                        // changes incompatibly, is skipped with its trace printed, so the list can
                        // hold fewer items than the table has rows.
                        NewBean.RowsBean info = (NewBean.RowsBean) ois.readObject();
                        ois.close();
                        bais.close();
                        list.add(info);
                    }  catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable e) {
                // The cursor and database are closed here before rethrowing, because the closes
                // below are reached only when the loop completes normally.
                cursor.close();
                db.close();
                throw e;
            }
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 清除所有数据
     */
    public synchronized void clear() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String sql = "delete from " + table_name;
            db.execSQL(sql);
        } finally {
            db.close();
        }
    }
}
