/*
 * Declares reading, inserting and batch deleting of stored consent log entries.
 */
package com.samsung.android.service.health.datacontrol.consent.data;

import java.util.List;

public interface ConsentLogDao {
    List<ConsentLog> getAllConsentLogs();

    void addConsentLog(ConsentLog log);

    int deleteConsentLogs(List<ConsentLog> logs);
}
