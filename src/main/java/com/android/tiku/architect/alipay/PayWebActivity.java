package com.android.tiku.architect.alipay;

import com.android.tiku.architect.common.base.BaseActivity;

/**
 * A screen ActUtils opens; its content is not part of this program.
 */
public class PayWebActivity extends BaseActivity {
}
