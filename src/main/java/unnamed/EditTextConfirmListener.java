package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.samsung.android.service.health.base.config.FeatureListActivity;

/**
 * Dialog click listener that reads the current text of an EditText and passes it as a String to an
 * InputCallback. The button index is not checked, so every dialog button runs the callback.
 */
public final class EditTextConfirmListener implements DialogInterface.OnClickListener {
    public final EditText editText;
    public final InputCallback callback;

    public EditTextConfirmListener(EditText editText, InputCallback inputCallback) {
        this.editText = editText;
        this.callback = inputCallback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        int mode = FeatureListActivity.DEFAULT_MODE;
        final InputCallback inputCallback = this.callback;
        // The text is read at click time, so it includes every edit made before the click.
        inputCallback.onInput(this.editText.getText().toString());
    }
}
