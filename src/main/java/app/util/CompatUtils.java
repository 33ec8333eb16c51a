/*
 * Gathers unrelated static helpers: condition checks that throw on failure, boxing of primitive
 * class references, deep Bundle comparison, cached device-feature flags, ad debug-log setup and
 * view-tree release notification. Instances also serve as the clock and the URL pinger. The
 * feature flags live in static fields that are filled from the PackageManager on the first call
 * and reused afterwards, so a context passed on a later call does not change them. The check
 * methods are independent and need no call order.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import adsclient.AdsLog;
import adsclient.ClientConfig;
import adsclient.DebugLogState;
import adsclient.PingResult;
import adsclient.PingThread;
import adsclient.UrlPinger;

import adsinternal.AdDebugLogUpdater;

import checks.ObjectEquality;

import clock.Clock;

import collections.CollectionUtils;

import com.google.android.gms.internal.ads.d0_2;
import com.google.android.gms.internal.ads.xo;
import com.belritor.plank.R;

import core.CheckedObject;

import coroutines.Coroutines;

import futures.TaskFuture;

import hints.HintProvider;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import kotlinsupport.ClassReference;
import kotlinsupport.NullChecks;

import poolingcontainer.ListenerHolder;
import poolingcontainer.PoolingListener;

import reflect.ClassType;

import result.Outcome;

import sequences.SequenceIterator;

import viewutil.AllViewsBlock;

import webkit.ConditionalFeature;
import webkit.WebFeature;
import webkit.WebFeatures;

public class CompatUtils implements UrlPinger, Clock {

  public CompatUtils(ClientConfig config) {}

  public CompatUtils() {}

  /**
   * The first three of these cache feature queries for the methods below; null means the feature
   * has not been queried yet.
   */
  public static Boolean cachedWatchFlag;
  public static Boolean cachedCnFlag;
  public static Boolean cachedServicesUpdaterFlag;
  public static Boolean cachedFlagX;
  public static Boolean cachedFlagY;
  public static Boolean cachedFlagZ;

  /**
   * Rejects a null exception through the parameter check before wrapping it in a failure result.
   */
  public static final Outcome.Failure createFailure(Throwable exception) {
    NullChecks.checkNotNullParameter(exception, "exception");
    return new Outcome.Failure(exception);
  }

  /**
   * Maps a primitive class to its wrapper, so int gives Integer.class and void gives Void.class; a
   * non-primitive class such as String is returned unchanged. The cast requires the type to be a
   * ClassReference.
   */
  public static final Class<?> primitiveToWrapper(ClassType type) {
    NullChecks.checkNotNullParameter(type, "<this>");
    Class<?> cls = ((ClassReference) type).getJavaClass();
    if (cls.isPrimitive()) {
      switch (cls.getName()) {
        case "boolean": return Boolean.class;
        case "char":    return Character.class;
        case "byte":    return Byte.class;
        case "short":   return Short.class;
        case "int":     return Integer.class;
        case "float":   return Float.class;
        case "long":    return Long.class;
        case "double":  return Double.class;
        case "void":    return Void.class;
      }
    }
    return cls;
  }

  /**
   * Throws a bare IllegalArgumentException when the condition is false; the message variant below
   * passes the message through String.valueOf, so a null message becomes the text "null".
   */
  public static void checkArgument(boolean expression) {
    if (!expression) {
      throw new IllegalArgumentException();
    }
  }

  public static void checkArgumentWithMessage(String message, boolean expression) {
    if (!expression) {
      throw new IllegalArgumentException(String.valueOf(message));
    }
  }

  /**
   * Same pattern as the argument checks but throws IllegalStateException, with or without a
   * message.
   */
  public static void checkState(boolean expression) {
    if (!expression) {
      throw new IllegalStateException();
    }
  }

  public static void checkStateWithMessage(String message, boolean expression) {
    if (!expression) {
      throw new IllegalStateException(String.valueOf(message));
    }
  }

  /**
   * Calling getClass dereferences the reference, so a null argument throws NullPointerException; a
   * non-null one has no effect.
   */
  public static void checkNotNullReference(CheckedObject reference) {
    reference.getClass();
  }

  public static void checkStateNotNull(Object reference) {
    if (reference == null) {
      throw new IllegalStateException();
    }
  }

  public static void checkStateNotNullWithMessage(Object reference, String errorMessage) {
    if (reference == null) {
      throw new IllegalStateException(errorMessage);
    }
  }

  /**
   * Valid indexes run from 0 to size minus one: for size 3, both -1 and 3 throw, and with size 0
   * every index throws.
   */
  public static void checkElementIndex(int index, int size) {
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException();
    }
  }

  /**
   * Mixes the bits by multiplying, rotating left by 15 and multiplying again; both multiplications
   * wrap on int overflow.
   */
  public static int hashInt(int input) {
    return 461845907 * Integer.rotateLeft(input * -862048943, 15);
  }

  /**
   * Returns the candidate whose value minus one equals the key: key 0 gives 1, key 1 gives 2 and
   * key 2 gives 3, while any other key falls through to 1.
   */
  public static int findMatchingOne(int key) {
    int[] values = {1, 2, 3};
    for (int i = 0; i < 3; i++) {
      int value = values[i];
      if ((value == 0 ? null : value - 1) == key) {
        return value;
      }
    }
    return 1;
  }

  /** Rethrows the exception held by a failed result; other values are ignored. */
  public static final void throwIfFailed(Object result) {
    if (result instanceof Outcome.Failure) {
      // sneakyThrow never returns normally; it rethrows the stored exception even when it is
      // checked, and the throw keyword here only closes the return path.
      throw sneakyThrow(((Outcome.Failure) result).exception);
    }
  }

  /** Notifies the pooling-container listeners of this view and all of its descendants of a release. */
  public static final void removeOnUnhandledKeyEventListenerSuspend(View vw) {
    NullChecks.checkNotNullParameter(vw, "<this>");
    // The block and the iterator form a lazy sequence that yields views from the tree under vw one
    // at a time as next is called.
    AllViewsBlock block = new AllViewsBlock(vw, null);
    SequenceIterator iterator = new SequenceIterator<>();
    iterator.nextStep = Coroutines.createUnintercepted(iterator, iterator, block);
    while (iterator.hasNext()) {
      View child = (View) iterator.next();
      ListenerHolder container = (ListenerHolder) child.getTag(R.id.pooling_container_listener_holder_tag);
      // A view without a holder gets an empty one attached, so the tag exists afterwards even
      // though no listener runs for that view.
      if (container == null) {
        container = new ListenerHolder();
        child.setTag(R.id.pooling_container_listener_holder_tag, container);
      }
      ArrayList listeners = container.listeners;
      // Walks each listener list backwards, from its last index down to 0.
      for (int i = CollectionUtils.lastIndex(listeners); -1 < i; i--) {
        ((PoolingListener) listeners.get(i)).onRelease();
      }
    }
  }

  /** Returns whether any registered feature with the given name is supported. */
  public static boolean isFeatureSupported(String featureName) {
    WebFeature.Versioned anchor = WebFeatures.defaultFeature;
    Collection<ConditionalFeature> features = Collections.unmodifiableSet(WebFeature.registered);
    HashSet<ConditionalFeature> matches = new HashSet<>();
    for (ConditionalFeature feature : features) {
      if (feature.getName().equals(featureName)) {
        matches.add(feature);
      }
    }
    // Several registered features can share a name. A name with no match throws instead of
    // returning false; otherwise a single supported match is enough for true.
    if (matches.isEmpty()) {
      throw new RuntimeException("Unknown feature ".concat(featureName));
    }
    for (ConditionalFeature feature : matches) {
      if (feature.isSupported()) {
        return true;
      }
    }
    return false;
  }

  /** Enables ad debug logging when developer settings are on and logging is not yet enabled. */
  public static void updateAdDebugLogging(Context context) {
    Object lock = DebugLogState.lock;
    // Nothing happens unless xo.a.e() yields true and the developer-settings value is nonzero.
    if ((Boolean) xo.a.e()) {
      int flag;
      try {
        flag = Settings.Global.getInt(context.getContentResolver(), "development_settings_enabled", 0);
      } catch (Exception e) {
        // If the setting cannot be read, the failure is only logged and the method returns without
        // touching logging.
        AdsLog.warn("Fail to determine debug setting.", e);
        return;
      }
      if (flag != 0) {
        boolean enabled;
        // The enabled flag is read under DebugLogState.lock, and the update task starts only while
        // logging is still off.
        synchronized (DebugLogState.lock) {
          enabled = DebugLogState.enabled;
        }
        if (!enabled) {
          TaskFuture task = new AdDebugLogUpdater(context).updateEnablement();
          AdsLog.info("Updating ad debug logging enablement.");
          d0_2.i(task, "AdDebugLogUpdater.updateEnablement");
          return;
        }
      }
    }
  }

  public static boolean areBundlesEqual(Bundle byteProcessor, Bundle buffer) {
    Object obj1 = byteProcessor;
    Object obj2 = buffer;
    if (byteProcessor != null) {
      if (buffer != null) {
        // Equal sizes, together with every key of the first bundle being present in the second,
        // mean the key sets match, so keys are checked in one direction only.
        if (byteProcessor.size() != buffer.size()) {
          return false;
        }
        Iterator<String> it = byteProcessor.keySet().iterator();
        while (true) {
          if (!it.hasNext()) {
            return true;
          }
          String key = it.next();
          if (!buffer.containsKey(key)) {
            return false;
          }
          obj1 = byteProcessor.get(key);
          obj2 = buffer.get(key);
          // Values are compared by kind: nested bundles recurse, arrays must both be arrays of
          // equal length with pairwise-equal elements, and other values use equals. A null value
          // matches only another null.
          if (obj1 != null && obj2 != null) {
            if (obj1 instanceof Bundle) {
              boolean equal = (obj2 instanceof Bundle) && areBundlesEqual((Bundle)obj1, (Bundle)obj2);
              if (!equal) {
                return false;
              }
            } else {
              Class<?> cls = obj1.getClass();
              if (cls.isArray()) {
                int length = Array.getLength(obj1);
                if (!obj2.getClass().isArray() || length != Array.getLength(obj2)) {
                  return false;
                }
                for (int i = 0; i < length; i++) {
                  if (!ObjectEquality.equal(Array.get(obj1, i), Array.get(obj2, i))) {
                    return false;
                  }
                }
                // Moves on to the next key once every array element has matched.
                continue;
              } else if (!obj1.equals(obj2)) {
                return false;
              }
            }
          } else {
            if (obj1 != null || obj2 != null) {
              return false;
            }
          }
        }
      }
      // Reached only when the first bundle is non-null and the second is null.
      return false;
    }
    // With a null first bundle, the result is true only if the second is null too.
    return obj1 == null && obj2 == null;
  }

  public static boolean isWatchOrCnDevice(Context context) {
    PackageManager pm = context.getPackageManager();
    if (cachedWatchFlag == null) {
      cachedWatchFlag = pm.hasSystemFeature("android.hardware.type.watch");
    }
    // A watch counts only below API 24. The cn feature counts when combined with either of the two
    // CancelListener version checks.
    return (cachedWatchFlag && Build.VERSION.SDK_INT < 24)
        || (isCnDevice(context) && (!CancelListener.isVersionSupported() || CancelListener.isVersionExempt()));
  }

  public static boolean isCnDevice(Context context) {
    if (cachedCnFlag == null) {
      cachedCnFlag = context.getPackageManager().hasSystemFeature("cn.google");
    }
    return cachedCnFlag;
  }

  public static boolean isServicesUpdaterPresent(Context context) {
    if (cachedServicesUpdaterFlag == null) {
      PackageManager pm = context.getPackageManager();
      // Both features must be present; the combined answer is cached after the first call.
      cachedServicesUpdaterFlag = pm.hasSystemFeature("com.google.android.feature.services_updater")
          && pm.hasSystemFeature("cn.google.services");
    }
    return cachedServicesUpdaterFlag;
  }

  /** Copies the hint of the nearest ancestor that provides one into the editor info. */
  public static void setHintTextFromParent(EditorInfo target, InputConnection ic, TextView obj) {
    // Fills the hint only when a connection exists and no hint is set yet. The walk stops at the
    // first HintProvider ancestor, and ends without a change once the parent chain leaves the view
    // hierarchy.
    if (ic != null && target.hintText == null) {
      for (ViewParent parent = obj.getParent(); parent instanceof View; parent = parent.getParent()) {
        if (parent instanceof HintProvider) {
          target.hintText = ((HintProvider) parent).getHint();
          return;
        }
      }
    }
  }

  @Override
  public long currentTimeMillis() {
    return System.currentTimeMillis();
  }

  @Override
  public PingResult pingUrl(String url) {
    // The ping runs on its own thread, and SUCCESS is returned at once without waiting for or
    // reflecting the request's outcome.
    new PingThread(url).start();
    return PingResult.SUCCESS;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
