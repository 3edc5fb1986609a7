package com.google.android.libraries.healthdata.internal;

/** Selection spec a {@link ValuesBatch} may be made with; no caller passes one. */
public final class ContentSpec {
  private ContentSpec() {}
}
