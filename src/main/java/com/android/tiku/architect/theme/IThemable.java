package com.android.tiku.architect.theme;

/**
 * A view or screen that colours itself for the current day/night theme.
 */
public interface IThemable {

    void applyTheme();

    ThemePlugin getThemePlugin();

    boolean isThemeEnable();
}
