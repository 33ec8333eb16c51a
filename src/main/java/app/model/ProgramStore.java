/*
 * Reads and writes a kind's programs through PlankPrefs. loadAll always starts from a new built-in
 * list and appends the custom programs decoded from the stored JSON. Every call therefore parses
 * the preferences again and returns new Program objects, and edits to those objects are kept only
 * through saveCustom. saveCustom overwrites the whole stored array, so callers must pass every
 * custom program they want to keep.
 */
package app.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import prefs.PlankPrefs;

/**
 * The programs of a kind: the built-in ones first, then the custom ones in the order saved. Custom
 * programs are kept as a JSON array of {id, target, name} under "custom_programs_<KIND>" in the
 * app's one preferences file.
 */
public final class ProgramStore {

    public static ArrayList<Program> loadAll(Context context, ExerciseKind kind) {
        ArrayList<Program> programs = kind.loadPrograms(context);
        programs.addAll(loadCustom(context, kind));
        return programs;
    }

    public static ArrayList<Program> loadCustom(Context context, ExerciseKind kind) {
        ArrayList<Program> programs = new ArrayList<>();
        String stored = PlankPrefs.getString(context, "custom_programs_" + kind.getKey(), "");
        // An empty or missing value means there are no custom programs, and JSON parsing is
        // skipped.
        if ("".equals(stored)) {
            return programs;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                programs.add(new Program(item.getInt("id"), item.getInt("target"), item.getString("name"), "", "", false));
            }
        } catch (JSONException e) {
            // Malformed stored JSON or a missing field is not skipped; it comes out as an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
        return programs;
    }

    public static void saveCustom(Context context, ExerciseKind kind, ArrayList<Program> programs) {
        JSONArray array = new JSONArray();
        try {
            // Writes whatever list it is given. Only id, target and name are stored, so reloaded
            // programs get an empty package, an empty video and type 0.
            for (Program program : programs) {
                JSONObject item = new JSONObject();
                item.put("id", program.id);
                item.put("target", program.target);
                item.put("name", program.name);
                array.put(item);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        PlankPrefs.putString(context, "custom_programs_" + kind.getKey(), array.toString());
    }

    /**
     * The program with this id, or null when there is none.
     */
    public static Program findProgram(Context context, ExerciseKind kind, int id) {
        // Loads the whole list on every call, so repeated lookups parse the preferences again. If
        // ids repeat, the first match wins.
        for (Program program : loadAll(context, kind)) {
            if (program.id == id) {
                return program;
            }
        }
        return null;
    }
}
