package com.samsung.android.service.health.base.contract

/**
 * An interface to provide a way to record SamsungAnalytics Consent log.
 */
fun interface ConsentLogger {
    /**
     * Create a Consent Log with details.
     *
     * #Usage
     *
     * ```
     *  @Inject
     *  lateinit var consentLogger: ConsentLogger
     *  ...
     *           consentLogger.record("Test Service Name", "Capture Error", "1.0", 2)
     *  ...
     * ```
     *
     * @param serviceName Consent service name
     * @param agreementType Consent agreement type
     * @param version Consent version
     * @param consented Consent agreement status
     */
    fun record(serviceName: String, agreementType: String, version: String, consented: Int)

    /**
     * Reading begin forces this companion to initialize. begin() only returns true and has no
     * other effect, so referencing it just loads the class.
     */
    companion object {
        /* For initialization */
        val begin: Boolean = begin()
        fun begin() = true  // Do nothing
    }
}
