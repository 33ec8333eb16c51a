/*
 * Adapts one stored object to many callback interfaces. Each method casts the single target field
 * to the type it needs, so an instance works only through the methods that match what it was built
 * with. Built with no arguments, target is an ArrayList of CueEntry sorted by start time. On that
 * list, addCue inserts in order, findCueIndex finds the first cue starting after a time, and the
 * lookup, seek and trimming methods build on that index.
 */
package app.shared;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.JsonWriter;
import android.webkit.WebView;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.cn1;
import com.google.android.gms.internal.ads.qi0;
import com.google.android.gms.internal.ads.wj0;
import com.google.android.gms.internal.ads.xd1;
import com.google.android.gms.internal.ads.xj0;
import com.google.android.gms.internal.consent_sdk.v8_2;
import com.google.android.gms.internal.consent_sdk.w8_2;
import com.google.android.gms.internal.play_billing.d0_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import adload.LoadedAd;
import analytics.TimingTracker;
import app.pkg.CueTimeline;
import app.util.CompatUtils;
import boundary.BoundaryCasts;
import collect.ListHelpers;
import consent.ConsentCallbacks;
import consent.FormLauncher;
import immutable.ArrayFrozenList;
import immutable.FrozenList;
import jsonlog.JsonLogging;
import jsonlog.JsonWritable;
import mediation.AdEventListener;
import subtitle.CueEntry;
import webview.ProviderFactory;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

public final class HolderAdapter implements v8_2, FormLauncher.LoadListener, xd1, CueTimeline, androidx.activity.result.b_2, JsonWritable, cn1, ProviderFactory {
    /**
     * Set once by a constructor; its runtime type decides which methods can run without a
     * ClassCastException.
     */
    public final Object target;

    /**
     * Returns the next cue boundary after positionUs: the first start if playback precedes it,
     * else the previous cue's end when that end falls before the next start, else the next start.
     * Example: cues 0–500 and 1000–2000 give 500 at 300, 1000 at 600, and 2000 at 1500.
     */
    @Override
    public long getAdjustedSeekPositionUs(long positionUs) {
        ArrayList cues = (ArrayList)target;
        if (cues.isEmpty()) {
            // Long.MIN_VALUE means there is no later boundary; it is also returned after the last
            // cue has ended or when that cue has no end.
            return Long.MIN_VALUE;
        } else if (positionUs < ((CueEntry)cues.get(0)).startTimeUs) {
            return ((CueEntry)cues.get(0)).startTimeUs;
        } else {
            for(int i = 1; i < cues.size(); ++i) {
                CueEntry currentCue = (CueEntry)cues.get(i);
                if (positionUs < currentCue.startTimeUs) {
                    CueEntry previousCue = (CueEntry)cues.get(i - 1);
                    if (previousCue.endTimeUs != -9223372036854775807L && previousCue.endTimeUs > positionUs && previousCue.endTimeUs < currentCue.startTimeUs) {
                        return previousCue.endTimeUs;
                    }

                    return currentCue.startTimeUs;
                }
            }

            CueEntry lastCue = (CueEntry)ListHelpers.last(cues);
            if (lastCue.endTimeUs != -9223372036854775807L && positionUs < lastCue.endTimeUs) {
                return lastCue.endTimeUs;
            } else {
                return Long.MIN_VALUE;
            }
        }
    }

    @Override
    public Object b() {
        Application application = (Application)((w8_2) this.target).u;
        return new com.google.android.gms.internal.consent_sdk.g_2(application);
    }

