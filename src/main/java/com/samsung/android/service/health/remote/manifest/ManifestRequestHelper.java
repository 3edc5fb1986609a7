/*
 * Keeps locally stored data manifests in step with the manifest server. syncAllManifest gathers
 * the ids of local manifests marked for sync and asks the server for their info. It records push
 * id and cn for those whose version matches, and passes the rest to fetchManifestForUpdate. That
 * path requests the listed manifests again and writes each returned XML payload to a temporary
 * cache file. It then hands the file to the ManifestProvider and, on success, registers binary
 * types and stores push info. Errors in the update path are logged and swallowed, so its
 * Completable still completes.
 */
package com.samsung.android.service.health.remote.manifest;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.service.health.base.contract.ManifestProvider;
import com.samsung.android.service.health.base.data.datamanifest.DataManifest;
import com.samsung.android.service.health.base.util.FileUtil;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.remote.common.ManifestSyncStore;
import com.samsung.android.service.health.remote.common.ServerConstants;
import com.samsung.android.service.health.remote.common.ServerInfo;
import com.samsung.android.service.health.remote.common.ServerSyncConfiguration;
import com.samsung.android.service.health.remote.common.Servers;
import com.samsung.android.service.health.remote.entity.ManifestEntity;
import com.samsung.android.service.health.remote.entity.ManifestInfo;
import com.samsung.android.service.health.remote.service.DataServerInterface;

import dagger.Lazy;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * A manifest sync request helper
 */
public class ManifestRequestHelper {
    public static final String TAG = LOG.makeTag("Server.Manifest");
    /**
     * A single server description is shared by every request this class builds.
     */
    public static final ServerInfo sInfo = Servers.MANIFEST;

    public final Context mContext;
    public final ManifestProvider mManifestManager;
    public final ManifestSyncStore mManifestStore;
    /**
     * Resolved through Lazy; get() is only called after a manifest has been added successfully.
     */
    public final Lazy<ServerSyncConfiguration> mServerSyncConfiguration;

    public ManifestRequestHelper(Context context, ManifestProvider manager,
                                 ManifestSyncStore store, Lazy<ServerSyncConfiguration> configuration) {
        mContext = context;
        mManifestManager = manager;
        mManifestStore = store;
        mServerSyncConfiguration = configuration;
    }

    public Completable retrieveManifest(Set<String> dataManifestIds) {
        // Taken when the Completable is built, not when it is subscribed, so the logged elapsed
        // time includes any delay before subscription.
        long startTime = System.currentTimeMillis();
        LOG.d(TAG, "ManifestSync start on " + new Date(startTime));
        return fetchManifestForUpdate(new ArrayList<>(dataManifestIds))
                .doOnComplete(() -> LOG.d(TAG, "ManifestSync Sync elapsed time: " + (System.currentTimeMillis() - startTime)));
    }

    public final Completable fetchManifestForUpdate(List<String> dataManifestIds) {
        // An empty id list completes at once, without any network request.
        if (dataManifestIds.isEmpty()) {
            LOG.e(TAG, "dataManifestIds should not be null or empty.");
            return Completable.complete();
        } else {
            // onErrorComplete turns a failed request or a failed manifest add into normal
            // completion, so callers never see these errors.
            return getManifestList(dataManifestIds)
                    .flatMapCompletable(this::processUpdateManifest)
                    .doOnError(t -> LOG.e(TAG, "Retrieving invalid manifest failed", t))
                    .onErrorComplete();
        }
    }

    public void checkAndUpdateManifest() {
        LOG.i(TAG, "Send manifest request for getting manifest push-id, cn to server.");
        try {
            // blockingAwait blocks the calling thread. It returns false if the timeout passes
            // first and rethrows a stream error, which the catch below logs.
            boolean completed = syncAllManifest().blockingAwait(
                    ServerConstants.HEALTH_SERVER_MANIFEST_TIMEOUT,
                    TimeUnit.SECONDS);
            if (completed) {
                LOG.d(TAG, "Completed to get the manifest info.");
            } else {
                LOG.e(TAG, "Timeout was occurred. Failed to get the manifest info.");
            }
        } catch (RuntimeException e) {
            LOG.e(TAG, "Exception is occurred", e);
        }
    }

    public Completable syncAllManifest() {
        LOG.d(TAG, "get the all manifest info(metadata only)");
        // All sync ids go into one list, so a single server request covers them. An error from
        // that first request is not swallowed here and reaches the subscriber.
        return mManifestManager.getDataManifests()
                // only sync==true
                .filter(DataManifest::getSync)
                .map(manifest -> manifest.id)
                .toList()
                .flatMapObservable(this::getManifestList)
                .flatMap(this::processResponseManifestInfo)
                .toList()
                .flatMapCompletable(list -> list.isEmpty() ? Completable.complete() : fetchManifestForUpdate(list));
    }

