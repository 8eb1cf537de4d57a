/*
 * Moves the database from version 1 to 2. It drops and recreates the chapter and knowledge tables,
 * creates the home item table, and seeds one first-level course with its second-level courses from
 * course_config.properties. EduOpenHelper.doUpgrade calls applyMigration and stores the version it
 * returns.
 */
package com.android.tiku.architect.storage.migration;

import android.database.sqlite.SQLiteDatabase;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.CourseSecondStorage;
import com.android.tiku.architect.storage.CourseStorage;
import com.android.tiku.architect.storage.bean.Course;
import com.android.tiku.architect.storage.bean.CourseSecond;
import com.android.tiku.architect.storage.dao.ChapterDao;
import com.android.tiku.architect.storage.dao.HomeItemDao;
import com.android.tiku.architect.storage.dao.KnowledgeDao;
import com.android.tiku.architect.utils.PropertiesUtils;
import com.android.tiku.architect.utils.StringUtils;

import java.util.List;
import java.util.Properties;

public class MigrateV1ToV2 extends MigrationImpl {

    @Override
    public int applyMigration(SQLiteDatabase db, int oldVersion) {
        // recreate chapter and knowledge tables
        ChapterDao.dropTable(db,true);
        KnowledgeDao.dropTable(db,true);
        ChapterDao.createTable(db,true);
        KnowledgeDao.createTable(db,true);
        //首页Item记录表
        HomeItemDao.createTable(db,true);
        //将课程数据写在本地
        updataCourseData();
        // The returned 2 becomes EduOpenHelper's oldVersion.
        return 2;
    }

    private void updataCourseData(){
        String first_category;
        String second_category;
        // Any failure while loading the file or reading its properties prints the trace and ends
        // the seeding, but the table changes above stay in place.
        try {
            //数据库更新后，把course_config.properties中的数据存到本地
            Properties properties= PropertiesUtils.getInstance().getProperties(BaseApplication.getInstance(),"course_config.properties");
            first_category = properties.getProperty("first_category");
            second_category = properties.getProperty("second_category");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Both keys must be non-empty, otherwise nothing is written.
        if (StringUtils.isEmpty(first_category)||StringUtils.isEmpty(second_category)){
            return;
        }
        // second_category is a comma-separated list of ids. For example, "11,12" adds two
        // CourseSecond rows with ids 11 and 12 under the first_category id. A non-numeric entry
        // throws NumberFormatException out of applyMigration.
        String [] categpry = second_category.split(",");
        long category_id = Long.parseLong(first_category);
        Course course = CourseStorage.g().loadOne(category_id);
        // When no local course has that id, a displayed placeholder with an empty name is built.
        if (course==null){
            course = new Course();
            course.setIs_display(1);
            course.setName("");
            course.setId(category_id);
        }
        // New children are appended to the course's existing children list, and that whole list is
        // saved after the course itself is replaced.
        List<CourseSecond> children = course.getChildren();
        for (int i=0;i<categpry.length;i++){
            CourseSecond courseSecond = new CourseSecond();
            courseSecond.setCourseId(category_id);
            courseSecond.setId(Long.parseLong(categpry[i]));
            courseSecond.setName("");
            courseSecond.setIs_display(1);
            children.add(courseSecond);
        }
        CourseStorage.g().replace(course);
        CourseSecondStorage.g().saveCourseListInTx(children);
    }

    @Override
    public IMigration getPreviousMigration() {
        return null;
    }

    @Override
    public int getTargetVersion() {
        return 1;
    }

    @Override
    public int getMigratedVersion() {
        return 2;
    }
}
