/*
 * Callback run when a dialog is dismissed, receiving the host activity.
 */
package com.samsung.android.service.health.widget.dialog.listener;

import android.app.Activity;

public interface OnDialogDismissListener {
    void onDismiss(Activity activity);
}
