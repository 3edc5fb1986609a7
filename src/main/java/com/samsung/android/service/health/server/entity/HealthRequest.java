package com.samsung.android.service.health.server.entity;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

/**
 * Bodies of the data server requests. Gson sends the plain fields; the transient ones only steer
 * the paging on this side.
 */
public class HealthRequest {

    /**
     * Rows to store on the server (set), with the time range and paging state they were read for.
     */
    @Keep
    public static class SetEntity {
        public final List<Alias> aliases;
        public final List<Map<String, Object>> records;
        public final transient String rootId;
        public final transient String lastUpSyncedUuid;
        public final transient long from;
        public transient long now;
        public transient boolean isLast;
        public transient boolean isSameLastModifiedTime;

        public SetEntity(List<Alias> aliases, String rootId, List<Map<String, Object>> records,
                         String lastUpSyncedUuid, long from, long now) {
            this.aliases = aliases;
            this.rootId = rootId;
            this.records = records;
            this.lastUpSyncedUuid = lastUpSyncedUuid;
            this.from = from;
            this.now = now;
        }

        /**
         * A page cut short resumes among the rows of its last modified time. A page that ends the
         * rows of one such time goes on with the rest of the range from that time.
         */
        public void updateUpSyncCheck(long lastUpSyncedTime, boolean isLast, boolean isSameLastModifiedTime) {
            if (!isLast) {
                this.isLast = false;
                this.now = lastUpSyncedTime;
                this.isSameLastModifiedTime = true;
            } else if (isSameLastModifiedTime) {
                this.isLast = false;
                this.now = from;
                this.isSameLastModifiedTime = false;
            } else {
                this.isLast = true;
                this.isSameLastModifiedTime = false;
            }
        }

        public boolean isLast() {
            return isLast;
        }

        public boolean isEmpty() {
            return records.isEmpty();
        }

        public void clear() {
            records.clear();
        }
    }

    /**
     * Rows deleted on this device (datauuid and update_time) in the range from..now.
     */
    @Keep
    public static class DeleteEntity {
        public final List<Map<String, Object>> records;
        public final transient long from;
        public final transient long now;

        public DeleteEntity(List<Map<String, Object>> records, long from, long now) {
            this.records = records;
            this.from = from;
            this.now = now;
        }

        public void clear() {
            records.clear();
        }
    }

    /**
     * Asks for every row of the data type, page by page (get-all).
     */
    @Keep
    public static class GetAllEntity {
        public final transient String rootId;

        public GetAllEntity(String rootId) {
            this.rootId = rootId;
        }
    }

    /**
     * Asks for the rows with the given datauuids (get).
     */
    @Keep
    public static class GetEntity {
        public final List<String> ids;
        public final transient String rootId;

        public GetEntity(List<String> ids, String rootId) {
            this.ids = ids;
            this.rootId = rootId;
        }

        public void clear() {
            ids.clear();
        }
    }
}
