/*
 * Checks that the application Robolectric builds from the manifest comes out of onCreate fully
 * wired. The context holder points at it, and WorkManager runs in the main process. TaskTrigger
 * holds the processors' tasks, and the component's scoped objects are the same instances the app
 * holds. The data manager's start has allocated the key, opened the database and manifests, and
 * scheduled two jobs. Because HostSetup clears process-wide singletons before each application,
 * these checks see only this start.
 */
package com.samsung.android.service.health.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.job.JobScheduler;
import android.database.Cursor;

import androidx.work.WorkManager;

import com.samsung.android.service.health.base.app.helper.ContextHolder;
import com.samsung.android.service.health.base.data.processor.TaskTrigger;

import dagger.internal.MemoizedSentinel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * The app as the manifest starts it: Robolectric creates ShsApplication and runs its onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class ShsApplicationTest {
    @Test
    public void startCreatesAndStartsEachInjectedPart() throws Exception {
        // The runner has already created this application and run its onCreate; the cast fails if
        // the manifest names another class.
        ShsApplication app = (ShsApplication) RuntimeEnvironment.getApplication();
        // The cast to the generated Dagger class exposes its provision methods and memoized
        // fields, which the assertions below read directly.
        DaggerShsApplication_HiltComponents_SingletonC component =
                (DaggerShsApplication_HiltComponents_SingletonC) app.generatedComponent();
        // assertSame rather than assertEquals: ContextHolder must hold this exact application
        // object.
        assertSame(app, ContextHolder.getContext());
        // The host created the manifest's providers first: WorkManager started in the app's main process.
        assertEquals(app.getPackageName(), app.getApplicationInfo().processName);
        assertNotNull(WorkManager.getInstance(app));

        // mTaskDelegator.init(): the processors' tasks are registered on TaskTrigger.
        for (String task : new String[] {"active_time", "oobe_completed", "pedometer_data", "bmr_update",
                "step_device_sync", "date_change"}) {
            // The task name is the failure message, so a failure names the task that was not
            // registered.
            assertTrue(task, TaskTrigger.container.containsKey(task));
        }
        // The component's scoped instances must be the very objects field-injected into the app,
        // not second copies.
        assertSame(component.taskTriggerDelegatorImpl(), app.mTaskDelegator);
        assertSame(component.messageDeliveryDelegatorImpl(), app.mMessageDelegator);

        // The broker and its queue were built when the application was injected.
        assertSame(component.messageBroker(), app.mMessageBroker);
        // Dagger keeps a scoped field as MemoizedSentinel until first requested, so any other
        // value shows it was built during injection.
        assertFalse(component.topicQueueInternal instanceof MemoizedSentinel);
        assertFalse(component.exchanger instanceof MemoizedSentinel);

        // mDataManager.initializeModules(): the key, the database and the manifests, then the two jobs.
        assertSame(component.dataManager(), app.mDataManager);
        // Each blockingAwait returns false on timeout, so a start that never completes fails here
        // after 60 seconds instead of hanging the test.
        assertTrue(component.keyManager().observeSecureKeyAllocation().blockingAwait(60, TimeUnit.SECONDS));
        assertTrue(component.getGenericDatabaseManager().observeInitialized().blockingAwait(60, TimeUnit.SECONDS));
        assertTrue(component.dataManifestManager().observeInitialized().blockingAwait(60, TimeUnit.SECONDS));
        // A table count above zero in sqlite_master shows the schema was created;
        // try-with-resources closes the cursor.
        try (Cursor tables = component.getGenericDatabaseManager().getReadableDatabase().blockingGet()
                .rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table'", null)) {
            assertTrue(tables.moveToFirst() && tables.getInt(0) > 0);
        }
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // The jobs appear asynchronously. Each round advances Robolectric's clock 100 ms and
        // sleeps 100 ms real time, for at most 100 rounds (about 10 seconds), stopping as soon as
        // both ids are pending.
        for (int i = 0; i < 100 && (scheduler.getPendingJob(5951) == null || scheduler.getPendingJob(9859235) == null); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // The loop only waits; these assertions report which job never appeared.
        assertNotNull(scheduler.getPendingJob(5951));
        assertNotNull(scheduler.getPendingJob(9859235));
        assertNotNull(app.mStarter);
    }
}
