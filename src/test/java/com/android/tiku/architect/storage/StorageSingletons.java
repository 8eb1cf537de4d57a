package com.android.tiku.architect.storage;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static fields from test to test but creates a new BaseApplication (and
 * database) for each one, so the storages' g() singletons must be dropped before a test uses them.
 */
public final class StorageSingletons {
    private static final Class<?>[] STORAGES = {
            ChapterStorage.class, KnowledgeStorage.class, HomeItemStorage.class, CourseStorage.class,
            CourseSecondStorage.class, QuestionBoxStorage.class, PermissionStorage.class,
            MaterialeStorage.class};

    private StorageSingletons() {
    }

    public static void reset() {
        try {
            for (Class<?> c : STORAGES) {
                Field f = c.getDeclaredField("mInstance");
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
