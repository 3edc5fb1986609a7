/*
 * Exposes the key module's class-name string as a Provider: get() delegates to the static
 * provide(), which fails fast through checkNotNullFromProvides if the module returns null.
 */
package com.samsung.android.service.health.shd;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChinaAgreementViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
    @Override
    public String get() {
        return provide();
    }

    public static String provide() {
        return Preconditions.checkNotNullFromProvides(ChinaAgreementViewModel_HiltModules$KeyModule.provide());
    }
}
