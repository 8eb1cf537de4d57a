package com.android.tiku.architect.activity;

import com.android.tiku.architect.common.base.BaseActivity;

/**
 * A screen ActUtils opens; its content is not part of this program.
 */
public class ExamPaperActivity extends BaseActivity {
}
