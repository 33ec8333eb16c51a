/*
 * Declares a nested callback type whose single method receives one wj0 value.
 */
package consent;

import com.google.android.gms.internal.ads.wj0;

public interface ConsentCallbacks {

  interface ResultListener {
    void onResult(wj0 error);
  }
}
