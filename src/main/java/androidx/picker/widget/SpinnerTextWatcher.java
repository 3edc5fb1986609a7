/*
 * Watches one of three date text fields of SeslDatePickerSpinnerLayout as the user types and
 * checks entries against the month, day or year picker limits. A value that can no longer become
 * valid is cut back or cleared, and a warning toast is shown. A complete value moves focus on.
 * beforeTextChanged must run before each onTextChanged, since the checks rely on the previous text
 * and insertion count it records.
 */
package androidx.picker.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.service.health.R;

import java.util.Calendar;

/** Checks typed date fields of the spinner layout and moves focus on once a field is complete. */
public final class SpinnerTextWatcher implements TextWatcher {
    /**
     * Characters inserted by the current edit; most checks run only when it is 1, a single typed
     * character.
     */
    public int afterCount;
    public final int fieldIndex;
    public final boolean isFirstField;
    public String lastText;
    public final int maxDigits;
    public final int nextIndex;
    public final int prevIndex;
    public final SeslDatePickerSpinnerLayout layout;

    public SpinnerTextWatcher(
            SeslDatePickerSpinnerLayout layout,
            int maxDigits,
            int fieldIndex,
            boolean isFirstField) {
        this.layout = layout;
        this.afterCount = 0;
        this.maxDigits = maxDigits;
        this.fieldIndex = fieldIndex;
        this.isFirstField = isFirstField;
        int previous = fieldIndex - 1;
        // Fields are indexed 0 to 2: field 0 takes field 2 as its previous one, and the last field
        // gets nextIndex -1, so moveFocus does nothing for it.
        this.prevIndex = previous < 0 ? 2 : previous;
        int next = fieldIndex + 1;
        this.nextIndex = next > 2 ? -1 : next;
    }

