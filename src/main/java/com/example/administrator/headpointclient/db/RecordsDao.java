/*
 * Keeps search strings in one SQLite table whose auto-increment id sets their order. getRecordList
 * reads the names by falling id. addRecords deletes any equal name before inserting it, so the
 * text gets the highest id. deleteAllRecords empties the table. Each call asks the helper for the
 * database when it runs.
 */
package com.example.administrator.headpointclient.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history, newest first; searching the same text again moves it to the top.
 */
public class RecordsDao {
    private final SQLiteOpenHelper helper;

    public RecordsDao(Context context) {
        helper = new SQLiteOpenHelper(context, "records.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE records (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public List<String> getRecordList() {
        List<String> records = new ArrayList<>();
        // AUTOINCREMENT ids only grow, so ordering by id DESC lists the latest insert first.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT name FROM records ORDER BY id DESC", null);
        while (cursor.moveToNext()) {
            records.add(cursor.getString(0));
        }
        cursor.close();
        return records;
    }

    public void addRecords(String record) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deleting first keeps each text once. With "a" at id 1 and "b" at id 2, adding "a"
        // removes id 1 and inserts id 3, so the list reads a, b.
        db.execSQL("DELETE FROM records WHERE name = ?", new Object[]{record});
        db.execSQL("INSERT INTO records (name) VALUES (?)", new Object[]{record});
    }

    public void deleteAllRecords() {
        helper.getWritableDatabase().execSQL("DELETE FROM records");
    }
}
