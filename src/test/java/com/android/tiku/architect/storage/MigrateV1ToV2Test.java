/*
 * Builds a version-1 database file by hand, with an old CHAPTER table holding one row, then opens
 * it through EduOpenHelper. Opening the file sets the upgrade flag in preferences. doUpgrade is
 * then called explicitly, and the test checks the recreated tables and the course written from
 * course_config.properties.
 */
package com.android.tiku.architect.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.tiku.architect.storage.bean.Course;
import com.android.tiku.architect.storage.migration.EduOpenHelper;
import com.android.tiku.architect.storage.sp.EduPrefStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MigrateV1ToV2Test {

    @Test
    public void upgradeFromV1RecreatesTablesAndWritesTheConfiguredCourse() {
        // Cleared first so that CourseStorage.g() below is built fresh rather than reused from an
        // earlier test.
        StorageSingletons.reset();
        Context ctx = RuntimeEnvironment.getApplication();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("db_v1"), null);
        v1.execSQL("CREATE TABLE CHAPTER (ID INTEGER PRIMARY KEY, NAME TEXT)");
        v1.execSQL("INSERT INTO CHAPTER VALUES (1, 'old')");
        v1.setVersion(1);
        v1.close();

        EduOpenHelper helper = new EduOpenHelper(ctx, "db_v1", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Opening a version-1 file is enough to set the upgrade flag before doUpgrade runs.
        assertTrue(EduPrefStore.getInstance().getUpGradeDb(ctx));

        helper.doUpgrade(db);

        Cursor c = db.rawQuery("select count(*) from CHAPTER where BOX_ID_STRING is null", null);
        c.moveToFirst();
        assertEquals(0, c.getInt(0)); // new chapter table, old rows gone
        c.close();
        // The query only proves that HOME_ITEM exists; compiling it would throw if the table were
        // missing.
        db.rawQuery("select ID from HOME_ITEM", null).close();

        // course_config.properties: first_category=1, second_category=2
        Course course = CourseStorage.g().loadOne(1);
        assertEquals(Integer.valueOf(1), course.getIs_display());
        // Dropping the cached storage makes the course's children load from the tables rather than
        // from objects already in memory.
        StorageSingletons.reset();
        course = CourseStorage.g().loadOne(1);
        assertEquals(1, course.getChildren().size());
        assertEquals(Long.valueOf(2), course.getChildren().get(0).getId());
        assertEquals(Long.valueOf(1), course.getChildren().get(0).getCourseId());
        helper.close();
    }
}
