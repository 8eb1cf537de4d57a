/*
 * Converts dp values to pixels, using the display density of the given Resources.
 */
package com.android.tiku.architect.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 尺寸单位换算
 */
public class DpUtils {

    private DpUtils() {
    }

    /**
     * @return dp换算成的像素值（未取整）
     */
    public static float dp2px(Resources res, float dp) {
        // At density 3.0, 10dp gives 30.0f. Any rounding is up to the caller.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }
}
