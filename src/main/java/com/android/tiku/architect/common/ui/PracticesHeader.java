package com.android.tiku.architect.common.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Header of the question screen: back, answer card, pause (with the running time beside it) and
 * the settings menu. The time counts whole seconds while timing and is shown as mm:ss.
 */
public class PracticesHeader extends BasePracticesHeader {

    private final Handler mHandler = new Handler();
    private int mSeconds;
    private boolean mTiming;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSeconds++;
            showTime();
            mHandler.postDelayed(this, 1000);
        }
    };

    public PracticesHeader(Context context) {
        super(context);
    }

    public PracticesHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resets the time to 00:00 and starts timing.
     */
    public void init() {
        stopTiming();
        mSeconds = 0;
        showTime();
        startTiming();
    }

    public void startTiming() {
        if (!mTiming) {
            mTiming = true;
            mHandler.postDelayed(mTick, 1000);
        }
    }

    public void stopTiming() {
        mTiming = false;
        mHandler.removeCallbacks(mTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The screen is gone: no more ticks holding it.
        stopTiming();
        super.onDetachedFromWindow();
    }

    private void showTime() {
        setMiddleRightTxt(String.format(Locale.US, "%02d:%02d", mSeconds / 60, mSeconds % 60));
    }
}
