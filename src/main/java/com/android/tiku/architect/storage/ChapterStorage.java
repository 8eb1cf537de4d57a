/*
 * Reads and writes Chapter rows through a greenDAO ChapterDao, taken once from the application's
 * DbProxy when the singleton is first built. Chapter rows keep box ids and knowledge ids as
 * comma-delimited strings. Lookups match these strings either with LIKE patterns from
 * buildQueryWhereString or with a Java contains on ",id,". findChaptersByKnowledges joins the
 * knowledge lookup with a parent lookup, giving each knowledge point its small chapters plus their
 * top-level chapters (parent_id 0). findKnowledgeIdsByChapters goes the other way, splitting
 * stored knowledge strings into knowledgeId pairs.
 */
package com.android.tiku.architect.storage;

import android.text.TextUtils;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.model.KnowledgePoint;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.bean.knowledgeId;
import com.android.tiku.architect.storage.dao.ChapterDao;
import com.android.tiku.architect.utils.LogUtils;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class ChapterStorage extends BaseStorage {
    private static ChapterStorage mInstance;
    private ChapterDao mDao;

    private ChapterStorage() {
        // The DAO is fetched once here, so BaseApplication's DbProxy must already exist when g()
        // first runs.
        mDao = BaseApplication.getDbProxy().getChapterDao();
    }

    public static ChapterStorage g() {
        if (mInstance == null) {
            mInstance = new ChapterStorage();
        }
        return mInstance;
    }

    /**
     * Rows whose key already exists are replaced, and the whole collection is written in one
     * transaction.
     */
    public void saveChapters(Collection<Chapter> chapters) {
        mDao.insertOrReplaceInTx(chapters);
    }

    public List<Chapter> getAllChapters() {
        return mDao.loadAll();
    }
    
    public Chapter findChapterById(Long id) {
    	return mDao.load(id);
    }
    
    public List<Chapter> findChaptersByPId(Long pId) {
    	// Exact match on parent_id, so this returns only direct children, not deeper descendants.
    	return mDao.queryBuilder().where(ChapterDao.Properties.Parent_id.eq(pId)).list();
    }
    
    public void deleteChapters(List<Chapter> chapters) {
    	mDao.deleteInTx(chapters);
    }
    
    /**
     * 查找 boxIdString 中包含指定 boxId 的章节
     * @param boxId 指定的 boxId
     * @return
     */
    public List<Chapter> findChaptersByBoxId(String boxId) {
        // The pattern needs a comma on both sides of the id in the stored string. For boxId 5,
        // ",3,5,8," matches, while a string starting "5,8" does not, and neither does ",15,".
        return mDao.queryBuilder().where(ChapterDao.Properties.BoxIdString.like(buildQueryWhereString(boxId))).list();
    }

    public List<Chapter> findChaptersByBoxTech(String boxId , String bookId) {
        // Filters by book in SQL, then by box in Java below.
        List<Chapter> list = mDao.queryBuilder().where(ChapterDao.Properties.Book_id.eq(bookId)).list();
        ArrayList<Chapter> chapters = new ArrayList<>();
        for(Chapter c : list) {
            // Chapters with a null or empty boxIdString are skipped. The same comma-wrapped rule
            // as the LIKE queries applies here.
            if(c != null && !TextUtils.isEmpty(c.getBoxIdString())
                    && c.getBoxIdString().contains("," + boxId + ",")) {
                chapters.add(c);
            }
        }
        return chapters;
    }

    /**
     * 通过知识点查询知识点对应的所有的章节 （knowledgeIdString 小章节级别章节的 )
     * @return Key是 传进去的 每个 knowledgeId, value 是对应的小章节及其第一级章节(parent_id = 0)
     */
    public HashMap<String, List<Chapter>> findChaptersByKnowledges(List<KnowledgePoint> kIds) {
        HashMap<String, List<Chapter>> map = new HashMap<String, List<Chapter>>();

        // Each result key is String.valueOf(knowledge_id). A knowledge point repeated in kIds
        // recomputes its list and overwrites the same key.
        for(KnowledgePoint kp : kIds) {
           List<Chapter> list = findChaptersByKnowledge(String.valueOf(kp.knowledge_id));
            Iterator<Chapter> iterator = list.iterator();
            ArrayList<Chapter> firstChapters = new ArrayList<>();//通过小章节预先查找到的第一级章节列表（不重复）
            while (iterator.hasNext()) {//这里通过小章节预先查找一级章节（对应数据库表的parent_id = 0）
                Chapter cha = iterator.next();
                // The lookup returns null unless the parent row itself has parent_id 0. A chapter
                // whose parent is not top-level therefore adds nothing.
                Chapter tmpFirstChapter = findFirstChapterByPidOfSecdChapter(String.valueOf(cha.getParent_id()));//pid直接对应的就是一级章节
                // Deduplicates by id against both the matched chapters and the parents already
                // collected. A parent that the knowledge query already returned, or that several
                // children share, is added once.
                if(tmpFirstChapter != null && !alreadyHasChapter(list, tmpFirstChapter)
                        && !alreadyHasChapter(firstChapters, tmpFirstChapter)) {
                    firstChapters.add(tmpFirstChapter);
                }
            }
            if (firstChapters.size() > 0) {
                LogUtils.i(this, "find first chapter by second chapter by knowledge.., firstChapters=" + firstChapters);
                // Parents are appended only after the loop ends, because adding to list while its
                // iterator is running would throw ConcurrentModificationException.
                list.addAll(firstChapters);
            }

            map.put(String.valueOf(kp.knowledge_id), list);
        }

        return map;
    }

    /**
     * Compares by id value rather than by reference, so separate instances loaded for the same row
     * count as the same chapter. A null chapter always gives false.
     */
    private boolean alreadyHasChapter(Iterable<Chapter> list, Chapter chapter) {
        boolean result = false;
        if(chapter != null) {
            for(Chapter c : list) {
                if(c.getId().longValue() == chapter.getId().longValue()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    //查找小章节级别的
    //通过知识点id查询对应的所有的小章节
    public List<Chapter> findChaptersByKnowledge(String kId) {
        return mDao.queryBuilder().where(ChapterDao.Properties.KnowledgeIdString.like(buildQueryWhereString(kId))).list();
    }

    //通过小章节查找对应的第一级章节
    public Chapter findFirstChapterByPidOfSecdChapter(String parentId) {//pid直接对应的就是一级章节
        // Both conditions must hold: the row's id equals parentId and its own parent_id is "0". It
        // returns null when no such row exists.
        return mDao.queryBuilder().where(ChapterDao.Properties.Id.eq(parentId)).where(ChapterDao.Properties.Parent_id.eq("0")).unique();
    }

    /**
     * Wraps the key for LIKE matching against comma-delimited strings, for example 12 becomes
     * "%,12,%".
     */
    public static String buildQueryWhereString(Object key) {
        return "%," + key + ",%";
    }

    /**
     * 通过章节id 在 chapter表中 查询对应的 数据
     */
    public String findKnowledgeIdsByChapterId(Long cId) {
        Chapter ch = mDao.queryBuilder().where(ChapterDao.Properties.Id.eq(cId)).unique();
        // Gives "" when no chapter has this id. It passes through the stored value, which can
        // itself be null, when the chapter exists.
        return ch == null ? "" : ch.getKnowledgeIdString();
    }

    /**
     * 通过 chapter集合， 查询对应的 知识点id集合
     */
    public LinkedHashSet<knowledgeId> findKnowledgeIdsByChapters(List<Chapter> chaps) {
        LinkedHashSet<knowledgeId> kidSet = new LinkedHashSet<>();
        // The raw IN clause is built from the joined ids, for example chapters 3 and 7 give "ID IN
        // (3,7)".
        List<Chapter> listContainKid = mDao.queryBuilder().where(new WhereCondition.StringCondition("ID IN (" + collectChapterIdSplitByComma(chaps) + ")")).list();
        for(Chapter c : listContainKid) {
            String knowledgeIdString = c.getKnowledgeIdString();
            if(knowledgeIdString != null) {
                // Splitting ",4,9," yields "", "4", "9", and the empty token is skipped, producing
                // knowledgeId(4, chapterId) and knowledgeId(9, chapterId). The LinkedHashSet keeps
                // first-seen order.
                String[] split = knowledgeIdString.split(",");
                for(String id : split) {
                    if(!TextUtils.isEmpty(id)) {
                        kidSet.add(new knowledgeId(Long.valueOf(id), c.getId()));
                    }
                }
            }
        }

        return kidSet;
    }

    /**
     * Joins ids with commas and drops the trailing comma, for example [3, 7] becomes "3,7". An
     * empty list gives "".
     */
    private String collectChapterIdSplitByComma(List<Chapter> chaps) {
        StringBuilder builder = new StringBuilder();
        for (Chapter cha : chaps) {
            builder.append(cha.getId());
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
        }

        return builder.toString();
    }
    
    public void insertNewChapters(List<Chapter> insertList) {
    	// A plain insert, unlike saveChapters, so it does not replace rows whose key already
    	// exists.
    	mDao.insertInTx(insertList);
    }

    public void updateChapter(Chapter chapter) {
        mDao.update(chapter);
    }
}
