package com.samsung.android.service.health.data;

/**
 * A row deleted on the server: its datauuid and the time of the deletion.
 */
public class DeletedItem {
    public final String dataUuid;
    public final long deletedTime;

    public DeletedItem(String dataUuid, long deletedTime) {
        this.dataUuid = dataUuid;
        this.deletedTime = deletedTime;
    }
}
