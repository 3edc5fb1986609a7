package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.data.ErrorStatus;
import com.google.android.libraries.healthdata.data.HealthDataException;

/** Turns the provider's {@link ErrorStatus} into the exception a failed call completes with. */
final class ErrorConverter {
  private ErrorConverter() {}

  static Exception convert(ErrorStatus errorStatus) {
    return new HealthDataException(errorStatus);
  }
}
