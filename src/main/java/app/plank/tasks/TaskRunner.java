package app.plank.tasks;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Trace;

import androidx.activity.ComponentActivity;

import com.belritor.plank.services.WorkoutTimerService;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;

import collection.CompactSet;
import collection.IndexIterator;
import compat.Locales;
import compat.PlatformLocales;
import compat.Tracing;
import core.ActivityRestarter;
import core.CallbackRemoval;
import core.LocaleStorage;
import core.StopCheck;
import delegate.AppDelegate;
import fonts.FontInfo;
import metadata.MetadataParser;
import typeface.FontFiles;
import typeface.TypefaceFactory;
import ui.AsyncWorker;
import ui.Screen;
import widget.PopupController;

/**
 * Runs one of several unrelated jobs, chosen by taskId. The runtime type of target must match the
 * id, or run() throws ClassCastException. Ids other than 0 to 6, including negative ones, reach
 * the default branch, which expects an Activity.
 */
public final class TaskRunner implements Runnable {
    public final int taskId;
    public final Object target;

    public TaskRunner(int id, Object target) {
        this.taskId = id;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                Dashboard activity = (Dashboard) target;
                Session.Key key = activity.session();
                activity.showDialog(key, 1028, new HtmlBuilder(key));
                activity.panel.refresh();
                return;
            case 1:
                ComponentActivity.e_2 delegate = (ComponentActivity.e_2) target;
                // The stored runnable is cleared only after it returns normally. If it throws, the
                // field keeps it and a later run would call it again.
                Runnable runnable = delegate.v;
                if (runnable != null) {
                    runnable.run();
                    delegate.v = null;
                }
                return;
            case 2:
                androidx.emoji2.text.l_2.b_2 loader = (androidx.emoji2.text.l_2.b_2) target;
                Object lock = loader.d;
                // If loader.h is already null under the lock, the whole load is skipped and no
                // callback fires.
                synchronized (lock) {
                    if (loader.h == null) {
                        return;
                    }
                }
                try {
                    FontInfo result = loader.d();
                    int status = result.resultCode;
                    if (status == 2) {
                        Object tracingLock = loader.d;
                        synchronized (tracingLock) {
                        }
                    }
                    // Every non-zero result code, including 2, goes through the catch below and is
                    // reported as a failure.
                    if (status != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + status + ")");
                    }
                    androidx.emoji2.text.m_2 metadataRepo;
                    try {
                        int traceInt = Tracing.level;
                        // Trace sections nest, and each begin needs exactly one end. The inner
                        // catch closes the inner section and the outer catch closes the outer one,
                        // so the sections stay balanced when an exception is thrown at either
                        // depth.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        androidx.emoji2.text.l_2.a_2 customizer = loader.c;
                        Context context = loader.a;
                        customizer.getClass();
                        FontInfo[] fonts = new FontInfo[1];
                        fonts[0] = result;
                        Typeface typeface = TypefaceFactory.impl.create(context, fonts, 0);
                        MappedByteBuffer buffer = FontFiles.map(loader.a, result.uri);
                        // Both the typeface and the mapped file are required. If either is null,
                        // the load is reported as failed.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new androidx.emoji2.text.m_2(typeface, MetadataParser.parse(buffer));
                        } catch (Throwable metadataEx) {
                            traceInt = Tracing.level;
                            Trace.endSection();
                            throw metadataEx;
                        }
                        Trace.endSection();
                    } catch (Throwable tracingEx) {
                        int traceInt = Tracing.level;
                        Trace.endSection();
                        throw tracingEx;
                    }
                    Trace.endSection();
                    Object repoLock = loader.d;
                    // The success callback runs under the same lock as the early check, and only
                    // if it is still registered at that moment.
                    synchronized (repoLock) {
                        androidx.emoji2.text.f.i_2 callback = loader.h;
                        if (callback != null) {
                            callback.b(metadataRepo);
                        }
                    }
                    // loader.b() runs after both success and failure, always after the callback.
                    loader.b();
                    return;
                } catch (Throwable e) {
                    Object repoLock = loader.d;
                    synchronized (repoLock) {
                        androidx.emoji2.text.f.i_2 callback = loader.h;
                        if (callback != null) {
                            callback.a(e);
                        }
                    }
                    loader.b();
                    return;
                }
            case 3:
                WorkoutTimerService service = (WorkoutTimerService) target;
                boolean running = WorkoutTimerService.running;
                service.getClass();
                Screen.stopSound(service);
                Screen.playSound(service, "beep.mp3");
                return;
            case 4:
                Context context = (Context) target;
                int sdkVersion = Build.VERSION.SDK_INT;
                if (sdkVersion >= 33) {
                    ComponentName provider = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    PackageManager pm = context.getPackageManager();
                    // 1 is COMPONENT_ENABLED_STATE_ENABLED. Enabling the component at the end
                    // makes this block run only once per install, even across restarts.
                    if (pm.getComponentEnabledSetting(provider) != 1) {
                        Locales locales;
                        if (sdkVersion >= 33) {
                            CompactSet<WeakReference<AppDelegate>> activities = AppDelegate.activeDelegates;
                            Object localeManager = null;
                            IndexIterator iterator = activities.new ElementIterator();
                            // The locale service comes from the first delegate whose reference is
                            // still live and has a context. If there is none, the app locales
                            // count as empty.
                            while (true) {
                                if (iterator.hasNext()) {
                                    AppDelegate item = (AppDelegate) ((WeakReference) iterator.next()).get();
                                    if (item != null) {
                                        Context itemContext = item.context();
                                        if (itemContext != null) {
                                            localeManager = itemContext.getSystemService("locale");
                                            break;
                                        }
                                    }
                                } else {
                                    break;
                                }
                            }
                            if (localeManager != null) {
                                LocaleList list = AppDelegate.LocaleManagerHelper.getLocales(localeManager);
                                locales = new Locales(new PlatformLocales(list));
                            } else {
                                locales = Locales.EMPTY;
                            }
                        } else {
                            locales = AppDelegate.storedLocales;
                            if (locales == null) {
                                locales = Locales.EMPTY;
                            }
                        }
                        // Stored tags are pushed to the system only when the system reports no app
                        // locales, so a choice already made there is not overwritten.
                        if (locales.list.isEmpty()) {
                            String storedTags = LocaleStorage.read(context);
                            Object sysLocaleManager = context.getSystemService("locale");
                            if (sysLocaleManager != null) {
                                AppDelegate.LocaleManagerHelper.setLocales(sysLocaleManager, AppDelegate.LocaleListHelper.fromTags(storedTags));
                            }
                        }
                        // The second 1 is DONT_KILL_APP, so enabling the component does not stop
                        // the running process.
                        pm.setComponentEnabledSetting(provider, 1, 1);
                    }
                }
                // This is set on every path, including below API 33 and when the migration had
                // already run.
                AppDelegate.localesApplied = true;
                return;
            case 5:
                AsyncWorker worker = (AsyncWorker) target;
                // load() runs on the calling thread, and only its continuation is posted to the UI
                // thread.
                worker.load();
                worker.activity.runOnUiThread(new androidx.activity.d_2(3, worker));
                return;
            case 6:
                ((PopupController) target).setShowing(false);
                return;
            default:
                Activity a = (Activity) target;
                // A finishing activity is left alone; restarting it would bring back a screen that
                // is closing.
                if (a.isFinishing()) {
                    return;
                }
                Method invokeMethod = ActivityRestarter.relaunchMethod;
                Handler mainHandler = ActivityRestarter.mainHandler;
                sdkVersion = Build.VERSION.SDK_INT;
                if (sdkVersion >= 28) {
                    a.recreate();
                    return;
                }
                // API 26 and 27 need the reflected relaunch method; a plain recreate() is the fallback
                if ((sdkVersion != 26 && sdkVersion != 27 || invokeMethod != null)
                        && (ActivityRestarter.stopMethod != null || ActivityRestarter.legacyStopMethod != null)) {
                    try {
                        // If the token or thread is null, or any reflective step throws, control
                        // falls through to a plain recreate() below.
                        Object token = ActivityRestarter.tokenField.get(a);
                        if (token != null) {
                            Object thread = ActivityRestarter.threadField.get(a);
                            if (thread != null) {
                                Application app = a.getApplication();
                                ActivityRestarter.LifecycleCheck cb = new ActivityRestarter.LifecycleCheck(a);
                                // The lifecycle callback is registered, and StopCheck queued,
                                // before the relaunch starts. CallbackRemoval is posted on both
                                // success and failure, so the callback is always unregistered.
                                app.registerActivityLifecycleCallbacks(cb);
                                mainHandler.post(new StopCheck(cb, token));
                                boolean pollute = sdkVersion == 26 || sdkVersion == 27;
                                try {
                                    if (pollute) {
                                        // These arguments must match the reflected method's
                                        // parameters exactly. A mismatch throws, and the outer
                                        // catch falls back to recreate().
                                        invokeMethod.invoke(thread, token, null, null, 0, false, null, null, false, false);
                                    } else {
                                        a.recreate();
                                    }
                                    mainHandler.post(new CallbackRemoval(app, cb));
                                    return;
                                } catch (Throwable inner) {
                                    mainHandler.post(new CallbackRemoval(app, cb));
                                    throw inner;
                                }
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
                a.recreate();
                return;
        }
    }
}
