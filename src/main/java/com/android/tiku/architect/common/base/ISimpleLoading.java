package com.android.tiku.architect.common.base;

/**
 * A screen that can show and hide a loading indicator.
 */
public interface ISimpleLoading {

    void showLoading();

    void dismissLoading();

    /**
     * @return the id of a view in the content that shows loading, or 0 to use a loading dialog
     */
    int getLoadViewId();
}
