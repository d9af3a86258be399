/*
 * Process-wide access point for the search-history and voice-download tables. getInstance creates
 * the single instance and its DatabaseHelper on first call, and later calls ignore their context.
 * Every public method is synchronized on the instance and opens a database from the shared helper.
 * Each runs its query, then closes cursor and database before returning, so calls run one at a
 * time and no connection stays open between them.
 */
package com.sysalio.indong.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalDbManager {
    /**
     * Static, and set together with instance inside getInstance, so any instance handed out
     * already has a helper.
     */
    private static DatabaseHelper dbHelper = null;
    private static LocalDbManager instance;

    private LocalDbManager() {
    }

    /**
     * 单例方法，获取一个LocalDbManager对象
     */
    public static synchronized LocalDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalDbManager();
            // The application context is stored instead of the one passed in, so the long-lived
            // helper holds no reference to a short-lived Activity.
            dbHelper = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 存储搜索历史
     */
    public synchronized void saveSearchHistory( String userID,String keyWords, String type) {
        // Null or empty keywords return at once, so blank searches never enter the history.
        if (TextUtils.isEmpty(keyWords)) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query("t_search_history", null, "userID = ? and keyWords = ? and type = ?",
                new String[]{userID,keyWords, type}, null, null, null);
        ContentValues values = new ContentValues();
        values.put("keyWords", keyWords);
        values.put("type", type);
        values.put("userID", userID);
        // A match means this user, keyword and type are already stored; the update rewrites the
        // same values, so a repeated search leaves one row rather than a duplicate.
        if (cursor.getCount() > 0) {
            db.update("t_search_history", values, "userID = ? and keyWords = ? and type = ?",
                    new String[]{userID,keyWords,type});
        } else {
            db.insert("t_search_history", null, values);
        }
        cursor.close();
        db.close();
    }
    /**
     * 保存音乐下载状态
     */
    public synchronized void saveVoiceLoad( String voiceMusicUrl,  String isFinish) {
        if (TextUtils.isEmpty(voiceMusicUrl)) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Rows are keyed by URL. Saving the same URL again updates its
        // isFinish instead of adding another row.
        Cursor cursor = db.query("t_voice_load", null, "voiceMusicUrl = ?",
                new String[]{voiceMusicUrl}, null, null, null);
        ContentValues values = new ContentValues();
        values.put("voiceMusicUrl", voiceMusicUrl);
        values.put("isFinish", isFinish);
        if (cursor.getCount() > 0) {
            db.update("t_voice_load", values, "voiceMusicUrl = ?",
                    new String[]{voiceMusicUrl});
        } else {
            db.insert("t_voice_load", null, values);
        }
        cursor.close();
        db.close();
    }
    /**
     * 删除历史搜索
     */
    public synchronized void deleteSearchHistory(String userID,String type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("t_search_history", null, "userID=? and type = ?",
                new String[]{userID,type}, null, null, null);
        // When no row matches, nothing is deleted and the method only closes its cursor and
        // database.
        if (cursor.getCount() > 0) {
            db.delete("t_search_history", "userID=? and type = ?", new String[]{userID,type + ""});
        }
        cursor.close();
        db.close();
    }

    /**
     * 查询是否下载过
     */
    public synchronized String getVoiceLoadStatus(String voiceMusicUrl) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("t_voice_load", null, "voiceMusicUrl=?",
                new String[]{voiceMusicUrl }, null, null, null);
        // Returns isFinish of the first matching row and closes everything before returning from
        // inside the loop.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String isFinish = cursor.getString(cursor.getColumnIndex("isFinish"));
                cursor.close();
                db.close();
                return isFinish;
            }
        }
        cursor.close();
        db.close();
        // With no row for the URL the result is the string "false", so callers compare strings
        // rather than booleans.
        return "false";
    }
    /**
     * 获取历史搜索
     */
    public synchronized List<String> getSearchHistory(String userID,String type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("t_search_history", null, "userID=? and type = ?",
                new String[]{userID,type}, null, null, null);
        // An empty list, never null, means no history; keywords come back in query order, since no
        // ORDER BY is given.
        List<String> list = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("keyWords")));
            }
        }
        cursor.close();
        db.close();
        return list;
    }
}
