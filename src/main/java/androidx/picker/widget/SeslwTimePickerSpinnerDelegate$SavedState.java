/*
 * Carries a time picker's hour and minute across a Parcel after the base view state. The Parcel
 * constructor reads the two ints in the same order that writeToParcel writes them, hour then
 * minute. Changing one side without the other swaps or misreads the values.
 */
package androidx.picker.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import c.n.i.c_2;

public class SeslwTimePickerSpinnerDelegate$SavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<SeslwTimePickerSpinnerDelegate$SavedState> CREATOR = new Parcelable.Creator<SeslwTimePickerSpinnerDelegate$SavedState>() {
        @Override // android.os.Parcelable.Creator
        public SeslwTimePickerSpinnerDelegate$SavedState createFromParcel(Parcel parcel) {
            // The Creator passes null as the second argument, and that constructor only forwards
            // to the Parcel constructor.
            return new SeslwTimePickerSpinnerDelegate$SavedState(parcel, null);
        }

        @Override // android.os.Parcelable.Creator
        public SeslwTimePickerSpinnerDelegate$SavedState[] newArray(int i) {
            return new SeslwTimePickerSpinnerDelegate$SavedState[i];
        }
    };
    public final int mHour;
    public final int mMinute;

    public SeslwTimePickerSpinnerDelegate$SavedState(Parcel parcel, c_2 marker) {
        this(parcel);
    }

    @Override // android.view.AbsSavedState, android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // The base state must come first, because the Parcel constructor calls super(parcel)
        // before it reads the hour and minute.
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.mHour);
        parcel.writeInt(this.mMinute);
    }

    public SeslwTimePickerSpinnerDelegate$SavedState(Parcel parcel) {
        super(parcel);
        this.mHour = parcel.readInt();
        this.mMinute = parcel.readInt();
    }
}
