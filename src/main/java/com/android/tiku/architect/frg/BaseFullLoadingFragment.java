/*
 * Builds a title-less dialog from frg_full_loading whose window is transparent and stretched over
 * the whole screen, so only the layout's own content shows over the activity.
 */
package com.android.tiku.architect.frg;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.android.tiku.architect.R;
import com.android.tiku.architect.common.base.BaseDialogFragment;

/**
 * The full-screen loading dialog: a progress indicator over the whole window.
 */
public class BaseFullLoadingFragment extends BaseDialogFragment {

    public BaseFullLoadingFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.frg_full_loading);
        // Touches outside the content do not dismiss the loading screen.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // getWindow() can return null, so the window setup is skipped in that case.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Without MATCH_PARENT, the window would wrap the layout and leave the rest of the
            // screen uncovered.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }
}
