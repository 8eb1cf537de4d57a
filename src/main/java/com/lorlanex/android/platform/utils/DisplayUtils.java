package com.lorlanex.android.platform.utils;

import android.content.Context;

public class DisplayUtils {

    private DisplayUtils() {
    }

    /** dp to px at the screen density, rounded: 12dp at density 2.0 gives 24. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
