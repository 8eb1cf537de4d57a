package com.android.tiku.architect.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.tiku.architect.R;

/**
 * Pause overlay of the question screen. It covers the questions while shown; its continue button
 * hides it and tells the listener.
 */
public class TipsPauseView extends RelativeLayout {

    public interface OnContinueClickListener {
        void onContinueClick(View v);
    }

    private OnContinueClickListener mOnContinueClickListener;

    public TipsPauseView(Context context) {
        this(context, null);
    }

    public TipsPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_tips_pause, this, true);
        // Taps on the overlay must not reach the question below.
        setClickable(true);
        findViewById(R.id.tips_pause_btn_continue).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
                if (mOnContinueClickListener != null) {
                    mOnContinueClickListener.onContinueClick(v);
                }
            }
        });
    }

    public void setOnContinueClickListener(OnContinueClickListener listener) {
        mOnContinueClickListener = listener;
    }
}