    public final void moveFocus() {
        SeslDatePickerSpinnerLayout layout = this.layout;
        AccessibilityManager accessibilityManager =
                (AccessibilityManager) layout.k.getSystemService("accessibility");
        // With touch exploration on, focus is never moved automatically.
        if (accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled()) {
            return;
        }
        if (this.nextIndex >= 0) {
            // The next field is focused only if the previous field does not hold focus; focus then
            // leaves this field either way.
            if (!layout.E[this.prevIndex].isFocused()) {
                layout.E[this.nextIndex].requestFocus();
            }
            if (layout.E[this.fieldIndex].isFocused()) {
                layout.E[this.fieldIndex].clearFocus();
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        editable.toString();
    }

    public final void showWarningText(String text, int selection) {
        SeslDatePickerSpinnerLayout layout = this.layout;
        layout.E[this.fieldIndex].setText(text);
        // A selection of 0 leaves the cursor where setText put it; otherwise the cursor goes to
        // that offset, e.g. 1 after keeping one digit.
        if (selection != 0) {
            layout.E[this.fieldIndex].setSelection(selection);
        }
        // The toast is built once with the custom layout and message B, then reused for each
        // warning.
        if (layout.C == null) {
            layout.C = Toast.makeText(layout.k, layout.B, 0);
            View inflate = LayoutInflater.from(layout.k).inflate(R.layout.sesl_custom_toast_layout, null);
            ((TextView) inflate.findViewById(R.id.message)).setText(layout.B);
            layout.C.setView(inflate);
        }
        layout.C.show();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        this.lastText = charSequence.toString();
        this.afterCount = after;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        SeslDatePickerSpinnerLayout layout = this.layout;
        int length = charSequence.length();
        String text = charSequence.toString();
        String tag = (String) layout.E[this.fieldIndex].getTag();
        // Edits while the field is tagged onClick or onLongClick are ignored, as are edits to a
        // field without focus.
        if (tag != null && ("onClick".equals(tag) || "onLongClick".equals(tag))) {
            return;
        }
        if (!layout.E[this.fieldIndex].isFocused()) {
            return;
        }
        SeslNumberPicker monthPicker = layout.t;
        if (this.isFirstField) {
            // Numeric month entry, taken only when j() is true and one character was typed.
            if (layout.j() && this.afterCount == 1) {
                int minValue = monthPicker.getMinValue();
                int value = Integer.parseInt(text);
                if (length == this.maxDigits) {
                    if (value < minValue) {
                        // A full entry below the minimum keeps its first digit only if that digit
                        // is 0 or 1; e.g. with maxDigits 2 and minimum 5, "03" is cut to "0" with
                        // the cursor after it.
                        if (Character.getNumericValue(text.charAt(0)) < 2) {
                            showWarningText(Character.toString(text.charAt(0)), 1);
                        } else {
                            showWarningText("", 0);
                        }
                        return;
                    }
                    moveFocus();
                } else if (length > 0) {
                    // For a shorter entry, "0" is cleared when the minimum is 10 or more; "0" and
                    // "1" otherwise wait for a second digit, and any other digit is a complete
                    // month checked against the minimum.
                    if (minValue >= 10 && "0".equals(text)) {
                        showWarningText("", 0);
                        return;
                    }
                    if (!"1".equals(text) && !"0".equals(text)) {
                        if (value < minValue) {
                            showWarningText("", 0);
                            return;
                        }
                        moveFocus();
                    }
                }
            } else {
                String previousText = this.lastText;
                // Text-name month entry, checked only when the previous text was empty or began
                // with a non-digit.
                if (TextUtils.isEmpty(previousText) || !Character.isDigit(previousText.charAt(0))) {
                    if (length >= this.maxDigits) {
                        String language = layout.q.getLanguage();
                        // In ar, fa and ur, reaching maxDigits moves focus only if the field was
                        // empty before and the text equals one of the first p entries of A; other
                        // languages move on at once.
                        if (!"ar".equals(language) && !"fa".equals(language) && !"ur".equals(language)) {
                            moveFocus();
                        } else if (TextUtils.isEmpty(this.lastText)) {
                            // Only move on when the text matches one of the known entries.
                            for (int index = 0; index < layout.p; index++) {
                                if (text.equals(layout.A[index])) {
                                    moveFocus();
                                    return;
                                }
                            }
                            return;
                        }
                    } else {
                        String language = layout.q.getLanguage();
                        // For these languages, a shorter non-empty entry that starts with a
                        // non-digit also counts as complete.
                        if (("hi".equals(language)
                                        || "ta".equals(language)
                                        || "ml".equals(language)
                                        || "te".equals(language)
                                        || "or".equals(language)
                                        || "ne".equals(language)
                                        || "as".equals(language)
                                        || "bn".equals(language)
                                        || "gu".equals(language)
                                        || "si".equals(language)
                                        || "pa".equals(language)
                                        || "kn".equals(language)
                                        || "mr".equals(language)
                                        || "fa".equals(layout.q.getLanguage()))
                                && length > 0
                                && (TextUtils.isEmpty(text) || !Character.isDigit(text.charAt(0)))) {
                            moveFocus();
                        }
                    }
                }
            }
        } else if (this.afterCount == 1) {
            // A maxDigits below 3 takes the day checks; otherwise the year checks below run.
            SeslNumberPicker dayPicker = layout.s;
            if (this.maxDigits < 3) {
                int minValue = dayPicker.getMinValue();
                int value = Integer.parseInt(text);
                // The entry is full only if it grew to maxDigits; a full entry below the minimum
                // keeps a first digit under 4, otherwise it is cleared.
                if (this.lastText.length() < length && length == this.maxDigits) {
                    if (value < minValue) {
                        if (Character.getNumericValue(text.charAt(0)) < 4) {
                            showWarningText(Character.toString(text.charAt(0)), 1);
                        } else {
                            showWarningText("", 0);
                        }
                        return;
                    }
                    moveFocus();
                } else {
                    // A lone leading digit is cleared when no day starting with it can reach the
                    // minimum: 0 for a minimum of 10 or more, 0 or 1 for 20 or more, 0 to 2 for 30
                    // or more.
                    if (minValue >= 10 && value == 0
                            || minValue >= 20 && (value == 0 || value == 1)
                            || minValue >= 30 && (value == 0 || value == 1 || value == 2)) {
                        showWarningText("", 0);
                        return;
                    }
                    // A first digit above 3 cannot start a two-digit day, so it is taken as a
                    // complete day.
                    if (value > 3) {
                        if (value < minValue) {
                            showWarningText("", 0);
                            return;
                        }
                        moveFocus();
                    }
                    // With j() true the month becomes Calendar's zero-based form, so 1 means
                    // February, where a leading 3 is a complete day.
                    if ((layout.j() ? monthPicker.getValue() - 1 : monthPicker.getValue()) == 1 && value == 3) {
                        if (value < minValue) {
                            showWarningText("", 0);
                            return;
                        }
                        moveFocus();
                    }
                }
            } else {
                SeslNumberPicker yearPicker = layout.u;
                int minValue = yearPicker.getMinValue();
                int maxValue = yearPicker.getMaxValue();
                int value = Integer.parseInt(text);
                if (this.lastText.length() < length && length == this.maxDigits) {
                    // A full year outside the year picker range is cut to its first three
                    // characters, with the cursor at 3.
                    if (value < minValue || value > maxValue) {
                        showWarningText(text.substring(0, 3), 3);
                        return;
                    }
                    // Builds the typed date in l and compares it with m and n, so a year inside
                    // the picker range can still be refused for this month and day.
                    int month = layout.j() ? monthPicker.getValue() - 1 : monthPicker.getValue();
                    layout.l.clear();
                    layout.l.set(value, month, dayPicker.getValue());
                    Calendar minDate = Calendar.getInstance();
                    minDate.clear();
                    // Copying only YEAR, MONTH and DAY_OF_MONTH from m drops its time of day, so l
                    // and the minimum are compared by date alone.
                    minDate.set(layout.m.get(1), layout.m.get(2), layout.m.get(5));
                    if (layout.l.before(minDate) || layout.l.after(layout.n)) {
                        showWarningText(text.substring(0, 3), 3);
                        return;
                    }
                    moveFocus();
                } else {
                    int prefixLength = length - 1;
                    // Scales the limits down to the typed prefix for four-digit years: with 2
                    // digits typed the divisor is 100, so for limits 1900 and 2100 the entry "18"
                    // is below 19 and is cut back to "1".
                    int divisor = (int) (1000.0 / Math.pow(10.0, prefixLength));
                    String prefix = "";
                    // A one-character entry is cut back to empty text with selection 0.
                    if (length != 1) {
                        prefix = text.substring(0, prefixLength);
                    }
                    // Reject a partial year that can no longer reach the allowed range.
                    if (value < minValue / divisor || value > maxValue / divisor) {
                        showWarningText(prefix, prefixLength);
                    }
                }
            }
        }
    }
}
