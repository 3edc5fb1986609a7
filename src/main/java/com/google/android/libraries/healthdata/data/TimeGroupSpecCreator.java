/*
 * Rebuilds a TimeGroupSpec from the SafeParcel written by TimeGroupSpec.writeToParcel. It reads
 * field headers up to the object end given by validateObjectHeader, dispatches on ids 1 to 8,
 * skips other ids, and hands the collected values to the parcel constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class TimeGroupSpecCreator implements Parcelable.Creator<TimeGroupSpec> {
	public static final int CONTENT_DESCRIPTION = 0;
	
	@Override
	public TimeGroupSpec createFromParcel(Parcel parcel) {
		int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
		int i = 0;
		String startLocalDateTime = null;
		String endLocalDateTime = null;
		String zoneId = null;
		// Absent fields keep these defaults: null for times and strings, and 0 for every int,
		// including the multiplier, which the builder never allows.
		int durationMultiplier = 0;
		int standardDuration = 0;
		int zonedDuration = 0; 
		Long startTime = null;
		Long endTime = null;
		
		while (parcel.dataPosition() < validateObjectHeader) {
			i = parcel.readInt();
			// The cast to char keeps the low 16 bits of the header, which serve as the field id;
			// the full header int still goes to the readers.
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
				case 5:
					durationMultiplier = SafeParcelReader.readInt(parcel, i);
					continue;
				case 6:
					standardDuration = SafeParcelReader.readInt(parcel, i);
					continue;
				case 7:
					zonedDuration = SafeParcelReader.readInt(parcel, i);
					continue;
				case 8:
					zoneId = SafeParcelReader.createString(parcel, i);
					continue;
				default: 
					// Unknown ids are skipped, so a parcel carrying extra fields can still be
					// read.
					SafeParcelReader.skipUnknownField(parcel, i);
					continue;
			}
		}
		// Throws if reading did not stop exactly at the object end.
		SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
		return new TimeGroupSpec(startTime, endTime, startLocalDateTime, endLocalDateTime, durationMultiplier, standardDuration, zonedDuration, zoneId);
	}
	
	@Override
	public TimeGroupSpec[] newArray(int i) {
		return new TimeGroupSpec[i];
	}
}
