/*
 * Converts the plank programs' progress, histories and reminder settings to and from a tagged text
 * payload, carried as Base64 of UTF-8. buildExportPayload writes one <a>…</a> block per selected
 * program, with a letter or digit tag for each field. importPayload reverses this. It cancels all
 * reminders, writes each block back through PlankPrefs and ProgramStore, clears the leaderboard
 * login and name, and then schedules reminders again. extractBetween does all the parsing.
 */
package app.sync;

import android.content.Context;
import android.util.Base64;

import com.belritor.plank.main.MainActivity;

import app.model.ExerciseKind;
import app.model.Level;
import app.model.Program;
import app.model.ProgramStore;
import app.plank.tasks.StringHelper;
import app.reminder.Weekday;

import prefs.PlankPrefs;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

public final class SyncHelper {
    /**
     * Precondition: encoded is the format written by buildExportPayload. A missing tag or a
     * non-numeric number field throws partway through. Blocks handled before that point stay
     * written, and the reminders stay cancelled.
     */
    public static void importPayload(MainActivity mainActivity, String encoded) throws UnsupportedEncodingException {
        String payload = new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8");
        // Reminders for all stored programs are cancelled before their settings are overwritten;
        // the last loop schedules them again.
        Iterator<Program> cancelIt = ProgramStore.loadAll(mainActivity, ExerciseKind.PLANK).iterator();
        while (cancelIt.hasNext()) {
            Weekday.cancelReminder(mainActivity, ExerciseKind.PLANK, cancelIt.next());
        }
        // Each pass applies the first remaining entry and then cuts it off the front of payload.
        // The loop ends when no <a> is left.
        while (payload.contains("<a>")) {
            Program program;
            // Only the first block is taken, because extractBetween matches the first occurrence
            // of each tag.
            String entry = extractBetween(payload, "<a>", "</a>");
            int programId = Integer.parseInt(extractBetween(entry, "<1>", "</1>"));
            // A program is looked up by id among the loaded PLANK programs. A match is resolved
            // through ProgramStore.findProgram, and its name and target tags are ignored.
            Iterator<Program> loadedIt = ExerciseKind.PLANK.loadPrograms(mainActivity).iterator();
            while (true) {
                // No loaded program has this id, so the block is treated as custom, using name <2>
                // and target <3>. buildExportPayload writes these two tags only for programs that
                // are not built in.
                if (!loadedIt.hasNext()) {
                    String customName = extractBetween(entry, "<2>", "</2>");
                    int target = Integer.parseInt(extractBetween(entry, "<3>", "</3>"));
                    Program newProgram = new Program(programId, target, customName, "", "", false);
                    ArrayList<Program> customPrograms = ProgramStore.loadCustom(mainActivity, ExerciseKind.PLANK);
                    Iterator<Program> customIt = customPrograms.iterator();
                    // Updates the stored custom program with the same id in place, or appends a
                    // new one if none matches. The list is then saved either way.
                    while (true) {
                        if (!customIt.hasNext()) {
                            customPrograms.add(newProgram);
                            break;
                        }
                        Program customProgram = customIt.next();
                        if (customProgram.id == programId) {
                            customProgram.name = customName;
                            customProgram.target = target;
                            break;
                        }
                    }
                    ProgramStore.saveCustom(mainActivity, ExerciseKind.PLANK, customPrograms);
                    // A fresh Program with the same values, not the stored instance, is used for
                    // the preference writes below.
                    program = new Program(programId, target, customName, "", "", false);
                    break;
                } else if (loadedIt.next().id == programId) {
                    program = ProgramStore.findProgram(mainActivity, ExerciseKind.PLANK, programId);
                    break;
                }
            }
            // Week comes from <b> and day from <c>, both parsed as integers.
            PlankPrefs.setCurrentWeek(mainActivity, program, Integer.parseInt(extractBetween(entry, "<b>", "</b>")));
            PlankPrefs.setCurrentDay(mainActivity, program, Integer.parseInt(extractBetween(entry, "<c>", "</c>")));
            int testResult = Integer.parseInt(extractBetween(entry, "<d>", "</d>"));
            PlankPrefs.setLastTest(mainActivity, program, testResult);
            // The test history <k> and the workout history <l> are stored under keys built from
            // the program's profile suffix.
            String history = extractBetween(entry, "<k>", "</k>");
            PlankPrefs.putString(mainActivity, "test_history" + PlankPrefs.getProfileSuffix(program), history);
            history = extractBetween(entry, "<l>", "</l>");
            PlankPrefs.putString(mainActivity, "workout_history" + PlankPrefs.getProfileSuffix(program), history);

            // Store the reached level, then base the target on the next level unless already at the top
            Level level = Level.forValue(program, testResult);
            int levelNumber = level.getNumber();
            PlankPrefs.setLevel(mainActivity, program, levelNumber);
            // Example: if forValue gives level 5, level 5 is stored and the goal comes from level
            // 6. At LEVEL20 the goal comes from level 20 itself.
            if (level != Level.LEVEL20) {
                levelNumber++;
                level = Level.byNumber(levelNumber);
            }
            PlankPrefs.setCurrentGoal(mainActivity, program, Level.goalFor(level, program));
            mainActivity.saveWorkoutDays(program, testResult);
            // Actual values for workout days 1 to 3 are in <f>, <h> and <j>. The done flags in
            // <e>, <g> and <i> are true only for "1".
            PlankPrefs.setWorkoutDayActual(mainActivity, program, 1, extractBetween(entry, "<f>", "</f>"));
            PlankPrefs.setWorkoutDayActual(mainActivity, program, 2, extractBetween(entry, "<h>", "</h>"));
            PlankPrefs.setWorkoutDayActual(mainActivity, program, 3, extractBetween(entry, "<j>", "</j>"));
            PlankPrefs.setWorkoutDayDone(mainActivity, program, 1, "1".equals(extractBetween(entry, "<e>", "</e>")));
            PlankPrefs.setWorkoutDayDone(mainActivity, program, 2, "1".equals(extractBetween(entry, "<g>", "</g>")));
            PlankPrefs.setWorkoutDayDone(mainActivity, program, 3, "1".equals(extractBetween(entry, "<i>", "</i>")));
            // Per weekday from Monday, the enabled flag and the time alternate through tags m to
            // z. A flag counts only if it is "1".
            PlankPrefs.setReminderEnabled(mainActivity, Weekday.MONDAY, program, "1".equals(extractBetween(entry, "<m>", "</m>")));
            PlankPrefs.setReminderEnabled(mainActivity, Weekday.TUESDAY, program, "1".equals(extractBetween(entry, "<o>", "</o>")));
            PlankPrefs.setReminderEnabled(mainActivity, Weekday.WEDNESDAY, program, "1".equals(extractBetween(entry, "<q>", "</q>")));
            PlankPrefs.setReminderEnabled(mainActivity, Weekday.THURSDAY, program, "1".equals(extractBetween(entry, "<s>", "</s>")));
            PlankPrefs.setReminderEnabled(mainActivity, Weekday.FRIDAY, program, "1".equals(extractBetween(entry, "<u>", "</u>")));
            PlankPrefs.setReminderEnabled(mainActivity, Weekday.SATURDAY, program, "1".equals(extractBetween(entry, "<w>", "</w>")));
            PlankPrefs.setReminderEnabled(mainActivity, Weekday.SUNDAY, program, "1".equals(extractBetween(entry, "<y>", "</y>")));
            PlankPrefs.setReminderTime(mainActivity, Weekday.MONDAY, program, extractBetween(entry, "<n>", "</n>"));
            PlankPrefs.setReminderTime(mainActivity, Weekday.TUESDAY, program, extractBetween(entry, "<p>", "</p>"));
            PlankPrefs.setReminderTime(mainActivity, Weekday.WEDNESDAY, program, extractBetween(entry, "<r>", "</r>"));
            PlankPrefs.setReminderTime(mainActivity, Weekday.THURSDAY, program, extractBetween(entry, "<t>", "</t>"));
            PlankPrefs.setReminderTime(mainActivity, Weekday.FRIDAY, program, extractBetween(entry, "<v>", "</v>"));
            PlankPrefs.setReminderTime(mainActivity, Weekday.SATURDAY, program, extractBetween(entry, "<x>", "</x>"));
            PlankPrefs.setReminderTime(mainActivity, Weekday.SUNDAY, program, extractBetween(entry, "<z>", "</z>"));
            // Drops everything through the first </a>, whose length is 4, so the next pass sees
            // the next block. Example: "<a>x</a><a>y</a>" becomes "<a>y</a>".
            payload = payload.substring(payload.indexOf("</a>") + 4);
        }
        // The leaderboard login and name are cleared after every import, even when the payload
        // held no blocks.
        PlankPrefs.putString(mainActivity, "lboard_login", "");
        PlankPrefs.putString(mainActivity, "lboard_name", "");
        // Reminders are scheduled again for every program now stored, including custom programs
        // added above.
        Iterator<Program> scheduleIt = ProgramStore.loadAll(mainActivity, ExerciseKind.PLANK).iterator();
        while (scheduleIt.hasNext()) {
            Weekday.scheduleReminder(mainActivity, ExerciseKind.PLANK, scheduleIt.next());
        }
    }

