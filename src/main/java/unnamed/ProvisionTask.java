/*
 * Runs one of two jobs for a SdkPolicyManager, chosen by the mode passed in. A nonzero mode reads
 * every app_info row in one transaction and returns a list of ProvisionEntity objects, each
 * pairing a row's app info with the list kept for its package. Mode 0 returns either an empty task
 * when the network may not be used, or a task combining a policy update built from the API's
 * package names with a registration pass over every package key pending in the manager.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public final class ProvisionTask implements Callable {
    public final int switchingField;
    public final SdkPolicyManager mgr;

    public ProvisionTask(SdkPolicyManager sdkPolicyManager, int switchingField) {
        this.switchingField = switchingField;
        this.mgr = sdkPolicyManager;
    }

    @Override
    public final Object call() {
        if (this.switchingField != 0) {
            SdkPolicyManager sdkPolicyManager = this.mgr;
            ProvisionDao_Impl provisionDao_Impl = sdkPolicyManager.getDao();
            QueryStatement acquire = QueryStatement.acquire("SELECT * FROM app_info", 0);
            Database database = provisionDao_Impl.database;
            // The read is checked to be off the main thread and wrapped in one transaction, which
            // is marked successful only after every row has become an entity.
            database.assertNotMainThread();
            database.beginTransaction();
            try {
                Cursor query = SettingsHelper.query(database, acquire, true);
                try {
                    int columnIndex = ParcelWriter.getColumnIndex(query, "package");
                    int columnIndex2 = ParcelWriter.getColumnIndex(query, "signature");
                    int columnIndex3 = ParcelWriter.getColumnIndex(query, "expiration_date");
                    CompactMap packageMap = new CompactMap();
                    // First pass: each distinct package value gets one empty list, so duplicate
                    // rows for a package share the same list.
                    while (query.moveToNext()) {
                        String string = query.getString(columnIndex);
                        if (((ArrayList) packageMap.getOrDefault(string, null)) == null) {
                            packageMap.put(string, new ArrayList());
                        }
                    }
                    // Rewinding to -1 places the cursor before the first row, so the second
                    // moveToNext loop starts again from row one.
                    query.moveToPosition(-1);
                    // The map goes to setPackages before any entity is built, so the lists the
                    // entities receive are the same instances that call works on.
                    provisionDao_Impl.setPackages(packageMap);
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        // Null columns become null fields; the signature text is parsed into a
                        // list, and expiration stays a nullable Long.
                        String string2 = query.isNull(columnIndex) ? null : query.getString(columnIndex);
                        String string3 = query.isNull(columnIndex2) ? null : query.getString(columnIndex2);
                        List parse = SignatureParser.parse(string3);
                        Long valueOf = query.isNull(columnIndex3) ? null : Long.valueOf(query.getLong(columnIndex3));
                        AppInfo appInfo = new AppInfo(string2, parse, valueOf);
                        ArrayList arrayList2 = (ArrayList) packageMap.getOrDefault(query.getString(columnIndex), null);
                        // A package missing from the map falls back to a new empty list instead of
                        // null.
                        if (arrayList2 == null) {
                            arrayList2 = new ArrayList();
                        }
                        arrayList.add(new ProvisionEntity(appInfo, arrayList2));
                    }
                    provisionDao_Impl.database.setTransactionSuccessful();
                    return arrayList;
                } finally {
                    query.close();
                    acquire.release();
                }
            } finally {
                provisionDao_Impl.database.endTransaction();
            }
        } else {
            SdkPolicyManager sdkPolicyManager2 = this.mgr;
            Context context = sdkPolicyManager2.context;
            if (!ContextUtils.isNetworkAvailable(context)) {
                DebugLog.log(SdkPolicyManager.TAG, "No policy (network unavailable)");
                return EmptyTask.INSTANCE;
            } else {
                // In region CN the network is used only if the china_use_network preference is
                // true; it defaults to false, so an unset preference also yields the empty task.
                if ("CN".equalsIgnoreCase(RegionHelper.getRegion(context))) {
                    boolean chinaUseNetwork = ContextUtils.getSharedPreferences(context).getBoolean("china_use_network", false);
                    Logger.info("SHS#AppStateHelper", "getBooleanValue: china_use_network: " + chinaUseNetwork);
                    if (!chinaUseNetwork) {
                        DebugLog.log(SdkPolicyManager.TAG, "No policy (network unavailable)");
                        return EmptyTask.INSTANCE;
                    }
                }
                ConcurrentHashMap concurrentHashMap = sdkPolicyManager2.pendingRequests;
                DebugLog.log(SdkPolicyManager.TAG, "Provision request for : " + String.valueOf(concurrentHashMap.keySet()));
                ResultSource<Set<String>> packageSource = ((ApiWrapper) ((CachedProvider) sdkPolicyManager2.requestApi).get()).apiClient.getPackageNames();
                // A package source that can convert itself is used directly and any other is
                // wrapped; the stream is then limited with take(3) and narrowed to a single
                // result.
                Stream stream = (packageSource instanceof StreamConvertible ? ((StreamConvertible) packageSource).toStream() : new Wrapper(4, packageSource)).take(3L);
                StreamToSingle single = new StreamToSingle(stream);
                FunctionAdapter mapper = new FunctionAdapter(3, ProvisionMapper.INSTANCE);
                CallWrapper mapped = new CallWrapper(single, 0, mapper);
                ProvisionCollector collector = new ProvisionCollector(1);
                CallableSingle collected = new CallableSingle(mapped, collector, null, 1);
                // The mapped and collected result feeds an EntityRegistrationTask in mode 1, and
                // that chain becomes the policyUpdate task.
                FunctionAdapter registration = new FunctionAdapter(1, new EntityRegistrationTask(sdkPolicyManager2, 1));
                CallWrapper registered = new CallWrapper(collected, 1, registration);
                SequenceWrapper policyUpdate = new SequenceWrapper(3, registered);
                // The key set is a live view of the pending-request map, not a copy, and is
                // required non-null before it becomes the source for the parallel pass.
                Set keySet = concurrentHashMap.keySet();
                Checks.requireNonNull(keySet, "source is null");
                Wrapper keys = new Wrapper(1, keySet);
                Checks.verifyPositive("parallelism", 2);
                Checks.verifyPositive("parallelism", 2);
                int prefetch = FlowSource.BUFFER_SIZE;
                Checks.verifyPositive("prefetch", prefetch);
                ParallelSplit split = new ParallelSplit(keys, prefetch);
                Strategy strategy = BufferPolicy.CACHED.strategy(BufferPolicy.DEFAULT_MODE);
                Checks.verifyPositive("prefetch", prefetch);
                UnorderedFlow flow = new UnorderedFlow(split, strategy, prefetch);
                // Each pending package key goes through an EntityRegistrationTask in mode 3, and
                // the per-key results are merged and combined back into one flow.
                FunctionAdapter perPackage = new FunctionAdapter(0, new EntityRegistrationTask(sdkPolicyManager2, 3));
                Checks.verifyPositive("maxConcurrency", Integer.MAX_VALUE);
                Checks.verifyPositive("prefetch", prefetch);
                ParallelMerge merged = new ParallelMerge(flow, perPackage, prefetch);
                Checks.verifyPositive("prefetch", prefetch);
                ParallelCombine combined = new ParallelCombine(merged, prefetch);
                Task[] tasks = {policyUpdate, new TaskWrapper(combined)};
                return new SequenceWrapper(4, tasks);
            }
        }
    }
}
