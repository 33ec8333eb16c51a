/*
 * Bundles several unrelated callbacks into one class: v holds the object a callback works on, and
 * each method casts it to its own type, so an instance only works for the role it was built for.
 * The roles are a one-way binder call that sends an int list and then completes a task, a provider
 * lookup, handling an upload's network response, success and failure handling for a webview setup
 * with limited retries, and forwarding a billing activity's result.
 */
package com.google.android.gms.internal.consent_sdk;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.ads.cn1;
import com.google.android.gms.internal.ads.hh;
import com.google.android.gms.internal.ads.mn;
import com.google.android.gms.internal.play_billing.d0_2;

import app.adsclient.AdsConfig;
import app.adsclient.RemoteNameSource;
import app.adsruntime.AdsRuntime;
import app.adsutil.AdsLog;
import app.api.ApiDescriptor;
import app.async.TaskSource;
import app.billing.Checks;
import app.billing.GmsClient;
import app.billing.ParcelableIntList;
import app.measurement.BundleStore;
import app.measurement.EventDispatcher;
import app.measurement.EventHelper;
import app.measurement.ListenerSet;
import app.measurement.UploadCallback;
import app.measurement.UploadManager;
import app.parcel.ParcelSupport;
import app.reporting.ReportingApi;
import app.reporting.ReportingClient;
import app.reporting.ReportingServiceProxy;
import app.signals.SignalGenerator;
import app.signals.SignalPings;
import app.signals.WebViewSession;
import app.tasks.ClientCall;
import app.util.WallClock;

import java.util.ArrayList;
import java.util.Map;

public final class t8 implements v8_2, ClientCall, ActivityResultCallback, cn1, UploadCallback {
    /**
     * Role tag set by the constructors (0 by default, 7 for the upload manager, 2 for a fetched
     * name); only toString reads it, and only value 2 changes its result.
     */
    public final int u;
    public Object v;
    public t8() {
        this.u = 0;
    }

