/*
 * One class serves several jobs chosen by the mode given at construction. Its j method dispatches
 * on mode. Modes 0 and 2 pass an entry to registerEntity. Mode 1 writes a set through b01.c. Any
 * other mode builds a chain for a package name: fetch the response with up to 3 retries, map it
 * with SdkPolicyResponseMapper, then hand the result to a new mode-2 task. registerEntity records
 * each entry in the owner's pendingRequests map, keyed by the policy's package name. In its
 * non-zero branch it first writes to the database.
 */
package unnamed;

import android.content.Context;

import com.samsung.android.service.health.base.sdkpolicy.SdkPolicyResponseEntity;
import com.samsung.android.service.health.base.sdkpolicy.SdkPolicyResponseMapper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class EntityRegistrationTask extends pc0 implements s20 {
    /**
     * In j, 0 and 2 register, 1 stores a set and any other value fetches. In registerEntity, 0
     * only records the entry and any other value also writes it to the database.
     */
    public final int mode;
    public final SdkPolicyManager owner;

    public EntityRegistrationTask(SdkPolicyManager sdkPolicyManager, int i) {
        super(1);
        this.mode = i;
        this.owner = sdkPolicyManager;
    }

    /**
     * j reaches case 0 only with mode 0. Mode 2, which the fetch chain creates, lands in the
     * default branch that persists the entry.
     */
    public final void registerEntity(c01 entry) {
        int i = this.mode;
        SdkPolicyManager blSdkPolicyManager = this.owner;
        switch (i) {
            case 0:
                Logger.d(SdkPolicyManager.TAG, entry.a.a + ": " + entry.b.size() + " entities registered");
                // put replaces any holder already stored for the package, so a later mode-0
                // registration discards the earlier holder.
                ConcurrentHashMap concurrentHashMap = blSdkPolicyManager.pendingRequests;
                String str = entry.a.a;
                x8 holder = new x8();
                holder.j.lazySet(entry);
                concurrentHashMap.put(str, holder);
                return;
            default:
                ge.l(entry, "entity");
                Context context = blSdkPolicyManager.context;
                String tag = SdkPolicyManager.TAG;
                e01 thirdPartyPolicy = entry.a;
                String packageName = thirdPartyPolicy.a;
                zt.a(tag, "Try inserting DB " + packageName);
                // getPolicy is called again before the second transaction rather than reusing this
                // object.
                b01 previousPolicy = blSdkPolicyManager.getPolicy();
                vw0 previousDatabase = previousPolicy.a;
                // c, o and k bracket each write. k sits in finally so it runs even when b01.b
                // throws, and o is skipped in that case.
                previousDatabase.c();
                try {
                    b01.b(previousPolicy, packageName);
                    previousDatabase.o();
                } finally {
                    previousDatabase.k();
                }
                b01 policy = blSdkPolicyManager.getPolicy();
                Iterable entities = entry.b;
                vw0 database = policy.a;
                // b is called before c only on this second write, not on the first.
                database.b();
                database.c();
                try {
                    policy.b.n(thirdPartyPolicy);
                    zz0 z01Dao = policy.d;
                    z01Dao.getClass();
                    ge.l(entities, "entities");
                    qa1 acquire = z01Dao.c();
                    try {
                        // One handle from c is reused for every entity. U runs after each bind,
                        // and i releases the handle in finally even if an insert throws.
                        for (Object entity : entities) {
                            z01Dao.m(acquire, entity);
                            acquire.U();
                        }
                    } finally {
                        z01Dao.i(acquire);
                    }
                    database.o();
                } finally {
                    database.k();
                }
                // get, then putIfAbsent, so concurrent registrations for one package share a
                // single holder. If another thread inserted first, its holder is kept and ours is
                // dropped.
                Object algorithmParameter = blSdkPolicyManager.pendingRequests.get(packageName);
                if (algorithmParameter == null) {
                    algorithmParameter = new x8();
                    Object putIfAbsent = blSdkPolicyManager.pendingRequests.putIfAbsent(packageName, algorithmParameter);
                    if (putIfAbsent != null) {
                        algorithmParameter = putIfAbsent;
                    }
                }
                ((x8) algorithmParameter).e(entry);
                return;
        }
    }

    public final Object j(Object obj) {
        int i = this.mode;
        SdkPolicyManager blSdkPolicyManager = this.owner;
        switch (i) {
            case 0:
                registerEntity((c01) obj);
                return mg1.a;
            // The set is written inside one c/o/k bracket. The return inside try still runs k
            // before the method exits.
            case 1:
                Set set = (Set) obj;
                b01 policy = blSdkPolicyManager.getPolicy();
                ge.k(set, "it");
                vw0 database = policy.a;
                database.c();
                try {
                    b01.c(policy, set);
                    database.o();
                    return mg1.a;
                } finally {
                    database.k();
                }
            case 2:
                registerEntity((c01) obj);
                return mg1.a;
            default:
                String str = (String) obj;
                ge.l(str, "it");
                r01 repository = (r01) ((o01) ((rq) blSdkPolicyManager.requestApi).get());
                repository.getClass();
                mg0<SdkPolicyResponseEntity> f = repository.c.a(str);
                f.getClass();
                // The source is converted (via d when it is a v30, otherwise wrapped in bh), then
                // a(3L) is applied, giving up to 3 retries.
                zy retried = (f instanceof v30 ? ((v30) f).d() : new bh(3, f)).a(3L);
                dz single = new dz(retried);
                q01 firstHandler = new q01(repository, 0);
                hy0 firstCallback = new hy0(4, firstHandler);
                s30 consumer;
                r30 action;
                // x2.d and x2.c fill the unused slots of each peek stage, so only the named
                // handlers do work.
                sg0 firstPeek = new sg0(single, firstCallback, consumer = x2.d, action = x2.c);
                p01 completion = new p01(repository, 0, str);
                sg0 secondPeek = new sg0(firstPeek, consumer, consumer, completion);
                SdkPolicyResponseMapper mapper = new SdkPolicyResponseMapper(str);
                hy0 mapFunction = new hy0(3, mapper);
                pg0 mapped = new pg0(secondPeek, mapFunction);
                q01 secondHandler = new q01(repository, 1);
                hy0 secondCallback = new hy0(5, secondHandler);
                sg0 thirdPeek = new sg0(mapped, consumer, secondCallback, action);
                // Mode 2 routes each mapped entry through registerEntity's database branch.
                EntityRegistrationTask registration = new EntityRegistrationTask(blSdkPolicyManager, 2);
                hy0 registerFunction = new hy0(2, registration);
                pg0 registered = new pg0(thirdPeek, registerFunction);
                // The final stage is converted the same way as the source at the start of the
                // chain.
                return ((Object) registered) instanceof v30 ? ((v30) (Object) registered).d() : new bh(3, registered);
        }
    }
}
