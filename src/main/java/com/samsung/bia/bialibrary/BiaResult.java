/*
 * Holds one measurement's output, filled by native biaUserMain; BiaLibManager maps err_cod to an
 * error code. @Keep protects it from code shrinking.
 */
package com.samsung.bia.bialibrary;

import androidx.annotation.Keep;

@Keep
public class BiaResult {
    public float[] a_seg_bfm = new float[3];
    public float[] a_seg_smm = new float[3];
    public float[] a_seg_tbw = new float[3];
    public float bfm;
    public float bfr;
    public float ffr;
    public float ffm;
    public float smm;
    public float smr;
    public float tbw;
    public float bmr;
    public int err_cod;
    public float bod_mag;
}
