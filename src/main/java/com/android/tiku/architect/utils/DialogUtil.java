/*
 * Builds and shows a two-button confirmation dialog and returns it, so the caller can close it
 * later. Each button first dismisses the dialog and then runs its own callback, if one was given.
 */
package com.android.tiku.architect.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框
 */
public class DialogUtil {

    private DialogUtil() {
    }

    /**
     * 显示确认对话框；点击按钮后关闭对话框并执行对应的Runnable（可为null）
     */
    public static AlertDialog showAlertDialog(Context context, String title, String message,
            String ok, String cancel, final Runnable onOk, final Runnable onCancel) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing comes before the callback, so the dialog is already closing
                        // when caller code runs.
                        dialog.dismiss();
                        if (onOk != null) onOk.run();
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onCancel != null) onCancel.run();
                    }
                })
                .create();
        // show() is called before returning, so the returned dialog is already on screen. The
        // context must be able to host a window, such as an Activity.
        dialog.show();
        return dialog;
    }
}
