package com.android.tiku.architect.storage.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * One step of the database migration, from getTargetVersion() to getMigratedVersion().
 */
public interface IMigration {

    /**
     * @return the version the database has after this step
     */
    int applyMigration(SQLiteDatabase db, int currentVersion);

    IMigration getPreviousMigration();

    int getTargetVersion();

    int getMigratedVersion();
}
