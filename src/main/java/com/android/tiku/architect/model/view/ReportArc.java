/*
 * Plain counters and a score for the report header, with no derivation.
 */
package com.android.tiku.architect.model.view;

/**
 * 报告页头部圆弧的数据
 */
public class ReportArc {
    public int total;
    public int correct;
    public int wrong;
    public float score;
}
