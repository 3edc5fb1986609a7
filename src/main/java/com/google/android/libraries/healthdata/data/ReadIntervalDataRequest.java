/*
 * Names one interval data entry to read, by its interval data type and uid, and carries that
 * request across a Parcel. The type travels as a name string: writeToParcel writes
 * dataType.getName(), and ReadIntervalDataRequestCreator passes that string to the public String
 * constructor, which maps it back with IntervalDataTypes.fromName. Callers build a request with
 * create or with Builder, whose dataType and uid fields come from IdentifiedBuilder.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ReadIntervalDataRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ReadIntervalDataRequest> CREATOR = new ReadIntervalDataRequestCreator();
    private final IntervalDataType dataType;
    private final String uid;

    /**
     * Takes an already resolved type. Being private, it is reached from outside only through
     * create or Builder.
     */
    private ReadIntervalDataRequest(IntervalDataType dataType, String uid) {
        this.dataType = dataType;
        this.uid = uid;
    }

    public ReadIntervalDataRequest(String dataType, String uid) {
        // Resolves the name read from the parcel. The round trip depends on fromName returning the
        // type whose getName() was written.
        this.dataType = IntervalDataTypes.fromName(dataType);
        this.uid = uid;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static ReadIntervalDataRequest create(IntervalDataType dataType, String uid) {
        return new ReadIntervalDataRequest(dataType, uid);
    }

    public static final class Builder extends IdentifiedBuilder<ReadIntervalDataRequest.Builder, IntervalDataType, ReadIntervalDataRequest> {

        /**
         * Supplies the concrete builder type named as IdentifiedBuilder's first type argument.
         */
        public Builder getThis() {
            return this;
        }

        @Override
        public ReadIntervalDataRequest getBuiltInstance() {
            // Reads the dataType and uid held in the inherited builder fields.
            return new ReadIntervalDataRequest(this.dataType, this.uid);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReadIntervalDataRequest)) {
            return false;
        }
        ReadIntervalDataRequest readIntervalDataRequest = (ReadIntervalDataRequest) o;
        // Two requests are equal when both type and uid match, with two nulls counted as a match.
        return Objects.equals(this.dataType, readIntervalDataRequest.dataType) && Objects.equals(this.uid, readIntervalDataRequest.uid);
    }

    public IntervalDataType getDataType() {
        return this.dataType;
    }

    public String getUid() {
        return this.uid;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.dataType, this.uid});
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest);
        // dataType must be non-null here, or getName() throws. A null uid is left out because of
        // the final false, and it reads back as null.
        SafeParcelWriter.writeString(dest, 1, this.dataType.getName(), false);
        SafeParcelWriter.writeString(dest, 2, getUid(), false);
        SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader);
    }
}
