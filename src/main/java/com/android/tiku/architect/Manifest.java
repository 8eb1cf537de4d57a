package com.android.tiku.architect;

/**
 * Custom manifest constants.
 */
public final class Manifest {

    /**
     * Custom manifest permissions.
     */
    public static final class permission {
        /**
         * Android matches permission names as exact strings, so this must equal the name declared
         * in the manifest.
         */
        public static final String JPUSH_MESSAGE =
            "com.android.tiku.psychology.permission.JPUSH_MESSAGE";
    }
}
