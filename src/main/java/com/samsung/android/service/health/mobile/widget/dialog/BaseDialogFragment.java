/*
 * A DialogFragment base whose Dialog sizes its window to a percentage-based width with
 * wrap-content height, anchors it at the bottom and resizes for the soft keyboard. An optional
 * OnBackPressedListener, set through setBackPressedListener, takes over the Back key from the
 * dialog's default handling.
 */
package com.samsung.android.service.health.mobile.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.samsung.android.service.health.base.util.ScreenUtils;
import com.samsung.android.service.health.mobile.settings.R;
import com.samsung.android.service.health.mobile.widget.dialog.listener.OnBackPressedListener;

public class BaseDialogFragment extends DialogFragment {
    public OnBackPressedListener mOnBackPressedListener;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {

            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                Window window = getWindow();
                // Width comes from the percentage dimension through ScreenUtils; height -2 is
                // WRAP_CONTENT.
                window.setLayout((int) ScreenUtils.getPercentWidth(getContext(), R.dimen.common_width_percent_dialog), -2);
                WindowManager.LayoutParams params = window.getAttributes();
                // 16 is SOFT_INPUT_ADJUST_RESIZE and 80 is Gravity.BOTTOM, so the dialog sits at
                // the bottom and shrinks when the keyboard opens.
                params.softInputMode = 16;
                params.gravity = 80;
                window.setAttributes(params);
            }

            public void onBackPressed() {
                // When a listener is set, the default Back handling is skipped completely, so the
                // dialog stays open unless the listener closes it.
                if (BaseDialogFragment.this.mOnBackPressedListener != null) {
                    BaseDialogFragment.this.mOnBackPressedListener.onBackPressed();
                } else {
                    super.onBackPressed();
                }
            }
        };
    }

    public void setBackPressedListener(OnBackPressedListener backPressedListener) {
        this.mOnBackPressedListener = backPressedListener;
    }
}
