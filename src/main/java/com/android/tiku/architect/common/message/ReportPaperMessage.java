package com.android.tiku.architect.common.message;

import java.util.HashMap;
import java.util.Map;

/**
 * Posted by BackgroundMultiTaskService with the paper answer details (ON_BACK) or the failure
 * (ON_FAIL); the values travel under string keys.
 */
public class ReportPaperMessage {

    public enum Type {
        ON_BACK,
        ON_FAIL
    }

    public final Type type;
    private final Map<String, Object> values = new HashMap<>();

    public ReportPaperMessage(Type type) {
        this.type = type;
    }

    public ReportPaperMessage put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Object get(String key) {
        return values.get(key);
    }
}
