package com.samsung.android.service.health.app;

import android.content.pm.PackageParser;
import android.provider.Settings;

import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.gms.wearable.WearableNetwork;
import com.samsung.android.sdk.health.data.privileged.PrivilegedDataService;
import com.samsung.android.service.health.base.app.helper.ContextHolder;
import com.samsung.android.service.health.base.config.Feature;
import com.samsung.android.service.health.base.data.processor.TaskTrigger;
import com.samsung.android.service.health.datacontrol.consent.data.ConsentLogDatabase;
import com.samsung.android.service.health.remote.account.SamsungAccountOdcConnection;
import com.samsung.android.service.health.remote.account.SamsungAccountUserTokenManager;
import com.samsung.android.service.health.remote.standin.ServerStandIn;

import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.TestEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.inject.Injector;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.IOException;
import java.io.UncheckedIOException;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The host's part of a device's app start, done as each application is set up (this plugin is
 * registered in META-INF/services):
 * - the device's ANDROID_ID, from which the app derives its database key and its device id;
 * - a new process: what earlier applications left in process-wide instances (WorkManager,
 *   androidx.startup, the tasks on TaskTrigger, the account token, the device network, the consent
 *   log database, the feature flags) goes;
 * - the manifest's content providers (WorkManager's androidx.startup provider among them) are
 *   created before Application.onCreate;
 * - the app's servers, on this machine: a new ServerStandIn that "health.server.url" points at.
 */
public final class HostSetup implements TestEnvironmentLifecyclePlugin {
    /** The servers that the application set up last reaches. */
    public static ServerStandIn server;

    private final Injector injector;

    public HostSetup(Injector injector) {
        this.injector = injector;
    }

    @Override
    public void onSetupApplicationState() {
        if (Settings.Secure.getString(null, Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "3f6a1c2b8d4e5f70");
        }
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        TaskTrigger.container.clear();
        SamsungAccountUserTokenManager.sInstance = null;
        SamsungAccountOdcConnection.resetConnectionCount();
        PrivilegedDataService.instance = null;
        WearableNetwork.reset();
        ReflectionHelpers.setStaticField(ConsentLogDatabase.class, "sInstance", null);
        if (ContextHolder.getContext() != null) {
            Feature.sFeatureListSharedPref.edit().clear().commit();
        }
        if (server != null) {
            server.close();
        }
        try {
            server = new ServerStandIn();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("health.server.url", server.url());
        ((AndroidTestEnvironment) injector.getInstance(TestEnvironment.class)).setInstallContentProviders(true);
    }

    /**
     * The package manager's part: an application or component that names no process runs in the
     * package's main process, named as the package (robolectric.properties registers this shadow).
     */
    @Implements(value = PackageParser.class, isInAndroidSdk = false)
    public static class MainProcess {
        @Implementation
        protected static String buildProcessName(String pkg, String defProc, CharSequence procSeq, int flags,
                String[] separateProcesses, String[] outError) {
            if (procSeq == null || procSeq.length() == 0) {
                return defProc != null ? defProc : pkg;
            }
            return reflector(Parser.class).buildProcessName(pkg, defProc, procSeq, flags, separateProcesses, outError);
        }

        @ForType(PackageParser.class)
        interface Parser {
            @Static
            @Direct
            String buildProcessName(String pkg, String defProc, CharSequence procSeq, int flags,
                    String[] separateProcesses, String[] outError);
        }
    }
}
