/*
 * Single-method callback for reacting to a back press.
 */
package com.samsung.android.service.health.widget.dialog.listener;

public interface OnBackPressedListener {
    void onBackPressed();
}
