/*
 * Wraps a single IntervalData read result for passing across a Parcel. It can be made with the
 * public constructor, with(), or Builder, and only Builder refuses a missing value. writeToParcel
 * stores the data under field id 1, which ReadIntervalDataResponseCreator reads back.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;

import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ReadIntervalDataResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ReadIntervalDataResponse> CREATOR = new ReadIntervalDataResponseCreator();
    private final IntervalData data;

    /**
     * Accepts null. Only Builder.build checks that data is present.
     */
    public ReadIntervalDataResponse(IntervalData data) {
        this.data = data;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static ReadIntervalDataResponse with(IntervalData data) {
        return new ReadIntervalDataResponse(data);
    }

    public static final class Builder {
        private IntervalData data;
        public Builder setData(IntervalData intervalData) {
            this.data = intervalData;
            return this;
        }

        public ReadIntervalDataResponse build() {
            // Throws IllegalStateException with this message when setData was never called or was
            // given null.
            Preconditions.checkState(this.data != null, "Data must be set.");
            return new ReadIntervalDataResponse(this.data);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof ReadIntervalDataResponse) {
            return Objects.equals(this.data, ((ReadIntervalDataResponse) o).data);
        }
        return false;
    }

    public IntervalData getData() {
        return this.data;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for null data. This matches equals, which treats two null data
        // values as equal.
        return Objects.hashCode(this.data);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest);
        // Passes flags on to the nested IntervalData. With the final false, null data writes no
        // field and so reads back as null.
        SafeParcelWriter.writeParcelable(dest, 1, getData(), flags, false);
        SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader);
    }
}
