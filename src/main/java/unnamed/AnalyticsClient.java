/*
 * Builds a shared analytics client that only gets a working Core after the configuration and the
 * device pass a chain of checks. The checking constructor validates the config, picks
 * Sdk.senderType from the installed version code, requires a token permission for sender type 2,
 * defers setup through an UnlockReceiver while the user is locked, and, without in-app logging,
 * caches a device feature check in shared preferences. Each failing step returns early and leaves
 * core null. createInstance and getInstance share the static instance, and the two interface
 * methods read core, so both depend on construction having reached the end.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.UserManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Entry point for analytics logging of the application.
 */
public final class AnalyticsClient implements ErrorLogConsent, UserAgreementListener {
    /**
     * Shared instance; createInstance replaces it whenever it is null or its core is null.
     */
    public static AnalyticsClient instance = null;

    /**
     * Null until the checking constructor passes every step; isErrorLogAgreed returns false while
     * it is null.
     */
    public Core core = null;

    /**
     * Wraps an existing Core directly and runs none of the checks of the other constructor.
     */
    public AnalyticsClient(Core core) {
        this.core = core;
    }

    public AnalyticsClient(Application context, AnalyticsConfig config) {

        // If Checks.fail returns, the early return leaves the object with a null core; the same
        // holds for every failing check below.
        if (null == context) {
            Checks.fail("context cannot be null");
            return;
        }

        if (null == config) {
            Checks.fail("Configuration cannot be null");
            return;
        }

        if (TextUtils.isEmpty(config.trackingId)) {
            Checks.fail("TrackingId is empty, set TrackingId");
            return;
        }

        // A device id is required unless autoDeviceId is set.
        if (TextUtils.isEmpty(config.deviceId) && !config.autoDeviceId) {
            Checks.fail("Device Id is empty, set Device Id or enable auto device id");
            return;
        }

        // the sender type is chosen once from the installed version code
        if (Sdk.senderType == -1) {
            int version = Checks.getVersionCode(context);
            // Sdk.senderType is static, so the first construction decides it for later ones.
            // Example: version code 600000000 or more gives 3, 540000000 to 599999999 gives 2,
            // anything lower gives 0 with in-app logging and keeps -1 otherwise.
            if (version >= 540000000) {
                if (version >= 600000000) {
                    Sdk.senderType = 3;
                } else {
                    Sdk.senderType = 2;
                }
            } else {
                Sdk.senderType = (config.inAppLogging) ? 0 : -1;
            }
        }

        // Sender type -1 means no sender; construction stops without a core and without calling
        // Checks.fail.
        if (-1 == Sdk.senderType) {
            Utils.debug("SenderType is None");
            return;
        }

        // Scans the app's requested permissions for one with the token prefix; a failed package
        // lookup is logged and counts as not defined.
        if (2 == Sdk.senderType) {
            boolean isDefined = false;
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                String[] permissions = packageInfo.requestedPermissions;
                if (null != permissions) {
                    for (String permission : permissions) {
                        if (permission.startsWith("com.sec.spp.permission.TOKEN")) {
                            isDefined = true;
                            break;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Utils.error(Utils.class, e);
            }

            if (!isDefined) {
                Checks.fail("SamsungAnalytics2 need to define 'com.sec.spp.permission.TOKEN_XXXX' permission in AndroidManifest");
                return;
            }
        }

        // In-app logging needs a user agreement callback. Otherwise an explicit device id is
        // rejected, so with the check above that mode runs only with autoDeviceId.
        if (config.inAppLogging) {
            if (null == config.userAgreement) {
                Checks.fail("If you want to use In App Logging, you should implement UserAgreement interface");
                return;
            }
        } else {
            if (!TextUtils.isEmpty(config.deviceId)) {
                Checks.fail("This mode is not allowed to set device Id");
                return;
            }
        }

        if (TextUtils.isEmpty(config.uiVersion)) {
            Checks.fail("you should set the UI version");
            return;
        }

        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        // While the user is still locked, setup waits: a receiver built with the same context and
        // config is registered for boot-completed and user-unlocked broadcasts, and this instance
        // keeps a null core.
        if (null != userManager && !userManager.isUserUnlocked()) {
            Utils.info("The user has not unlocked the device.");

            UnlockReceiver receiver = new UnlockReceiver(context, config);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
            intentFilter.addAction(Intent.ACTION_USER_UNLOCKED);
            context.registerReceiver(receiver, intentFilter);

            return;
        }

        if (!config.inAppLogging) {
            SharedPreferences preferences = RuntimeUtils.getPreferences(context);
            // enable_device caches the feature check: 0 not yet checked, 1 supported, 2 not
            // supported. Only 0 runs the check, and only 1 lets construction go on.
            int enableDevice = preferences.getInt("enable_device", 0);
            if (enableDevice == 0) {
                boolean isEnabledCF = false;
                //-1. read samsung feature
                try {
                    // Reads the feature flag through reflection; any exception, including a
                    // missing class, falls through to the content provider query.
                    Class<?> sClass = Class.forName("com.samsung.android.feature.SemFloatingFeature");
                    Method getInstance = sClass.getMethod("getInstance");
                    Object sInstance = getInstance.invoke(null);
                    Method getBoolean = sClass.getMethod("getBoolean", String.class);
                    isEnabledCF = (Boolean) getBoolean.invoke(sInstance, "SEC_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE");

                } catch (Exception ex) {

                    //-2. read Diagnostic Monitoring APP
                    try {
                        // On API 29 and above the first column of the provider's first row
                        // decides, where 1 means enabled. Below 29 the constructor returns without
                        // writing enable_device, so the check runs again on the next construction.
                        if (Build.VERSION.SDK_INT >= 29) {
                            Uri CONTENT_URI = Uri.parse("content://com.sec.android.log.diagmonagent.sa/check/diagnostic");
                            Cursor cursor = context.getContentResolver().query(CONTENT_URI, null, null, null);
                            if (null != cursor) {
                                try {
                                    cursor.moveToNext();
                                    int value = cursor.getInt(0);
                                    isEnabledCF = (1 == value);
                                } finally {
                                    cursor.close();
                                }
                            }
                        } else {
                            Utils.debug("Floating feature is not supported (non-samsung device)");
                            Utils.error(Utils.class, ex);
                            return;
                        }
                    } catch (Exception e) {
                        // A failed provider query leaves isEnabledCF false, so 2 is cached below.
                        Utils.debug("DMA is not supported");
                        Utils.error(Utils.class, e);
                    }
                }

                if (!isEnabledCF) {
                    Utils.debug("feature is not supported");
                    // Storing 2 makes later constructions skip the check and stop at the
                    // enableDevice test.
                    preferences.edit().putInt("enable_device", 2).apply();
                    return;
                }
                Utils.debug("cf feature is supported");
                preferences.edit().putInt("enable_device", 1).apply();
                enableDevice = 1;
            }

            if (enableDevice != 1) {
                return;
            }
        }

        // Reached only when every check has passed.
        core = new Core(context, config);
        return;
    }

    /**
     * This method returns the current instance, creating one without configuration
     * if none exists on a non-eng build.
     *
     * @return the current instance of {@link AnalyticsClient}.
     */
    public static AnalyticsClient getInstance() {
        if (null == instance) {
            Checks.fail("call after setConfiguration() method");
            // On builds whose type is not "eng" a fallback instance is built with null arguments;
            // its constructor stops at the null-context check, so its core stays null.
            if (!"eng".equals(Build.TYPE)) {
                return createInstance(null, null);
            }
        }
        return instance;
    }

    /**
     * create AnalyticsClient instance with configuration
     * @param context Application Context
     * @param config {@link AnalyticsConfig}
     * @return the current instance of {@link AnalyticsClient}.
     */
    public static AnalyticsClient createInstance(Application context, final AnalyticsConfig config) {
        // An instance that already has a core is reused and the new arguments are ignored;
        // otherwise a new instance is built and stored.
        if (null != instance && null != instance.core) {
            return instance;
        }
        synchronized (AnalyticsClient.class) {
            instance = new AnalyticsClient(context, config);
        }
        return instance;
    }

    @Override
    public final boolean isErrorLogAgreed() {
        // Agreed only when a core exists and the system setting reads 1; a missing setting counts
        // as 0.
        return null != core && (Settings.System.getInt(((Context) core.context).getContentResolver(), "samsung_errorlog_agree", 0) == 1);
    }

    @Override
    public final void onUserAgreementChanged(Object object) {
        // The argument must be a Boolean; only true acts, and false leaves the sender as it is.
        if (((Boolean) object)) {
            Core core = this.core;
            Sender sender = Sender.getInstance((Context) core.context, (AnalyticsConfig) core.config);
            Context context = (Context) core.context;
            LogSender logSender = new LogSender(context);
            // The sender is enabled and given the LogSender delegate before the buffer is drained,
            // so the queued entries go through that delegate.
            sender.enabled = true;
            sender.delegate = logSender;
            // send the entries queued before the agreement
            LogBuffer buffer = (LogBuffer) sender.buffer;
            // Every queued entry is sent in queue order and the queue is then cleared, so none is
            // sent twice by a later agreement.
            if (!((LinkedBlockingQueue) buffer.queue).isEmpty()) {
                for (LogEntry entry : (LinkedBlockingQueue<LogEntry>) buffer.queue) {
                    ((LogSender) sender.delegate).send(entry);
                }
                ((LinkedBlockingQueue) buffer.queue).clear();
            }
        }
    }
}
