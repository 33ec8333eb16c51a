package app.sync;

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

/**
 * Converts plank program state to and from a Base64 text payload. Each program is one <a>...</a>
 * entry, and single-letter and digit tags inside it hold its fields.
 */
public final class SyncHelper {
    /**
     * Applies a payload in the format buildExportPayload writes. Reminders for the current
     * programs are cancelled first and rescheduled at the end, so they follow the imported day
     * settings. A missing tag or a non-numeric number field throws partway through. Entries
     * applied before that point stay saved, and the reminders stay cancelled.
     */
    public static void importPayload(MainActivity mainActivity, String encoded64) throws UnsupportedEncodingException {
        String decode = new String(Base64.decode(encoded64, 0), "UTF-8");
        Iterator it = ProgramStore.loadAll(mainActivity, ExerciseKind.PLANK).iterator();
        while (it.hasNext()) {
            Weekday.cancelReminder(mainActivity, ExerciseKind.PLANK, (Program) it.next());
        }
        // Each pass applies the first remaining entry and then cuts it off the front of decode.
        // The loop ends when no <a> is left.
        while (decode.contains("<a>")) {
            Program program;
            String entry = extractBetween(decode, "<a>", "</a>");
            int programId = Integer.parseInt(extractBetween(entry, "<1>", "</1>"));
            // An id found among the loaded programs reuses the stored program. Any other id
            // becomes a custom program built from tags 2 and 3: a saved custom entry with that id
            // is updated, or else a new one is appended.
            Iterator it2 = ExerciseKind.PLANK.loadPrograms(mainActivity).iterator();
            while (true) {
                if (!it2.hasNext()) {
                    String customName = extractBetween(entry, "<2>", "</2>");
                    int startValue = Integer.parseInt(extractBetween(entry, "<3>", "</3>"));
                    Program newProgram = new Program(programId, startValue, customName, "", "", false);
                    ArrayList customPrograms = ProgramStore.loadCustom(mainActivity, ExerciseKind.PLANK);
                    Iterator it3 = customPrograms.iterator();
                    while (true) {
                        if (!it3.hasNext()) {
                            customPrograms.add(newProgram);
                            break;
                        }
                        Program program2 = (Program) it3.next();
                        if (program2.id == programId) {
                            program2.name = customName;
                            program2.target = startValue;
                            break;
                        }
                    }
                    ProgramStore.saveCustom(mainActivity, ExerciseKind.PLANK, customPrograms);
                    program = new Program(programId, startValue, customName, "", "", false);
                    break;
                } else if (((Program) it2.next()).id == programId) {
                    program = ProgramStore.findProgram(mainActivity, ExerciseKind.PLANK, programId);
                    break;
                }
            }
            // Mode, stage and test result must parse as integers. The history strings are stored
            // exactly as received, under keys suffixed per program.
            PlankPrefs.setCurrentWeek(mainActivity, program, Integer.parseInt(extractBetween(entry, "<b>", "</b>")));
            PlankPrefs.setCurrentDay(mainActivity, program, Integer.parseInt(extractBetween(entry, "<c>", "</c>")));
            int testResult = Integer.parseInt(extractBetween(entry, "<d>", "</d>"));
            PlankPrefs.setLastTest(mainActivity, program, testResult);
            String history = extractBetween(entry, "<k>", "</k>");
            PlankPrefs.putString(mainActivity, "test_history" + PlankPrefs.getProfileSuffix(program), history);
            history = extractBetween(entry, "<l>", "</l>");
            PlankPrefs.putString(mainActivity, "workout_history" + PlankPrefs.getProfileSuffix(program), history);

            // Store the reached level, then base the target on the next level unless already at the top
            Level level = Level.forValue(program, testResult);
            int number = level.getNumber();
            PlankPrefs.setLevel(mainActivity, program, number);
            // The target comes from the next level. For example, a result at level 5 takes its
            // target from level 6, while LEVEL20 takes its target from LEVEL20 itself.
            if (level != Level.LEVEL20) {
                number++;
                level = Level.byNumber(number);
            }
            PlankPrefs.setCurrentGoal(mainActivity, program, Level.goalFor(level, program));
            mainActivity.saveWorkoutDays(program, testResult);
            PlankPrefs.setWorkoutDayActual(mainActivity, program, 1, extractBetween(entry, "<f>", "</f>"));
            PlankPrefs.setWorkoutDayActual(mainActivity, program, 2, extractBetween(entry, "<h>", "</h>"));
            PlankPrefs.setWorkoutDayActual(mainActivity, program, 3, extractBetween(entry, "<j>", "</j>"));
            // A flag counts as enabled only when it is exactly the string 1. Anything else,
            // including an empty tag, disables it.
            PlankPrefs.setWorkoutDayDone(mainActivity, program, 1, "1".equals(extractBetween(entry, "<e>", "</e>")));
            PlankPrefs.setWorkoutDayDone(mainActivity, program, 2, "1".equals(extractBetween(entry, "<g>", "</g>")));
            PlankPrefs.setWorkoutDayDone(mainActivity, program, 3, "1".equals(extractBetween(entry, "<i>", "</i>")));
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
            // 4 is the length of </a>. Cutting there makes the next search start after this entry.
            decode = decode.substring(decode.indexOf("</a>") + 4);
        }
        // Leaderboard login and name are cleared after every import, even one with no entries.
        PlankPrefs.putString(mainActivity, "lboard_login", "");
        PlankPrefs.putString(mainActivity, "lboard_name", "");
        Iterator it4 = ProgramStore.loadAll(mainActivity, ExerciseKind.PLANK).iterator();
        while (it4.hasNext()) {
            Weekday.scheduleReminder(mainActivity, ExerciseKind.PLANK, (Program) it4.next());
        }
    }