    /**
     * Inserts the cue after every cue with an equal or earlier start, keeping the order stable.
     * Returns true only if the cue covers positionUs and no later-starting cue has already begun,
     * so getCuesAtTime(positionUs) would now return it. Example: with cues at 0 and 2000, an
     * open-ended cue at 1000 and positionUs 2500 is inserted at index 1 and returns false.
     */
    @Override
    public boolean addCue(CueEntry cue, long positionUs) {
        ArrayList<CueEntry> cues = (ArrayList<CueEntry>)target;
        long startTimeUs = cue.startTimeUs;
        // A cue carrying the unset start sentinel is rejected before anything is inserted.
        CompatUtils.checkArgument(startTimeUs != -9223372036854775807L);
        boolean shouldBeKept = startTimeUs <= positionUs && (cue.endTimeUs == -9223372036854775807L || positionUs < cue.endTimeUs);

        for(int i = cues.size() - 1; i >= 0; --i) {
            if (startTimeUs >= ((CueEntry)cues.get(i)).startTimeUs) {
                cues.add(i + 1, cue);
                return shouldBeKept;
            }

            if (((CueEntry)cues.get(i)).startTimeUs <= positionUs) {
                shouldBeKept = false;
            }
        }

        cues.add(0, cue);
        return shouldBeKept;
    }

    @Override
    public void onFormLoaded(ConsentCallbacks callbacks) {
        ((AtomicReference)target).set(callbacks);
    }

