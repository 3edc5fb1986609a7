/*
 * Carries the calling package name alongside a request and parcels it as field 1. create is a
 * shortcut through the Builder, which applies no checks, so a context may hold a null package.
 * RequestContextCreator, held in CREATOR, reads field 1 back into the public constructor, and
 * equals and hashCode compare only that name.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Context information attached to requests. */
public class RequestContext extends AbstractSafeParcelable {

  /** Provides the builder for {@link RequestContext} */
  public static final class Builder {
    private String callingPackage;

    /** Builds a {@link RequestContext} */
    public RequestContext build() {
      // No check here: an unset callingPackage builds a context holding null.
      return new RequestContext(callingPackage);
    }

    public Builder setCallingPackage(String callingPackage) {
      this.callingPackage = callingPackage;
      return this;
    }
  }

  public static final Parcelable.Creator<RequestContext> CREATOR = new RequestContextCreator();

  private final String callingPackage;

  public static Builder builder() {
    return new Builder();
  }

  public static RequestContext create(String callingPackage) {
    // Gives the same result as calling the public constructor with callingPackage.
    return builder().setCallingPackage(callingPackage).build();
  }

  public RequestContext(String callingPackage) {
    this.callingPackage = callingPackage;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o instanceof RequestContext) {
      RequestContext that = (RequestContext) o;
      return Objects.equals(callingPackage, that.callingPackage);
    }
    return false;
  }

  public String getCallingPackage() {
    return callingPackage;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(callingPackage);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // A null package is left out because of the false flag, and reading the parcel back yields
    // null again.
    SafeParcelWriter.writeString(dest, 1, getCallingPackage(), false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }
}
