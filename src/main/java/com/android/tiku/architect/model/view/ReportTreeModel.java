/*
 * A report tree node pairs its own id and parent id with a ChapterOrKnowledge payload built from
 * either a Chapter or a KnowledgePoint; the constructor chosen sets the node kind.
 */
package com.android.tiku.architect.model.view;

import com.android.tiku.architect.model.KnowledgePoint;
import com.android.tiku.architect.storage.bean.Chapter;

/**
 * 报告页知识点树的一个节点：章节或知识点。根节点的pid为0。
 */
public class ReportTreeModel {
    public int id;
    public int pid;
    public ChapterOrKnowledge data;

    public ReportTreeModel(int id, int pid, ChapterOrKnowledge data) {
        this.id = id;
        this.pid = pid;
        this.data = data;
    }

    public static class ChapterOrKnowledge {
        public String name;
        /** 知识点节点最近统计的题目id */
        public long question_id;
        /** 题目数 */
        public int total;
        /** 答对数 */
        public int correct;
        private boolean isKnowledge;

        /**
         * Chapter nodes carry only the name; question_id, total and correct stay 0 unless a caller
         * sets them.
         */
        public ChapterOrKnowledge(Chapter chapter) {
            this.name = chapter.getName();
            this.isKnowledge = false;
        }

        /**
         * Copies the name and question_id only; total and correct start at 0 for the caller to
         * fill.
         */
        public ChapterOrKnowledge(KnowledgePoint kp) {
            this.name = kp.name;
            this.question_id = kp.question_id;
            this.isKnowledge = true;
        }

        public boolean isKnowledge() {
            return isKnowledge;
        }
    }
}
