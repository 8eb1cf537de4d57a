package com.android.tiku.architect.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.model.KnowledgePoint;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.bean.Course;
import com.android.tiku.architect.storage.bean.CourseSecond;
import com.android.tiku.architect.storage.bean.HomeItem;
import com.android.tiku.architect.storage.bean.Knowledge;
import com.android.tiku.architect.storage.bean.Permission;
import com.android.tiku.architect.storage.bean.PermissionThird;
import com.android.tiku.architect.storage.bean.PermissionTwo;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.storage.bean.knowledgeId;
import com.android.tiku.architect.storage.dao.DaoMaster;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Before
    public void setUp() {
        StorageSingletons.reset();
    }

    private static Chapter chapter(long id, long parentId, String boxIds, String knowledgeIds) {
        return new Chapter(id, parentId, 100L, "c" + id, boxIds, knowledgeIds);
    }

    private static Set<Long> ids(List<Chapter> chapters) {
        Set<Long> ids = new TreeSet<>();
        for (Chapter c : chapters) {
            ids.add(c.getId());
        }
        return ids;
    }

    @Test
    public void applicationOpensTheDatabaseWithEveryTable() {
        Cursor c = BaseApplication.getDbProxy().getDb().rawQuery(
                "select name from sqlite_master where type = 'table'", null);
        Set<String> tables = new TreeSet<>();
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        assertTrue(tables.toString(), tables.containsAll(Arrays.asList("AREA", "CHAPTER",
                "CHAPTER_EXERCISE_RECORD_DETAIL", "COURSE", "COURSE_SECOND", "HOME_ITEM", "JS",
                "KNOWLEDGE", "MATERIALE", "PAPER_RECORD_ITEM", "PERMISSION", "PERMISSION_THIRD",
                "PERMISSION_TWO", "PRATICE_TOTAL", "QUESTION_BOX", "QUESTION_COLLECT")));
        assertEquals(DaoMaster.SCHEMA_VERSION, BaseApplication.getDbProxy().getDb().getVersion());
    }

    @Test
    public void chaptersAreFoundByWholeBoxAndKnowledgeIds() {
        ChapterStorage s = ChapterStorage.g();
        s.saveChapters(Arrays.asList(
                chapter(1, 0, ",3,7,", ",30,"),
                chapter(2, 1, ",13,", ",31,30,"),
                chapter(3, 1, ",7,3,", ",130,")));

        // 3 must not match 13, 30 must not match 130
        assertEquals(new TreeSet<>(Arrays.asList(1L, 3L)), ids(s.findChaptersByBoxId("3")));
        assertEquals(new TreeSet<>(Arrays.asList(1L, 3L)), ids(s.findChaptersByBoxTech("3", "100")));
        assertEquals(new TreeSet<>(Arrays.asList(1L, 2L)), ids(s.findChaptersByKnowledge("30")));

        // knowledge 31 is only in chapter 2; its first-level chapter 1 is added
        KnowledgePoint kp = new KnowledgePoint();
        kp.knowledge_id = 31;
        HashMap<String, List<Chapter>> map = s.findChaptersByKnowledges(Collections.singletonList(kp));
        assertEquals(new TreeSet<>(Arrays.asList(1L, 2L)), ids(map.get("31")));

        // knowledge 30 is in chapters 1 and 2 but counted once
        Set<knowledgeId> kids = s.findKnowledgeIdsByChapters(s.getAllChapters());
        List<Long> kidList = new ArrayList<>();
        for (knowledgeId k : kids) {
            kidList.add(k.getId());
        }
        assertEquals(Arrays.asList(30L, 31L, 130L), kidList);
    }

    @Test
    public void homeItemsAreQueriedByIdList() {
        HomeItemStorage.g().saveHomeItemLists(Arrays.asList(
                new HomeItem(1L, "a"), new HomeItem(2L, "b"), new HomeItem(3L, "c")));

        List<HomeItem> found = HomeItemStorage.g().queryHomeItemListsByIds("1, 3,");
        assertEquals(2, found.size());
        assertEquals("a", found.get(0).getName());
        assertEquals("c", found.get(1).getName());
    }

    @Test
    public void knowledgesAreLookedUpByIdAndTheirCountsUpdated() {
        KnowledgeStorage s = KnowledgeStorage.g();
        s.saveKnowledges(Arrays.asList(new Knowledge(1L, "k1", null, null, null),
                new Knowledge(2L, "k2", null, null, null), new Knowledge(3L, "k3", null, null, null)));

        assertEquals("k2", s.getKnowledgeById(2).getName());
        assertEquals(2, s.getKnowledgesByIds(1L, 9L, 3L).size());
        assertEquals(2, s.getKnowledgesByknowledgesInTx(",1,,3,").size());

        s.updateQInfoById(1, 10, 4, 1);
        List<Knowledge> two = s.getKnowledgesByknowledgesInTx(Arrays.asList("2"));
        two.get(0).setQuestion_total(5);
        s.updateQInfoByIdInTx(two);

        StorageSingletons.reset(); // read back from the table, not from the session cache
        Knowledge k1 = KnowledgeStorage.g().getKnowledgeById(1);
        assertEquals(Arrays.asList(10, 4, 1), Arrays.asList(k1.getQuestion_total(), k1.getDone_total(), k1.getError_total()));
        assertEquals(Integer.valueOf(5), KnowledgeStorage.g().getKnowledgeById(2).getQuestion_total());
    }

    @Test
    public void courseBoxesAndPermissionsComeBackFromTheTables() {
        Course course = new Gson().fromJson(
                "{id:1,name:'c',is_display:1,children:[{id:2,name:'s',is_display:1}]}", Course.class);
        course.getChildren().get(0).setCourseId(1L);
        CourseStorage.g().replace(course);
        CourseSecondStorage.g().saveCourseListInTx(course.getChildren());
        QuestionBox box = new QuestionBox(101L, "b", null, false, 0);
        box.setCourseSecondId(2L);
        QuestionBoxStorage.g().saveQuestionBoxListInTx(Arrays.asList(box));
        List<Permission> permissions = new Gson().fromJson("[{id:101,permisson:null,permissionTwos:["
                + "{lock_name:'chapter',permission:true,questionbox_lock_key_list:[{key_name:'k1'},{key_name:'k2'}]},"
                + "{lock_name:'paper',permission:false}]}]", new TypeToken<List<Permission>>() {}.getType());
        PermissionStorage.g().savePermissions(7, permissions);
        PermissionStorage.g().savePermissions(7, permissions); // saving again replaces

        StorageSingletons.reset();
        List<Course> courses = CourseStorage.g().loadAll();
        assertEquals(1, courses.size());
        CourseSecond second = courses.get(0).getChildren().get(0);
        List<QuestionBox> boxes = QuestionBoxStorage.g().query("where second_category = ?", second.getId() + "");
        assertEquals(Long.valueOf(101), boxes.get(0).getId());
        assertEquals(Long.valueOf(2), boxes.get(0).getSecond_category());

        assertEquals(0, PermissionStorage.g().queryByUserId(8).size());
        List<Permission> stored = PermissionStorage.g().queryByUserId(7);
        assertEquals(1, stored.size());
        assertEquals(Integer.valueOf(101), stored.get(0).getId());
        List<PermissionTwo> twos = stored.get(0).getPermissionTwos();
        assertEquals(2, twos.size());
        assertEquals(Arrays.asList(true, false), Arrays.asList(twos.get(0).getPermission(), twos.get(1).getPermission()));
        List<PermissionThird> thirds = twos.get(0).getQuestionbox_lock_key_list();
        assertEquals(Arrays.asList("k1", "k2"), Arrays.asList(thirds.get(0).getKey_name(), thirds.get(1).getKey_name()));
        assertEquals(0, twos.get(1).getQuestionbox_lock_key_list().size());
    }
}
