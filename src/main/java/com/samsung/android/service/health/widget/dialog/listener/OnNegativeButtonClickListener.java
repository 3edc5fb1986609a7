/*
 * Click callback for the negative button, receiving the clicked view.
 */
package com.samsung.android.service.health.widget.dialog.listener;

import android.view.View;

public interface OnNegativeButtonClickListener {
    void onClick(View view);
}
