/*
 * Exercises the storage classes against the database BaseApplication opens for each test, after
 * setUp drops their cached g() instances. Chapters keep box and knowledge ids as comma-wrapped
 * lists. The tests check whole-id matching on those lists, the map from knowledge to chapters,
 * id-list queries on home items, and knowledge counts read back from the table.
 */
package com.android.tiku.architect.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.model.KnowledgePoint;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.bean.HomeItem;
import com.android.tiku.architect.storage.bean.Knowledge;
import com.android.tiku.architect.storage.bean.knowledgeId;
import com.android.tiku.architect.storage.dao.DaoMaster;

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

    /**
     * Every chapter gets 100 as its third constructor value, the value findChaptersByBoxTech
     * matches below.
     */
    private static Chapter chapter(long id, long parentId, String boxIds, String knowledgeIds) {
        return new Chapter(id, parentId, 100L, "c" + id, boxIds, knowledgeIds);
    }

    /**
     * A TreeSet sorts the ids and drops duplicates, so the assertions do not depend on query
     * order.
     */
    private static Set<Long> ids(List<Chapter> chapters) {
        Set<Long> ids = new TreeSet<>();
        for (Chapter c : chapters) {
            ids.add(c.getId());
        }
        return ids;
    }

    @Test
    public void applicationOpensTheDatabaseWithEveryTable() {
        // Lists the tables from sqlite_master. containsAll allows extra tables, and on failure the
        // message prints the set that was found.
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
        // The open database's version equals DaoMaster.SCHEMA_VERSION.
        assertEquals(DaoMaster.SCHEMA_VERSION, BaseApplication.getDbProxy().getDb().getVersion());
    }

    @Test
    public void chaptersAreFoundByWholeBoxAndKnowledgeIds() {
        ChapterStorage s = ChapterStorage.g();
        s.saveChapters(Arrays.asList(
                chapter(1, 0, ",3,7,", ",30,"),
                chapter(2, 1, ",13,", ",31,30,"),
                chapter(3, 1, ",7,3,", ",130,"),
                chapter(4, 1, ",9,", ",31,")));

        // 3 must not match 13, 30 must not match 130
        assertEquals(new TreeSet<>(Arrays.asList(1L, 3L)), ids(s.findChaptersByBoxId("3")));
        // Adding 100 leaves the result unchanged, because every chapter here has that value.
        assertEquals(new TreeSet<>(Arrays.asList(1L, 3L)), ids(s.findChaptersByBoxTech("3", "100")));
        assertEquals(new TreeSet<>(Arrays.asList(1L, 2L)), ids(s.findChaptersByKnowledge("30")));

        // knowledge 31 is in chapters 2 and 4; their first-level chapter 1 is added once
        KnowledgePoint kp = new KnowledgePoint();
        kp.knowledge_id = 31;
        HashMap<String, List<Chapter>> map = s.findChaptersByKnowledges(Collections.singletonList(kp));
        assertEquals(new TreeSet<>(Arrays.asList(1L, 2L, 4L)), ids(map.get("31")));
        assertEquals(3, map.get("31").size());

        // knowledge 30 is in chapters 1 and 2 but counted once
        Set<knowledgeId> kids = s.findKnowledgeIdsByChapters(s.getAllChapters());
        List<Long> kidList = new ArrayList<>();
        for (knowledgeId k : kids) {
            kidList.add(k.getId());
        }
        // The list order shows the set iterates in ascending id order.
        assertEquals(Arrays.asList(30L, 31L, 130L), kidList);
    }

    @Test
    public void homeItemsAreQueriedByIdList() {
        HomeItemStorage.g().saveHomeItemLists(Arrays.asList(
                new HomeItem(1L, "a"), new HomeItem(2L, "b"), new HomeItem(3L, "c")));

        // The id string "1, 3," with a space and a trailing comma still finds items 1 and 3,
        // returned in that order.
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
        // Id 9 has no row and is left out, so three ids give two knowledge points.
        assertEquals(2, s.getKnowledgesByIds(1L, 9L, 3L).size());
        // The empty field between the commas in ",1,,3," matches nothing, leaving knowledge points
        // 1 and 3.
        assertEquals(2, s.getKnowledgesByknowledgesInTx(",1,,3,").size());

        // The values after the id set the question, done and error totals, 10, 4 and 1, as read
        // back below.
        s.updateQInfoById(1, 10, 4, 1);
        List<Knowledge> two = s.getKnowledgesByknowledgesInTx(Arrays.asList("2"));
        two.get(0).setQuestion_total(5);
        // The InTx variant writes the knowledge objects passed to it, here knowledge 2 with a
        // question total of 5.
        s.updateQInfoByIdInTx(two);

        StorageSingletons.reset(); // read back from the table, not from the session cache
        Knowledge k1 = KnowledgeStorage.g().getKnowledgeById(1);
        assertEquals(Arrays.asList(10, 4, 1), Arrays.asList(k1.getQuestion_total(), k1.getDone_total(), k1.getError_total()));
        assertEquals(Integer.valueOf(5), KnowledgeStorage.g().getKnowledgeById(2).getQuestion_total());
    }
}
