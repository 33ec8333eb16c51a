/*
 * Stores per-program training progress, reminder settings, purchase flags and session state in one
 * private SharedPreferences file. Every read and write goes through four low-level helpers that
 * open that same file by name. Per-program keys get a suffix from getProfileSuffix, so each
 * program keeps its own values. Histories are stored as semicolon-terminated integer lists, and
 * booleans as 0/1 ints. resetProfile writes the starting state for a program.
 */
package prefs;

import app.reminder.Weekday;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.ExerciseKind;
import app.model.Level;
import app.model.Program;

import java.util.ArrayList;
import java.util.StringTokenizer;

import plank.purchase.dialog.PurchaseHelper;
import app.model.ProgramStore;

public final class PlankPrefs {

    /**
     * Stored as 1 for done and 0 otherwise, and isWorkoutDayDone treats only 1 as done. Example:
     * day 2 of program id 3 uses the key workout_day_done_2_3.
     */
    public static void setWorkoutDayDone(Context context, Program program, int dayNum, boolean done) {
        PlankPrefs.putInt(done ? 1 : 0, context, "workout_day_done_" + dayNum + getProfileSuffix(program));
    }

    public static void setWorkoutDayWork(Context context, Program program, int dayNum, String work) {
        PlankPrefs.putString(context, "workout_day_work_" + dayNum + getProfileSuffix(program), work);
    }

    public static void setWorkoutDayActual(Context context, Program program, int dayNum, String actual) {
        PlankPrefs.putString(context, "workout_day_actual_" + dayNum + getProfileSuffix(program), actual);
    }

    public static void setWorkoutDayRest(Context context, Program program, int dayNum, int rest) {
        PlankPrefs.putInt(rest, context, "workout_day_rest_" + dayNum + getProfileSuffix(program));
    }

    /**
     * Defaults to 0 when no test was stored, the same value resetProfile writes.
     */
    public static int getLastTest(Context context, Program program) {
        return PlankPrefs.getInt(0, context, "last_test" + getProfileSuffix(program));
    }

    public static void setLastTest(Context context, Program program, int lastTest) {
        PlankPrefs.putInt(lastTest, context, "last_test" + getProfileSuffix(program));
    }

    public static void setLevel(Context context, Program program, int level) {
        PlankPrefs.putInt(level, context, "level" + getProfileSuffix(program));
    }

    public static void setCurrentWeek(Context context, Program program, int week) {
        PlankPrefs.putInt(week, context, "current_week" + getProfileSuffix(program));
    }

    public static void setCurrentDay(Context context, Program program, int day) {
        PlankPrefs.putInt(day, context, "current_day" + getProfileSuffix(program));
    }

    public static void setCurrentGoal(Context context, Program program, int goal) {
        PlankPrefs.putInt(goal, context, "current_goal" + getProfileSuffix(program));
    }

    /**
     * Current day, level and week each default to 1 when unset, matching what resetProfile writes.
     */
    public static int getCurrentDay(Context context, Program program) {
        return PlankPrefs.getInt(1, context, "current_day" + getProfileSuffix(program));
    }

    public static int getLevel(Context context, Program program) {
        return PlankPrefs.getInt(1, context, "level" + getProfileSuffix(program));
    }

    public static int getCurrentWeek(Context context, Program program) {
        return PlankPrefs.getInt(1, context, "current_week" + getProfileSuffix(program));
    }

    public static boolean isWorkoutDayDone(Context context, Program program, int dayNum) {
        return PlankPrefs.getInt(0, context, "workout_day_done_" + dayNum + getProfileSuffix(program)) == 1;
    }

    /**
     * Returns an empty string when unset, the same as after resetProfile.
     */
    public static String getWorkoutDayWork(Context context, Program program, int dayNum) {
        return PlankPrefs.getString(context, "workout_day_work_" + dayNum + getProfileSuffix(program), "");
    }

