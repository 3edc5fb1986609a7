package com.samsung.bia.bialibrary;

/**
 * Receives each result of the BIA algorithm, or its error.
 */
public interface BiaMeasuringListener {
    void onMeasuring(BiaResult result);

    void onError(BiaErrorCode errorCode);
}