    /**
     * True only when the dispatcher's label is empty and its logger's tag is loggable at level 3,
     * Android's DEBUG; a non-empty label returns false without checking the log level.
     */
    public boolean a() {
        EventDispatcher dispatcher = (EventDispatcher) this.v;
        if (TextUtils.isEmpty(dispatcher.label)) {
            ListenerSet listeners = dispatcher.logger;
            EventDispatcher.checkReady(listeners);
            if (Log.isLoggable(listeners.getTag(), 3)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void accept(Object client, Object source) {
        // Any failure, including a RemoteException from transact, is rethrown unchanged through
        // sneakyThrow, so the task result is set only after the parcel was sent.
        try {
            GmsClient gmsClient = (ReportingClient) client;
            TaskSource taskSource = (TaskSource) source;
            ApiDescriptor api = ReportingApi.api;
            hh proxy = (ReportingServiceProxy) gmsClient.getService();
            ParcelableIntList data = (ParcelableIntList) this.v;
            Parcel parcel = Parcel.obtain();
            // The interface token goes first so the receiving side can check the descriptor before
            // it reads any data.
            parcel.writeInterfaceToken(proxy.w);
            int parcelFlags = ParcelSupport.flags;
            // Presence marker: 0 means no list follows, 1 means the list's parcel data comes next.
            if (data == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                data.writeToParcel(parcel, 0);
            }
            try {
                // Code 1 with no reply parcel and flag 1, Binder's one-way flag, so the call does
                // not wait and the task completes once the data is sent, not when the remote side
                // has handled it.
                proxy.v.transact(1, parcel, null, 1);
            } finally {
                parcel.recycle();
            }
            taskSource.task.setResult(null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final Object b() {
        u8_2 provider = (u8_2) this.v;
        if (provider == null) {
            throw new IllegalStateException();
        }
        return provider.b();
    }

    @Override
    public final void onUploadResponse(String name, int code, Throwable error, byte[] body, Map headers) {
        UploadManager manager = (UploadManager) this.v;
        manager.scheduler().checkOnWorkerThread();
        manager.checkInitialized();
        try {
            // A null body becomes empty so the size logged below is 0.
            if (body == null) {
                body = new byte[0];
            }
            ArrayList rowIds = manager.pendingRowIds;
            Checks.notNull(rowIds);
            // The pending batch is taken and the field cleared, so a later response does not
            // handle the same row ids again.
            manager.pendingRowIds = null;
            if (code == 200 || code == 204) {
                if (error == null) {
                    try {
                        EventHelper successTime = manager.prefs.lastUploadTime;
                        ((WallClock) manager.clock()).getClass();
                        successTime.set(System.currentTimeMillis());
                        manager.prefs.lastFailedUploadTime.set(0L);
                        manager.updateUploadSchedule();
                        manager.logger().verbose.log(code, body.length, "Successful upload. Got network response. code, size");
                        BundleStore batchStore = manager.store;
                        UploadManager.checkReady(batchStore);
                        // All deletes share one transaction: setTransactionSuccessful is reached
                        // only if every row was deleted or its failure tolerated; otherwise
                        // endTransaction in the finally rolls the deletes back and the
                        // SQLiteException reaches the handler below.
                        batchStore.beginTransaction();
                        try {
                            int size = rowIds.size();
                            int index = 0;
                            while (index < size) {
                                Long rowId = (Long) rowIds.get(index);
                                index++;
                                try {
                                    BundleStore store = manager.store;
                                    UploadManager.checkReady(store);
                                    long longValue = rowId.longValue();
                                    store.checkOnWorkerThread();
                                    store.checkInitialized();
                                    SQLiteDatabase database = store.getDatabase();
                                    String[] whereArgs = {String.valueOf(longValue)};
                                    try {
                                        // Exactly one row must go per id; a count of 0, such as
                                        // for a row already removed, is logged and rethrown like a
                                        // database error.
                                        if (database.delete("queue", "rowid=?", whereArgs) != 1) {
                                            throw new SQLiteException("Deleted fewer rows from queue than expected");
                                        }
                                    } catch (SQLiteException e) {
                                        ListenerSet listeners = ((EventDispatcher) store.owner).logger;
                                        EventDispatcher.checkReady(listeners);
                                        listeners.error.log(e, "Failed to delete a bundle in a queue table");
                                        throw e;
                                    }
                                } catch (SQLiteException e) {
                                    // Delete failures of these rows do not abort the batch.
                                    ArrayList tolerated = manager.tolerantRowIds;
                                    // Only ids listed in tolerantRowIds may fail; e.g. with
                                    // tolerated [5], a failed delete of row 5 is skipped, while a
                                    // failed delete of row 6 aborts the whole batch.
                                    if (tolerated == null || !tolerated.contains(rowId)) {
                                        throw e;
                                    }
                                }
                            }
                            BundleStore commitStore = manager.store;
                            UploadManager.checkReady(commitStore);
                            commitStore.setTransactionSuccessful();
                        } finally {
                            BundleStore endStore = manager.store;
                            UploadManager.checkReady(endStore);
                            endStore.endTransaction();
                        }
                        manager.tolerantRowIds = null;
                        UploadManager.checkReady(manager.network);
                        // With a connection and more queued data, the next upload starts at once;
                        // otherwise scheduledTime is reset to -1 and the schedule is recomputed.
                        if (manager.network.isConnected() && manager.hasMoreToUpload()) {
                            manager.uploadNext();
                        } else {
                            manager.scheduledTime = -1L;
                            manager.updateUploadSchedule();
                        }
                        manager.uploadDisabledAt = 0L;
                        return;
                    } catch (SQLiteException e) {
                        manager.logger().error.log(e, "Database error while trying to delete uploaded bundles");
                        ((WallClock) manager.clock()).getClass();
                        // On a database error the rows stay queued because the transaction rolled
                        // back, uploads are marked disabled at the current elapsed time, and the
                        // failure bookkeeping below is skipped.
                        manager.uploadDisabledAt = SystemClock.elapsedRealtime();
                        manager.logger().verbose.log(manager.uploadDisabledAt, "Disable upload, time");
                        return;
                    }
                }
            }
            manager.logger().verbose.log(code, error, "Network upload failed. Will retry later. code, error");
            EventHelper failureTime = manager.prefs.lastFailedUploadTime;
            ((WallClock) manager.clock()).getClass();
            failureTime.set(System.currentTimeMillis());
            // 429 and 503 also stamp the throttled time.
            if (code == 503 || code == 429) {
                EventHelper throttledTime = manager.prefs.lastThrottledTime;
                ((WallClock) manager.clock()).getClass();
                throttledTime.set(System.currentTimeMillis());
            }
            BundleStore store = manager.store;
            UploadManager.checkReady(store);
            // The failed rows are reported to the store; none were deleted on this path.
            store.recordFailedUpload(rowIds);
            manager.updateUploadSchedule();
        } finally {
            manager.uploading = false;
            manager.finishUpload();
        }
    }

    @Override
    public final void g(Object obj) {
        // Success callback for the webview setup: when flag n9 is on, it sends a ping with the
        // current attempt count and sets initDone, which stops p from retrying.
        SignalGenerator generator = (SignalGenerator) this.v;
        WebViewSession session = (WebViewSession) obj;
        AdsLog.info("Initialized webview successfully for SDKCore.");
        if (((Boolean) AdsConfig.instance.flags.get(mn.n9)).booleanValue()) {
            SignalPings.send(generator.pingTarget, "", new Pair("", "query_g"), new Pair("ad_format", "BANNER"), new Pair("rtype", Integer.toString(6)), new Pair("scar", "true"), new Pair("", Integer.toString(generator.initAttempts.get())));
            generator.initDone.set(true);
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.v;
        ActivityResult result = (ActivityResult) obj;
        proxyBillingActivityV2.getClass();
        Intent intent = result.getData();
        // The billing response code from the result intent goes to R, with the intent's extras
        // when there is an intent, and the activity finishes on every path.
        int responseCode = d0_2.e(intent, "ProxyBillingActivityV2").a;
        ResultReceiver resultReceiver = proxyBillingActivityV2.R;
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, intent == null ? null : intent.getExtras());
        }
        int resultCode = result.getResultCode();
        // Logs unless the activity returned RESULT_OK (-1) and billing code 0.
        if (resultCode != -1 || responseCode != 0) {
            d0_2.h("ProxyBillingActivityV2", "Alternative billing only dialog finished with resultCode " + resultCode + " and billing's responseCode: " + responseCode);
        }
        proxyBillingActivityV2.finish();
    }

    @Override
    public final void p(Throwable error) {
        // Failure callback: it always reports and pings with the error message, but retries only
        // when flag n9 is on and initDone is still false. getAndIncrement compares the count from
        // before the increment; e.g. starting at 0 with o9 = 3, failures that see 0, 1 and 2 retry
        // and the one that sees 3 does not.
        AdsRuntime.instance.errorReporter.report("SignalGeneratorImpl.initializeWebViewForSignalCollection", error);
        SignalGenerator generator = (SignalGenerator) this.v;
        SignalPings.send(generator.pingTarget, "", new Pair("sgf_reason", error.getMessage()), new Pair("", "query_g"), new Pair("ad_format", "BANNER"), new Pair("rtype", Integer.toString(6)), new Pair("scar", "true"), new Pair("", Integer.toString(generator.initAttempts.get())));
        AdsLog.error("Failed to initialize webview for loading SDKCore. ", error);
        if (((Boolean) AdsConfig.instance.flags.get(mn.n9)).booleanValue() && !generator.initDone.get()) {
            if (generator.initAttempts.getAndIncrement() < ((Integer) AdsConfig.instance.flags.get(mn.o9)).intValue()) {
                generator.retryInitialization();
            }
        }
    }

    @Override
    public final String toString() {
        switch (this.u) {
            case 2:
                // Returns the name fetched in the constructor, which is null if the fetch failed.
                return (String) this.v;
            default:
                return super.toString();
        }
    }
    public t8(int i, Object value) {
        this.u = i;
        this.v = value;
    }
    public t8(UploadManager manager, String value) {
        this.u = 7;
        this.v = manager;
    }
    /**
     * Fetches the name once; on a RemoteException the error is logged and v stays null.
     */
    public t8(RemoteNameSource value) {
        this.u = 2;
        String str = null;
        try {
            str = value.getName();
        } catch (RemoteException e) {
            AdsLog.error("", e);
        }
        this.v = str;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
