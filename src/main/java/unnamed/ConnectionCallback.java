package unnamed;

import com.samsung.android.sdk.health.data.privileged.PrivilegedDataService;

/**
 * Callback of the privileged data SDK's service connection; case 1: the platform went away, so
 * the service is reset to idle and binds again on its next request.
 */
public final class ConnectionCallback implements Runnable {
    public final int id;
    public final Object target;

    public ConnectionCallback(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public void run() {
        if (id == 1) {
            ((PrivilegedDataService) target).disconnectService();
        }
    }
}
