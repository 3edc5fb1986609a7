/*
 * Wraps a click so that a shared Listener receives it together with the fixed source id given at
 * construction. One Listener can then serve several views and tell them apart by that id.
 */
package com.samsung.android.service.health.mobile.settings.generated.callback;

import android.view.View;

public final class OnClickListener implements View.OnClickListener {
    public final Listener mListener;
    public final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }

    public void onClick(View view) {
        Listener listener = this.mListener;
        int sourceId = this.mSourceId;
        // The view passed to onClick goes through unchanged, so the receiver gets both the id and
        // the clicked view.
        listener._internalCallbackOnClick(sourceId, view);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View view);
    }
}
