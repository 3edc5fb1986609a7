package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;

import com.samsung.android.sdk.health.data.privileged.IPrivilegedDataClient;
import com.samsung.android.sdk.health.data.privileged.exception.PrivAuthorizationException;
import com.samsung.android.sdk.health.data.privileged.exception.PrivHealthDataException;
import com.samsung.android.sdk.health.data.privileged.exception.PrivInternalException;
import com.samsung.android.sdk.health.data.privileged.exception.PrivInvalidRequestException;
import com.samsung.android.sdk.health.data.privileged.internal.ErrorStatus;
import com.samsung.android.sdk.health.data.privileged.internal.PrivilegedHealthDataClientImpl;
import com.samsung.android.sdk.health.data.privileged.internal.ReadDataFutureTask;

import java.util.ArrayList;

/**
 * Runnable of the privileged client's readData (case 1): reads the rows of a data type that match
 * the selection and hands them to the future as a Cursor, or the request's error.
 */
public final class ReadDataTask implements Runnable {
    /** Platform version the privileged reads and inserts need; the first one serves them. */
    public static final int REQUIRED_PLATFORM_VERSION = 0;

    public final PrivilegedHealthDataClientImpl client;
    public final String dataType;
    public final String selection;
    public final ReadDataFutureTask future;
    public final int id;

    public ReadDataTask(PrivilegedHealthDataClientImpl client, String dataType, String selection,
            ReadDataFutureTask future, int id) {
        this.client = client;
        this.dataType = dataType;
        this.selection = selection;
        this.future = future;
        this.id = id;
    }

    @Override
    public void run() {
        try {
            IPrivilegedDataClient data = client.service.obtainHealthInterface(REQUIRED_PLATFORM_VERSION);
            future.setResult(toCursor(data.readData(dataType, selection)));
        } catch (Exception e) {
            future.setError(toError(e));
        }
    }

    /** Builds a cursor of the rows a read answered with, columns in the order the platform gave. */
    public static Cursor toCursor(Bundle result) {
        String[] columns = result.getStringArray(IPrivilegedDataClient.KEY_COLUMNS);
        MatrixCursor cursor = new MatrixCursor(columns);
        ArrayList<ContentValues> rows = result.getParcelableArrayList(IPrivilegedDataClient.KEY_ROWS);
        for (ContentValues row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /**
     * The platform refuses a request by throwing: a SecurityException for a missing permission, an
     * IllegalArgumentException for a bad data type or selection. Anything else is a connection or
     * internal failure.
     */
    public static Throwable toError(Exception e) {
        if (e instanceof PrivHealthDataException) {
            return e;
        } else if (e instanceof SecurityException) {
            return new PrivAuthorizationException(ErrorStatus.ERR_NO_PERMISSION, e.getMessage());
        } else if (e instanceof IllegalArgumentException) {
            return new PrivInvalidRequestException(ErrorStatus.ERR_INVALID_INPUT, e.getMessage());
        } else if (e instanceof android.os.RemoteException) {
            return new PrivInternalException(ErrorStatus.ERR_CONNECTION_ERROR, "Connection is unavailable");
        }
        return new PrivInternalException(ErrorStatus.ERR_INTERNAL_ERROR, e.getMessage());
    }
}
