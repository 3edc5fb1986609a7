/*
 * Builds one of five objects from a ProviderModule, chosen by the index fixed at construction, and
 * each call to get creates a new instance. Indices 0, 1, 2 and 4 pass the module's application
 * context, checked for null, into an analytics logger, a feature manager, an OOBE manager or a
 * policy request API. Index 2 also takes an AnalyticsLogger from the module's provider. Index 3
 * assembles an SdkPolicyManager from the context, two wc0 views of module providers and a new
 * PendingPolicyList. Any other index throws AssertionError.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

public final class ProviderFactory implements zr0 {
    public final ProviderModule module;

    public final int index;

    public ProviderFactory(final ProviderModule module, final int index) {
        this.module = module;
        this.index = index;
    }

    @Override
    public final Object get() {
        final ProviderModule module = this.module;
        switch (index) {
            case 0:
                return new DefaultAnalyticsLogger(NullChecks.requireNonNull(module.appModule.context),
                    new DeviceInfo(NullChecks.requireNonNull(module.appModule.context)));
            case 1:
                return new FeatureManager(NullChecks.requireNonNull(module.appModule.context));
            case 2:
                return new OobeManager(NullChecks.requireNonNull(module.appModule.context),
                    (AnalyticsLogger) module.analyticsLoggerProvider.get());
            case 3: {
                final Context context = NullChecks.requireNonNull(module.appModule.context);
                final ProviderFactory factory = module.factoryProvider;
                // Reuse the provider when it is already lazy, otherwise wrap it
                final wc0 factoryLazy = (Object) factory instanceof wc0
                    ? (wc0) (Object) factory : new rq(Objects.requireNonNull(factory));
                // The same reuse-or-wrap rule applies to the dependency provider. A null provider
                // throws NullPointerException, since instanceof is false for null and wrapping
                // then requires non-null.
                final zr0 dependency = module.dependencyProvider;
                final wc0 dependencyLazy = dependency instanceof wc0
                    ? (wc0) dependency : new rq(Objects.requireNonNull(dependency));
                final Context pendingContext = NullChecks.requireNonNull(module.appModule.context);
                final PendingPolicyList pendingPolicyList = new PendingPolicyList();
                pendingContext.getSharedPreferences("SDK_POLICY_PENDING_LIST_SP", 0);
                pendingContext.getPackageManager();
                return new SdkPolicyManager(context, factoryLazy, dependencyLazy, pendingPolicyList);
            }
            case 4:
                return new PolicyRequestApi(NullChecks.requireNonNull(module.appModule.context), PolicyKind.SDK_POLICY);
            default:
                // The error carries the unmatched index, for example 5.
                throw new AssertionError(index);
        }
    }
}
