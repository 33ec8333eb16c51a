/*
 * Derives the promotion's time left from a start time kept in shared preferences, and holds no
 * state of its own.
 */
package promo;

import android.content.Context;

/**
 * Countdown of the discount promotion that the purchase dialog starts the first time it opens for a
 * user without a purchase.
 */
public final class TrialTimer
{
   /**
    * Length of the promotion: 24 hours, which the "23:59:59" sizing of the countdown fits.
    */
   public static final long DURATION = 24 * 60 * 60 * 1000L;

   private TrialTimer() {}


   /**
    * Milliseconds left of the promotion started at KEY_PROMO_TIME. Exactly 0 when none was started
    * or it is over, because the countdown stops on == 0.
    */
   public static long remaining(Context context)
   {
      long start = context.getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getLong("KEY_PROMO_TIME", 0L);
      // Example: a start one hour ago leaves 86,400,000 − 3,600,000 = 82,800,000 ms; a missing key
      // reads as 0, an end long past, so the result clamps to 0.
      return Math.max(0, start + DURATION - System.currentTimeMillis());
   }
}
