/*
 * Defines the local SQLite schema at version 2 in the file yayixuetang.db. onCreate builds four
 * tables: upload tasks, their files, voice download state and search history. It then runs the
 * version-1-to-2 step so a fresh install ends with the same tables as an upgraded one. onUpgrade
 * walks each version step from oldVersion up to newVersion and applies the changes of that step.
 */
package com.sysalio.indong.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvirix.hhsoftsdkkit.utils.LogUtils;

public class DatabaseHelper extends SQLiteOpenHelper {

    //必须有构造函数
    public DatabaseHelper(Context context) {
        // 当调用getWritableDatabase() 或 getReadableDatabase()方法时
        // 则创建一个数据库
        super(context, "yayixuetang.db", null, 2);
    }

    // 创建数据库后，对数据库的操作
    @Override
    public void onCreate(SQLiteDatabase db) {
        //存储视频上传信息
        db.execSQL("create table t_resuamable_upload ( id integer primary key autoincrement, user_id text," +
                "title text , is_sync text, video_duration text,add_time text,spare_first text, " +
                "spare_second text, spare_third text)");

        db.execSQL("create table t_resuamable_upload_file ( id integer primary key autoincrement, task_id text" +
                " , local_file_path text , oss_save_file_path text,is_upload text,spare_first text, spare_second " +
                "text, spare_third text)");
        // 下载音乐
        db.execSQL("create table t_voice_load(id integer primary key autoincrement,  voiceMusicUrl text,  isFinish " +
                "text )");
        // 搜索记录存储
        db.execSQL("create table t_search_history(id integer primary key autoincrement,  userID integer,  type " +
                "integer, keyWords text )");
        // SQLiteOpenHelper calls only onCreate for a new database, never onUpgrade, so this call
        // adds t_usertrain_history here; without it fresh installs would lack that table.
        onUpgrade(db, 1, 2);
    }

    // 升级数据库
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.log("db11", "onUpgrade==oldVersion==" +
                oldVersion +
                ",newVersion==" +
                newVersion);
        // Each pass applies one step, e.g. old 1 and new 2 runs only case 1, while a database
        // already at 2 passes through no step at all.
        for (int i = oldVersion; i < newVersion; i++) {
            switch (i) {
                case 1:// 从版本1到版本2
                    // 添加训练记录
                    db.execSQL("create table t_usertrain_history(id integer primary key autoincrement,  sectionId " +
                            "text,  timeType text,  usertraininfo text)");
                    LogUtils.log("db22", "onUpgrade==oldVersion==" +
                            oldVersion +
                            ",newVersion==" +
                            newVersion);
                    break;
            }
        }

    }
}
