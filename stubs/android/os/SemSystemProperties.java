// Stand-in for the vendor platform's android.os.SemSystemProperties (device framework, not in
// android-all): the CSC country and sales code read from the system properties that carry them.
package android.os;

public final class SemSystemProperties {
    private SemSystemProperties() {
    }

    public static String getCountryIso() {
        return SystemProperties.get("ro.csc.countryiso_code");
    }

    public static String getSalesCode() {
        return SystemProperties.get("ro.csc.sales_code");
    }
}
