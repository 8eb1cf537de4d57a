/*
 * Question, done and error counts for one knowledge point, filled by Gson.
 */
package com.android.tiku.architect.model;

/**
 * 知识点的做题情况
 */
public class KnowledgeQuestionInfo {
    public int question_total;
    public int done_total;
    public int err_total;
}
