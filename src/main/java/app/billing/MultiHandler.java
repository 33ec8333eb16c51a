/*
 * Routes many unrelated callback interfaces through one object with two untyped slots, primary and
 * secondary, which are cast according to the constructor that built it and the type code it set.
 * One group logs Play Billing events: each event is placed in an entry together with a base u5_2
 * proto and sent through a LogTransport, and any failure is logged and swallowed. Other groups
 * hold a cross-process file lock, manage emoji handling for an EditText, look up strings by
 * resource name, query WorkManager tags, and serve ad and consent callbacks. Each method casts the
 * slots to the types its own constructor stored, so calling a method on an instance built for
 * another group throws ClassCastException.
 */
package app.billing;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.emoji2.text.f;
import androidx.work.impl.WorkDatabase_Impl;

import com.google.android.gms.internal.ads.aa0;
import com.google.android.gms.internal.ads.bn;
import com.google.android.gms.internal.ads.bp1;
import com.google.android.gms.internal.ads.bs1;
import com.google.android.gms.internal.ads.cm0;
import com.google.android.gms.internal.ads.cn1;
import com.google.android.gms.internal.ads.do0;
import com.google.android.gms.internal.ads.dv;
import com.google.android.gms.internal.ads.e91;
import com.google.android.gms.internal.ads.h91;
import com.google.android.gms.internal.ads.hm0;
import com.google.android.gms.internal.ads.ib0;
import com.google.android.gms.internal.ads.il0;
import com.google.android.gms.internal.ads.jv;
import com.google.android.gms.internal.ads.k91;
import com.google.android.gms.internal.ads.kc1;
import com.google.android.gms.internal.ads.l8_2;
import com.google.android.gms.internal.ads.lf1;
import com.google.android.gms.internal.ads.mn;
import com.google.android.gms.internal.ads.n40;
import com.google.android.gms.internal.ads.p40;
import com.google.android.gms.internal.ads.pi0;
import com.google.android.gms.internal.ads.pj1;
import com.google.android.gms.internal.ads.q40;
import com.google.android.gms.internal.ads.qv0;
import com.google.android.gms.internal.ads.r80;
import com.google.android.gms.internal.ads.rn;
import com.google.android.gms.internal.ads.s90;
import com.google.android.gms.internal.ads.sf0;
import com.google.android.gms.internal.ads.tg0;
import com.google.android.gms.internal.ads.tr;
import com.google.android.gms.internal.ads.tx;
import com.google.android.gms.internal.ads.vi1;
import com.google.android.gms.internal.ads.x42;
import com.google.android.gms.internal.ads.yd0;
import com.google.android.gms.internal.ads.z42;
import com.google.android.gms.internal.consent_sdk.i4_2;
import com.google.android.gms.internal.consent_sdk.u8_2;
import com.google.android.gms.internal.consent_sdk.v8_2;
import com.google.android.gms.internal.consent_sdk.w8_2;
import com.google.android.gms.internal.play_billing.d6_2;
import com.google.android.gms.internal.play_billing.e6_2;
import com.google.android.gms.internal.play_billing.f5_2;
import com.google.android.gms.internal.play_billing.f6_2;
import com.google.android.gms.internal.play_billing.g5_2;
import com.google.android.gms.internal.play_billing.j6_2;
import com.google.android.gms.internal.play_billing.k5_2;
import com.google.android.gms.internal.play_billing.l6_2;
import com.google.android.gms.internal.play_billing.o5_2;
import com.google.android.gms.internal.play_billing.t5_2;
import com.google.android.gms.internal.play_billing.u5_2;
import com.google.android.gms.internal.play_billing.x2_2;
import com.google.android.gms.internal.play_billing.z5_2;
import com.belritor.plank.R;

import app.util.CompatUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Implements many interfaces so one instance can act as whichever listener its constructor
 * prepared; methods shared by several interfaces pick their behaviour from type.
 */
