/*
 * Carries a date picker's selected year, month and day and its minimum and maximum dates across a
 * Parcel, on top of the base view state. writeToParcel and the Parcel constructor are a pair. The
 * base state goes first, then three ints and two longs. Both sides must keep the same order and
 * types, or every later value is read from the wrong bytes.
 */
package androidx.picker.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import c.n.i.a;

public class SeslwDatePicker$SavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<SeslwDatePicker$SavedState> CREATOR = new Parcelable.Creator<SeslwDatePicker$SavedState>() {
        @Override // android.os.Parcelable.Creator
        public SeslwDatePicker$SavedState createFromParcel(Parcel parcel) {
            // The Creator goes through the two-argument constructor with null as the second
            // argument, and that constructor only forwards to the Parcel constructor.
            return new SeslwDatePicker$SavedState(parcel, null);
        }

        @Override // android.os.Parcelable.Creator
        public SeslwDatePicker$SavedState[] newArray(int i) {
            return new SeslwDatePicker$SavedState[i];
        }
    };
    public final int mDay;
    public final long mMaxDate;
    public final long mMinDate;
    public final int mMonth;
    public final int mYear;

    public SeslwDatePicker$SavedState(Parcel parcel, a marker) {
        this(parcel);
    }

    @Override // android.view.AbsSavedState, android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // The base state has to be written first, because the Parcel constructor calls
        // super(parcel) before it reads the date values.
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.mYear);
        parcel.writeInt(this.mMonth);
        parcel.writeInt(this.mDay);
        parcel.writeLong(this.mMinDate);
        parcel.writeLong(this.mMaxDate);
    }

    public SeslwDatePicker$SavedState(Parcel parcel) {
        super(parcel);
        this.mYear = parcel.readInt();
        this.mMonth = parcel.readInt();
        this.mDay = parcel.readInt();
        this.mMinDate = parcel.readLong();
        this.mMaxDate = parcel.readLong();
    }
}
