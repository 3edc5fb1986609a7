/*
 * Rebuilds a TimeSpec from the SafeParcel written by TimeSpec.writeToParcel. It reads field
 * headers up to the object end, dispatches on ids 1 to 4, skips other ids, and leaves absent
 * fields null.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class TimeSpecCreator implements Parcelable.Creator<TimeSpec> {
	public static final int CONTENT_DESCRIPTION = 0;

	@Override
	public TimeSpec createFromParcel(Parcel parcel) {
		int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
		int i = 0;
		String startLocalDateTime = null;
		String endLocalDateTime = null;
		Long startTime = null;
		Long endTime = null;

		while (parcel.dataPosition() < validateObjectHeader) {
			i = parcel.readInt();
			// The cast to char keeps the low 16 bits, the field id; the whole header int is passed
			// to the readers.
			switch ((char) i) {
				case 1:
					startTime = SafeParcelReader.readLongObject(parcel, i);
					continue;
				case 2:
					endTime = SafeParcelReader.readLongObject(parcel, i);
					continue;
				case 3:
					startLocalDateTime = SafeParcelReader.createString(parcel, i);
					continue;
				case 4:
					endLocalDateTime = SafeParcelReader.createString(parcel, i);
					continue;
				default: 
					SafeParcelReader.skipUnknownField(parcel, i);
					continue;
			}
		}
		// Fails if the loop did not end exactly at the object end given by the header.
		SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
		return new TimeSpec(startTime, endTime, startLocalDateTime, endLocalDateTime);
	}

	@Override
	public TimeSpec[] newArray(int i) {
		return new TimeSpec[i];
	}
}
