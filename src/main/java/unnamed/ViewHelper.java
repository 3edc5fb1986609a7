/*
 * Static helpers that each make one platform call. They wrap an ArrayMap in an
 * AccessibilityNodeInfo.TouchDelegateInfo and pass styleable attribute data to
 * saveAttributeDataForStyleable on several view types. They also turn on TLS session tickets for
 * an SSLSocket through SSLSockets and set a search field's input method mode.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.ssl.SSLSockets;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SeslAbsSeekBar;
import androidx.appcompat.widget.SeslCheckedTextView;
import androidx.appcompat.widget.SeslProgressBar;
import androidx.viewpager.widget.PagerTitleStrip;

import javax.net.ssl.SSLSocket;

public abstract class ViewHelper {
    public static AccessibilityNodeInfo.TouchDelegateInfo createTouchDelegateInfo(ArrayMap arrayMap) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(arrayMap);
    }

    public static void saveSeekBarAttributes(final SeslAbsSeekBar seslAbsSeekBar, final Context context, final int[] array, final AttributeSet set, final TypedArray typedArray, final int n) {
        // The last two arguments are the default style attribute and resource: n goes through as
        // the attribute and the resource is 0.
        seslAbsSeekBar.saveAttributeDataForStyleable(context, array, set, typedArray, n, 0);
    }

    public static void saveCheckedTextViewAttributes(final SeslCheckedTextView seslCheckedTextView, final Context context, final int[] array, final AttributeSet set, final TypedArray typedArray, final int n) {
        seslCheckedTextView.saveAttributeDataForStyleable(context, array, set, typedArray, n, 0);
    }

    public static void saveProgressBarAttributes(final SeslProgressBar seslProgressBar, final Context context, final int[] array, final AttributeSet set, final TypedArray typedArray, final int n) {
        seslProgressBar.saveAttributeDataForStyleable(context, array, set, typedArray, n, 0);
    }

    public static void savePagerTitleStripAttributes(final PagerTitleStrip pagerTitleStrip, final Context context, final int[] array, final AttributeSet set, final TypedArray typedArray) {
        // PagerTitleStrip passes 0 for both the default style attribute and the default style
        // resource.
        pagerTitleStrip.saveAttributeDataForStyleable(context, array, set, typedArray, 0, 0);
    }

    public static void enableSessionTickets(final SSLSocket sslSocket) {
        // Turns on session ticket use for this one socket only.
        SSLSockets.setUseSessionTickets(sslSocket, true);
    }

    public static void setInputMethodNeeded(final SearchView.SearchAutoComplete searchAutoComplete) {
        // Mode 1 is PopupWindow.INPUT_METHOD_NEEDED, applied to the field's suggestion popup.
        searchAutoComplete.setInputMethodMode(1);
    }
}
