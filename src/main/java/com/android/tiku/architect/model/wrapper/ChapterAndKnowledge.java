/*
 * Gson-shaped holder: chapters keep boxed ids plus box and knowledge id lists as parsed, while
 * knowledge points use the stored Knowledge bean directly.
 */
package com.android.tiku.architect.model.wrapper;

import com.android.tiku.architect.storage.bean.Knowledge;

import java.util.List;

/**
 * 随应用发布的章节与知识点数据
 */
public class ChapterAndKnowledge {
    public List<ChapterForGson> chapters;
    public List<Knowledge> knowledges;

    public static class ChapterForGson {
        public Long id;
        public Long parent_id;
        public Long book_id;
        public String name;
        public List<Integer> box_ids;
        public List<Integer> knowledge_ids;
    }
}
