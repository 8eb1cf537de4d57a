/*
 * Inflates the report header layout into this vertical LinearLayout and fills its counts. The
 * three-argument initHeader sets the rate and counts and hides the score. The four-argument form
 * calls it first, then sets and shows the score. This order matters, because the reverse would
 * leave the score hidden.
 */
package com.android.tiku.architect.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.architect.R;

/**
 * Top of the exercise report: the correct rate, the question, correct and wrong counts and, for a
 * paper, the score.
 */
public class ExerciseReportHeader extends LinearLayout {

    private TextView mTvAccuracy;
    private TextView mTvTotal;
    private TextView mTvCorrect;
    private TextView mTvWrong;
    private TextView mTvScore;

    /**
     * The only constructor takes attributes, so this view is built from XML.
     */
    public ExerciseReportHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_exercise_report_header, this, true);
        mTvAccuracy = (TextView) findViewById(R.id.tv_report_accuracy);
        mTvTotal = (TextView) findViewById(R.id.tv_report_total);
        mTvCorrect = (TextView) findViewById(R.id.tv_report_correct);
        mTvWrong = (TextView) findViewById(R.id.tv_report_wrong);
        mTvScore = (TextView) findViewById(R.id.tv_report_score);
    }

    /**
     * Homework: no score is shown.
     */
    public void initHeader(int total, int correct, int wrong) {
        // The rate is rounded down; no questions gives 0 %.
        int accuracy = total == 0 ? 0 : correct * 100 / total;
        // 7 correct out of 9 gives 700 / 9 = 77 by integer division.
        mTvAccuracy.setText(getResources().getString(R.string.report_header_accuracy, accuracy));
        mTvTotal.setText(getResources().getString(R.string.report_header_total, total));
        mTvCorrect.setText(getResources().getString(R.string.report_header_correct, correct));
        mTvWrong.setText(getResources().getString(R.string.report_header_wrong, wrong));
        mTvScore.setVisibility(View.GONE);
    }

    /**
     * Paper: the counts plus the score.
     */
    public void initHeader(int total, int correct, int wrong, float score) {
        // Calling this first resets the counts and hides the score; the next two lines then show
        // the score.
        initHeader(total, correct, wrong);
        mTvScore.setText(getResources().getString(R.string.report_header_score, score));
        mTvScore.setVisibility(View.VISIBLE);
    }
}
