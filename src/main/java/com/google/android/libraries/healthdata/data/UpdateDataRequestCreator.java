/*
 * Rebuilds an UpdateDataRequest from the SafeParcel written by its writeToParcel. It reads field
 * headers up to the object end, decodes ids 1 to 3 as typed lists using each element type's
 * CREATOR, and skips other ids.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class UpdateDataRequestCreator implements Parcelable.Creator<UpdateDataRequest> {
	public static final int CONTENT_DESCRIPTION = 0;
	
	@Override
	public UpdateDataRequest createFromParcel(Parcel parcel) {
		int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
		int i = 0;
		// A list whose field is absent stays null and is passed to the constructor that way.
		List<SampleData> sampleDataList = null;
		List<IntervalData> intervalDataList = null;
		List<SeriesData> seriesDataList = null;
		
		while (parcel.dataPosition() < validateObjectHeader) {
			i = parcel.readInt();
			// The cast to char keeps the low 16 bits of the header, used as the field id.
			switch ((char) i) {
				case 1:
					sampleDataList = SafeParcelReader.createTypedList(parcel, i, SampleData.CREATOR);
					continue;
				case 2:
					intervalDataList = SafeParcelReader.createTypedList(parcel, i, IntervalData.CREATOR);
					continue;
				case 3:
					seriesDataList = SafeParcelReader.createTypedList(parcel, i, SeriesData.CREATOR);
					continue;
				default:
					SafeParcelReader.skipUnknownField(parcel, i);
					continue;
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
		return new UpdateDataRequest(sampleDataList, intervalDataList, seriesDataList);
	}
	
	@Override
	public UpdateDataRequest[] newArray(int i) {
		return new UpdateDataRequest[i];
	}
}
