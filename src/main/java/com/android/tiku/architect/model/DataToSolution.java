/*
 * A serializable holder for everything the solution screen may need. Which fields are filled
 * depends on type, and every referenced type must also be Serializable for serialization to
 * succeed.
 */
package com.android.tiku.architect.model;

import com.android.tiku.architect.model.view.ReportQuestionItem;
import com.android.tiku.architect.model.wrapper.Homeinfo;
import com.android.tiku.architect.model.wrapper.HomeworkAnswer;
import com.android.tiku.architect.model.wrapper.PaperContent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 报告页传给解析页的数据
 */
public class DataToSolution implements Serializable {
    /** 1：单题 2：错题解析 3：全部解析 */
    public int type;
    public int position;
    public ArrayList<Long> wrongIds;
    public ArrayList<ReportQuestionItem> gridItems;
    public Homeinfo homeinfo;
    public HomeworkAnswer homeworkAnswer;
    public PaperContent paperContent;
    public PaperUserAnswer paperUserAnswer;
}
