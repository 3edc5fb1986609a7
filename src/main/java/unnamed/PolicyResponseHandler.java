package unnamed;

import android.content.Context;

/**
 * One-argument callback whose type chooses how a policy request's outcome is logged. Type 0 takes
 * a DisposeHandle and logs the owner's configured server at debug level. Any other type takes a
 * Throwable and logs it as an error. Both paths return Unit and change no state.
 */
public final class PolicyResponseHandler extends LambdaBase implements Function1 {
    public final int type;
    public final PolicyOwner owner;

    public PolicyResponseHandler(final PolicyOwner policyOwner, final int type) {
        super(1);
        this.type = type;
        this.owner = policyOwner;
    }

    @Override
    public final Object invoke(final Object p1) {
        Unit instance = Unit.INSTANCE;
        final int type = this.type;
        PolicyOwner policyOwner = this.owner;
        switch (type) {
            case 0: {
                final DisposeHandle handle = (DisposeHandle) p1;
                Logger.debug("SHS#SdkPolicyRequestApi", "Policy server: " + policyOwner.config.server);
                return instance;
            }
            default: {
                final Throwable t = (Throwable) p1;
                // Throws if the throwable is null, before anything is logged.
                Intrinsics.checkNotNullExpressionValue(t, "it");
                final Context context = policyOwner.context;
                PolicyConstants.INSTANCE.getClass();
                Logger.error("SHS#SdkPolicyRequestApi", "Policy Request Error", t);
                return instance;
            }
        }
    }
}
