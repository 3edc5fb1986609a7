/*
 * SparseArray of Parcelable values that writes itself to a Parcel as a size, a key array and a
 * value array, and reads them back in that order in its constructor. CREATOR builds instances with
 * or without a class loader for the values.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

/**
 * A map from integer keys to Parcelable values that can itself be written to a Parcel.
 */
public class ParcelableSparseMap
        extends SparseArray<Parcelable>
        implements Parcelable {

    public static final Creator<ParcelableSparseMap> CREATOR =
            new ClassLoaderCreator<ParcelableSparseMap>() {

                @Override
                public final ParcelableSparseMap createFromParcel(Parcel in, ClassLoader classLoader) {
                    return new ParcelableSparseMap(in, classLoader);
                }

                @Override
                public final ParcelableSparseMap createFromParcel(Parcel in) {
                    // Passes no class loader when the caller gives none.
                    return new ParcelableSparseMap(in, null);
                }

                @Override
                public final ParcelableSparseMap[] newArray(int size) {
                    return new ParcelableSparseMap[size];
                }
            };

    public ParcelableSparseMap() {
    }

    public ParcelableSparseMap(Parcel in, ClassLoader classLoader) {
        // The read order must match writeToParcel exactly: size, keys, then values.
        final int size = in.readInt();
        final int[] keys = new int[size];
        in.readIntArray(keys);
        final Parcelable[] values = in.readParcelableArray(classLoader);
        for (int i = 0; i < size; i++) {
            // Keys and values are paired by index, so both arrays must hold size entries.
            put(keys[i], values[i]);
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Copies entries into parallel arrays by index, which SparseArray keeps in ascending key
        // order.
        final int size = size();
        final int[] keys = new int[size];
        final Parcelable[] values = new Parcelable[size];
        for (int i = 0; i < size; i++) {
            keys[i] = keyAt(i);
            values[i] = valueAt(i);
        }
        dest.writeInt(size);
        dest.writeIntArray(keys);
        // flags are passed on so each value can apply them when it writes itself.
        dest.writeParcelableArray(values, flags);
    }

}
