package app.sync;

import android.util.Base64;

import com.belritor.plank.application.PowerApp;
import com.belritor.plank.main.MainActivity;

import app.model.ExerciseKind;
import app.model.Level;
import app.model.Program;
import app.pkg.AppData;
import app.plank.tasks.HtmlFormatter;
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
        int variant = PowerApp.appVariant;
        String decode = new String(Base64.decode(encoded64, 0), "UTF-8");
        Iterator it = AppData.getPrograms(mainActivity, ExerciseKind.PLANK).iterator();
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
                    ArrayList customPrograms = AppData.getCustomPrograms(mainActivity, ExerciseKind.PLANK);
                    Iterator it3 = AppData.getCustomPrograms(mainActivity, ExerciseKind.PLANK).iterator();
                    while (true) {
                        if (!it3.hasNext()) {
                            customPrograms.add(newProgram);
                            break;
                        }
                        Program program2 = (Program) it3.next();
                        if (program2.id == programId) {
                            program2.name = customName;
                            program2.startValue = startValue;
                            break;
                        }
                    }
                    AppData.saveCustomPrograms(mainActivity, ExerciseKind.PLANK, customPrograms);
                    program = new Program(programId, startValue, customName, "", "", false);
                    break;
                } else if (((Program) it2.next()).id == programId) {
                    program = AppData.findProgram(mainActivity, ExerciseKind.PLANK, programId);
                    break;
                }
            }
            // Mode, stage and test result must parse as integers. The history strings are stored
            // exactly as received, under keys suffixed per program.
            PlankPrefs.setMode(mainActivity, program, Integer.parseInt(extractBetween(entry, "<b>", "</b>")));
            PlankPrefs.setStage(mainActivity, program, Integer.parseInt(extractBetween(entry, "<c>", "</c>")));
            int testResult = Integer.parseInt(extractBetween(entry, "<d>", "</d>"));
            PlankPrefs.setTestResult(mainActivity, program, testResult);
            String history = extractBetween(entry, "<k>", "</k>");
            PlankPrefs.putString(mainActivity, "test_history" + PlankPrefs.keySuffix(program), history);
            history = extractBetween(entry, "<l>", "</l>");
            PlankPrefs.putString(mainActivity, "workout_history" + PlankPrefs.keySuffix(program), history);

            // Store the reached level, then base the target on the next level unless already at the top
            Level level = Level.fromResult(program, testResult);
            int number = level.getNumber();
            PlankPrefs.setLevel(mainActivity, program, number);
            // The target comes from the next level. For example, a result at level 5 takes its
            // target from level 6, while LEVEL20 takes its target from LEVEL20 itself.
            if (level != Level.LEVEL20) {
                number++;
                level = Level.byNumber(number);
            }
            PlankPrefs.setLevelTarget(mainActivity, program, Level.targetFor(level, program));
            mainActivity.applyTestResult(program, testResult);
            PlankPrefs.setSlotValue(mainActivity, program, 1, extractBetween(entry, "<f>", "</f>"));
            PlankPrefs.setSlotValue(mainActivity, program, 2, extractBetween(entry, "<h>", "</h>"));
            PlankPrefs.setSlotValue(mainActivity, program, 3, extractBetween(entry, "<j>", "</j>"));
            // A flag counts as enabled only when it is exactly the string 1. Anything else,
            // including an empty tag, disables it.
            PlankPrefs.setSlotEnabled(mainActivity, program, 1, "1".equals(extractBetween(entry, "<e>", "</e>")));
            PlankPrefs.setSlotEnabled(mainActivity, program, 2, "1".equals(extractBetween(entry, "<g>", "</g>")));
            PlankPrefs.setSlotEnabled(mainActivity, program, 3, "1".equals(extractBetween(entry, "<i>", "</i>")));
            PlankPrefs.setDayEnabled(mainActivity, Weekday.MONDAY, program, "1".equals(extractBetween(entry, "<m>", "</m>")));
            PlankPrefs.setDayEnabled(mainActivity, Weekday.TUESDAY, program, "1".equals(extractBetween(entry, "<o>", "</o>")));
            PlankPrefs.setDayEnabled(mainActivity, Weekday.WEDNESDAY, program, "1".equals(extractBetween(entry, "<q>", "</q>")));
            PlankPrefs.setDayEnabled(mainActivity, Weekday.THURSDAY, program, "1".equals(extractBetween(entry, "<s>", "</s>")));
            PlankPrefs.setDayEnabled(mainActivity, Weekday.FRIDAY, program, "1".equals(extractBetween(entry, "<u>", "</u>")));
            PlankPrefs.setDayEnabled(mainActivity, Weekday.SATURDAY, program, "1".equals(extractBetween(entry, "<w>", "</w>")));
            PlankPrefs.setDayEnabled(mainActivity, Weekday.SUNDAY, program, "1".equals(extractBetween(entry, "<y>", "</y>")));
            PlankPrefs.setDayValue(mainActivity, Weekday.MONDAY, program, extractBetween(entry, "<n>", "</n>"));
            PlankPrefs.setDayValue(mainActivity, Weekday.TUESDAY, program, extractBetween(entry, "<p>", "</p>"));
            PlankPrefs.setDayValue(mainActivity, Weekday.WEDNESDAY, program, extractBetween(entry, "<r>", "</r>"));
            PlankPrefs.setDayValue(mainActivity, Weekday.THURSDAY, program, extractBetween(entry, "<t>", "</t>"));
            PlankPrefs.setDayValue(mainActivity, Weekday.FRIDAY, program, extractBetween(entry, "<v>", "</v>"));
            PlankPrefs.setDayValue(mainActivity, Weekday.SATURDAY, program, extractBetween(entry, "<x>", "</x>"));
            PlankPrefs.setDayValue(mainActivity, Weekday.SUNDAY, program, extractBetween(entry, "<z>", "</z>"));
            // 4 is the length of </a>. Cutting there makes the next search start after this entry.
            decode = decode.substring(decode.indexOf("</a>") + 4);
        }
        // Leaderboard login and name are cleared after every import, even one with no entries.
        PlankPrefs.putString(mainActivity, "lboard_login", "");
        PlankPrefs.putString(mainActivity, "lboard_name", "");
        Iterator it4 = AppData.getPrograms(mainActivity, ExerciseKind.PLANK).iterator();
        while (it4.hasNext()) {
            Weekday.scheduleReminder(mainActivity, ExerciseKind.PLANK, (Program) it4.next());
        }
    }

    /**
     * Builds the payload that importPayload reads. Built-in programs still at mode 1, stage 1 and
     * test result 0 are left out. Custom programs are always written.
     */
    public static String buildExportPayload(MainActivity mainActivity) throws UnsupportedEncodingException {
        int variant = PowerApp.appVariant;
        String str = "";
        Iterator it = AppData.getPrograms(mainActivity, ExerciseKind.PLANK).iterator();
        while (it.hasNext()) {
            Program program = (Program) it.next();
            if (!program.builtIn || PlankPrefs.getMode(mainActivity, program) != 1 || PlankPrefs.getStage(mainActivity, program) != 1 || PlankPrefs.getTestResult(mainActivity, program) != 0) {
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
                    stringBuilder.append(program.startValue);
                    stringBuilder.append("</3>");
                    str = stringBuilder.toString();
                }
                // Import looks each tag up by name, so the field order here need not match the
                // order importPayload reads them; l comes before k, for instance.
                str = (new StringBuilder(str).append("<b>")).append(PlankPrefs.getMode(mainActivity, program)).append("</b>").toString();
                str = (new StringBuilder(str).append("<c>")).append(PlankPrefs.getStage(mainActivity, program)).append("</c>").toString();
                str = (new StringBuilder(str).append("<d>")).append(PlankPrefs.getTestResult(mainActivity, program)).append("</d>").toString();
                str = (new StringBuilder(str).append("<e>")).append(PlankPrefs.isSlotEnabled(mainActivity, program, 1) ? "1" : "0").append("</e>").toString();
                str = (new StringBuilder(str).append("<f>")).append(PlankPrefs.getSlotValue(mainActivity, program, 1)).append("</f>").toString();
                str = (new StringBuilder(str).append("<g>")).append(PlankPrefs.isSlotEnabled(mainActivity, program, 2) ? "1" : "0").append("</g>").toString();
                str = (new StringBuilder(str).append("<h>")).append(PlankPrefs.getSlotValue(mainActivity, program, 2)).append("</h>").toString();
                str = (new StringBuilder(str).append("<i>")).append(PlankPrefs.isSlotEnabled(mainActivity, program, 3) ? "1" : "0").append("</i>").toString();
                str = (new StringBuilder(str).append("<j>")).append(PlankPrefs.getSlotValue(mainActivity, program, 3)).append("</j>").toString();
                // Histories are read under the same key names that importPayload writes them to.
                str = (new StringBuilder(str).append("<l>")).append(mainActivity.getSharedPreferences("powerups_plank_prefs", 0).getString("workout_history" + PlankPrefs.keySuffix(program), "")).append("</l>").toString();
                str = (new StringBuilder(str).append("<k>")).append(mainActivity.getSharedPreferences("powerups_plank_prefs", 0).getString("test_history" + PlankPrefs.keySuffix(program), "")).append("</k>").toString();
                str = HtmlFormatter.concat(str, "<m>", PlankPrefs.isDayEnabled(mainActivity, Weekday.MONDAY, program) ? "1" : "0", "</m>");
                str = HtmlFormatter.concat(str, "<n>", PlankPrefs.getDayValue(mainActivity, Weekday.MONDAY, program), "</n>");
                str = HtmlFormatter.concat(str, "<o>", PlankPrefs.isDayEnabled(mainActivity, Weekday.TUESDAY, program) ? "1" : "0", "</o>");
                str = HtmlFormatter.concat(str, "<p>", PlankPrefs.getDayValue(mainActivity, Weekday.TUESDAY, program), "</p>");
                str = HtmlFormatter.concat(str, "<q>", PlankPrefs.isDayEnabled(mainActivity, Weekday.WEDNESDAY, program) ? "1" : "0", "</q>");
                str = HtmlFormatter.concat(str, "<r>", PlankPrefs.getDayValue(mainActivity, Weekday.WEDNESDAY, program), "</r>");
                str = HtmlFormatter.concat(str, "<s>", PlankPrefs.isDayEnabled(mainActivity, Weekday.THURSDAY, program) ? "1" : "0", "</s>");
                str = HtmlFormatter.concat(str, "<t>", PlankPrefs.getDayValue(mainActivity, Weekday.THURSDAY, program), "</t>");
                str = HtmlFormatter.concat(str, "<u>", PlankPrefs.isDayEnabled(mainActivity, Weekday.FRIDAY, program) ? "1" : "0", "</u>");
                str = HtmlFormatter.concat(str, "<v>", PlankPrefs.getDayValue(mainActivity, Weekday.FRIDAY, program), "</v>");
                str = HtmlFormatter.concat(str, "<w>", PlankPrefs.isDayEnabled(mainActivity, Weekday.SATURDAY, program) ? "1" : "0", "</w>");
                str = HtmlFormatter.concat(str, "<x>", PlankPrefs.getDayValue(mainActivity, Weekday.SATURDAY, program), "</x>");
                str = HtmlFormatter.concat(str, "<y>", PlankPrefs.isDayEnabled(mainActivity, Weekday.SUNDAY, program) ? "1" : "0", "</y>");
                str = HtmlFormatter.concat(str, "<z>", PlankPrefs.getDayValue(mainActivity, Weekday.SUNDAY, program), "</z>");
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
