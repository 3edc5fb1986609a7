package com.samsung.android.service.health.app;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import unnamed.AppComponent;
import unnamed.ComponentBase;
import unnamed.ComponentFactory;
import unnamed.ComponentProvider;
import unnamed.ConfigHolder;
import unnamed.Dependencies;
import unnamed.DefaultErrorObserver;
import unnamed.LoggerImpl;
import unnamed.Logger;
import unnamed.SamsungAnalyticsLogger;
import unnamed.SchedulerHook;
import unnamed.UndeliverableErrorHandler;
import unnamed.dh1;
import unnamed.ge;
import unnamed.q6;

public final class ShsApplication extends Application implements ComponentProvider {
    /**
     * componentHolder.c() supplies the component both for setup and for getComponent.
     */
    public final q6 componentHolder = new q6(new ComponentFactory(12, this));
    public Dependencies dependencies;
    public boolean initialized = false;

    /**
     * The flag makes the dependency setup run once, even if this is called again.
     */
    public final void initDependencies() {
        if (!initialized) {
            initialized = true;
            AppComponent appComponent = (AppComponent) (ComponentBase) componentHolder.c();
            Context context = appComponent.typeModule.context;
            dh1.p(context);
            Dependencies dependencies = new Dependencies();
            dependencies.context = context;
            dependencies.samsungAnalyticsLogger = (SamsungAnalyticsLogger) appComponent.samsungAnalyticsLoggerProvider.get();
            this.dependencies = dependencies;
        }
        // The base Application.onCreate runs here, after the one-time setup.
        super.onCreate();
    }

    @Override
    public final Object getComponent() {
        return componentHolder.c();
    }

    @Override
    public final void onCreate() {
        initDependencies();
        // The logger is replaced only while it still equals the default config, so a delegate set
        // earlier is kept.
        if (ConfigHolder.defaultConfig.equals(Logger.delegate)) {
            Logger.delegate = new LoggerImpl(13);
        }
        Log.d("SHS#ShsApplication", "[PERF] oncreate - start");
        // These hooks are installed after the dependencies exist and before analytics starts.
        ge.e = new SchedulerHook(29);
        ge.b = new SchedulerHook(26);
        ge.d = new SchedulerHook(28);
        ge.c = new SchedulerHook(27);
        ge.f = new SchedulerHook(25);
        ge.a = new UndeliverableErrorHandler();
        SamsungAnalyticsLogger samsungAnalyticsLogger = (SamsungAnalyticsLogger) dependencies.samsungAnalyticsLogger;
        // A missing analytics logger reports the field name through ge.h0, and then throw null
        // raises a NullPointerException.
        if (samsungAnalyticsLogger == null) {
            ge.h0("samsungAnalyticsLog");
            throw null;
        }
        samsungAnalyticsLogger.initialize().e(new DefaultErrorObserver());
    }
}
