package com.lorlanex.android.platform.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Covers the content while data loads or after loading failed (the screen makes it clickable to
 * retry), and is hidden once the data is shown.
 */
public class LoadingDataStatusView extends TextView {

    public LoadingDataStatusView(Context context) {
        this(context, null);
    }

    public LoadingDataStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        setTextColor(Color.GRAY);
    }

    public void showLoading() {
        setText("加载中…");
        setVisibility(View.VISIBLE);
    }

    public void showError() {
        setText("加载失败，点击重试");
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
