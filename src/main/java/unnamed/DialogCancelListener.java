/*
 * Forwards a dialog cancel event to the owning DialogFragment's onCancel. It passes the fragment's
 * current dialog, not the interface it received, and does nothing when the fragment has no dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final DialogFragment fragment;

    public DialogCancelListener(DialogFragment dialogFragment) {

        this.fragment = dialogFragment;
    }

    @Override 
    public final void onCancel(DialogInterface dialogInterface) {
        DialogFragment dialogFragment = this.fragment;
        Dialog dialog = dialogFragment.getDialog();
        if (dialog != null) {
            dialogFragment.onCancel(dialog);
        }
    }
}
