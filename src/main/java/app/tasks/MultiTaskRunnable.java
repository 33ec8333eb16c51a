/*
 * Dispatches on kind to one of nine unrelated jobs, each casting target to the type that job
 * needs, so the caller must set kind and target as a matching pair. The jobs are: forwarding a
 * connected callback, failing a form with a web view timeout error, sending the app's name, icon
 * and stored values to a form page, ending billing setup with a timeout result, registering a
 * pending subject, installing a delegating web view client, replaying or expiring a cached
 * campaign referrer, reporting a measurement service disconnect, and destroying an ad view's
 * remote manager.
 */
package app.tasks;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.internal.ads.xz;
import com.google.android.gms.internal.consent_sdk.c2_2;

import adlog.AdLogger;

import adutil.AdUtil;

import adwebview.DelegatingWebViewClient;

import java.io.ByteArrayOutputStream;
import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

import app.measurement.CampaignTracker;
import app.measurement.EventDispatcher;
import app.measurement.ListenerSet;
import app.measurement.MeasurementServiceClient;
import app.measurement.PersistedConfig;
import app.measurement.Scheduler;
import app.measurement.ServiceDisconnectTask;
import app.measurement.UploadService;

import webfeatures.FeatureSupport;

import webinternal.CompatFeature;
import webinternal.CompatFeatures;
import webinternal.FrameworkCompat;

public final class MultiTaskRunnable implements Runnable {

    /**
     * Selects the job in run(). Every value above 7 falls through to the ad view destroy job.
     */
    public final int kind;
    public final Object target;

