package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.testsupport.ApiStandIn;

import android.os.Looper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** Records one loader callback (and checks it arrives on the main thread). */
public class LoadResult<T> implements IBaseLoadHandler<T> {
    public T data;
    public DataFailType fail;
    private boolean done;

    @Override
    public void onDataBack(T object) {
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        data = object;
        done = true;
    }

    @Override
    public void onDataFail(DataFailType dataFailType) {
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        fail = dataFailType;
        done = true;
    }

    /** Waits for the callback and returns the data (fails on a load failure). */
    public T await() {
        ApiStandIn.waitFor(() -> done);
        assertNull("load failed: " + fail, fail);
        assertNotNull(data);
        return data;
    }

    /** Waits for the callback and returns the failure type (null if data came back). */
    public DataFailType awaitFail() {
        ApiStandIn.waitFor(() -> done);
        return fail;
    }
}
