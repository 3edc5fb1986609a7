package unnamed;

import com.samsung.android.sdk.health.data.privileged.IPrivilegedDataClient;
import com.samsung.android.sdk.health.data.privileged.internal.PrivilegedHealthDataClientImpl;
import com.samsung.android.sdk.health.data.privileged.internal.ReadDataFutureTask;

/**
 * Runnable of the privileged client's readChangedData: reads the rows of a data type changed in
 * [startTime, endTime), deleted ones included with their delete_flag, as a Cursor.
 */
public final class ReadChangedDataTask implements Runnable {
    public final PrivilegedHealthDataClientImpl client;
    public final String dataType;
    public final long startTime;
    public final long endTime;
    public final ReadDataFutureTask future;

    public ReadChangedDataTask(PrivilegedHealthDataClientImpl client, String dataType, long startTime,
            long endTime, ReadDataFutureTask future) {
        this.client = client;
        this.dataType = dataType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.future = future;
    }

    @Override
    public void run() {
        try {
            IPrivilegedDataClient data = client.service.obtainHealthInterface(ReadDataTask.REQUIRED_PLATFORM_VERSION);
            future.setResult(ReadDataTask.toCursor(data.readChangedData(dataType, startTime, endTime)));
        } catch (Exception e) {
            future.setError(ReadDataTask.toError(e));
        }
    }
}
