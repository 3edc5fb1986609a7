/*
 * Sends a list of pedometer data to the platform through the privileged client and ties the
 * outcome to a completion future. run() obtains the client interface at
 * ReadDataTask.REQUIRED_PLATFORM_VERSION and passes the data along with a callback that
 * CompletionCallbackDistributor makes for the future. An exception thrown while obtaining the
 * interface or sending the data is mapped by ReadDataTask.toError and set as the future's error.
 */
package unnamed;

import com.samsung.android.sdk.health.data.privileged.IPrivilegedDataClient;
import com.samsung.android.sdk.health.data.privileged.data.PedometerData;
import com.samsung.android.sdk.health.data.privileged.internal.CompletionCallbackDistributor;
import com.samsung.android.sdk.health.data.privileged.internal.CompletionFutureTask;
import com.samsung.android.sdk.health.data.privileged.internal.PedometerDataInjectorImpl;

import java.util.List;

/**
 * Runnable of the pedometer injector (case 3): sends the data with a completion callback that
 * ends the future when the platform has stored it or refused it.
 */
public final class PedometerInsertTask implements Runnable {
    public final int id;
    public final PedometerDataInjectorImpl injector;
    public final List<PedometerData> data;
    public final CompletionFutureTask future;

    public PedometerInsertTask(int id, PedometerDataInjectorImpl injector, List<PedometerData> data,
            CompletionFutureTask future) {
        this.id = id;
        this.injector = injector;
        this.data = data;
        this.future = future;
    }

    @Override
    public void run() {
        try {
            // Uses the same version as the read tasks, so inserts and reads are gated on the same
            // platform level.
            IPrivilegedDataClient client = injector.service.obtainHealthInterface(ReadDataTask.REQUIRED_PLATFORM_VERSION);
            client.insertPedometerData(data, CompletionCallbackDistributor.getCallback(future));
        } catch (Exception e) {
            // Only exceptions thrown before the callback takes over land here. A
            // SecurityException, for example, becomes a PrivAuthorizationException with
            // ERR_NO_PERMISSION, and a RemoteException becomes a connection error.
            future.setError(ReadDataTask.toError(e));
        }
    }
}