public final class MultiHandler implements p40, nativead.AdLoadListener, cn1, r80, pi0, vi1, v8_2,
        com.google.android.gms.internal.measurement.b0_2, logging.EventLogger, tasks.CompletionListener {
    /**
     * Holds different things depending on the constructor: for example the base proto for billing
     * logging, the FileChannel for the process lock, the Resources for string lookup, or the int
     * colour array for colour stops.
     */
    public Object primary;
    /**
     * Companion to primary: for example the LogTransport, the FileLock, the resource package name,
     * a listener, or the float position array, depending on the constructor.
     */
    public Object secondary;
    // Selects which behaviour the shared callback methods carry out.
    public final int type;


    // region BILLING_LOGGER
    public MultiHandler(Context context, u5_2 defaultProto) {
        // Type 21 marks the billing-logger setup; the logging methods read primary as the base
        // u5_2 proto and secondary as the LogTransport.
        this.type = 21;
        // The transport is created before the try, so it still exists, marked disabled, if any
        // later setup step fails.
        logging.LogTransport logger = new logging.LogTransport();
        try {
            transport.TransportHost.initialize(context);
            tr factoryInfo = transport.TransportHost.getInstance().newFactory(destinations.LogDestinations.DEFAULT);
            encoding.WireEncoding protoEncoding = new encoding.WireEncoding("proto");
            CompatUtils compat = new CompatUtils();
            // The factory exposes its supported encodings through field u; proto must be among
            // them, or setup aborts through the catch below.
            Set supported = (Set) factoryInfo.u;
            if (!supported.contains(protoEncoding)) {
                throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.", protoEncoding, supported));
            }
            logger.sink = new transport.TransportSink<>((transport.DeliveryContext) factoryInfo.v, protoEncoding, compat, (transport.TransportHost) factoryInfo.w);
        } catch (Throwable e) {
            // Any setup failure, including the encoding check, leaves the logger disabled rather
            // than letting the exception escape the constructor.
            logger.disabled = true;
        }
        this.secondary = logger;
        this.primary = defaultProto;
    }


    /**
     * Returns secondary cast to String, which only works when secondary holds a String, such as
     * the resource package name that the Context constructor's default branch stores.
     */
    public synchronized String getCachedString() {
        return (String) this.secondary;
    }


    /**
     * Blocks until it holds an exclusive lock on generatefid.lock in the app's files directory, so
     * the guarded work runs in one process at a time. The returned type 25 handler keeps the
     * channel in primary and the lock in secondary for releaseLock. If opening or locking fails,
     * it returns null after undoing whatever it had acquired.
     */
    public static MultiHandler acquireProcessLock(Context context) {
        FileChannel fileChannel = null;
        FileLock fileLock = null;
        try {
            fileChannel = (new RandomAccessFile(new File(context.getFilesDir(), "generatefid.lock"), "rw")).getChannel();
            fileLock = fileChannel.lock();
            return new MultiHandler(fileChannel, 25, fileLock);
        } catch (IOException | Error | OverlappingFileLockException cause) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", cause);
            // The release and the close are each tried separately and their own errors ignored, so
            // a failed lock does not leave the channel open.
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException ignored) {
                }
            }

            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException ignored) {
                }
            }

            return null;
        }
    }


    /**
     * Only valid on a handler from acquireProcessLock; it releases the lock first and then closes
     * its channel, logging an IOException rather than rethrowing it.
     */
    public void releaseLock() {
        try {
            ((FileLock) this.secondary).release();
            ((FileChannel) this.primary).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }


    /**
     * Sends the event with the current base proto and leaves primary unchanged.
     */
    public void logEventSafely(g5_2 event) {
        try {
            this.logEventWith(event, (u5_2) this.primary);
        } catch (Throwable e) {
            com.google.android.gms.internal.play_billing.d0_2.i("BillingLogger", "Unable to log.", e);
        }
    }


    /**
     * Writes i into the base proto through u5_2.F and keeps the result in primary, so every later
     * entry carries i. A nonzero j is set through u5_2.H on a per-call copy only. Example:
     * logWithIndex(e, 2, 500) stores 2 in primary, but only this one entry carries 500.
     */
    public void logWithIndex(g5_2 event, int i, long j) {
        try {
            x2_2 indexBuilder = (t5_2) ((u5_2) this.primary).k();
            // Each proto edit follows the same order: d() on the builder, then a static setter
            // writing into builder.v, then b() to build the result.
            indexBuilder.d();
            u5_2.F((u5_2) indexBuilder.v, i);
            u5_2 proto = (u5_2) indexBuilder.b();
            this.primary = proto;
            // Zero means no j value; primary never receives j.
            if (j != 0L) {
                x2_2 timeBuilder = (t5_2) proto.k();
                timeBuilder.d();
                u5_2.H((u5_2) timeBuilder.v, j);
                proto = (u5_2) timeBuilder.b();
            }

            this.logEventWith(event, proto);
        } catch (Throwable e) {
            com.google.android.gms.internal.play_billing.d0_2.i("BillingLogger", "Unable to log.", e);
        }
    }


    /**
     * Rebuilds the event with isHighRecall set in its nested d6_2 details, which come from w(). It
     * then sends the event with the base proto, adding a nonzero j to a per-call copy. Unlike
     * logWithIndex, it never reassigns primary.
     */
    public void logWithFlags(g5_2 event, long j, boolean isHighRecall) {
        try {
            x2_2 eventBuilder = (f5_2) event.k();
            // The nested details are edited through their own builder and then written back into
            // the event builder through g5_2.r.
            x2_2 detailsBuilder = (z5_2) event.w().k();
            detailsBuilder.d();
            d6_2.s((d6_2) detailsBuilder.v, isHighRecall);
            eventBuilder.d();
            g5_2.r((g5_2) eventBuilder.v, (d6_2) detailsBuilder.b());
            g5_2 builtEvent = (g5_2) eventBuilder.b();
            u5_2 result;
            if (j == 0L) {
                result = (u5_2) this.primary;
            } else {
                x2_2 protoBuilder = (t5_2) ((u5_2) this.primary).k();
                protoBuilder.d();
                u5_2.H((u5_2) protoBuilder.v, j);
                result = (u5_2) protoBuilder.b();
            }

            this.logEventWith(builtEvent, result);
        } catch (Throwable e) {
            com.google.android.gms.internal.play_billing.d0_2.i("BillingLogger", "Unable to log.", e);
        }
    }


    /**
     * Does both jobs in one call: i is written into primary for good as in logWithIndex, and the
     * event gets the high-recall flag as in logWithFlags. A nonzero j still reaches only the entry
     * sent now.
     */
    public void logWithIndexAndFlags(g5_2 event, int i, long j, boolean isHighRecall) {
        try {
            x2_2 indexBuilder = (t5_2) ((u5_2) this.primary).k();
            indexBuilder.d();
            u5_2.F((u5_2) indexBuilder.v, i);
            // primary is reassigned before the event is rebuilt, so the i update stays even if a
            // later step throws.
            this.primary = (u5_2) indexBuilder.b();
            x2_2 eventBuilder = (f5_2) event.k();
            x2_2 detailsBuilder = (z5_2) event.w().k();
            detailsBuilder.d();
            d6_2.s((d6_2) detailsBuilder.v, isHighRecall);
            eventBuilder.d();
            g5_2.r((g5_2) eventBuilder.v, (d6_2) detailsBuilder.b());
            g5_2 builtEvent = (g5_2) eventBuilder.b();
            u5_2 result;
            if (j == 0L) {
                result = (u5_2) this.primary;
            } else {
                x2_2 protoBuilder = (t5_2) ((u5_2) this.primary).k();
                protoBuilder.d();
                u5_2.H((u5_2) protoBuilder.v, j);
                result = (u5_2) protoBuilder.b();
            }

            this.logEventWith(builtEvent, result);
        } catch (Throwable e) {
            com.google.android.gms.internal.play_billing.d0_2.i("BillingLogger", "Unable to log.", e);
        }
    }


    /**
     * Every entry is assembled the same way: a fresh f6_2 builder gets the current base proto
     * through e, then one payload setter (v, for a flow), and the built entry goes to the
     * LogTransport in secondary.
     */
    public void logFlow(o5_2 flow) {
        try {
            e6_2 entryBuilder = f6_2.s();
            entryBuilder.e((u5_2) this.primary);
            entryBuilder.d();
            f6_2.v((f6_2) entryBuilder.v, flow);
            f6_2 entry = (f6_2) entryBuilder.b();
            ((logging.LogTransport) this.secondary).send(entry);
        } catch (Throwable e) {
            com.google.android.gms.internal.play_billing.d0_2.i("BillingLogger", "Unable to log.", e);
        }
    }


    /**
     * Same assembly as logFlow, with the timing payload set through f6_2.x.
     */
    public void logTiming(j6_2 timing) {
        try {
            logging.LogTransport logger = (logging.LogTransport) this.secondary;
            e6_2 entryBuilder = f6_2.s();
            entryBuilder.e((u5_2) this.primary);
            entryBuilder.d();
            f6_2.x((f6_2) entryBuilder.v, timing);
            logger.send((f6_2) entryBuilder.b());
        } catch (Throwable e) {
            com.google.android.gms.internal.play_billing.d0_2.i("BillingLogger", "Unable to log.", e);
        }
    }


    /**
     * A null details object sends nothing; non-null details are attached through f6_2.r.
     */
    public void logNullable(l6_2 details) {
        if (details != null) {
            try {
                e6_2 entryBuilder = f6_2.s();
                entryBuilder.e((u5_2) this.primary);
                entryBuilder.d();
                f6_2.r((f6_2) entryBuilder.v, details);
                ((logging.LogTransport) this.secondary).send((f6_2) entryBuilder.b());
            } catch (Throwable e) {
                com.google.android.gms.internal.play_billing.d0_2.i("BillingLogger", "Unable to log.", e);
            }
        }
    }


    /**
     * Shared sender for events. The proto is passed in explicitly, so callers can send a modified
     * copy without touching primary. A null event is dropped without a log line.
     */
    public void logEventWith(g5_2 event, u5_2 proto) {
        if (event != null) {
            try {
                e6_2 entryBuilder = f6_2.s();
                entryBuilder.e(proto);
                entryBuilder.d();
                f6_2.t((f6_2) entryBuilder.v, event);
                f6_2 entry = (f6_2) entryBuilder.b();
                ((logging.LogTransport) this.secondary).send(entry);
            } catch (Throwable e) {
                com.google.android.gms.internal.play_billing.d0_2.i("BillingLogger", "Unable to log.", e);
            }
        }
    }


    /**
     * Like logEventWith, but attaches a k5_2 report through f6_2.u and has no null check of its
     * own.
     */
    public void logReportWith(k5_2 report, u5_2 proto) {
        try {
            e6_2 entryBuilder = f6_2.s();
            entryBuilder.e(proto);
            entryBuilder.d();
            f6_2.u((f6_2) entryBuilder.v, report);
            ((logging.LogTransport) this.secondary).send((f6_2) entryBuilder.b());
        } catch (Throwable e) {
            com.google.android.gms.internal.play_billing.d0_2.i("BillingLogger", "Unable to log.", e);
        }
    }
    // endregion BILLING_LOGGER


    public void setEmojiEnabled(boolean enabled) {
        // Expects secondary to hold an EditTextEmojiSupport. Nothing happens when the state
        // already matches. Otherwise any pending load callback is removed from the emoji compat
        // instance, the new state is stored, and enabling also runs processText on the EditText at
        // once.
        emoji.EmojiWatcher watcher = ((emoji.EditTextEmojiSupport) this.secondary).impl.watcher;
        if (watcher.enabled != enabled) {
            if (watcher.loadCallback != null) {
                f compat = f.a();
                emoji.EmojiWatcher.LoadCallback initCallback = watcher.loadCallback;
                checks.Checks.requireNonNull(initCallback, "initCallback cannot be null");
                // The callback is removed while holding the compat write lock, and the finally
                // releases that lock even if the removal throws.
                compat.a.writeLock().lock();
                try {
                    compat.b.remove(initCallback);
                } finally {
                    compat.a.writeLock().unlock();
                }
            }

            watcher.enabled = enabled;
            if (enabled) {
                emoji.EmojiWatcher.processText(watcher.editText, f.a().b());
            }

        }
    }


    /**
     * Reads the styled attributes of the EditText in primary and applies the emoji flag, which
     * defaults to enabled when the attribute is absent; the TypedArray is recycled before
     * setEmojiEnabled runs.
     */
    public void readEmojiAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = ((EditText) this.primary).getContext().obtainStyledAttributes(attrs, styles.StyleableAttrs.EDIT_TEXT, defStyleAttr, 0);

        boolean enabled = true;

        try {
            // Index 14 holds whether emoji support is enabled.
            if (typedArray.hasValue(14)) {
                enabled = typedArray.getBoolean(14, true);
            }
        } finally {
            typedArray.recycle();
        }

        this.setEmojiEnabled(enabled);
    }


    /**
     * Wraps a key listener so emoji handling applies to it. Number listeners, listeners that are
     * already wrapped, and null are returned unchanged. Example: a NumberKeyListener comes back as
     * it is, while any other non-null listener comes back inside an EmojiAwareKeyListener.
     */
    public KeyListener filterKeyListener(KeyListener keyListener) {
        if (!(keyListener instanceof NumberKeyListener)) {
            if (keyListener instanceof emoji.EmojiAwareKeyListener) {
                return keyListener;
            }
            if (keyListener == null) {
                return null;
            }
            if (keyListener instanceof NumberKeyListener) {
                return keyListener;
            }
            return new emoji.EmojiAwareKeyListener(keyListener);
        }
        return keyListener;
    }


    /**
     * A null connection gives null. A connection that is already an EmojiAwareInputConnection is
     * returned as it is, so repeated calls do not nest wrappers. Any other connection is wrapped
     * for the EditText held by the support.
     */
    public emoji.EmojiAwareInputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo outAttrs) {
        emoji.EditTextEmojiSupport support = (emoji.EditTextEmojiSupport) this.secondary;
        if (inputConnection == null) {
            return null;
        }
        emoji.EditTextEmojiSupport.Impl impl = support.impl;
        if (!(inputConnection instanceof emoji.EmojiAwareInputConnection)) {
            inputConnection = new emoji.EmojiAwareInputConnection(impl.editText, inputConnection, outAttrs);
        }
        return (emoji.EmojiAwareInputConnection) inputConnection;
    }


    /**
     * Searches for the name among the string resources of the package in secondary, using the
     * Resources in primary; getIdentifier gives 0 when no such resource exists, and the method
     * then returns null.
     */
    public String getStringByName(String name) {
        String key = (String) this.secondary;
        Resources resources = (Resources) this.primary;
        int resId = resources.getIdentifier(name, "string", key);
        return resId == 0 ? null : resources.getString(resId);
    }


    /**
     * Lists the distinct tags for one work spec from the worktag table of the database in primary;
     * a null id binds SQL NULL, which the = comparison never matches, so the list comes back
     * empty.
     */
    public ArrayList getTagsForWorkSpec(String workSpecId) {
        room.Database database = (WorkDatabase_Impl) primary;
        room.QueryStatement query = room.QueryStatement.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1);
        if (workSpecId == null) {
            query.bindNull(1);
        } else {
            query.bindString(workSpecId, 1);
        }
        database.assertNotMainThread();
        Cursor cursor = database.query(query);
        try {
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(cursor.getString(0));
            }

            return arrayList;
        } finally {
            // The finally closes the cursor and releases the statement whether reading succeeds or
            // throws.
            cursor.close();
            query.release();
        }
    }


    /**
     * Type 10 posts an htmlLoaded message and any other type posts validatorHtmlLoaded; either
     * message carries the id from the map in secondary and goes to the b field of the object in
     * primary. None of the parameters are read.
     */
    @Override
    public void i(String name, int id, String value, boolean packageOnTop) {
        switch (this.type) {
            case 10: {

                cm0 htmlLoader = (cm0) primary;
                Map<String, String> map = (Map<String, String>) this.secondary;

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("messageType", "htmlLoaded");
                hashMap.put("id", map.get("id"));
                htmlLoader.b.b(hashMap);

                break;
            }
            default:
                hm0 validatorLoader = (hm0) this.primary;
                Map<String, String> map = (Map<String, String>) this.secondary;
                HashMap<String, String> message = new HashMap<>();
                message.put("messageType", "validatorHtmlLoaded");
                message.put("id", map.get("id"));
                validatorLoader.b.b(message);

                return;
        }
    }


    /**
     * Handles a failure to obtain a JavascriptEngine: a jv error goes to b on primary, and then
     * b_4 is called on secondary.
     */
    @Override
    public void a() {
        adutil.DebugLog.log("callJs > getEngine: Promise rejected");
        jv e = new jv("Unable to obtain a JavascriptEngine.");
        ((n40) this.primary).b(e);
        ((dv) this.secondary).b_4();
    }


    /**
     * Type 6 forwards the result to e on primary; any other type passes primary as a View,
     * together with the result cast to qv0, to t on secondary.
     */
    @Override
    public void g(Object object) {
        switch (this.type) {
            case 6: {
                ((q40) this.primary).e(object);
                break;
            }
            default:
                ((il0) this.secondary).t((View) this.primary, (qv0) object);
                return;
        }
    }

    /**
     * Calls the given k91 with the u and v fields of the e91 in primary and the Throwable stored
     * in secondary.
     */
    @Override
    public void e(Object object) {
        e91 source = (e91) this.primary;
        ((k91) object).b((h91) source.u, source.v, (Throwable) this.secondary);
    }

    /**
     * Type 6 calls a() on secondary and ignores the throwable; any other type reports it only
     * while the mn.a5 flag reads true.
     */
    @Override
    public void p(Throwable th) {
        switch (this.type) {
            case 6: {
                ((p40) this.secondary).a();
                break;
            }
            default:
                bn bnVar = mn.a5;
                if (((Boolean) adconfig.FlagStore.INSTANCE.flags.a(bnVar)).booleanValue()) {
                    adruntime.AdServices.INSTANCE.reporter.h("omid native display exp", th);
                    break;
                }
        }
    }


    /**
     * Hands the unwrapped ad to v on primary; a RemoteException is reported rather than rethrown.
     */
    @Override
    public void onAdLoaded(admodel.LoadedAd ad) {
        try {
            ((tx) this.primary).v(ad.unwrap());
        } catch (RemoteException re) {
            adlog.AdErrors.report("", re);
        }
    }

    /**
     * Removes the listener in secondary from the registry in primary once its task completes,
     * holding the registry's lock so the removal cannot race other listener changes.
     */
    @Override
    public void onComplete(tasks.Task task) {
        registry.ListenerRegistry manager = (registry.ListenerRegistry) this.primary;
        tasks.TaskCallback listener = (tasks.TaskCallback) this.secondary;
        synchronized (manager.lock) {
            manager.listeners.remove(listener);
        }
    }

    /**
     * Builds a bp1 from the application context in primary and the u, v and w values of the
     * builder in secondary, both of which the type 15 constructor sets.
     */
    @Override
    public pj1 a_8() {
        com.google.android.gms.internal.ads.b0_2 builder = (com.google.android.gms.internal.ads.b0_2) this.secondary;
        Context context = (Context) this.primary;
        bs1 params = new bs1(null, builder.u, builder.v, false, (l8_2) builder.w);
        return new bp1(context, params);
    }

    /**
     * Creates an i4_2 from the Application in primary's u field and the result of calling b() on
     * secondary.
     */
    @Override
    public Object b() {
        Application application = (Application) ((w8_2) this.primary).u;
        com.google.android.gms.internal.consent_sdk.g_2 consentInfo = (com.google.android.gms.internal.consent_sdk.g_2) ((u8_2) this.secondary)
                .b();
        return new i4_2(application, consentInfo);
    }

    /**
     * Calls k() on the f0_2 in primary, then on the result stores value under the key in secondary
     * and marks that key TRUE in its x map.
     */
    @Override
    public androidx.fragment.app.f0_2 c(com.google.android.gms.internal.measurement.n_2 value) {
        androidx.fragment.app.f0_2 copy = ((androidx.fragment.app.f0_2) this.primary).k();
        String key = (String) this.secondary;
        copy.x(key, value);
        ((HashMap) copy.x).put(key, Boolean.TRUE);
        return copy;
    }


    // region CONSTRUCTOR
    public MultiHandler() {
        // Type 13: primary holds a new kc1, and secondary holds an lf1 built around that same
        // instance, so both slots share it.
        this.type = 13;
        kc1 kc = new kc1();
        this.primary = kc;
        this.secondary = new lf1(19, kc);
    }

    public MultiHandler(aa0 component, Context context, String str) {
        // Type 7: loaderProvider, paramsProvider and defaultsProvider are each created once and
        // passed to the factories of both primary and secondary, so the two providers share them.
        this.type = 7;
        z42 contextFactory = z42.a(context);
        x42 firstProvider = component.H0;
        x42 secondProvider = component.I0;
        tg0 combined = new tg0(contextFactory, firstProvider, secondProvider, 6);
        x42 paramsProvider = x42.c(new ib0(firstProvider, 12));
        x42 defaultsProvider = x42.c(rn.W);
        x42 baseProvider = component.d;
        z42 configFactory = component.C;
        x42 loaderProvider = x42.c(new sf0(contextFactory, baseProvider, configFactory, combined, paramsProvider, defaultsProvider));
        this.primary = x42.c(new yd0(loaderProvider, paramsProvider, defaultsProvider, 5));
        z42 requestFactory = z42.c(str);
        s90 scheduler = component.k;
        x42 eventProvider = component.E;
        x42 settingsProvider = component.z;
        this.secondary = x42.c(new do0(requestFactory, loaderProvider, contextFactory, paramsProvider, defaultsProvider, scheduler, eventProvider, settingsProvider));
    }

    public MultiHandler(Object secondary, Object primary, int type, boolean flag) {
        // Takes secondary before primary, the reverse of the constructor that takes the type
        // between the two slots.
        this.type = type;
        this.primary = primary;
        this.secondary = secondary;
    }

    public MultiHandler(int type, Object secondary) {
        this.type = type;
        // primary stays null here.
        this.secondary = secondary;
    }

    public MultiHandler(int type) {
        // Both slots stay null until they are assigned through the public fields.
        this.type = type;
    }

    public MultiHandler(Object primary, int type, Object secondary) {
        this.type = type;
        this.primary = primary;
        this.secondary = secondary;
    }

    public MultiHandler(Context context, int type) {
        // Type 15 keeps the application context and a fresh b0_2 builder for a_8. Any other type
        // stores the Resources together with the package that owns a known string resource, which
        // are the two inputs getStringByName needs.
        this.type = type;
        switch (type) {
            case 15:
                Object builderObj = new com.google.android.gms.internal.ads.b0_2();
                this.primary = context.getApplicationContext();
                this.secondary = builderObj;
                return;
            default:

                ArgChecks.checkNotNull(context);
                Resources resources = context.getResources();
                this.primary = resources;
                // getResourcePackageName returns the package that owns this resource id, and
                // getIdentifier later searches that package.
                this.secondary = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
                return;
        }
    }

    public MultiHandler(ArrayList colors, ArrayList positions) {
        // Type 27 colour stops: colours and positions are copied pair by pair into parallel int
        // and float arrays sized from colors. positions therefore needs at least as many entries,
        // and a null in either list throws when it is unboxed.
        this.type = 27;

        int len = colors.size();
        this.primary = new int[len];
        this.secondary = new float[len];

        for (int i = 0; i < len; ++i) {
            ((int[]) this.primary)[i] = (Integer) colors.get(i);
            ((float[]) this.secondary)[i] = (Float) positions.get(i);
        }
    }

    public MultiHandler(int color1, int color2) {
        // Two stops, at positions 0 and 1.
        this.type = 27;
        this.primary = new int[]{color1, color2};
        this.secondary = new float[]{0.0F, 1.0F};
    }

    public MultiHandler(int color1, int color2, int color3) {
        // Three evenly spaced stops, at 0, 0.5 and 1.
        this.type = 27;
        this.primary = new int[]{color1, color2, color3};
        this.secondary = new float[]{0.0F, 0.5F, 1.0F};
    }

    public MultiHandler(WorkDatabase_Impl workDatabase) {
        // Type 19: primary holds the database that getTagsForWorkSpec queries, and secondary holds
        // an EntityAdapter bound to that same database.
        this.type = 19;
        this.primary = workDatabase;
        this.secondary = new dao.EntityAdapter(workDatabase, 1);
    }
    // endregion CONSTRUCTOR


}
