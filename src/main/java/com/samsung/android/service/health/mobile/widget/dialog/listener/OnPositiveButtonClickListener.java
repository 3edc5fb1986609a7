/*
 * Single-method callback taking the clicked View, for a dialog's positive button.
 */
package com.samsung.android.service.health.mobile.widget.dialog.listener;

import android.view.View;

public interface OnPositiveButtonClickListener {
    /**
     * onClick
     *
     * @param view View
     */
    void onClick(View view);
}
