/*
 * Creates a dialog fragment whose dialog is set to a percentage of the screen width from a
 * dimension resource and wraps its content height. The dialog sits at the bottom of the window and
 * resizes for the soft keyboard. A back press goes to the listener from setBackPressedListener
 * when one is set, and otherwise falls back to the dialog's default handling. The listener field
 * is read at press time, so it can be set or replaced after the dialog is shown.
 */
package com.samsung.android.service.health.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.samsung.android.service.health.base.util.ScreenUtils;
import com.samsung.android.service.health.mobile.settings.R;
import com.samsung.android.service.health.widget.dialog.listener.OnBackPressedListener;

/**
 * Extension of {@link DialogFragment} that shows its dialog at the bottom of the screen.
 */
public class BaseDialogFragment extends DialogFragment {
    public OnBackPressedListener mOnBackPressedListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                Window window = getWindow();
                int wWidth = (int) ScreenUtils.getPercentWidth(this.getContext(),
                        R.dimen.common_width_percent_dialog);
                window.setLayout(wWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
                // SOFT_INPUT_ADJUST_RESIZE lets the window shrink so the keyboard does not cover
                // this bottom-anchored dialog.
                layoutParams.gravity = Gravity.BOTTOM;
                window.setAttributes(layoutParams);
            }

            @Override
            public void onBackPressed() {
                // While a listener is set, back does not close the dialog unless the listener
                // closes it itself.
                if (mOnBackPressedListener != null) {
                    mOnBackPressedListener.onBackPressed();
                } else {
                    super.onBackPressed();
                }
            }
        };
    }

    /**
     * Set {@link OnBackPressedListener}.
     *
     * @param listener back pressed listener.
     */
    public void setBackPressedListener(OnBackPressedListener listener) {
        mOnBackPressedListener = listener;
    }
}