    public static String getWorkoutDayActual(Context context, Program program, int dayNum) {
        return PlankPrefs.getString(context, "workout_day_actual_" + dayNum + getProfileSuffix(program), "");
    }

    /**
     * Each entry is followed by ';', so [30, 45] is stored as "30;45;" and an empty list as an
     * empty string. getWorkoutHistory reads this format back.
     */
    public static void setWorkoutHistory(Context context, Program program, ArrayList<Integer> workoutHistory) {
        StringBuilder value = new StringBuilder();
        for (Integer entry : workoutHistory) {
            value.append(entry.toString()).append(";");
        }
        PlankPrefs.putString(context, "workout_history" + getProfileSuffix(program), value.toString());
    }

    /**
     * Purchase flags are keyed by SKU alone, with no profile suffix, so every program sees the
     * same value.
     */
    public static void setIabSku(Context context, String sku, boolean purchased) {
        PlankPrefs.putInt(purchased ? 1 : 0, context, "iab_sku_" + sku);
    }

    public static boolean isIabSkuPurchased(Context context, String sku) {
        return PlankPrefs.getInt(0, context, "iab_sku_" + sku) == 1;
    }

    /**
     * Writes the starting state for one program: week, day and level 1, the goal Level.goalFor
     * gives for LEVEL2, last test 0 and empty histories. It clears work, actual, rest and done for
     * days 1 to 3 only. Reminders are reset through Weekday. For a program with builtIn set, the
     * leaderboard login and name, which carry no suffix, are cleared too.
     */
    public static void resetProfile(Context context, ExerciseKind kind, Program program) {
        setCurrentWeek(context, program, 1);
        setCurrentDay(context, program, 1);
        setCurrentGoal(context, program, Level.goalFor(Level.LEVEL2, program));
        setLevel(context, program, 1);
        setLastTest(context, program, 0);
        PlankPrefs.putString(context, "test_history" + getProfileSuffix(program), "");
        PlankPrefs.putString(context, "workout_history" + getProfileSuffix(program), "");
        setWorkoutDayWork(context, program, 1, "");
        setWorkoutDayWork(context, program, 2, "");
        setWorkoutDayWork(context, program, 3, "");
        setWorkoutDayActual(context, program, 1, "");
        setWorkoutDayActual(context, program, 2, "");
        setWorkoutDayActual(context, program, 3, "");
        setWorkoutDayRest(context, program, 1, 0);
        setWorkoutDayRest(context, program, 2, 0);
        setWorkoutDayRest(context, program, 3, 0);
        setWorkoutDayDone(context, program, 1, false);
        setWorkoutDayDone(context, program, 2, false);
        setWorkoutDayDone(context, program, 3, false);
        Weekday.resetReminders(context, kind, program);
        if (program.builtIn) {
            PlankPrefs.putString(context, "lboard_login", "");
            PlankPrefs.putString(context, "lboard_name", "");
        }
    }

    /**
     * Reminder keys combine the weekday key with the profile suffix, and a reminder counts as
     * enabled only when 1 is stored.
     */
    public static boolean isReminderEnabled(Context context, Weekday weekday, Program program) {
        return PlankPrefs.getInt(0, context, "reminder_enabled_" + weekday.getKey() + getProfileSuffix(program)) == 1;
    }

    /**
     * Defaults to "00:00" when no time was stored.
     */
    public static String getReminderTime(Context context, Weekday weekday, Program program) {
        return PlankPrefs.getString(context, "reminder_time_" + weekday.getKey() + getProfileSuffix(program), "00:00");
    }

    public static void setReminderEnabled(Context context, Weekday weekday, Program program, boolean enabled) {
        PlankPrefs.putInt(enabled ? 1 : 0, context, "reminder_enabled_" + weekday.getKey() + getProfileSuffix(program));
    }

    public static void setReminderTime(Context context, Weekday weekday, Program program, String time) {
        PlankPrefs.putString(context, "reminder_time_" + weekday.getKey() + getProfileSuffix(program), time);
    }

