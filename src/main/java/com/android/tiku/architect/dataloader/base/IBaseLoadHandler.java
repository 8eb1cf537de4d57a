package com.android.tiku.architect.dataloader.base;

/**
 * Result of a data load, delivered on the main thread.
 */
public interface IBaseLoadHandler<T> {
    void onDataBack(T object);

    void onDataFail(DataFailType dataFailType);
}
