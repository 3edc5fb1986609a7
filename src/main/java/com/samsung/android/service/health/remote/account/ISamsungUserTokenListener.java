/*
 * Callback pair for a user-token request: one reports the failure, the other delivers the received
 * account info.
 */
package com.samsung.android.service.health.remote.account;

import com.samsung.android.service.health.base.samsungaccount.SamsungAccountException;
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountInfo;

/**
 * Internal listener for requesting user token.
 */
public interface ISamsungUserTokenListener
{
    void setFailureMessage(SamsungAccountException exception);

    void onReceived(SamsungAccountInfo info);
}
