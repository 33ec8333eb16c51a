/*
 * Routes many unrelated callback interfaces through one object, and each method casts its target
 * field to what it needs: a Context or w8_2 holder for building objects and reading flag
 * overrides, Resources for naming media tracks, a k6.k_2 client for remapping failed app set ID
 * tasks, a BillingManager or ProxyBillingActivityV2 for billing results, a byte array for JSON
 * logging, and a j1_2 for choosing a logger. Each instance must be built around the target its
 * interface expects, since a mismatched non-null target fails with ClassCastException. The
 * track-naming methods d, getLanguageLabel, getRoleFlagsLabel and joinLabels call one another and
 * share the Resources target.
 */
package app.tasks;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.util.JsonWriter;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.ads.ad1;
import com.google.android.gms.internal.consent_sdk.b0_2;
import com.google.android.gms.internal.consent_sdk.v8_2;
import com.google.android.gms.internal.consent_sdk.w8_2;
import com.google.android.gms.internal.measurement.d4_2;
import com.google.android.gms.internal.measurement.p4_2;
import com.google.android.gms.internal.measurement.s4_2;
import com.google.android.gms.internal.measurement.t4_2;
import com.google.android.gms.internal.measurement.u4_2;
import com.google.android.gms.internal.measurement.v4_2;
import com.google.android.gms.internal.play_billing.d0_2;
import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import plank.purchase.dialog.BillingManager;
import plank.purchase.dialog.PurchaseHelper;
import plank.purchase.dialog.SkuDetailsCallback;
import app.measurement.j1_2;
import app.measurement.p0_2;
import app.measurement.q1_2;
import app.measurement.r0_2;
import app.measurement.u0_2;
import app.measurement.x3_2;

public final class DelegatingHandler implements v8_2, v4_2, ActivityResultCallback, j5.g_2, u6.a_2, q4.b_2, u0_2, x2.t_2, i4.c_2 {
    /**
     * Shared by every method and cast again on each call, so its runtime type decides which
     * methods can work on a given instance.
     */
    public Object target;
    /**
     * Accepts any object without checking it, so a wrong target shows up only when a method casts
     * it.
     */
    public DelegatingHandler(final Object target) {
        this.target = target;
    }

