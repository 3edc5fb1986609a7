package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ContextUtils;

public class SampleReadSpecCreator implements Parcelable.Creator<SampleReadSpec> {
    public static final int CONTENT_DESCRIPTION = 0;

    @Override
    public SampleReadSpec createFromParcel(Parcel in) {
        // The returned value is used as the end position of this object in the parcel, not as a
        // length.
        int size = ContextUtils.validateObjectHeader(in);

        String dataTypeName = null;
        int limit = 0;
        int pageSize = 0;
        String pageToken = null;
        DataOrigin dataOrigin = null;
        int ordering = 0;
        // Fields absent from the parcel keep these defaults. Note that seriesDataIncluded falls
        // back to false, unlike the builder's default of true.
        boolean seriesDataIncluded = false;

        while (in.dataPosition() < size) {
            int param = in.readInt();

            // The char cast keeps only the low 16 bits of the header word as the field id.
            switch ((char) param) {
                case 1:
                    dataTypeName = ContextUtils.createString(in, param);
                    break;
                case 2:
                    limit = ContextUtils.readInt(in, param);
                    break;
                case 3:
                    pageSize = ContextUtils.readInt(in, param);
                    break;
                case 4:
                    pageToken = ContextUtils.createString(in, param);
                    break;
                case 5:
                    dataOrigin = (DataOrigin) ContextUtils.createParcelable(in, param, DataOrigin.CREATOR);
                    break;
                case 6:
                    ordering = ContextUtils.readInt(in, param);
                    break;
                case 7:
                    seriesDataIncluded = ContextUtils.readBoolean(in, param);
                    break;
                default:
                    // Unrecognised ids are skipped, so a parcel carrying extra fields still
                    // decodes.
                    ContextUtils.skipUnknownField(in, param);
            }
        }

        ContextUtils.ensureAtEnd(in, size);
        return new SampleReadSpec(
                dataTypeName,
                limit,
                pageSize,
                pageToken,
                dataOrigin,
                ordering,
                seriesDataIncluded);
    }

    @Override
    public SampleReadSpec[] newArray(int size) {
        return new SampleReadSpec[size];
    }
}
