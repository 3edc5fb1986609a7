/*
 * Builds and sends analytics hits. sendHit reads the hit type and timestamp from a parameter map,
 * adds device, config and time-zone values, joins the map into a body and hands a Hit to the
 * shared HitDispatcher. The constructor looks up device info and the dispatcher once, and every
 * hit from this tracker reuses them. Subclasses supply resolveSessionControl.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public abstract class AnalyticsTracker {
    public Context appContext;
    public Object config;
    public Object sessionInfo;
    public Object dev;
    public Object dispatcher;

    /**
     * Keeps the application context rather than the caller's context, and gets the dispatcher for
     * this config.
     */
    public AnalyticsTracker(Context context, TrackerConfig config) {
        this.appContext = context.getApplicationContext();
        this.config = config;
        this.sessionInfo = IndexedProvider.newInstance();
        this.dev = DeviceInfo.from(context);
        this.dispatcher = HitDispatcher.getInstance(context, config);
    }

    /**
     * "dl" maps to 1. Any other value, including a missing "t", maps to 2.
     */
    public static int getHitType(Map params) {
        return "dl".equals((String) params.get("t")) ? 1 : 2;
    }

    /**
     * "ts" must hold a decimal long string, or Long.valueOf throws. Type and timestamp are read
     * before the common params are added, but the body is joined after them, so it includes them.
     */
    public final void sendHit(Map params) {
        HitDispatcher dispatcher = (HitDispatcher) this.dispatcher;
        String type = (String) params.get("t");
        long timestamp = Long.valueOf((String) params.get("ts"));
        addCommonParams(params);
        String body = Preconditions.joinParams(params, 1);
        int hitType = getHitType(params);
        dispatcher.dispatch(new Hit(type, timestamp, body, hitType));
    }

    public abstract int resolveSessionControl(Map params);

    public final void addCommonParams(Map params) {
        // Device and config fields are added only while TrackerSettings.mode is below 2. mcc and
        // mnc are left out when null or empty.
        if (TrackerSettings.mode < 2) {
            DeviceInfo dev = (DeviceInfo) this.dev;
            params.put("la", dev.language);
            if (!TextUtils.isEmpty(dev.mcc)) {
                params.put("mcc", dev.mcc);
            }
            if (!TextUtils.isEmpty(dev.mnc)) {
                params.put("mnc", dev.mnc);
            }
            params.put("dm", dev.deviceModel);
            TrackerConfig config = (TrackerConfig) this.config;
            params.put("auid", config.auid);
            params.put("do", dev.deviceOs);
            params.put("av", dev.appVersion);
            params.put("uv", config.userVersion);
            params.put("at", String.valueOf(config.auidType));
            params.put("fv", dev.firmwareVersion);
            params.put("tid", config.trackingId);
        }
        // The raw offset ignores daylight saving. For UTC+5:30 it is 19800000 ms, which is sent as
        // "330". This value is added whatever the mode.
        params.put("tz", String.valueOf(TimeUnit.MILLISECONDS.toMinutes(TimeZone.getDefault().getRawOffset())));
    }

    public void setLocale(Locale locale) {
        if (locale.equals((Locale) this.dev)) {
            return;
        }
        this.dev = locale;
    }

    public AnalyticsTracker() {
    }
}
