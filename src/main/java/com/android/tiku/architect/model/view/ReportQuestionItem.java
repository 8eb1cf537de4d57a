package com.android.tiku.architect.model.view;

import java.io.Serializable;

/**
 * 报告页点阵中的一道题
 */
public class ReportQuestionItem implements Serializable {
    /** 组名（点阵的组头文字） */
    public String groupName;
    /** 所在组的序号 */
    public int groupIndex;
    /** 在全部题目中的序号 */
    public int childIndex;
    /** -1：未答 2：对题 其他：错题 */
    public int isCorrect;
}
