/*
 * Keeps the open state of a title and mirrors it on the arrow and on the attached FilterView.
 */
package com.android.tiku.architect.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A title with an arrow that opens (checked) or closes its FilterView. While unavailable the arrow
 * is hidden and toggle does nothing.
 */
public class CheckTitle {

    private TextView mTitle;
    private ImageView mArrow;
    private FilterView mFilterView;
    private boolean mChecked;
    private boolean mAvailable = true;

    public CheckTitle(Context context, TextView title, ImageView arrow) {
        mTitle = title;
        mArrow = arrow;
    }

    public void setFilterView(FilterView filterView) {
        mFilterView = filterView;
    }

    public void setText(String text) {
        mTitle.setText(text);
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        // The arrow points the other way while the panel is open.
        mArrow.setRotation(checked ? 180 : 0);
        // Without a FilterView, only the arrow and the flag change.
        if (mFilterView != null) {
            mFilterView.setVisibility(checked ? View.VISIBLE : View.GONE);
        }
    }

    public void toggle() {
        if (mAvailable) {
            setChecked(!mChecked);
        }
    }

    public void available(boolean available) {
        mAvailable = available;
        // INVISIBLE keeps the arrow's space, so the title does not shift.
        mArrow.setVisibility(available ? View.VISIBLE : View.INVISIBLE);
        // Making the title unavailable also closes any open panel.
        if (!available) {
            setChecked(false);
        }
    }
}
