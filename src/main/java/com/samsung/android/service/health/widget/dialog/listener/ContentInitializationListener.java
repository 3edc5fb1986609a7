/*
 * Callback through which a caller fills in a dialog's custom content view.
 */
package com.samsung.android.service.health.widget.dialog.listener;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.samsung.android.service.health.widget.dialog.SAlertDlgFragment;

public interface ContentInitializationListener {
    /**
     * Passes the view, host activity, dialog, arguments and OK handler together.
     */
    void onContentInitialization(View view, Activity activity, Dialog dialog, Bundle bundle, SAlertDlgFragment.OKButtonHandler oKButtonHandler);
}
