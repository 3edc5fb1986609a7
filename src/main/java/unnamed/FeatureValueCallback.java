/*
 * Applies a value typed for one feature of a feature-list screen. Mode 0 parses an integer, stores
 * it on the feature and in its preferences. Any other mode passes the raw string to the manager.
 * Both then relabel the view as "title: value" and record the key as changed.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.service.health.base.config.FeatureListActivity;

public final class FeatureValueCallback implements InputCallback {
    public final int mode;
    public final FeatureListActivity activity;
    public final String key;
    public final View valueView;

    public FeatureValueCallback(FeatureListActivity activity, String key, View valueView, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.key = key;
        this.valueView = valueView;
    }

    @Override
    public final void onValueChanged(String value) {
        switch (this.mode) {
            case 0:
                int flag = FeatureListActivity.FLAG;
                this.activity.getClass();
                // Any failure in this block, such as a non-numeric value giving
                // NumberFormatException, shows a short toast. The label is then left unchanged and
                // no change is recorded.
                try {
                    FeatureManager featureManager = this.activity.featureManager;
                    int parsed = Integer.parseInt(value);
                    Feature feature = (Feature) featureManager.features.get(this.key);
                    try {
                        feature.intValue = parsed;
                        feature.store.preferences.edit().putInt(feature.key, parsed).apply();
                    } catch (UnsupportedOperationException e) {
                        Logger.error("SHS#FeatureManager", "UnsupportedOperationException ", e);
                    }
                    ((TextView) this.valueView).setText(((Feature) this.activity.featureManager.features.get(this.key)).title + ": " + value);
                    // The key is recorded before the activity is marked changed.
                    this.activity.addChangedKey(this.key);
                    this.activity.markChanged();
                } catch (Exception e) {
                    Toast.makeText(this.activity, "Wrong format", 0).show();
                }
                return;
            default:
                this.activity.featureManager.setValue(this.key, value);
                ((TextView) this.valueView).setText(((Feature) this.activity.featureManager.features.get(this.key)).title + ": " + value);
                this.activity.addChangedKey(this.key);
                this.activity.markChanged();
                return;
        }
    }
}
