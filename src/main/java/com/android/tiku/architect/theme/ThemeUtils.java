package com.android.tiku.architect.theme;

import android.view.View;
import android.view.ViewGroup;

public class ThemeUtils {

    /**
     * Calls applyTheme on the view and on every view below it that is IThemable.
     */
    public static void applyThemeRecursively(View view) {
        if (view instanceof IThemable) {
            ((IThemable) view).applyTheme();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyThemeRecursively(group.getChildAt(i));
            }
        }
    }
}
