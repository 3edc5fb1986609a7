// Stand-in for the vendor picker library's synthetic constructor marker (obfuscated name c.n.i.c),
// the unused second parameter of SeslwTimePickerSpinnerDelegate$SavedState's parcel constructor. The library is not served.
package c.n.i;

public final class c_2 {
    private c_2() {
    }
}
