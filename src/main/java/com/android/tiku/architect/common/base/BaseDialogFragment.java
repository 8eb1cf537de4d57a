package com.android.tiku.architect.common.base;

import android.support.v4.app.DialogFragment;

/**
 * Base of the dialogs BaseActivity.showDialogFragment adds; subclasses need a no-arg constructor.
 */
public class BaseDialogFragment extends DialogFragment {
}
