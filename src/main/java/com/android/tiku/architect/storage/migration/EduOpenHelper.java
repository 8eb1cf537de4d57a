/*
 * Opens the app database through DaoMaster.OpenHelper and defers upgrades to a later step. On
 * first creation it builds every table and then deletes a separate database file named
 * "com.android.tiku". onUpgrade only stores the old and new versions and sets a preference flag.
 * doUpgrade must be called afterwards on the same instance to run the migration for the stored old
 * version.
 */
package com.android.tiku.architect.storage.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.dao.DaoMaster;
import com.android.tiku.architect.storage.sp.EduPrefStore;

public class EduOpenHelper extends DaoMaster.OpenHelper {
    //数据库当前版本
    private int oldVersion;
    //新版本
    private int newVersion;
    private Context mContext;

    public EduOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 1. createAllTables
        super.onCreate(db);
        deleteOldDb();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //记录更新过数据库，迁移由doUpgrade单独执行
        EduPrefStore.getInstance().setUpGradeDb(BaseApplication.getInstance(), true);
        // Kept in fields so that doUpgrade can run later. On an instance where onUpgrade never
        // ran, oldVersion stays 0 and doUpgrade does nothing.
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
    }

    public void doUpgrade(SQLiteDatabase db) {
        switch (oldVersion) {
            // Only version 1 has a migration. The field takes the migration's result, 2, so a
            // second call on the same instance falls to default.
            case 1:
                //数据从1 -> 2
                oldVersion = new MigrateV1ToV2()
                        .applyMigration(db, oldVersion);
                break;
            default:
                break;
        }
    }

    public void deleteOldDb() {
        // 在onCreate()方法把旧版本数据库文件删除
        mContext.deleteDatabase("com.android.tiku");
    }
}
