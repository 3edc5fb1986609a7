package com.samsung.android.service.health.mobile.widget.dialog.listener;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.samsung.android.service.health.mobile.widget.dialog.SAlertDlgFragment;

/**
 * Callback for filling in dialog content. It receives the content view, its host activity and
 * dialog, any saved state, and the handler for the OK button.
 */
public interface ContentInitializationListener {
    /**
     * onContentInitialization
     *
     * @param content            View
     * @param activity           Activity
     * @param parentDlg          Dialog
     * @param savedInstanceState Bundle
     * @param handler            OKButtonHandler
     */
    void onContentInitialization(View content, Activity activity, Dialog parentDlg, Bundle savedInstanceState, SAlertDlgFragment.OKButtonHandler handler);
}
