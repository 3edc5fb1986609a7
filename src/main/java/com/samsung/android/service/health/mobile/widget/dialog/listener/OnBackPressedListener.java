/*
 * Single-method callback for a back press; it takes no arguments.
 */
package com.samsung.android.service.health.mobile.widget.dialog.listener;

public interface OnBackPressedListener {
    /**
     * onBackPressed
     */
    void onBackPressed();
}
