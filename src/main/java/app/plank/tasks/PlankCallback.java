package app.plank.tasks;

import android.content.Context;

import com.google.android.gms.internal.ads.f52;
import com.belritor.plank.application.PowerApp;

import java.util.List;
import java.util.Random;

import billing.DetailsListener;
import billing.ProductInfo;
import callbacks.FailureListener;
import collect.FixedList;
import collect.ReadOnlyList;
import config.ConfigFetch;
import events.ListenerGroup;
import hub.EventHub;
import media.Options;
import messages.Message;
import player.MainPager;
import player.PlaybackHost;
import player.TrackSet;
import prefs.PlankPrefs;
import purchase.PurchaseDialog;
import selection.TrackChooser;
import signals.Waiter;
import store.StreamSource;
import sync.LockGuard;
import text.TextBatch;

/**
 * kind matters only in invoke and execute. The other callbacks ignore it and cast target directly.
 */
public final class PlankCallback implements ListenerGroup.Event, TrackChooser.Option.Factory, ConfigFetch.Callback, LockGuard.Task, DetailsListener, FailureListener {
    public final int kind;
    public final Object target;

    public PlankCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public ReadOnlyList createOptions(int groupIndex, TrackSet trackGroup, int[] supportedTrackIndices) {
        TrackChooser.Settings adaptiveFactory = (TrackChooser.Settings) this.target;
        FixedList.Cursor trackInfos = FixedList.emptyCursor;
        FixedList.Builder builder = new FixedList.Builder<>();
        // supportedTrackIndices needs at least trackGroup.length entries, or the loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < trackGroup.length; i++) {
            builder.add(new TrackChooser.Candidate(groupIndex, trackGroup, i, adaptiveFactory, supportedTrackIndices[i]));
        }
        return builder.build();
    }

    @Override
    public void invoke(Object value) {
        int k = this.kind;
        switch (k) {
            case 0:
                MainPager pager = (MainPager) this.target;
                ((Session) value).onPagerChanged(pager);
                int currentItem = pager.currentItem;
                return;
            case 6:
                Options options = (Options) this.target;
                PlaybackHost.Listener listener = (PlaybackHost.Listener) value;
                boolean disable = options.disabled;
                listener.onOptionsChanged(options.selection, disable);
                return;
            default:
                TextBatch event = (TextBatch) this.target;
                ((PlaybackHost.Listener) value).onTextChanged(event);
        }
    }

    @Override
    public void onLoaded(String payload) {
        Context context = (PowerApp) this.target;
        int counter = PowerApp.counter;
        // The payload carries the free-week count and the A/B percentage between START/END markers
        if (payload.contains("FREE_WEEKS_PLANK_START") && payload.contains("FREE_WEEKS_PLANK_END")) {
            try {
                int startLength = "FREE_WEEKS_PLANK_START".length();
                int start = payload.indexOf("FREE_WEEKS_PLANK_START") + startLength;
                String afterStart = payload.substring(start);
                int end = afterStart.indexOf("FREE_WEEKS_PLANK_END");
                int freeWeeks = Integer.parseInt(afterStart.substring(0, end).trim());

                int abLength = "FREE_WEEKS_AB_PERCENT_START".length();
                start = payload.indexOf("FREE_WEEKS_AB_PERCENT_START") + abLength;
                String abSection = payload.substring(start);
                start = abSection.indexOf("FREE_WEEKS_AB_PERCENT_END");
                int abPercent = Integer.parseInt(abSection.substring(0, start).trim());

                int storedPercentKey = context.getSharedPreferences("powerups_plank_prefs", 0).getInt("AB_TEST_PERCENT", -1);
                PlankPrefs.putInt(abPercent, context, "AB_TEST_PERCENT");
                int abStatus = context.getSharedPreferences("powerups_plank_prefs", 0).getInt("FREE_WEEKS_AB_STATUS", -1);
                // The group is drawn again only if no group was stored yet or the percentage has
                // changed. Otherwise the user keeps the same group.
                if (abStatus == -1 || storedPercentKey != abPercent) {
                    // nextInt(101) returns 0 to 100. With abPercent 30, the 31 values from 0 to 30
                    // enable the test. A percentage of 0 never enables it, and 100 always does.
                    int rand = new Random().nextInt(101);
                    boolean enabled = abPercent > 0 && rand <= abPercent;
                    abStatus = enabled ? 1 : 0;
                    PlankPrefs.putInt(abStatus, context, "FREE_WEEKS_AB_STATUS");
                }
                // Outside the test group, or when freeWeeks is below 1, 99999 is written in place
                // of the parsed count.
                if (abStatus == 1 && freeWeeks >= 1) {
                    PlankPrefs.putInt(freeWeeks, context, "FREE_WEEKS");
                } else {
                    PlankPrefs.putInt(99999, context, "FREE_WEEKS");
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onDetailsLoaded(com.android.billingclient.api.a_2 billingResult, f52 purchaseHistory) {
        PurchaseDialog dialog = (PurchaseDialog) this.target;
        if (billingResult.a == 0) {
            List<ProductInfo> details = (List<ProductInfo>) purchaseHistory.a;
            // If several entries match the SKU, the last one wins. details is not cleared first,
            // so a value from an earlier call still counts as found.
            for (ProductInfo detail : details) {
                if (detail.productId.equals(dialog.sku)) {
                    dialog.details = detail;
                }
            }
            if (dialog.details == null) {
                dialog.failed = true;
            } else {
                dialog.failed = false;
            }
            dialog.done = true;
        } else {
            dialog.failed = true;
            dialog.done = true;
        }
    }

    @Override
    public Object execute() {
        // Kind 2 opens the stream. Every other kind treats target as an EventHub, schedules each
        // stored message with 1, and returns null.
        int k = this.kind;
        switch (k) {
            case 2:
                StreamSource inputStream = (StreamSource) this.target;
                return inputStream.openStream();
        }
        EventHub hub = (EventHub) this.target;
        List<Message> messages = (List<Message>) hub.store.loadAll();
        for (Message message : messages) {
            hub.scheduler.schedule(message, 1);
        }
        return null;
    }

    @Override
    public void onFailure(Exception exception) {
        ((Waiter) this.target).release();
    }

    /**
     * This builds kind 0 so that invoke passes the pager to onPagerChanged.
     */
    public PlankCallback(Session.Key key, MainPager pager) {
        this.kind = 0;
        this.target = pager;
    }
}
