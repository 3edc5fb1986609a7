/*
 * Base for the end icon behaviour of a TextInputLayout. The constructor captures the layout, its
 * context, its end icon button and a mode int. Subclasses must implement setUp and may override
 * the focus hook and the mode check; by default the focus hook does nothing and the mode check
 * accepts every mode.
 */
package unnamed;

import android.content.Context;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

public abstract class EndIconDelegate {
    public final Context context;
    public final CheckableImageButton endIconView;
    public final int endIconMode;
    public final TextInputLayout textInputLayout;

    public void onFocusChanged(boolean z) {
    }

    public abstract void setUp();

    public boolean supportsIconMode(int i) {
        return true;
    }

    public EndIconDelegate(TextInputLayout textInputLayout, int i) {
        this.textInputLayout = textInputLayout;
        this.context = textInputLayout.getContext();
        this.endIconView = textInputLayout.getEndIconView();
        this.endIconMode = i;
    }
}
