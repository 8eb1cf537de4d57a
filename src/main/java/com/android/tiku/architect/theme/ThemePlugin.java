/*
 * Keeps no theme in memory: each call reads or writes the stored theme, and every colour lookup
 * checks it again, so a change shows on the next apply call. Views are coloured by resolving a
 * colour resource id to a value, and in the night theme the night variant is swapped in by name
 * when one exists.
 */
package com.android.tiku.architect.theme;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.sp.EduPrefStore;

/**
 * Keeps the day/night theme (stored through EduPrefStore) and colours views for it. In the night
 * theme a colour resource "name" is replaced by "name_night" when that resource exists.
 */
public class ThemePlugin {

    public enum THEME {DAY, NIGHT}

    private static final String NIGHT_SUFFIX = "_night";

    private static ThemePlugin mInstance;

    private ThemePlugin() {
    }

    public static synchronized ThemePlugin getInstance() {
        if (mInstance == null) {
            mInstance = new ThemePlugin();
        }
        return mInstance;
    }

    public THEME getCurrentTheme() {
        return EduPrefStore.getInstance().getTheme(BaseApplication.getInstance());
    }

    /**
     * Only stores the choice; views already coloured keep their colours until they are applied
     * again.
     */
    public void changeTheme(THEME theme) {
        EduPrefStore.getInstance().setTheme(BaseApplication.getInstance(), theme);
    }

    public void applyBackgroundColor(View view, int colorRes) {
        // Resolves the colour through the view's own context.
        applyBackgroundColor(view.getContext(), view, colorRes);
    }

    public void applyBackgroundColor(Context context, View view, int colorRes) {
        view.setBackgroundColor(getColor(context, colorRes));
    }

    public void applyTextColor(TextView view, int colorRes) {
        view.setTextColor(getColor(view.getContext(), colorRes));
    }

    private int getColor(Context context, int colorRes) {
        Resources res = context.getResources();
        int resId = colorRes;
        if (getCurrentTheme() == THEME.NIGHT) {
            // Looks up by name: in the night theme, resource "bg" tries "bg_night" in the same
            // package, and getIdentifier returns 0 when there is none.
            int nightId = res.getIdentifier(res.getResourceEntryName(colorRes) + NIGHT_SUFFIX,
                    "color", res.getResourcePackageName(colorRes));
            if (nightId != 0) {
                resId = nightId;
            }
        }
        // Falls back to the given day colour whenever no night variant was found.
        return res.getColor(resId);
    }
}
