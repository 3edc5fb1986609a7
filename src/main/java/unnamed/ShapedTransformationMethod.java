/*
 * Wraps a TextView transformation method and also runs the result through the emoji registry. The
 * delegate, which may be null, transforms the text first. If the registry's load state is 1, emoji
 * processing is then applied over the whole transformed text. Focus changes are forwarded to the
 * delegate when one is present.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

public final class ShapedTransformationMethod implements TransformationMethod {
    public final TransformationMethod delegate;

    @Override
    public final void onFocusChanged(View view, CharSequence charSequence, boolean z, int i, Rect rect) {
        TransformationMethod transformationMethod = this.delegate;
        if (transformationMethod != null) {
            transformationMethod.onFocusChanged(view, charSequence, z, i, rect);
        }
    }

    public ShapedTransformationMethod(TransformationMethod transformationMethod) {
        this.delegate = transformationMethod;
    }

    @Override
    public final CharSequence getTransformation(CharSequence charSequence, View view) {
        // In the layout editor, the original text is returned without calling the delegate or the
        // registry.
        if (view.isInEditMode()) {
            return charSequence;
        }
        TransformationMethod transformationMethod = this.delegate;
        if (transformationMethod != null) {
            charSequence = transformationMethod.getTransformation(charSequence, view);
        }
        // Null text from the delegate is returned as null, and text is left unprocessed while the
        // load state is anything other than 1.
        if (charSequence != null && EmojiRegistry.getInstance().getLoadState() == 1) {
            EmojiRegistry instance = EmojiRegistry.getInstance();
            charSequence = instance.process(0, charSequence.length(), charSequence);
        }
        return charSequence;
    }
}
