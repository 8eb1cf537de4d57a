/*
 * These are the failure reasons passed to IBaseLoadHandler.onDataFail, each with a numeric code
 * and a display text.
 */
package com.android.tiku.architect.dataloader.base;

/**
 * Why a load gave no data.
 */
public enum DataFailType {
    DATA_FAIL(1, "数据获取失败"),
    DATA_EMPTY(2, "数据为空"),
    DATA_NO_NET(3, "网络不可用");

    /**
     * The codes 1 to 3 are stored separately from ordinal(), which starts at 0.
     */
    private final int value;
    private final String desc;

    DataFailType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
