package unnamed;

import android.app.Activity;
import androidx.lifecycle.Lifecycle.Event;

/**
 * Receives an event for an activity.
 */
public interface ActivityCallback {
    /**
     * Receives the activity together with the event that occurred for it.
     */
    void onActivity(Activity activity, Event event);
}