    /**
     * Builds the payload that importPayload reads. Built-in programs still at mode 1, stage 1 and
     * test result 0 are left out. Custom programs are always written.
     */
    public static String buildExportPayload(MainActivity mainActivity) throws UnsupportedEncodingException {
        String str = "";
        Iterator it = ProgramStore.loadAll(mainActivity, ExerciseKind.PLANK).iterator();
        while (it.hasNext()) {
            Program program = (Program) it.next();
            if (!program.builtIn || PlankPrefs.getCurrentWeek(mainActivity, program) != 1 || PlankPrefs.getCurrentDay(mainActivity, program) != 1 || PlankPrefs.getLastTest(mainActivity, program) != 0) {
                String concat = str + "<a>";
                str = concat + "<1>" + program.id + "</1>";
                // Name and start value go only with custom programs. Import needs them to recreate
                // a program whose id it does not find.
                if (!program.builtIn) {
                    concat = str + "<2>";
                    concat += program.name;
                    str = concat + "</2>";
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(str);
                    stringBuilder.append("<3>");
                    stringBuilder.append(program.target);
                    stringBuilder.append("</3>");
                    str = stringBuilder.toString();
                }
                // Import looks each tag up by name, so the field order here need not match the
                // order importPayload reads them; l comes before k, for instance.
                str = (new StringBuilder(str).append("<b>")).append(PlankPrefs.getCurrentWeek(mainActivity, program)).append("</b>").toString();
                str = (new StringBuilder(str).append("<c>")).append(PlankPrefs.getCurrentDay(mainActivity, program)).append("</c>").toString();
                str = (new StringBuilder(str).append("<d>")).append(PlankPrefs.getLastTest(mainActivity, program)).append("</d>").toString();
                str = (new StringBuilder(str).append("<e>")).append(PlankPrefs.isWorkoutDayDone(mainActivity, program, 1) ? "1" : "0").append("</e>").toString();
                str = (new StringBuilder(str).append("<f>")).append(PlankPrefs.getWorkoutDayActual(mainActivity, program, 1)).append("</f>").toString();
                str = (new StringBuilder(str).append("<g>")).append(PlankPrefs.isWorkoutDayDone(mainActivity, program, 2) ? "1" : "0").append("</g>").toString();
                str = (new StringBuilder(str).append("<h>")).append(PlankPrefs.getWorkoutDayActual(mainActivity, program, 2)).append("</h>").toString();
                str = (new StringBuilder(str).append("<i>")).append(PlankPrefs.isWorkoutDayDone(mainActivity, program, 3) ? "1" : "0").append("</i>").toString();
                str = (new StringBuilder(str).append("<j>")).append(PlankPrefs.getWorkoutDayActual(mainActivity, program, 3)).append("</j>").toString();
                // Histories are read under the same key names that importPayload writes them to.
                str = (new StringBuilder(str).append("<l>")).append(mainActivity.getSharedPreferences("powerups_plank_prefs", 0).getString("workout_history" + PlankPrefs.getProfileSuffix(program), "")).append("</l>").toString();
                str = (new StringBuilder(str).append("<k>")).append(mainActivity.getSharedPreferences("powerups_plank_prefs", 0).getString("test_history" + PlankPrefs.getProfileSuffix(program), "")).append("</k>").toString();
                str = StringHelper.concat(str, "<m>", PlankPrefs.isReminderEnabled(mainActivity, Weekday.MONDAY, program) ? "1" : "0", "</m>");
                str = StringHelper.concat(str, "<n>", PlankPrefs.getReminderTime(mainActivity, Weekday.MONDAY, program), "</n>");
                str = StringHelper.concat(str, "<o>", PlankPrefs.isReminderEnabled(mainActivity, Weekday.TUESDAY, program) ? "1" : "0", "</o>");
                str = StringHelper.concat(str, "<p>", PlankPrefs.getReminderTime(mainActivity, Weekday.TUESDAY, program), "</p>");
                str = StringHelper.concat(str, "<q>", PlankPrefs.isReminderEnabled(mainActivity, Weekday.WEDNESDAY, program) ? "1" : "0", "</q>");
                str = StringHelper.concat(str, "<r>", PlankPrefs.getReminderTime(mainActivity, Weekday.WEDNESDAY, program), "</r>");
                str = StringHelper.concat(str, "<s>", PlankPrefs.isReminderEnabled(mainActivity, Weekday.THURSDAY, program) ? "1" : "0", "</s>");
                str = StringHelper.concat(str, "<t>", PlankPrefs.getReminderTime(mainActivity, Weekday.THURSDAY, program), "</t>");
                str = StringHelper.concat(str, "<u>", PlankPrefs.isReminderEnabled(mainActivity, Weekday.FRIDAY, program) ? "1" : "0", "</u>");
                str = StringHelper.concat(str, "<v>", PlankPrefs.getReminderTime(mainActivity, Weekday.FRIDAY, program), "</v>");
                str = StringHelper.concat(str, "<w>", PlankPrefs.isReminderEnabled(mainActivity, Weekday.SATURDAY, program) ? "1" : "0", "</w>");
                str = StringHelper.concat(str, "<x>", PlankPrefs.getReminderTime(mainActivity, Weekday.SATURDAY, program), "</x>");
                str = StringHelper.concat(str, "<y>", PlankPrefs.isReminderEnabled(mainActivity, Weekday.SUNDAY, program) ? "1" : "0", "</y>");
                str = StringHelper.concat(str, "<z>", PlankPrefs.getReminderTime(mainActivity, Weekday.SUNDAY, program), "</z>");
                str = (new StringBuilder(str).append("</a>")).toString();
            }
        }
        // Flag 0 is Base64.DEFAULT, which inserts line breaks. importPayload decodes with the same
        // flag.
        return Base64.encodeToString(str.getBytes("UTF-8"), 0);
    }

    /**
     * Returns the text between the first start tag and the first end tag that follows anywhere in
     * the string, so callers narrow the input to one entry first. If the end tag is missing, or
     * comes before the start, substring throws. If the start tag is missing, the result starts
     * near the front: for <1> it starts at index 2.
     */
    public static String extractBetween(String bodyString, String endPoint, String responseListener) {
        int startIdx = bodyString.indexOf(endPoint) + endPoint.length();
        return bodyString.substring(startIdx, bodyString.indexOf(responseListener));
    }
}
