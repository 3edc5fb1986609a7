/*
 * Exposes the ViewGroup class object through one public static constant and holds nothing else.
 */
package androidx.reflect.view;

import android.view.ViewGroup;

public class SeslViewGroupReflector {
    public static final Class<?> mClass = ViewGroup.class;
}
