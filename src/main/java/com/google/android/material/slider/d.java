/*
 * Runnable that calls `y(j, 4)` on the slider's `p`, with `j` starting at -1 until a caller
 * assigns it.
 */
package com.google.android.material.slider;

public final class d implements Runnable {
    public int j;
    public final BaseSlider k;

    public d(BaseSlider baseSlider) {
        this.k = baseSlider;
        this.j = -1;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.k.p.y(this.j, 4);
    }
}