    @Override
    public void clear() {
        ArrayList<CueEntry> cues = (ArrayList<CueEntry>)target;
        cues.clear();
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        return BoundaryCasts.castTo(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) target).createWebView(webView));
    }

    /**
     * Returns the index of the first cue starting strictly after timeUs, or the size if none does,
     * so index minus one is the last cue already started. Example: starts 0, 1000 and 2000 give 2
     * for timeUs 1000.
     */
    public int findCueIndex(long timeUs) {
        ArrayList<CueEntry> cues = (ArrayList<CueEntry>)target;

        for(int index = 0; index < cues.size(); ++index) {
            if (timeUs < ((CueEntry)cues.get(index)).startTimeUs) {
                return index;
            }
        }

        return cues.size();
    }

    /**
     * Elapsed time uses System.currentTimeMillis, so startTime must come from the same wall clock;
     * k computes it the same way.
     */
    @Override
    public void d(int eventId, long startTime) {
        ((TimingTracker)target).reporter.reportDuration(eventId, System.currentTimeMillis() - startTime);
    }

    /**
     * Returns the empty list when no cue has started, or when the last started cue has a set end
     * at or before positionUs; a cue 1000–1500 shows at 1499 but not at 1500.
     */
    @Override
    public FrozenList getCuesAtTime(long positionUs) {
        int nextCueIndex = findCueIndex(positionUs);
        if (nextCueIndex == 0) {
            FrozenList.Cursor emptyCursor = FrozenList.EMPTY_CURSOR;
            return ArrayFrozenList.EMPTY;
        } else {
            FrozenList cueGroups = ((CueEntry)((ArrayList)target).get(nextCueIndex - 1)).cues;
            long cueEndTimeUs = ((CueEntry)((ArrayList)target).get(nextCueIndex - 1)).endTimeUs;
            if (cueEndTimeUs != -9223372036854775807L && positionUs >= cueEndTimeUs) {
                FrozenList.Cursor emptyCursor = FrozenList.EMPTY_CURSOR;
                return ArrayFrozenList.EMPTY;
            }
            return cueGroups;
        }
    }

    @Override
    public String[] getSupportedFeatures() {
        return ((WebViewProviderFactoryBoundaryInterface) target).getSupportedFeatures();
    }

    @Override
    public void g(Object listener) {
        ((xj0)target).S((LoadedAd)listener);
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return BoundaryCasts.castTo(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface)target).getStatics());
    }

    /**
     * Any result code other than -1 adds error reason and detail extras. The response code derived
     * from the intent is then sent through U when U is non-null, and the activity finishes in
     * every case.
     */
    @Override
    public void h(Object result) {
        ProxyBillingActivityV2 billingActivity = (ProxyBillingActivityV2)target;
        androidx.activity.result.a_2 activityResult = (androidx.activity.result.a_2)result;
        Intent intent = activityResult.v;
        int resultCode = activityResult.u;
        // Extras stay null when there is no intent and no error, so such a result sends null
        // extras.
        Bundle extras = intent == null ? null : intent.getExtras();
        if (resultCode != -1) {
            if (extras == null) {
                extras = new Bundle();
            }

            d0_2.h("ProxyBillingActivityV2", "Launch external link flow finished with resultCode: " + resultCode);
            extras.putInt("INTERNAL_LOG_ERROR_REASON", 134);
            extras.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "Launch external link flow finished with error resultCode: " + resultCode);
        }

        int billingResultCode = d0_2.e(intent, "ProxyBillingActivityV2").a;
        if (billingActivity.U != null) {
            billingActivity.U.send(billingResultCode, extras);
        } else {
            d0_2.h("ProxyBillingActivityV2", "Launch external link flow result receiver is null");
        }

        if (billingResultCode != 0) {
            d0_2.h("ProxyBillingActivityV2", "Launch external link flow finished with billing responseCode: " + billingResultCode);
        }

        billingActivity.finish();
    }

    /**
     * Writes an object named params that holds error_description only when target, which must then
     * be a String, is non-null.
     */
    @Override
    public void writeTo(JsonWriter jsonWriter) throws IOException {
        Object defaults = JsonLogging.defaults;
        jsonWriter.name("params").beginObject();
        if (target != null) {
            jsonWriter.name("error_description").value((String)target);
        }

        jsonWriter.endObject();
    }

    public HolderAdapter(Object object) {
        target = object;
    }

    /**
     * Returns the latest cue boundary at or before positionUs: an exact start match, else the
     * previous cue's end if it has already passed, else that cue's start. Example: cues 0–500 and
     * 1000–2000 give 500 at 700, 0 at 300, and 2000 at 2500.
     */
    @Override
    public long getPreviousCueChangeTimeUs(long positionUs) {
        ArrayList cues = (ArrayList)target;
        if (!cues.isEmpty() && positionUs >= ((CueEntry)cues.get(0)).startTimeUs) {
            for(int i = 1; i < cues.size(); ++i) {
                long nextCueStartTimeUs = ((CueEntry)cues.get(i)).startTimeUs;
                if (positionUs == nextCueStartTimeUs) {
                    return nextCueStartTimeUs;
                }

                if (positionUs < nextCueStartTimeUs) {
                    CueEntry previousCue = (CueEntry)cues.get(i - 1);
                    return previousCue.endTimeUs != -9223372036854775807L && previousCue.endTimeUs <= positionUs ? previousCue.endTimeUs : previousCue.startTimeUs;
                }
            }

            CueEntry lastCue = (CueEntry)ListHelpers.last(cues);
            return lastCue.endTimeUs != -9223372036854775807L && positionUs >= lastCue.endTimeUs ? lastCue.endTimeUs : lastCue.startTimeUs;
        } else {
            // No cues, or a position before the first start, yields the unset sentinel.
            return -9223372036854775807L;
        }
    }

    @Override
    public void k(int eventId, long startTime, String additionalInformation) {
        ((TimingTracker)target).reporter.reportDurationWithDetails(eventId, System.currentTimeMillis() - startTime, null, null, additionalInformation);
    }

    @Override
    public void p(Throwable error) {
        qi0 adListener = (xj0)target;
        String errorMessage = error.getMessage();
        synchronized(adListener) {
            adListener.Q(new wj0(errorMessage));
            return;
        }
    }

    /**
     * Removes cues that cannot show at or after positionUs: everything before the last cue already
     * started, plus that cue if its set end is strictly earlier. Example: starts 0, 1000 and 2000
     * with ends 500, 1500 and unset remove two cues at 1600 and one cue at 1200.
     */
    @Override
    public void removeCuesBefore(long positionUs) {
        ArrayList cues = (ArrayList)target;
        int nextCueIndex = findCueIndex(positionUs);
        if (nextCueIndex != 0) {
            long cueEndTimeUs = ((CueEntry)cues.get(nextCueIndex - 1)).endTimeUs;
            int firstIndexToRemove = cueEndTimeUs != -9223372036854775807L && cueEndTimeUs < positionUs ? nextCueIndex : nextCueIndex - 1;
            cues.subList(0, firstIndexToRemove).clear();
        }
    }

    /**
     * Only this constructor prepares target for the cue methods, as an empty list.
     */
    public HolderAdapter() {
        target = new ArrayList<>();
    }

    /**
     * The adapter is not kept; only the listener becomes target.
     */
    public HolderAdapter(AbstractAdViewAdapter adapter, AdEventListener listener) {
        this((Object)listener);
    }
}