    public final Observable<String> processResponseManifestInfo(ManifestInfo response) {
        if (!TextUtils.isEmpty(response.manifest_id)) {
            // A response whose version check passes only refreshes push id and cn; otherwise its
            // id is emitted so the full manifest gets downloaded.
            if (isManifestSameAsLocal(response)) {
                response.print();
                updatePushInfo(response);
                return Observable.empty();
            } else {
                response.printInvalidManifest();
                return Observable.just(response.manifest_id);
            }
        } else {
            LOG.e(TAG, "The manifest id is empty. -  " + response.manifest_id);
            return Observable.empty();
        }
    }

    public final void updatePushInfo(ManifestInfo response) {
        mManifestStore.setManifestCn(response.manifest_cn, response.manifest_id);
        mManifestStore.setManifestPushId(response.manifest_id, response.push_id);
    }

    public final boolean isManifestSameAsLocal(ManifestInfo response) {
        DataManifest inDb = mManifestManager.getDataManifest(response.manifest_id);
        // A manifest missing from the local store counts as different, so it will be downloaded.
        if (inDb == null) {
            LOG.e(TAG, "Failed to find manifest id in local DB. -  " + response.manifest_id);
            return false;
        }
        // The comparison itself is done by ManifestInfo.checkVersion against the locally stored
        // version.
        return response.checkVersion(inDb.version);
    }

    /**
     * get the update manifest to sync.
     */
    public Observable<ManifestInfo> getManifestList(List<String> dataManifestId) {
        LOG.i(TAG, "get the update manifest to sync. " + dataManifestId);

        // A new Retrofit instance is built on every call. The RxJava2 adapter is added so the
        // interface can return RxJava types.
        Retrofit.Builder builder = Servers.retrofitInstanceBuilder(mContext, sInfo);
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return builder.build().create(DataServerInterface.class)
                .getManifests(sInfo.getHeaders(mContext, "0"), false,
                        new ManifestEntity(dataManifestId))
                .map(entity -> entity.list)
                // flattenAsObservable() 返回ManifestInfo.class数据
                .flattenAsObservable(list -> list)
                .onErrorResumeNext(throwable -> {
                    // HTTP failures are logged with the raw response. Every error is then
                    // re-emitted unchanged, so the caller's chain decides how to handle it.
                    if (throwable instanceof HttpException) {
                        Response<?> response = ((HttpException) throwable).response();
                        LOG.e(TAG, "Failed to update manifest request of " + response.raw() + ", " + dataManifestId);
                    } else {
                        LOG.e(TAG, "Failed to retrieve data manifest", throwable);
                    }
                    return Observable.error(throwable);
                });
    }

    public final Completable processUpdateManifest(ManifestInfo entity) {
        // Only logged; the add is still attempted with the empty payload.
        if (TextUtils.isEmpty(entity.data)) {
            LOG.e(TAG, "Manifest data is empty.");
        }
        // addDataManifest添加或更新本地manifest数据，并更新push_id和manifest_cn
        return addDataManifest(entity)
                .doOnSuccess(isResult -> {
                    // A false result is only logged, and the returned Completable still completes
                    // normally.
                    if (isResult) {
                        mServerSyncConfiguration.get().addBinaryTypeManifest(mManifestManager, entity.manifest_id);
                        updatePushInfo(entity);
                    } else {
                        LOG.e(TAG, "Failed to add manifest in local.");
                    }
                }).ignoreElement();
    }

    /**
     * A process-wide counter is appended to temp file names, so concurrent downloads of the same
     * manifest id write separate files.
     */
    public static final AtomicInteger sFileIndex = new AtomicInteger(0);

    public final Single<Boolean> addDataManifest(ManifestInfo manifestEntity) {
        File cacheDir = mContext.getCacheDir();
        // A missing cache directory yields false instead of an error, so the caller just logs a
        // failed add.
        if (cacheDir == null) {
            LOG.e(TAG, "File is null.");
            return Single.just(false);
        }
        String path = getManifestPath(cacheDir);
        String fileName = getManifestFileName(manifestEntity.manifest_id);
        File dataManifestFile;
        try {
            dataManifestFile = FileUtil.write(path, fileName, manifestEntity.data);
        } catch (IOException e) {
            // The write failure becomes an error signal. Inside fetchManifestForUpdate, it is
            // logged and then swallowed.
            return Single.error(new RuntimeException());
        }

        LOG.i(TAG, "manifest download is done. calling addManifest. - " + fileName);
        return mManifestManager.addDataManifestFile(path + File.separator + fileName)
                .doAfterTerminate(() -> {
                    if (!dataManifestFile.delete()) {
                        LOG.e(TAG, "Couldn't delete file : " + dataManifestFile.getName());
                    }
                });
    }

    public final String getManifestPath(File cacheDir) {
        // Example: a cache directory of /x/cache gives /x/cache/datamanifest/temp.
        return cacheDir.getAbsolutePath() + File.separator + "datamanifest/temp";
    }

    public final String getManifestFileName(String dataType) {
        // Resets the counter to 0 once it reaches Integer.MAX_VALUE, so incrementAndGet never
        // overflows. For example, id "abc" with the counter at 4 gives "abc_5.xml".
        sFileIndex.compareAndSet(Integer.MAX_VALUE, 0);
        return dataType + "_" + sFileIndex.incrementAndGet() + ".xml";
    }
}
