/*
 * Serializable answer record for one paper question: its id, correctness and score, plus
 * per-sub-question answers, each carrying its own sub-question id, correctness and list of answer
 * strings.
 */
package com.android.tiku.architect.model;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷中一道题的作答情况
 */
public class PaperAnswerDetail implements Serializable {
    public long question_id;
    /** -1：未答 2：对 其他：错 */
    public int is_right;
    /** 该题得分 */
    public float score;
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