    public MultiTaskRunnable(int type, Object obj) {
        this.kind = type;
        this.target = obj;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            case 0: {
                ((ApiConnection) this.target).handleConnected();
                return;
            }

            case 1: {
                c2_2 error = new c2_2("Web view timed out.", 4);
                ((com.google.android.gms.internal.consent_sdk.n_2) this.target).c(error);
                return;
            }

            case 2: {
                com.google.android.gms.internal.consent_sdk.v_2 form = (com.google.android.gms.internal.consent_sdk.v_2) this.target;

                JSONObject jSONObject = new JSONObject();
                Context context = form.a;

                // A JSONException abandons the remaining puts, but whatever was added so far is
                // still sent below.
                try {
                    jSONObject.put("app_name", context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString());

                    String concat = null;
                    Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
                    // Icons with no positive intrinsic size are skipped and app_icon is put as
                    // null, which JSONObject.put treats as removing the key.
                    if (icon != null && icon.getIntrinsicWidth() > 0 && icon.getIntrinsicHeight() > 0) {
                        // The icon is drawn at its own intrinsic size into an ARGB_8888 bitmap, so
                        // a 48x48 icon yields a 48x48 PNG.
                        Bitmap createBitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(createBitmap);
                        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        icon.draw(canvas);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        createBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                        // Flag 2 is Base64.NO_WRAP, which keeps the data URI on a single line.
                        concat = "data:image/png;base64,".concat(String.valueOf(Base64.encodeToString(byteArrayOutputStream.toByteArray(), 2)));
                    }

                    jSONObject.put("app_icon", concat);
                    JSONObject jSONObject2 = new JSONObject();

                    com.google.android.gms.internal.consent_sdk.j_2 storedInfos = form.h;
                    // Copies each stored key and its value into a nested object. storedInfos.a()
                    // is called again for every lookup.
                    for (String str : (Set<String>) storedInfos.a().keySet()) {
                        jSONObject2.put(str, storedInfos.a().get(str));
                    }
                    jSONObject.put("stored_infos_map", jSONObject2);
                } catch (JSONException unused) {
                }
                // Passes the JSON text to form.g.h.a together with the name
                // UMP_configureFormWithAppAssets.
                form.g.h.a("UMP_configureFormWithAppAssets", jSONObject.toString());
                return;
            }

            case 3: {
                i4.SetupConnection connection = (i4.SetupConnection) this.target;
                i4.b_2 billingClientImpl = connection.client;

                // The state is reset to 0 before the timeout result is logged and delivered, so
                // anything reacting to that result sees the client already reset.
                billingClientImpl.setConnectionState(0);

                com.android.billingclient.api.a_2 timeoutResult = com.android.billingclient.api.b_2.k;
                // The same timeout result object is logged under code 24 and then handed to the
                // setup listener.
                billingClientImpl.logResult(24, timeoutResult);

                connection.notifySetupFinished(timeoutResult);
                return;
            }

            case 4: {
                adutil.PendingRegistration registration = (adutil.PendingRegistration) this.target;
                // Hands the registration's subject to the registrar on the global AdServices
                // instance.
                adservices.AdServices.instance.registrar.register(registration.subject);
                return;
            }

            case 5: {
                DelegatingWebViewClient delegatingClient = (DelegatingWebViewClient) this.target;
                WebView webView = delegatingClient.webView;
                WebViewClient currentClient;

                try {
                    AdUtil adUtil = adservices.AdServices.instance.adUtil;
                    // Reads the web view's current client directly on API 26 and later. Otherwise
                    // it goes through the compat layer, which uses the framework method if
                    // present, or else the WebView provider boundary when the installed WebView
                    // supports it.
                    if (Build.VERSION.SDK_INT >= 26) {
                        currentClient = webView.getWebViewClient();
                    } else {
                        // Fails fast when the feature check reports no support. The outer catch
                        // then ends the job without touching the web view.
                        if (!FeatureSupport.isFeatureEnabled("GET_WEB_VIEW_CLIENT")) {
                            throw new IllegalStateException("getWebViewClient not supported");
                        }
                        try {
                            int version = webcompat.WebViewCompatBridge.version;
                            CompatFeature.FrameworkGatedFeature feature = CompatFeatures.GET_WEB_VIEW_CLIENT;
                            if (feature.isSupportedByFramework()) {
                                currentClient = FrameworkCompat.getWebViewClient(webView);
                            } else {
                                if (!feature.isSupportedByWebView()) {
                                    throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
                                }
                                currentClient = ((WebViewProviderBoundaryInterface) webcompat.WebViewCompatBridge.getProvider(webView).boundary).getWebViewClient();
                            }
                        } catch (RuntimeException e) {
                            // Runtime errors from the compat path are reported and then rethrown
                            // as IllegalStateException, so every failure to read the client
                            // reaches the single catch below and the job returns quietly.
                            adservices.AdServices.instance.exceptionReporter.report("AdUtil.getWebViewClient", e);
                            throw new IllegalStateException("getWebViewClient not supported");
                        }
                    }
                } catch (IllegalStateException e) {
                    return;
                }

                // Returning when this client is already installed keeps delegate from being set to
                // the delegating client itself, which would make it forward to itself.
                if (currentClient == delegatingClient) {
                    return;
                }
                // A null current client keeps whatever delegate was set earlier.
                if (currentClient != null) {
                    delegatingClient.delegate = currentClient;
                }
                webView.setWebViewClient(delegatingClient);
                // Called only after setWebViewClient, so the hook runs with the delegating client
                // already in place.
                delegatingClient.onClientInstalled();
                return;
            }

            case 6: {
                CampaignTracker tracker = ((UploadService) this.target).campaignTracker;
                Scheduler scheduler = tracker.dispatcher.scheduler;
                UploadService uploadService = tracker.dispatcher.uploadService;
                PersistedConfig config = tracker.dispatcher.config;
                // These checks must pass before any state is read, and the job must be running on
                // the scheduler's worker thread.
                EventDispatcher.checkInitialized(scheduler);
                scheduler.checkOnWorkerThread();
                // Does nothing when no campaign is pending. Otherwise one of two branches runs,
                // and the referrer timestamp is cleared at the end.
                if (tracker.hasPendingCampaign()) {
                    // On expiry, drops the cached referrer and logs _cmpx with source and medium
                    // set to (not set).
                    if (tracker.isCampaignExpired()) {
                        EventDispatcher.checkLoaded(config);
                        config.cachedReferrer.set(null);
                        Bundle bundle = new Bundle();
                        bundle.putString("source", "(not set)");
                        bundle.putString("medium", "(not set)");
                        bundle.putString("_cis", "intent");
                        bundle.putLong("_cc", 1L);
                        EventDispatcher.checkRegistered(uploadService);
                        uploadService.logEvent("auto", "_cmpx", bundle);
                    } else {
                        EventDispatcher.checkLoaded(config);
                        String referrer = config.cachedReferrer.get();
                        // A null or empty cached referrer only produces a debug log, and no _cmp
                        // event is sent.
                        if (TextUtils.isEmpty(referrer)) {
                            ListenerSet listenerSet = tracker.dispatcher.listenerSet;
                            EventDispatcher.checkInitialized(listenerSet);
                            listenerSet.debugLog.log("Cache still valid but referrer not found");
                        } else {
                            EventDispatcher.checkLoaded(config);
                            // Rounds the stored time down to a whole hour and subtracts one hour.
                            // For 9,000,000 ms, 9,000,000 / 3,600,000 = 2, minus 1 gives 1, and 1
                            // x 3,600,000 = 3,600,000.
                            long timestamp = ((config.referrerTimestamp.get() / 3600000) + (-1)) * 3600000;
                            Uri uri = Uri.parse(referrer);
                            Bundle bundle2 = new Bundle();
                            String path = uri.getPath();
                            Pair pair = new Pair<>(path, bundle2);
                            // Each query parameter becomes a string entry in the event bundle. For
                            // a repeated key, getQueryParameter returns only the first value.
                            for (String key : uri.getQueryParameterNames()) {
                                bundle2.putString(key, uri.getQueryParameter(key));
                            }
                            ((Bundle) pair.second).putLong("_cc", timestamp);
                            String origin = (String) pair.first;
                            // The URI path becomes the event origin, with app used when the
                            // referrer has no path.
                            if (origin == null) {
                                origin = "app";
                            }
                            EventDispatcher.checkRegistered(uploadService);
                            uploadService.logEvent(origin, "_cmp", (Bundle) pair.second);
                        }
                        // Cleared whether or not an event was sent, so a cached referrer is
                        // replayed at most once.
                        EventDispatcher.checkLoaded(config);
                        config.cachedReferrer.set(null);
                    }
                    EventDispatcher.checkLoaded(config);
                    config.referrerTimestamp.set(0L);
                }
                return;
            }

            case 7: {
                ServiceDisconnectTask task = (ServiceDisconnectTask) this.target;
                MeasurementServiceClient client = task.client;
                Context context2 = ((EventDispatcher) client.host).context;
                // Builds a component for the AppMeasurementService class in this app's package and
                // reports it as disconnected to the client.
                MeasurementServiceClient.onServiceDisconnected(client, new ComponentName(context2, "com.google.android.gms.measurement.AppMeasurementService"));
                return;
            }

            default: {
                adview.AdViewHost adView = (adview.AdViewHost) this.target;
                // The catches are nested. A RemoteException from destroy is only logged, while an
                // IllegalStateException from reaching the controller or manager is passed to xz
                // under the name BaseAdView.destroy.
                try {
                    try {
                        adclient.RemoteAdManager adManager = adView.controller.adManager;
                        // With no remote manager there is nothing to destroy.
                        if (adManager != null) {
                            adManager.destroy();
                        }
                    } catch (RemoteException e2) {
                        AdLogger.error("#007 Could not call remote method.", e2);
                    }
                } catch (IllegalStateException e) {
                    xz.a(adView.getContext()).b("BaseAdView.destroy", e);
                }
                return;
            }
        }
    }
}
