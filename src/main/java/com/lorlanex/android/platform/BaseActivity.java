package com.lorlanex.android.platform;

import android.app.Activity;

/**
 * Base activity of the platform screens (the coupon detail screen).
 */
public class BaseActivity extends Activity {
}
