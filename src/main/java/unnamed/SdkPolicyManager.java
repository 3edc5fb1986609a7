/*
 * Holds the state for SDK policy requests: the context, the request API, a cache, a concurrent map
 * of pending requests and an ordered listener set. The SdkPolicy itself is built lazily by
 * getPolicy through a LazyValue.
 */
package unnamed;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentHashMap;

public final class SdkPolicyManager {

    public static final String TAG;
    /**
     * volatile, so a write on one thread is seen by reads on others.
     */
    public volatile boolean initialized;
    public final Context context;
    public final ServiceProvider requestApi;
    public final CacheStore cache;
    public final ConcurrentHashMap pendingRequests;
    public final LinkedHashSet listeners;
    public final LazyValue lazyPolicy;

    static
    {
        // The tag is built and null-checked once, when the class loads.
        String tag = Logger.makeTag("SdkPolicyManager");
        NullChecks.checkExpressionNotNull(tag, "makeTag(\"SdkPolicyManager\")");
        TAG = tag;
    }

    public SdkPolicyManager(Context context, ServiceProvider sdkPolicyRequestApi, ServiceProvider feature, PolicyProvider policy) {
        // sdkPolicyRequestApi and feature go through the null checks. context and policy are not
        // checked.
        NullChecks.checkParameterNotNull(sdkPolicyRequestApi, "sdkPolicyRequestApi");
        NullChecks.checkParameterNotNull(feature, "feature");
        this.context = context;
        this.requestApi = sdkPolicyRequestApi;
        cache = new CacheStore();
        pendingRequests = new ConcurrentHashMap();
        // LinkedHashSet keeps listeners in insertion order and ignores duplicates.
        listeners = new LinkedHashSet();
        // The initializer wraps this manager with the argument 5. It runs when the lazy value is
        // first read, not here.
        IndexedFunction initializer = new IndexedFunction(5, this);
        lazyPolicy = new LazyValue(initializer);
    }

    public final SdkPolicy getPolicy() {
        // The first call computes the policy through the initializer. Later calls return what the
        // LazyValue holds.
        return (SdkPolicy) lazyPolicy.getValue();
    }

}
