package com.google.android.libraries.healthdata.data;

/** Failure of a health data call, as the provider or the client reported it. */
public class HealthDataException extends Exception {
  private final ErrorStatus errorStatus;

  public HealthDataException(ErrorStatus errorStatus) {
    super(errorStatus.getErrorMessage());
    this.errorStatus = errorStatus;
  }

  /** Returns the code, message and resolution intent of the failure. */
  public ErrorStatus getErrorStatus() {
    return errorStatus;
  }
}
