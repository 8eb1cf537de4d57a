/*
 * An immutable message whose only content is the Type fixed at construction.
 */
package com.android.tiku.architect.common.message;

/**
 * An EventBus message between screens.
 */
public class CommonMessage {

    public enum Type {
        SOLUTION_TO_ACTIVITY_POPUP_WINDOW_SHOW,
        SOLUTION_TO_ACTIVITY_POPUP_WINDOW_GONE,
        ON_HOMEWORK_SUBMIT_SUCCESSFUL
    }

    public final Type type;

    public CommonMessage(Type type) {
        this.type = type;
    }
}
