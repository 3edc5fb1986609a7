/*
 * Returns ChinaAgreementViewModel's fully qualified class name as a string constant.
 */
package com.samsung.android.service.health.shd;

public final class ChinaAgreementViewModel_HiltModules$KeyModule {
    public static String provide() {
        return "com.samsung.android.service.health.shd.ChinaAgreementViewModel";
    }
}
