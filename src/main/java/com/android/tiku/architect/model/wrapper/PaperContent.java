/*
 * Serializable paper layout: a title, plus a question list split into named groups, each group
 * listing its question ids in the order given; every part is Serializable so the whole can travel
 * in an Intent or Bundle.
 */
package com.android.tiku.architect.model.wrapper;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷内容
 */
public class PaperContent implements Serializable {
    public PaperInfo paper_info;
    public QuestionList question_list;

    public static class PaperInfo implements Serializable {
        public String title;
    }

    public static class QuestionList implements Serializable {
        public List<Group> group_list;
    }

    /**
     * 题组（如单选题、多选题）
     */
    public static class Group implements Serializable {
        public String group_name;
        public List<Long> question_id_list;
    }
}
