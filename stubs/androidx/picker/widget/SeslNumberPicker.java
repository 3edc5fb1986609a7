/*
 * Stand-in for the vendor picker library's SeslNumberPicker (the "sesl" library is not served):
 * the members the profile pickers call, over the platform NumberPicker it holds. Edit-text mode
 * shows the picker's own input field for typing; listeners and formatter are adapted to the
 * platform picker's.
 */
package androidx.picker.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

/**
 * Wraps one platform NumberPicker, added as this layout's child in the constructor, and forwards
 * value, range, display and listener calls to it, wrapping callbacks so they report this picker
 * instead. Edit-text mode lives only in this class: setEditTextMode moves focus and notifies its
 * listener only when the mode actually changes.
 */
public class SeslNumberPicker extends FrameLayout {
    public interface OnValueChangeListener {
        void onValueChange(SeslNumberPicker picker, int oldVal, int newVal);
    }

    public interface OnEditTextModeChangedListener {
        void onEditTextModeChanged(SeslNumberPicker picker, boolean isEditMode);
    }

    public interface Formatter {
        String format(int value);
    }

    private final NumberPicker mPicker;
    private OnEditTextModeChangedListener mEditTextModeChangedListener;
    private boolean mEditTextMode;

    public SeslNumberPicker(Context context) {
        super(context);
        mPicker = new NumberPicker(context);
        addView(mPicker, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public int getValue() {
        return mPicker.getValue();
    }

    public void setValue(int value) {
        mPicker.setValue(value);
    }

    public void setMinValue(int min) {
        mPicker.setMinValue(min);
    }

    public void setMaxValue(int max) {
        mPicker.setMaxValue(max);
    }

    public void setDisplayedValues(String[] displayedValues) {
        mPicker.setDisplayedValues(displayedValues);
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        mPicker.setWrapSelectorWheel(wrapSelectorWheel);
    }

    public void setPickerContentDescription(String contentDescription) {
        mPicker.setContentDescription(contentDescription);
    }

    /** The picker's input field, or null if the platform picker has none. */
    public EditText getEditText() {
        for (int i = 0; i < mPicker.getChildCount(); i++) {
            View child = mPicker.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        return null;
    }

    public void setEditTextMode(boolean isEditMode) {
        if (mEditTextMode == isEditMode) {
            return;
        }
        mEditTextMode = isEditMode;
        EditText editText = getEditText();
        if (editText != null) {
            if (isEditMode) {
                editText.requestFocus();
            } else {
                editText.clearFocus();
            }
        }
        if (mEditTextModeChangedListener != null) {
            mEditTextModeChangedListener.onEditTextModeChanged(this, isEditMode);
        }
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mPicker.setOnValueChangedListener(listener == null ? null
                : (picker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }

    public void setOnEditTextModeChangedListener(OnEditTextModeChangedListener listener) {
        mEditTextModeChangedListener = listener;
    }

    public void setFormatter(Formatter formatter) {
        mPicker.setFormatter(formatter == null ? null : formatter::format);
    }

    /** Size of the picker's text, in scaled pixels. */
    public void setTextSize(float size) {
        mPicker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
    }
}
