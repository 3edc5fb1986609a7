// Stand-in for the vendor analytics SDK's log builders (an analytics service, not rebuilt): each
// builder collects the fields of one log into the map that SamsungAnalytics.sendLog takes.
package com.samsung.context.sdk.samsunganalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Each builder stores fields under short keys; setEventId writes the same key as setEventName,
 * setDimension stores the map's string form, and build returns a copy.
 */
public class LogBuilders {
    public interface EventType {
        int NORMAL = 0;
    }

    public static class EventBuilder {
        private final Map<String, String> mLog = new HashMap<>();

        public EventBuilder setEventName(String name) {
            mLog.put("en", name);
            return this;
        }

        public EventBuilder setEventId(String id) {
            return setEventName(id);
        }

        public EventBuilder setScreenView(String screen) {
            mLog.put("pn", screen);
            return this;
        }

        public EventBuilder setEventType(int type) {
            mLog.put("et", String.valueOf(type));
            return this;
        }

        public EventBuilder setCategory(int category) {
            mLog.put("ca", String.valueOf(category));
            return this;
        }

        public EventBuilder setEventValue(long value) {
            mLog.put("ev", String.valueOf(value));
            return this;
        }

        public EventBuilder setDimension(Map<String, String> dimension) {
            mLog.put("cd", String.valueOf(dimension));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mLog);
        }
    }

    public static class ScreenViewBuilder {
        private final Map<String, String> mLog = new HashMap<>();

        public ScreenViewBuilder setScreenView(String screen) {
            mLog.put("pn", screen);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mLog);
        }
    }
}
