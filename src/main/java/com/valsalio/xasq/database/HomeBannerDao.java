/*
 * Caches strings in a SQLite table, one Java-serialized string per row in the data BLOB column.
 * insertObject appends one row, checkAll deserializes every row back into a list, and clear
 * deletes all rows. Each of these opens the database through the helper and closes it before
 * returning. They are synchronized on the helper, so calls on one helper never interleave.
 */
package com.valsalio.xasq.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class HomeBannerDao extends SQLiteOpenHelper {
    /**
     * Schema version handed to SQLiteOpenHelper; raising it on an existing file runs onUpgrade,
     * which wipes the table.
     */
    private static final int version = 1;
    public static String table_name = "dssj_home_banner";

    public HomeBannerDao(Context context, String name) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sql="CREATE TABLE IF NOT EXISTS " + table_name +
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

    public synchronized void insertObject(String object) {
        SQLiteDatabase db = getWritableDatabase();

        ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baoStream);
            oos.writeObject(object);
            // The object stream buffers its output, so it is flushed before toByteArray to get the
            // complete serialized bytes.
            oos.flush();
            byte[] objData = baoStream.toByteArray();
            oos.close();
            baoStream.close();
            db.execSQL("insert into " + table_name + "(data) values (?)", new Object[]{objData});

        } catch (Exception e) {
            // Any serialization or insert failure is only printed; the caller is not told and no
            // row is added.
            e.printStackTrace();
        } finally {
            db.close();
        }

    }

    /**
     * 同步获取所有缓存的banner
     */
    public synchronized List<String> checkAll() {
        List<String> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + table_name, null);
        try {
            while (null != cursor && cursor.moveToNext()) {
                byte[] objData = cursor.getBlob(cursor.getColumnIndex("data"));
                ByteArrayInputStream baiStream = new ByteArrayInputStream(objData);
                try {
                    ObjectInputStream ois = new ObjectInputStream(baiStream);
                    String object = (String) ois.readObject();
                    ois.close();
                    baiStream.close();

                    list.add(object);
                } catch (Exception e) {
                    // A row that fails to deserialize, or does not hold a String, is left out
                    // while the remaining rows are still returned.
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
            // Rows are removed but the table stays; AUTOINCREMENT keeps counting _id from the last
            // value used.
            db.execSQL("delete from " + table_name);
        } finally {
            db.close();
        }
    }
}
