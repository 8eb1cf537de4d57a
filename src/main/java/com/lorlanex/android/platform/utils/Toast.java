/*
 * Enum singleton for dismissing the currently tracked platform toast.
 */
package com.lorlanex.android.platform.utils;

public enum Toast {

    INSTANCE;

    private android.widget.Toast currentToast;

    public void cancelToast() {
        if (currentToast != null) {
            currentToast.cancel();
            // Clearing the reference stops a later call from cancelling the same toast again.
            currentToast = null;
        }
    }
}
