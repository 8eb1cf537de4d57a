/*
 * A chapter-practice tree node pairs its own int id and parent id with a ChapterOrKnowledge
 * payload. The payload is built from either a stored Chapter or a stored Knowledge, and the
 * constructor used fixes which kind of node it is.
 */
package com.android.tiku.architect.model.view;

import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.bean.Knowledge;

/**
 * 章节练习树的一个节点：章节或知识点。根节点的pid为0。
 */
public class ExerciseTreeModel {
    public int id;
    public int pid;
    public ChapterOrKnowledge data;

    public ExerciseTreeModel(int id, int pid, ChapterOrKnowledge data) {
        this.id = id;
        this.pid = pid;
        this.data = data;
    }

    public static class ChapterOrKnowledge {
        /** 章节id或知识点id */
        public Long id;
        public String name;
        public int question_total;
        public int done_total;
        /**
         * Set only by the constructors, so isKnowledge() reports which bean type built this
         * payload.
         */
        private boolean isKnowledge;

        public ChapterOrKnowledge(Chapter chapter) {
            this.id = chapter.getId();
            this.name = chapter.getName();
            this.isKnowledge = false;
        }

        public ChapterOrKnowledge(Knowledge knowledge) {
            this.id = knowledge.getId();
            this.name = knowledge.getName();
            // The stored counts are boxed and may be null; null becomes 0 so both int fields
            // always hold a count. Chapter payloads leave both counts at 0.
            this.question_total = knowledge.getQuestion_total() == null ? 0 : knowledge.getQuestion_total();
            this.done_total = knowledge.getDone_total() == null ? 0 : knowledge.getDone_total();
            this.isKnowledge = true;
        }

        public boolean isKnowledge() {
            return isKnowledge;
        }
    }
}
