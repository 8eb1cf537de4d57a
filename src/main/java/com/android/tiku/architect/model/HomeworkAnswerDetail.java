/*
 * A serializable model whose snake_case fields are named as the answer's keys. A question's answer
 * holds its sub-question answers in answer_detail.
 */
package com.android.tiku.architect.model;

import java.io.Serializable;
import java.util.List;

/**
 * 作业中一道题的作答情况
 */
public class HomeworkAnswerDetail implements Serializable {
    public long question_id;
    /** -1：未答 2：对 其他：错 */
    public int is_right;
    public List<AnswerDetail> answer_detail;

    /**
     * 小问的作答
     */
    public static class AnswerDetail implements Serializable {
        public long topic_id;
        public int is_right;
        public List<String> answer;
    }
}
