/*
 * Click callback for the positive button, receiving the clicked view.
 */
package com.samsung.android.service.health.widget.dialog.listener;

import android.view.View;

public interface OnPositiveButtonClickListener {
    void onClick(View view);
}
