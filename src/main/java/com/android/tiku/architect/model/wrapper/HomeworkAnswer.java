/*
 * Serializable wrapper holding a list of HomeworkAnswerDetail entries for one homework result.
 */
package com.android.tiku.architect.model.wrapper;

import com.android.tiku.architect.model.HomeworkAnswerDetail;

import java.io.Serializable;
import java.util.List;

/**
 * 作业结果的答案情况
 */
public class HomeworkAnswer implements Serializable {
    public List<HomeworkAnswerDetail> homeworkAnswerDetail;
}
