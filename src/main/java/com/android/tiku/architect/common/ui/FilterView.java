package com.android.tiku.architect.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.tiku.architect.utils.DpUtils;

/**
 * Drop-down filter panel: a content view at the top over a dimmed background. Tapping the
 * background calls the listener given to setFilterBgClickListener. Hidden until CheckTitle opens it.
 */
public class FilterView extends FrameLayout {

    private View mBg;

    public FilterView(Context context) {
        this(context, null);
    }

    public FilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBg = new View(context);
        mBg.setBackgroundColor(0x80000000);
        addView(mBg, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(View.GONE);
    }

    /**
     * Places content at the top, marginTop dp below the panel's top edge and height dp tall.
     */
    public void setContentView(View content, int marginTop, int height) {
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (DpUtils.dp2px(getResources(), height) + 0.5f));
        lp.topMargin = (int) (DpUtils.dp2px(getResources(), marginTop) + 0.5f);
        addView(content, lp);
    }

    public void setFilterBgClickListener(OnClickListener l) {
        mBg.setOnClickListener(l);
    }
}
