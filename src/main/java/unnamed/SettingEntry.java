/*
 * Plain record for one setting. index starts at -1, and the other fields start at zero or null.
 */
package unnamed;

public final class SettingEntry {
    public int flags;
    public long timestamp;
    public String title;
    public String summary;
    public int index = -1;
}
