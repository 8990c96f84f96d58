package com.belvodex.hmp_base_to_003_004.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvodex.hmp_base_to_003_004.entitry.FailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The local database: the fault items fetched from the server, kept for the fault-tree pickers.
 */
public class DBSQLHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "hmp_003_004.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_FAULT_ITEM = "fault_item";

    private static DBSQLHelper instance;

    private DBSQLHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DBSQLHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBSQLHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_FAULT_ITEM
                + " (SItemId TEXT PRIMARY KEY, SParentId TEXT, SText TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the items, replacing those with the same id. */
    public synchronized void saveFaultItem(Context context, List<FailItem> items) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (FailItem item : items) {
                db.execSQL("INSERT OR REPLACE INTO " + TABLE_FAULT_ITEM + " (SItemId, SParentId, SText) VALUES (?, ?, ?)",
                        new Object[]{item.getSItemId(), item.getSParentId(), item.getSText()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The items under parentId, by id; empty when there are none. */
    public synchronized List<FailItem> getFaultItemsByParentId(String parentId) {
        List<FailItem> items = new ArrayList<FailItem>();
        if (parentId == null) {
            return items;
        }
        Cursor cursor = getReadableDatabase().rawQuery("SELECT SItemId, SParentId, SText FROM " + TABLE_FAULT_ITEM
                + " WHERE SParentId = ? ORDER BY SItemId", new String[]{parentId});
        try {
            while (cursor.moveToNext()) {
                items.add(toFailItem(cursor));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /** The item with id itemId, or null when it is not stored. */
    public synchronized FailItem getFaultItemById(String itemId) {
        if (itemId == null) {
            return null;
        }
        Cursor cursor = getReadableDatabase().rawQuery("SELECT SItemId, SParentId, SText FROM " + TABLE_FAULT_ITEM
                + " WHERE SItemId = ?", new String[]{itemId});
        try {
            return cursor.moveToFirst() ? toFailItem(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    private static FailItem toFailItem(Cursor cursor) {
        FailItem item = new FailItem();
        item.setSItemId(cursor.getString(0));
        item.setSParentId(cursor.getString(1));
        item.setSText(cursor.getString(2));
        return item;
    }
}
