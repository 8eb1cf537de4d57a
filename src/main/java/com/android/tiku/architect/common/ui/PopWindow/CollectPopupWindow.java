package com.android.tiku.architect.common.ui.PopWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.tiku.architect.R;

/**
 * Content of the short tip shown after a favourite was added or removed.
 */
public class CollectPopupWindow extends FrameLayout {

    private final TextView mTvTip;

    public CollectPopupWindow(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_collect_popup, this, true);
        mTvTip = (TextView) findViewById(R.id.collect_pop_tv_tip);
    }

    /**
     * @param addOrDelete 0: the question was added to the favourites; 1: it was removed
     */
    public void setAddOrDelete(int addOrDelete) {
        mTvTip.setText(addOrDelete == 0 ? R.string.question_collect_added
            : R.string.question_collect_removed);
    }
}
