/*
 * Loads a consent form for an activity and reports the outcome through the two nested listener
 * interfaces. loadForm first records the request time in a shared queue. It then requires the main
 * thread and reads the current form data. It either reports an error or builds a form from that
 * data and hands both listeners to it.
 */
package consent;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.ads.tk0;
import com.google.android.gms.internal.ads.wj0;
import com.google.android.gms.internal.consent_sdk.a_2;
import com.google.android.gms.internal.consent_sdk.c2_2;
import com.google.android.gms.internal.consent_sdk.d0_2;
import com.google.android.gms.internal.consent_sdk.f;
import com.google.android.gms.internal.consent_sdk.k0_2;
import com.google.android.gms.internal.consent_sdk.n_2;
import com.google.android.gms.internal.consent_sdk.p_2;
import com.google.android.gms.internal.consent_sdk.q_2;
import com.google.android.gms.internal.consent_sdk.t8;
import com.belritor.plank.main.MainActivity;

import java.util.Queue;

public final class FormLauncher {

  public static void loadForm(MainActivity activity,
      LoadListener loadListener,
      ErrorListener errorListener) {
    a_2 component = a_2.a(activity);
    // record the time of this form request
    ((Queue) ((d0_2) ((f) component).i.b()).g.get()).add(System.currentTimeMillis());
    p_2 formSource = (p_2) ((f) component).f.b();
    Handler mainHandler = k0_2.a;
    // The check runs after the timestamp is queued, so a call from another thread still records a
    // request before it throws.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new IllegalStateException("Method must be call on main thread.");
    }
    q_2 formData = (q_2) formSource.c.get();
    // With no form data, the error listener is called directly, and no form is built or loaded.
    if (formData == null) {
      errorListener.onError(new c2_2("No available form can be built.", 3).a());
      return;
    }
    // The builder receives the form data before build, so the form produced below is made from it.
    tk0 builder = (tk0) formSource.a.b();
    builder.i(formData);
    n_2 form = (n_2) ((t8) builder.l().u).b();
    form.b(loadListener, errorListener);
  }

  public interface LoadListener {

    void onFormLoaded(ConsentCallbacks consentCallbacks);
  }

  public interface ErrorListener {

    void onError(wj0 error);
  }
}
