package com.android.tiku.architect.common.base;

import android.os.Bundle;

import com.android.tiku.architect.common.message.ThemeMessage;

import de.greenrobot.event.EventBus;

/**
 * A BaseActivity registered on EventBus for its whole life, so its subclasses' onEventMainThread
 * methods receive posted messages. A ThemeMessage re-applies the theme.
 */
public class BaseThemeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ThemeMessage message) {
        switch (message.type) {
            case CHANGETHEME:
                tryToApplyTheme(false);
                break;
        }
    }
}