    // Reads flag overrides from a local file, only on eng/userdebug builds signed with dev or test keys.
    @Override
    public Object a() {
        Context context = (Context) this.target;
        final Object unusedFlags = p4_2.f;
        final String type = Build.TYPE;
        final String tags = Build.TAGS;
        // Both checks must pass: the build type must be eng or userdebug, and the tags must name
        // dev-keys or test-keys. For example, a user build with release-keys returns at once
        // without touching the context or the disk.
        if ((!type.equals("eng") && !type.equals("userdebug")) || (!tags.contains("dev-keys") && !tags.contains("test-keys"))) {
            return s4_2.u;
        }
        // On API 24 and later, switches to device-protected storage so the overrides directory is
        // the one that can be read before the user unlocks the device.
        if (Build.VERSION.SDK_INT >= 24 && !context.isDeviceProtectedStorage()) {
            context = context.createDeviceProtectedStorageContext();
        }
        // Keeps the caller's thread policy so the finally block can restore it; the relaxed disk
        // read and write allowance lasts only for this call.
        final StrictMode.ThreadPolicy allowThreadDiskReads = StrictMode.allowThreadDiskReads();
        try {
            StrictMode.allowThreadDiskWrites();
            File file;
            try {
                // getDir can throw when no data directory is available; that case is logged and
                // handled like having no overrides.
                file = new File(context.getDir("phenotype_hermetic", 0), "overrides.txt");
            }
            catch (RuntimeException ex) {
                Log.e("HermeticFileOverrides", "no data dir", ex);
                return s4_2.u;
            }
            t4_2 fileOption;
            // A missing file leads to the same s4_2.u fallback that every early exit in this
            // method returns.
            if (file.exists()) {
                fileOption = new u4_2(file);
            }
            else {
                fileOption = s4_2.u;
            }
            if (!fileOption.b()) {
                return s4_2.u;
            }
            final File overridesFile = (File) fileOption.a();
            // The reader uses the default charset, and it is closed on both the success path and
            // the error path below.
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(overridesFile)));
            final d4_2 overrides;
            try {
                // flagsByNamespace maps each namespace to a map from flag name to value;
                // decodedValues maps raw value text to its decoded form, so repeated values are
                // decoded only once.
                final HashMap<String, Map<String, String>> flagsByNamespace = new HashMap<String, Map<String, String>>();
                final HashMap<String, String> decodedValues = new HashMap<String, String>();
                while (true) {
                    String line;
                    if ((line = bufferedReader.readLine()) == null) {
                        break;
                    }
                    // The limit of 3 keeps any spaces inside the value: "ns a%20b x y" splits into
                    // "ns", "a%20b" and "x y". An empty line or a line with two fields is logged
                    // and skipped, and parsing goes on.
                    final String[] parts = line.split(" ", 3);
                    if (parts.length != 3) {
                        Log.e("HermeticFileOverrides", "Invalid: ".concat(line));
                    }
                    else {
                        final String namespace = new String(parts[0]);
                        // The flag name is URI-decoded, while the namespace is used exactly as
                        // written.
                        final String flagName = Uri.decode(new String(parts[1]));
                        String value;
                        if ((value = decodedValues.get(parts[2])) == null) {
                            final String rawValue = new String(parts[2]);
                            value = Uri.decode(rawValue);
                            // Short values, or ones that needed no decoding, are cached for reuse.
                            if (value.length() < 1024 || value == rawValue) {
                                // The key is the raw token, so a later line with identical raw
                                // text reuses this result; a decoded value of 1024 or more
                                // characters that changed during decoding is not cached.
                                decodedValues.put(rawValue, value);
                            }
                        }
                        if (!flagsByNamespace.containsKey(namespace)) {
                            flagsByNamespace.put(namespace, new HashMap<String, String>());
                        }
                        // A flag that repeats within one namespace keeps the value from its last
                        // line, because put overwrites the earlier entry.
                        flagsByNamespace.get(namespace).put(flagName, value);
                    }
                }
                Log.i("HermeticFileOverrides", "Parsed ".concat(overridesFile.toString()));
                overrides = new d4_2(flagsByNamespace);
            }
            catch (Throwable t) {
                try {
                    bufferedReader.close();
                }
                catch (Throwable closeError) {
                    try {
                        Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(t, closeError);
                    }
                    catch (Exception reflectionError) {}
                }
                throw t;
            }
            // Reached only after the whole file was read, so the result holds every valid line.
            bufferedReader.close();
            return new u4_2(overrides);
        }
        catch (IOException ex3) {
            // Read failures, including a file that disappears between exists() and opening,
            // surface as an unchecked RuntimeException, and the finally block still restores the
            // thread policy.
            throw new RuntimeException(ex3);
        }
        finally {
            StrictMode.setThreadPolicy(allowThreadDiskReads);
        }
    }

    @Override
    public Object b() {
        // The target must be a w8_2 whose u field holds the Application; each call builds a new
        // b0_2.
        final Application application = (Application) ((w8_2) this.target).u;
        return new b0_2(application);
    }

    @Override
    public Object c(final u6.q_2 task) {
        // The client's b field supplies the fallback task used for some status codes.
        final k6.k_2 client = (k6.k_2) this.target;
        u6.q_2 result = task;
        // When either task.j() or task.h() is true, the input task is returned unchanged; only
        // other tasks have their exception inspected.
        if (!task.j() && !task.h()) {
            final Exception exception = task.f();
            // An exception that is not a z5.b_2 leaves the original task as the result.
            if (exception instanceof z5.b_2) {
                final int statusCode = ((z5.b_2) exception).u.u;
                // Codes 43001, 43002, 43003 and 17 take the fallback below; 43000 and 15 each get
                // a new failed task with a fixed message; any other code, such as 8, returns the
                // original task.
                if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                    if (statusCode == 43000) {
                        final Exception ex = new Exception("Failed to get app set ID due to an internal error. Please try again later.");
                        // The new task is given the replacement exception, so the original status
                        // code does not travel with it.
                        final u6.q_2 failedTask = new u6.q_2<>();
                        failedTask.k(ex);
                        return failedTask;
                    }
                    if (statusCode == 15) {
                        final Exception ex2 = new Exception("The operation to get app set ID timed out. Please try again later.");
                        final u6.q_2 failedTask = new u6.q_2<>();
                        failedTask.k(ex2);
                        return failedTask;
                    }
                }
                else {
                    // These codes fall back to the second source.
                    result = client.b.a();
                }
            }
        }
        return result;
    }

    @Override
    public String d(final s0.m_2 format) {
        // Resources is the target for this method and for the three label helpers it calls.
        final Resources resources = (Resources) this.target;
        final String sampleMimeType = format.n;
        final int bitrate = format.j;
        final int channelCount = format.F;
        final int height = format.v;
        final int width = format.u;
        final String codecs = format.k;
        // 2 is a video track, 1 an audio track, -1 unknown.
        int trackType = s0.t_2.h(sampleMimeType);
        // An unknown mime type is resolved from the codecs string, first by a codec whose mime
        // passes s0.t_2.l, then by one that passes s0.t_2.i. With no match, dimensions then
        // channel count and format.G decide: width 1280 gives 2; width and height -1 with 2
        // channels gives 1; all -1 stays -1.
        if (trackType == -1) {
            String videoMimeType = null;
            if (codecs != null) {
                for (final String codec : v0.a0_2.N(codecs)) {
                    final String mimeType = s0.t_2.d(codec);
                    if (mimeType != null && s0.t_2.l(mimeType)) {
                        videoMimeType = mimeType;
                        break;
                    }
                }
            }
            if (videoMimeType == null) {
                String audioMimeType = null;
                if (codecs != null) {
                    for (final String codec : v0.a0_2.N(codecs)) {
                        final String mimeType = s0.t_2.d(codec);
                        if (mimeType != null && s0.t_2.i(mimeType)) {
                            audioMimeType = mimeType;
                            break;
                        }
                    }
                }
                if (audioMimeType == null) {
                    // One known dimension is enough to pick type 2, though the resolution label
                    // below needs both.
                    if (width != -1 || height != -1) {
                        trackType = 2;
                    }
                    else if (channelCount == -1 && format.G == -1) {
                        trackType = -1;
                    }
                    else {
                        trackType = 1;
                    }
                }
                else {
                    trackType = 1;
                }
            }
            else {
                trackType = 2;
            }
        }
        String trackName;
        if (trackType == 2) {
            // Bitrate is given in millions of bits per second, so 2500000 becomes 2.5f; any part
            // that is unknown becomes "" and is left out by joinLabels.
            trackName = joinLabels(getRoleFlagsLabel(format), width != -1 && height != -1 ? resources.getString(R.string.exo_track_resolution, width, height) : "", bitrate != -1 ? resources.getString(R.string.exo_track_bitrate, bitrate / 1000000f) : "");
        } else if (trackType == 1) {
            // Channel counts map as follows: 1 is mono, 2 stereo, 6 or 7 5.1, 8 7.1, and any other
            // count of 3 or more, such as 4, is generic surround. A count below 1 adds no channel
            // label.
            trackName = joinLabels(getLanguageLabel(format), channelCount != -1 && channelCount >= 1 ? channelCount != 1 ? channelCount != 2 ? channelCount != 6 && channelCount != 7 ? channelCount != 8 ? resources.getString(R.string.exo_track_surround) : resources.getString(R.string.exo_track_surround_7_point_1) : resources.getString(R.string.exo_track_surround_5_point_1) : resources.getString(R.string.exo_track_stereo) : resources.getString(R.string.exo_track_mono) : "", bitrate != -1 ? resources.getString(R.string.exo_track_bitrate, bitrate / 1000000f) : "");
        } else {
            // Any other track type is labelled only by language and role.
            trackName = getLanguageLabel(format);
        }
        // An empty label falls back to the unknown-name string filled with the raw language code
        // when that code is not blank, and otherwise to the plain unknown string.
        if (!trackName.isEmpty()) {
            return trackName;
        }
        final String language = format.d;
        if (language != null && !language.trim().isEmpty()) {
            return resources.getString(R.string.exo_track_unknown_name, language);
        }
        return resources.getString(R.string.exo_track_unknown);
    }

    @Override
    public void e(final String name, final int status, final Throwable error, final byte[] response, final Map headers) {
        ((x3_2) this.target).k(name, status, error, response, headers);
    }

    @Override
    public void f(final BillingResult billingResult) {
        // A non-zero response code marks purchases as loaded with billing unavailable and sends no
        // queries. On success both ownership flags are reset to false before two SKU detail
        // queries are sent, one for "subs" with SUBSCRIPTION_SKUS and one for "inapp" with
        // LIFETIME_SKUS, each with its own SkuDetailsCallback.
        if (billingResult.a != 0) {
            ((BillingManager) this.target).purchasesLoaded = true;
            ((BillingManager) this.target).billingUnavailable = true;
        }
        else {
            ((BillingManager) this.target).subscriptionOwned = false;
            ((BillingManager) this.target).lifetimeOwned = false;
            final BillingManager billingManager = (BillingManager) this.target;
            final MainActivity activity = billingManager.activity;
            final i4.b_2 client = billingManager.billingClient;
            final String[] subscriptionSkus = PurchaseHelper.SUBSCRIPTION_SKUS;
            final i4.j_2.a_2 builder = new i4.j_2.a_2();
            // The product type goes into the builder's field before builder.a() builds the query
            // parameters.
            builder.a = "subs";
            client.d(builder.a(), new SkuDetailsCallback(billingManager, subscriptionSkus, activity, "subs"));
            final BillingManager billingManager2 = (BillingManager) this.target;
            final MainActivity activity2 = billingManager2.activity;
            final i4.b_2 client2 = billingManager2.billingClient;
            final String[] lifetimeSkus = PurchaseHelper.LIFETIME_SKUS;
            final i4.j_2.a_2 builder2 = new i4.j_2.a_2();
            builder2.a = "inapp";
            // This query is sent right after the first one; this method does not wait for the
            // first query's result.
            client2.d(builder2.a(), new SkuDetailsCallback(billingManager2, lifetimeSkus, activity2, "inapp"));
        }
    }

    /**
     * Sets the same two flags as the non-zero branch of f and leaves the ownership flags as they
     * were.
     */
    @Override
    public void g() {
        ((BillingManager) this.target).purchasesLoaded = true;
        ((BillingManager) this.target).billingUnavailable = true;
    }

    @Override
    public Object get() {
        // Reads the same u field of the w8_2 holder as b(), here as a Context, and builds a new
        // ad1 with fresh helpers on each call.
        final Context context = (Context) ((w8_2) this.target).u;
        return new ad1(context, new f6.d_2(), new a7.d_2());
    }

    @Override
    public void onActivityResult(final Object o) {
        // result.u holds the result code and result.v the returned Intent, which may be null.
        final ProxyBillingActivityV2 activity = (ProxyBillingActivityV2) this.target;
        final ActivityResult result = (ActivityResult) o;
        final Intent data = result.v;
        final int resultCode = result.u;
        Bundle extras;
        if (data == null) {
            extras = null;
        }
        else {
            extras = data.getExtras();
        }
        // -1 is Activity.RESULT_OK. Any other code, including 0, adds reason 134 and a details
        // string to the extras, creating a Bundle when the Intent had none.
        if (resultCode != -1) {
            if (extras == null) {
                extras = new Bundle();
            }
            d0_2.h("ProxyBillingActivityV2", "External offer flow finished with resultCode: " + resultCode);
            extras.putInt("INTERNAL_LOG_ERROR_REASON", 134);
            extras.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "External offer flow finished with error resultCode: " + resultCode);
        }
        // The billing response code is taken from the Intent alone, apart from the result code, so
        // a cancelled flow can still send 0.
        final int responseCode = d0_2.e(data, "ProxyBillingActivityV2").a;
        final ResultReceiver receiver = activity.T;
        // The receiver gets the response code and the extras, including any error details added
        // above; a null receiver is only logged.
        if (receiver != null) {
            receiver.send(responseCode, extras);
        }
        else {
            d0_2.h("ProxyBillingActivityV2", "External offer flow result receiver is null");
        }
        if (responseCode != 0) {
            d0_2.h("ProxyBillingActivityV2", "External offer flow finished with billing responseCode: " + responseCode);
        }
        // The activity finishes on every path, whether or not a receiver was present.
        activity.finish();
    }
    
    @Override
    public void i(final JsonWriter jsonWriter) throws IOException {
        final Object ignored = j5.h_2.b;
        // Opens a nested "params" object, so the writer must already be inside an object;
        // endObject at the end closes only this nested object.
        jsonWriter.name("params").beginObject();
        final byte[] array = (byte[])this.target;
        final int length = array.length;
        // Flag 0 is Base64.DEFAULT, which wraps the output with line breaks.
        final String encode = Base64.encodeToString(array, 0);
        // The limit applies to the raw byte count: 9999 bytes are written in full, while 10000
        // bytes give only an MD5 digest of the Base64 text, and nothing at all when j5.f.n returns
        // null. bodylength always records the raw byte count.
        if (length < 10000) {
            jsonWriter.name("body").value(encode);
        }
        else {
            // Large bodies are logged as a digest only.
            final String digest = j5.f.n(encode, "MD5");
            if (digest != null) {
                jsonWriter.name("bodydigest").value(digest);
            }
        }
        jsonWriter.name("bodylength").value(length);
        jsonWriter.endObject();
    }

    // Language Label
    public String getLanguageLabel(final s0.m_2 format) {
        // format.d is the language tag and format.b the plain label used as a last resort.
        final String language = format.d;
        final String label = format.b;
        String languageName = "";
        // An empty tag or "und" skips the language name, and only role flags or the plain label
        // can supply a result.
        if (!TextUtils.isEmpty(language) && !"und".equals(language)) {
            final Locale forLanguageTag = Locale.forLanguageTag(language);
            final String unusedTag = v0.a0_2.a_5;
            Locale locale;
            // The display locale comes from b1.f0_2.e() on API 24 and later, and from
            // Locale.getDefault() before that.
            if (Build.VERSION.SDK_INT >= 24) {
                b1.e0_2.e();
                locale = b1.f0_2.e();
            }
            else {
                locale = Locale.getDefault();
            }
            final String displayName = forLanguageTag.getDisplayName(locale);
            if (!TextUtils.isEmpty(displayName)) {
                // Capitalizes the first code point.
                try {
                    // The offset counts whole code points, so a first character outside the basic
                    // plane is upper-cased as one unit; in a French locale "français" becomes
                    // "Français".
                    final int offset = displayName.offsetByCodePoints(0, 1);
                    languageName = displayName.substring(0, offset).toUpperCase(locale) + displayName.substring(offset);
                }
                catch (IndexOutOfBoundsException ex) {
                    // Falls back to the display name as it came.
                    languageName = displayName;
                }
            }
        }
        // The plain label is used only when neither a language name nor a role label exists: tag
        // "und", role flags 0 and label "Director" give "Director", while tag "fr" gives the
        // language name and ignores the label.
        final String joinedLabels = this.joinLabels(languageName, this.getRoleFlagsLabel(format));
        if (TextUtils.isEmpty(joinedLabels)) {
            if (TextUtils.isEmpty(label)) {
                return "";
            }
            return label;
        }
        else {
            return joinedLabels;
        }
    }

    // RoleFlagLabel
    public String getRoleFlagsLabel(final s0.m_2 format) {
        final Resources resources = ((Resources) this.target);
        String joinedLabels = "";
        // Each set bit adds one label in a fixed order: 0x2 alternate, 0x4 supplementary, 0x8
        // commentary; the mask 1088 is bits 0x40 and 0x400, and either of them adds closed
        // captions. Flags 10 (0x2 | 0x8) give alternate joined with commentary.
        if ((format.f_3 & 0x2) != 0x0) {
            joinedLabels = resources.getString(R.string.exo_track_role_alternate);
        }
        final int roleFlags = format.f_3;
        if ((roleFlags & 0x4) != 0x0) {
            joinedLabels = this.joinLabels(joinedLabels, resources.getString(R.string.exo_track_role_supplementary));
        }
        if ((roleFlags & 0x8) != 0x0) {
            joinedLabels = this.joinLabels(joinedLabels, resources.getString(R.string.exo_track_role_commentary));
        }
        if ((roleFlags & 1088) != 0x0) {
            joinedLabels = this.joinLabels(joinedLabels, resources.getString(R.string.exo_track_role_closed_captions));
        }
        return joinedLabels;
    }

    // Joins the non-empty labels into one list.
    public String joinLabels(final String... array) {
        // Each non-empty label is merged through the exo_item_list string with the text so far as
        // its first argument, so labels a, b and c become format(format(a, b), c). Elements must
        // not be null, because each one is checked with isEmpty.
        String joined = "";
        for (int length = array.length, i = 0; i < length; ++i) {
            final String label = array[i];
            if (!label.isEmpty()) {
                if (TextUtils.isEmpty(joined)) {
                    joined = label;
                }
                else {
                    joined = ((Resources)this.target).getString(R.string.exo_item_list, joined, label);
                }
            }
        }
        return joined;
    }

    // Picks the logger for the given level and flags, then logs the message with up to three arguments.
    public void logMessage(final int level, final String message, final List args, final boolean isService, final boolean isInternal) {
        // The target's v field holds the q1_2 service, and each branch passes service.C to q1_2.j
        // before reading a logger field from it.
        final q1_2 service = (q1_2) ((j1_2) this.target).v;
        final p0_2 logger;
        // The switch works on level minus one: level 1 picks H, 4 picks I, and 2 and 5 choose by
        // flag, where isService is checked before isInternal; level 3 and any unlisted level fall
        // to G. Level 2 with isService false and isInternal true picks A.
        switch (level - 1) {
            case 0: {
                final r0_2 log = service.C;
                q1_2.j(log);
                logger = log.H;
                break;
            }
            case 1: {
                if (isService) {
                    final r0_2 log = service.C;
                    q1_2.j(log);
                    logger = log.B;
                }
                else if (!isInternal) {
                    final r0_2 log = service.C;
                    q1_2.j(log);
                    logger = log.C;
                }
                else {
                    final r0_2 log = service.C;
                    q1_2.j(log);
                    logger = log.A;
                }
                break;
            }
            case 3: {
                final r0_2 log = service.C;
                q1_2.j(log);
                logger = log.I;
                break;
            }
            case 4: {
                if (isService) {
                    final r0_2 log = service.C;
                    q1_2.j(log);
                    logger = log.E;
                }
                else if (!isInternal) {
                    final r0_2 log = service.C;
                    q1_2.j(log);
                    logger = log.F;
                }
                else {
                    final r0_2 log = service.C;
                    q1_2.j(log);
                    logger = log.D;
                }
                break;
            }
            default: {
                final r0_2 log = service.C;
                q1_2.j(log);
                logger = log.G;
                break;
            }
        }
        // The argument order differs by count: one or two arguments come before the message, three
        // come after it, and zero or more than three log only the message and drop the arguments.
        switch (args.size()) {
            case 1: {
                logger.b(args.get(0), message);
                break;
            }
            case 2: {
                logger.c(args.get(0), args.get(1), message);
                break;
            }
            case 3: {
                logger.d(message, args.get(0), args.get(1), args.get(2));
                break;
            }
            default: {
                logger.a(message);
                break;
            }
        }
    }

    /**
     * Used for the track-naming methods, which all cast the target to Resources.
     */
    public DelegatingHandler(final Resources resources) {
        // Fails fast on a null Resources.
        resources.getClass();
        this.target = resources;
    }

    /**
     * Leaves target null until the public field is assigned, so a method that casts and then uses
     * the target fails on it until then.
     */
    public DelegatingHandler() {}

}
