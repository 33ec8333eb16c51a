/*
 * Lists the exercise kinds, each with a fixed numeric id and an ARGB color. getKey returns the
 * constant name, which ProgramStore puts into its preference keys, so renaming a constant changes
 * every key built from it. loadPrograms builds a new list on each call, so callers can append to
 * it without affecting other callers.
 */
package app.model;

import android.content.Context;

import java.util.ArrayList;

/**
 * The exercise kinds of the app family. Only PLANK is applied in this app; the others name the
 * apps of the "more apps" list. Ids are non-zero, since 0 stands for "no kind".
 */
public enum ExerciseKind {
    /**
     * The 0xFF high byte makes each color fully opaque.
     */
    PLANK(1, 0xFF2E9BD6),
    RUN(2, 0xFF4CAF50),
    PULLUPS(3, 0xFFFF9800),
    DIPS(4, 0xFF9C27B0),
    PUSHUPS(5, 0xFFF44336),
    SITUPS(6, 0xFF009688),
    SQUATS(7, 0xFF795548),
    JUMPS(8, 0xFFE91E63);

    private final int id;
    private final int color;

    ExerciseKind(int id, int color) {
        this.id = id;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public int getColor() {
        return color;
    }

    /**
     * The constant's name, e.g. "PLANK": the sync payload's kind and the video file prefix.
     */
    public String getKey() {
        return name();
    }

    /**
     * The built-in programs of this kind, first one id 1. Custom programs are not included
     * (ProgramStore.loadAll adds them). Only PLANK has built-ins.
     */
    public ArrayList<Program> loadPrograms(Context context) {
        ArrayList<Program> programs = new ArrayList<>();
        if (this == PLANK) {
            // Targets are in seconds: 300 for classic and 180 for the side and reverse variants.
            // Ids 1 to 3 match the Difficulty entries.
            programs.add(new Program(1, 300, "Classic plank", "com.belritor.plank", "classic.mp4", true));
            programs.add(new Program(2, 180, "Side plank", "com.belritor.plank.side", "side.mp4", true));
            programs.add(new Program(3, 180, "Reverse plank", "com.belritor.plank.reverse", "reverse.mp4", true));
        }
        return programs;
    }
}
