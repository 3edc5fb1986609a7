/*
 * Holds an error code and message that can travel in a parcel, and turns them into the matching
 * exception type. Codes are grouped by thousands: 1000s are request errors, 2000s authorization,
 * 3000s platform state and 9000s internal faults, and getException picks the exception class from
 * that group.
 */
package com.samsung.android.sdk.health.data.privileged.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.health.data.privileged.exception.PrivAuthorizationException;
import com.samsung.android.sdk.health.data.privileged.exception.PrivInternalException;
import com.samsung.android.sdk.health.data.privileged.exception.PrivInvalidPlatformException;
import com.samsung.android.sdk.health.data.privileged.exception.PrivInvalidRequestException;

/**
 * A class that contains data and information about errors raised during an asynchronous operation.
 *
 * @hide
 *
 */
public class ErrorStatus implements Parcelable {
    public static final int ERR_NO_PERMISSION = 2000;
    public static final int ERR_NOT_ALLOWED = 2003;
    public static final int ERR_INVALID_CALLER = 1004;
    public static final int ERR_INVALID_INPUT = 1003;
    public static final int ERR_PLATFORM_NOT_INSTALLED = 3000;
    public static final int ERR_PLATFORM_DISABLED = 3002;
    public static final int ERR_PLATFORM_SIGNATURE_ERROR = 3004;



    public static final int ERR_INTERNAL_ERROR = 9003;
    public static final int ERR_OLD_VERSION_PLATFORM = 3001;
    public static final int ERR_OUT_OF_SPACE = 9002;
    public static final int ERR_PLATFORM_NO_PERMISSION = 3003;
    public static final int ERR_INVALID_ENCRYPTION_KEY = 9001;
    public static final int ERR_DB_ERROR = 9000;
    public static final int ERR_CONNECTION_ERROR = 9004;
    /**
     * A code is kept even when it matches none of the constants above; only its thousands group
     * matters when mapping it to an exception.
     */
    public final int code;
    public final String message;

    public ErrorStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * @hide
     */
    public ErrorStatus(Parcel in) {
        code = in.readInt();
        message = in.readString();
    }

    /**
     * Returns the {@link Exception} instance according to the error code.
     *
     * @return {@link Exception} instance
     */
    public Exception getException() {
        // Integer division keeps only the thousands group, so 3001 gives 3 and a
        // PrivInvalidPlatformException, while 9004 gives 9 and a PrivInternalException.
        switch (code / 1000) {
            case 1: {
                return new PrivInvalidRequestException(code, message);
            }
            case 2: {
                return new PrivAuthorizationException(code, message);
            }
            case 3: {
                return new PrivInvalidPlatformException(code, message);
            }
            case 9: {
                return new PrivInternalException(code, message);
            }
            // Any other group, such as 5000 or a code below 1000, is replaced by
            // ERR_INTERNAL_ERROR with a generic message, and the original code and message are
            // dropped.
            default: {
                return new PrivInternalException(ERR_INTERNAL_ERROR, "Unknown error");
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The code is written before the message, the same order the Parcel constructor reads
        // them.
        dest.writeInt(code);
        dest.writeString(message);
    }

    /**
     * @hide
     */
    public static final Parcelable.Creator<ErrorStatus> CREATOR =
            new Parcelable.Creator() {
                public ErrorStatus createFromParcel(Parcel in) {
                    ErrorStatus info = new ErrorStatus(in);

                    return info;
                }

                public ErrorStatus[] newArray(int size) {
                    return new ErrorStatus[size];
                }
            };
}
