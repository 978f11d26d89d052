/*
 * Keeps NoticeTitleBean objects in the dssj_notice_title table, one Java-serialized object per row
 * in the data BLOB column. NoticeTitleDB rebuilds the cache with clear followed by insertObject
 * for each item, and reads it with checkAll. Every method opens the database from the helper, runs
 * one statement or query, closes it in finally, and is synchronized on this helper.
 */
package com.valsalio.xasq.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valsalio.xasq.ui.home.NoticeTitleBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class NoticeTitleDao extends SQLiteOpenHelper {

    /**
     * Schema version for SQLiteOpenHelper; raising it makes onUpgrade drop and recreate the table.
     */
    private static final int version = 1;
    public static String table_name = "dssj_notice_title";

    public NoticeTitleDao(Context context, String name) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sql = "CREATE TABLE IF NOT EXISTS " + table_name +
                "(_id integer NOT NULL PRIMARY KEY AUTOINCREMENT,"
                +
                "data BLOB)";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + table_name);

        onCreate(sqLiteDatabase);
    }

    /**
     * Each call opens and closes the database once, so storing n items costs n open and close
     * cycles.
     */
    public synchronized void insertObject(NoticeTitleBean object) {
        SQLiteDatabase db = getWritableDatabase();

        ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baoStream);
            oos.writeObject(object);
            oos.flush();
            byte[] objData = baoStream.toByteArray();
            oos.close();
            baoStream.close();
            // The byte array binds to the placeholder as a BLOB value.
            db.execSQL("insert into " + table_name + "(data) values (?)", new Object[]{objData});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

    }

    /**
     * Returns a new list, empty when the table has no rows or every row fails to deserialize.
     */
    public synchronized  List<NoticeTitleBean> checkAll() {
        List<NoticeTitleBean> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + table_name, null);
        try {
            while (null != cursor && cursor.moveToNext()) {
                byte[] objData = cursor.getBlob(cursor.getColumnIndex("data"));
                ByteArrayInputStream baiStream = new ByteArrayInputStream(objData);
                try {
                    ObjectInputStream ois = new ObjectInputStream(baiStream);
                    // Reading back needs a compatible NoticeTitleBean class; a mismatch throws, is
                    // printed, and drops just this row.
                    NoticeTitleBean object = (NoticeTitleBean) ois.readObject();
                    ois.close();
                    baiStream.close();

                    list.add(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            cursor.close();
            db.close();
        }
        return list;        
    }

    public synchronized void clear() {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL("delete from " + table_name);
        } finally {
            // Closed even if the delete throws.
            db.close();
        }
    }
}
