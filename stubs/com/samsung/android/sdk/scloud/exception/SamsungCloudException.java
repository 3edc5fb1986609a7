// Stand-in for the cloud SDK's exception class (outside code, not served): only the combined
// error code that the app's push client reads.
package com.samsung.android.sdk.scloud.exception;

public class SamsungCloudException extends Exception {

    public static class Code {
        /**
         * One number for an HTTP status and the server's rcode: status * 1,000,000 + rcode, so
         * status 400 with rcode 19008 gives 400019008.
         */
        public static long getCode(int status, int rcode) {
            return status * 1_000_000L + rcode;
        }
    }
}
