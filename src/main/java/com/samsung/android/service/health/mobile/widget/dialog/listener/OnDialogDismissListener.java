/*
 * Single-method callback for a dialog dismissal that receives an Activity, not the dialog.
 */
package com.samsung.android.service.health.mobile.widget.dialog.listener;

import android.app.Activity;

public interface OnDialogDismissListener {
    /**
     * onDismiss
     *
     * @param check Activity
     */
    void onDismiss(Activity check);
}
