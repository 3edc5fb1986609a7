package com.samsung.android.service.health.app;

import android.util.Log;

import com.samsung.android.service.health.Starter;
import com.samsung.android.service.health.annotation.delegate.MessageDeliveryDelegator;
import com.samsung.android.service.health.annotation.delegate.TaskTriggerDelegator;
import com.samsung.android.service.health.base.app.helper.ContextHolder;
import com.samsung.android.service.health.base.tool.rxjava2debug.RxJavaDebug;
import com.samsung.android.service.health.data.DataManager;
import com.samsung.android.service.health.deviceinteraction.messagebroker.MessageBroker;

public final class ShsApplication extends Hilt_ShsApplication {
    /**
     * Written by ShsApplication_MembersInjector when Hilt_ShsApplication.onCreate injects the
     * application from the component.
     */
    public TaskTriggerDelegator mTaskDelegator;
    public MessageDeliveryDelegator mMessageDelegator;
    public MessageBroker mMessageBroker;
    public DataManager mDataManager;
    public Starter mStarter;
    public boolean initialized = false;

    /**
     * The flag makes the dependency setup run once, even if this is called again.
     */
    public final void initDependencies() {
        if (!initialized) {
            initialized = true;
            // Feature's static initializer reads the context holder, so it is set before the
            // component is built.
            ContextHolder.setContext(this);
        }
        // Hilt_ShsApplication.onCreate runs here: it builds the component, injects the fields and
        // runs the base Application.onCreate.
        super.onCreate();
    }

    @Override
    public final void onCreate() {
        initDependencies();
        Log.d("SHS#ShsApplication", "[PERF] oncreate - start");
        // These hooks are installed after the dependencies exist and before analytics starts.
        RxJavaDebug.appendCallStackTraceOnError();
        mTaskDelegator.init();
        mMessageDelegator.init();
        mDataManager.initializeModules();
        // Firebase, the basal energy daily work and analytics (samsungAnalyticsLog.initialize()).
        mStarter.start();
    }
}