    /**
     * Builds the payload that importPayload reads. Built-in programs still at week 1, day 1 and
     * test result 0 are left out. Custom programs are always written.
     */
    public static String buildExportPayload(MainActivity mainActivity) throws UnsupportedEncodingException {
        String payload = "";
        Iterator<Program> it = ProgramStore.loadAll(mainActivity, ExerciseKind.PLANK).iterator();
        while (it.hasNext()) {
            Program program = it.next();
            // Example: a built-in program at week 1, day 1 with last test 30 is written; at week
            // 1, day 1 with last test 0 it is skipped.
            if (!program.builtIn || PlankPrefs.getCurrentWeek(mainActivity, program) != 1 || PlankPrefs.getCurrentDay(mainActivity, program) != 1 || PlankPrefs.getLastTest(mainActivity, program) != 0) {
                // Tags are written in a different order from the one importPayload reads, for
                // example <l> before <k>. This works because each tag is found by name.
                payload += "<a><1>" + program.id + "</1>";
                if (!program.builtIn) {
                    payload += "<2>" + program.name + "</2>";
                    payload += "<3>" + program.target + "</3>";
                }
                payload += "<b>" + PlankPrefs.getCurrentWeek(mainActivity, program) + "</b>";
                payload += "<c>" + PlankPrefs.getCurrentDay(mainActivity, program) + "</c>";
                payload += "<d>" + PlankPrefs.getLastTest(mainActivity, program) + "</d>";
                payload += "<e>" + (PlankPrefs.isWorkoutDayDone(mainActivity, program, 1) ? "1" : "0") + "</e>";
                payload += "<f>" + PlankPrefs.getWorkoutDayActual(mainActivity, program, 1) + "</f>";
                payload += "<g>" + (PlankPrefs.isWorkoutDayDone(mainActivity, program, 2) ? "1" : "0") + "</g>";
                payload += "<h>" + PlankPrefs.getWorkoutDayActual(mainActivity, program, 2) + "</h>";
                payload += "<i>" + (PlankPrefs.isWorkoutDayDone(mainActivity, program, 3) ? "1" : "0") + "</i>";
                payload += "<j>" + PlankPrefs.getWorkoutDayActual(mainActivity, program, 3) + "</j>";
                // The histories are read directly from the powerups_plank_prefs preferences, with
                // an empty default, under the same key names that importPayload writes.
                payload += "<l>" + mainActivity.getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getString("workout_history" + PlankPrefs.getProfileSuffix(program), "") + "</l>";
                payload += "<k>" + mainActivity.getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getString("test_history" + PlankPrefs.getProfileSuffix(program), "") + "</k>";
                // From Monday to Sunday, each weekday gets its enabled flag as 1 or 0 followed by
                // its reminder time, using tags m to z.
                payload = StringHelper.concat(payload, "<m>", PlankPrefs.isReminderEnabled(mainActivity, Weekday.MONDAY, program) ? "1" : "0", "</m>");
                payload = StringHelper.concat(payload, "<n>", PlankPrefs.getReminderTime(mainActivity, Weekday.MONDAY, program), "</n>");
                payload = StringHelper.concat(payload, "<o>", PlankPrefs.isReminderEnabled(mainActivity, Weekday.TUESDAY, program) ? "1" : "0", "</o>");
                payload = StringHelper.concat(payload, "<p>", PlankPrefs.getReminderTime(mainActivity, Weekday.TUESDAY, program), "</p>");
                payload = StringHelper.concat(payload, "<q>", PlankPrefs.isReminderEnabled(mainActivity, Weekday.WEDNESDAY, program) ? "1" : "0", "</q>");
                payload = StringHelper.concat(payload, "<r>", PlankPrefs.getReminderTime(mainActivity, Weekday.WEDNESDAY, program), "</r>");
                payload = StringHelper.concat(payload, "<s>", PlankPrefs.isReminderEnabled(mainActivity, Weekday.THURSDAY, program) ? "1" : "0", "</s>");
                payload = StringHelper.concat(payload, "<t>", PlankPrefs.getReminderTime(mainActivity, Weekday.THURSDAY, program), "</t>");
                payload = StringHelper.concat(payload, "<u>", PlankPrefs.isReminderEnabled(mainActivity, Weekday.FRIDAY, program) ? "1" : "0", "</u>");
                payload = StringHelper.concat(payload, "<v>", PlankPrefs.getReminderTime(mainActivity, Weekday.FRIDAY, program), "</v>");
                payload = StringHelper.concat(payload, "<w>", PlankPrefs.isReminderEnabled(mainActivity, Weekday.SATURDAY, program) ? "1" : "0", "</w>");
                payload = StringHelper.concat(payload, "<x>", PlankPrefs.getReminderTime(mainActivity, Weekday.SATURDAY, program), "</x>");
                payload = StringHelper.concat(payload, "<y>", PlankPrefs.isReminderEnabled(mainActivity, Weekday.SUNDAY, program) ? "1" : "0", "</y>");
                payload = StringHelper.concat(payload, "<z>", PlankPrefs.getReminderTime(mainActivity, Weekday.SUNDAY, program), "</z>");
                payload += "</a>";
            }
        }
        // Base64.DEFAULT inserts line breaks. importPayload decodes with the same flag.
        return Base64.encodeToString(payload.getBytes("UTF-8"), Base64.DEFAULT);
    }

    /**
     * Returns the text between the first startTag and the first endTag. Example: for "<1>42</1>"
     * with "<1>" and "</1>", the start is 0+3=3 and the end is 5, which gives "42". A missing
     * startTag makes indexOf return -1, so the start becomes startTag.length()-1.
     */
    public static String extractBetween(String text, String startTag, String endTag) {
        int startIdx = text.indexOf(startTag) + startTag.length();
        return text.substring(startIdx, text.indexOf(endTag));
    }
}