    /**
     * A stored id of 0 means no profile is chosen. A null kind returns null without reading
     * prefs.
     */
    public static Program getSelectedProfile(Context context, ExerciseKind kind) {
        if (kind == null) {
            return null;
        }
        // The selected id is one global key, not suffixed per program, and the matching Program is
        // looked up for the given kind.
        int profileId = PlankPrefs.getInt(0, context, "state_selected_profile");
        if (profileId == 0) {
            return null;
        } else {
            return ProgramStore.findProgram(context, kind, profileId);
        }
    }

    /**
     * These session flags are global, not per program, and read as true only when 1 is stored.
     */
    public static boolean isServiceRest(Context context) {
        return PlankPrefs.getInt(0, context, "service_is_rest") == 1;
    }

    public static boolean isTestStarted(Context context) {
        return PlankPrefs.getInt(0, context, "state_test_started") == 1;
    }

    public static int getTestValue(Context context) {
        return PlankPrefs.getInt(0, context, "state_test_value");
    }

    public static boolean isWorkoutStarted(Context context) {
        return PlankPrefs.getInt(0, context, "state_workout_started") == 1;
    }

    /**
     * Splits on ';' and parses each non-empty token, so "30;45;" gives [30, 45]. An unset or empty
     * value gives an empty list, and a non-numeric token throws NumberFormatException.
     */
    public static ArrayList<Integer> getTestHistory(Context context, Program program) {
        ArrayList<Integer> testHistoryData = new ArrayList<>();
        String testHistoryString = PlankPrefs.getString(context, "test_history" + getProfileSuffix(program), "");
        if (!"".equals(testHistoryString)) {
            StringTokenizer tokenizer = new StringTokenizer(testHistoryString, ";");
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                if (!"".equals(token)) {
                    testHistoryData.add(Integer.parseInt(token));
                }
            }
        }
        return testHistoryData;
    }

    /**
     * Parses the same way as getTestHistory, reading the format setWorkoutHistory writes.
     */
    public static ArrayList<Integer> getWorkoutHistory(Context context, Program program) {
        ArrayList<Integer> trainingHistoryData = new ArrayList<>();
        String trainingHistoryString = PlankPrefs.getString(context, "workout_history" + getProfileSuffix(program), "");
        if (!"".equals(trainingHistoryString)) {
            StringTokenizer tokenizer = new StringTokenizer(trainingHistoryString, ";");
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                if (!"".equals(token)) {
                    trainingHistoryData.add(Integer.parseInt(token));
                }
            }
        }
        return trainingHistoryData;
    }

    /**
     * Checks the first 8 subscription SKUs and the first 2 lifetime SKUs and returns true if any
     * is flagged purchased. The loops never stop early, so every listed SKU is read. The arrays
     * must hold at least that many entries, or indexing throws.
     */
    public static boolean hasAnyIabPurchase(Context context) {
        boolean result = false;
        for (int i = 0; i < 8; i++) {
            result |= isIabSkuPurchased(context, PurchaseHelper.SUBSCRIPTION_SKUS[i]);
        }
        for (int i = 0; i < 2; i++) {
            result |= isIabSkuPurchased(context, PurchaseHelper.LIFETIME_SKUS[i]);
        }
        return result;
    }

    /**
     * Each write opens the same private prefs file and saves with apply(). apply() updates the
     * in-memory values at once and writes to disk in the background, so a later read in the
     * process sees the new value.
     */
    public static void putInt(int value, Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns defaultValue when the key is absent. A key stored as a string would make getInt
     * throw ClassCastException.
     */
    public static int getInt(int defaultValue, Context context, String key) {
        return context.getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    // The first profile uses unsuffixed keys; others append "_<id>".
    public static String getProfileSuffix(Program program) {
        // Example: id 1 gives "", so the level key is "level", while id 4 gives "_4", so the key
        // is "level_4".
        if (program.id == 1) {
            return "";
        } else {
            return "_" + program.id;
        }
    }

}
