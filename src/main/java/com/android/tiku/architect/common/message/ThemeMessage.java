package com.android.tiku.architect.common.message;

/**
 * Posted on EventBus when the day/night theme changes.
 */
public class ThemeMessage {

    public enum Type {
        CHANGETHEME
    }

    public final Type type;

    public ThemeMessage(Type type) {
        this.type = type;
    }
}
