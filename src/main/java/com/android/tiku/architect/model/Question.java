/*
 * Serializable question holding its id and its sub-questions, each sub-question recording its own
 * id and its parent question's id.
 */
package com.android.tiku.architect.model;

import java.io.Serializable;
import java.util.List;

/**
 * 题目
 */
public class Question implements Serializable {
    public long id;
    public List<Topic> topic_list;

    /**
     * 小问
     */
    public static class Topic implements Serializable {
        public long id;
        /** 所属题目id */
        public long q_id;
    }
}
