/*
 * A lazy singleton that saves server chapters of one level per call. It merges each chapter's
 * box-id list with the stored one, so a chapter shared by several boxes stays listed under all of
 * them. Both public entry points run the same loop over the given list and differ only in which
 * parent_id values they keep.
 */
package com.android.tiku.architect.storage;

import android.text.TextUtils;

import com.android.tiku.architect.storage.bean.Chapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores the chapters the server sends for a box: first-level chapters (parent_id 0), then the
 * rest. A chapter's box-id string (",id,id,") keeps the boxes it was stored for before, the boxes
 * the server names and the given box, so ChapterStorage.findChaptersByBoxId finds it for each.
 */
public class ChapterKnowledgeUpdateManager {

    private static ChapterKnowledgeUpdateManager mInstance;

    private ChapterKnowledgeUpdateManager() {
    }

    public static synchronized ChapterKnowledgeUpdateManager getInstance() {
        if (mInstance == null) {
            mInstance = new ChapterKnowledgeUpdateManager();
        }
        return mInstance;
    }

    public void updateFirstChapters(List<Chapter> chapters, String boxId) {
        update(chapters, boxId, true);
    }

    public void updateSecondChapters(List<Chapter> chapters, String boxId) {
        update(chapters, boxId, false);
    }

    private void update(List<Chapter> chapters, String boxId, boolean firstLevel) {
        if (chapters == null) {
            return;
        }
        List<Chapter> toSave = new ArrayList<>();
        for (Chapter c : chapters) {
            // A null or 0 parent_id counts as first level; any other parent counts as second
            // level, whatever its real depth.
            boolean isFirst = c.getParent_id() == null || c.getParent_id().longValue() == 0;
            if (isFirst != firstLevel) {
                continue;
            }
            // The stored row supplies the boxes it was saved for earlier; without it, only the
            // incoming ids and boxId remain.
            Chapter stored = ChapterStorage.g().findChapterById(c.getId());
            // LinkedHashSet drops duplicates and keeps first-seen order: stored ",3,5,", incoming
            // ",5," and box "7" give ",3,5,7,".
            Set<String> boxIds = new LinkedHashSet<>();
            if (stored != null) {
                addIds(boxIds, stored.getBoxIdString());
            }
            addIds(boxIds, c.getBoxIdString());
            addIds(boxIds, boxId);
            // With no ids at all, an empty string is stored rather than ",,".
            c.setBoxIdString(boxIds.isEmpty() ? "" : "," + TextUtils.join(",", boxIds) + ",");
            toSave.add(c);
        }
        // Nothing is written when no chapter matched the level.
        if (!toSave.isEmpty()) {
            ChapterStorage.g().saveChapters(toSave);
        }
    }

    private static void addIds(Set<String> into, String ids) {
        if (ids == null) {
            return;
        }
        // Blank pieces from the wrapping commas are skipped, and ids are trimmed so " 3" and "3"
        // merge into one.
        for (String id : ids.split(",")) {
            if (!TextUtils.isEmpty(id.trim())) {
                into.add(id.trim());
            }
        }
    }
}
