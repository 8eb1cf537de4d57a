/*
 * Inflates its layout into itself and starts hidden. setErrorDest replaces the message, and
 * appendDest adds to it. Both return the page, so calls chain:
 * setErrorDest("A").appendDest(",").appendDest("B") shows "A,B".
 */
package com.android.tiku.architect.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.architect.R;

/**
 * Full-area error page: a message that the user taps to retry. Hidden until show(true).
 * The tappable part is the inner view R.id.llyt_error_page, which receives the listener given to
 * setOnClickListener.
 */
public class CryErrorPage extends FrameLayout {

    private LinearLayout mLlytErrorPage;
    private TextView mTvErrorDest;

    public CryErrorPage(Context context) {
        this(context, null);
    }

    public CryErrorPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CryErrorPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_cry_error_page, this, true);
        mLlytErrorPage = (LinearLayout) findViewById(R.id.llyt_error_page);
        mTvErrorDest = (TextView) findViewById(R.id.tv_error_dest);
        // Hidden at construction, so a page placed in a layout stays out of sight until a load
        // fails.
        setVisibility(View.GONE);
    }

    public CryErrorPage setErrorDest(String dest) {
        mTvErrorDest.setText(dest);
        return this;
    }

    public CryErrorPage appendDest(String dest) {
        mTvErrorDest.append(dest);
        return this;
    }

    public void show(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The listener goes to the inner view, so taps on the rest of this frame do not reach it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mLlytErrorPage.setOnClickListener(l);
    }
}
