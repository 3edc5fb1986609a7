/*
 * Immutable error description: an ErrorCode value, a message and an optional PendingIntent to
 * resolve the error. It is written as a SafeParcel with fields 1 to 3, and equality and hashing
 * cover all three.
 */
package com.google.android.libraries.healthdata.data;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Contains error information with an error code constant defined in {@link ErrorCode}. */
public class ErrorStatus extends AbstractSafeParcelable {
	public static final Parcelable.Creator<ErrorStatus> CREATOR = new ErrorStatusCreator();

	@ErrorCode
	private final int errorCode;

	private final String errorMessage;

	private final PendingIntent resolutionIntent;

	public ErrorStatus(
			@ErrorCode int errorCode,
			String errorMessage,
			PendingIntent resolutionIntent) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.resolutionIntent = resolutionIntent;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ErrorStatus)) {
			return false;
		}
		ErrorStatus that = (ErrorStatus) o;
		return errorCode == that.errorCode
				&& Objects.equals(errorMessage, that.errorMessage)
				&& Objects.equals(resolutionIntent, that.resolutionIntent);
	}

	@ErrorCode
	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public PendingIntent getResolutionIntent() {
		return resolutionIntent;
	}

	@Override
	public int hashCode() {
		// Hashes the same three values that equals compares, so equal statuses hash alike.
		return Arrays.hashCode(
				new Object[] {
						errorCode, errorMessage, resolutionIntent
				});
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int start = SafeParcelWriter.beginObjectHeader(dest);
		int code = this.getErrorCode();
		// Ids 1 to 3 form the wire format, and reading code must use the same ids and types.
		SafeParcelWriter.writeInt(dest, 1, code);
		// With writeNull false, a null message or intent is left out of the parcel rather than
		// written as a null marker.
		SafeParcelWriter.writeString(dest, 2, this.getErrorMessage(), false);
		SafeParcelWriter.writeParcelable(dest, 3, this.getResolutionIntent(),flags, false);
		SafeParcelWriter.finishObjectHeader(dest, start);
	}
}
