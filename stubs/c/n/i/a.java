// Stand-in for the vendor picker library's synthetic constructor marker (obfuscated name c.n.i.a),
// the unused second parameter of SeslwDatePicker$SavedState's parcel constructor. The library is not served.
package c.n.i;

public final class a {
    private a() {
    }
}
