/*
 * Callback for a changed setting item, with a flag that marks it read-only.
 */
package unnamed;

public interface ChangeListener {

    void notifyChanged(SettingItem setting, boolean readOnly);
}
