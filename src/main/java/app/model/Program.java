/*
 * Plain data holder for one program. The identity and origin fields are final, while target, name
 * and type can be changed in place by whoever holds the object. Nothing here checks ids or
 * targets.
 */
package app.model;

/**
 * A training program (profile). Built-in programs come from ExerciseKind.loadPrograms; custom
 * programs are added by the user, have ids from 1000 up, and are saved by ProgramStore.
 */
public final class Program {
    /**
     * Programs are looked up by this value in ProgramStore.findProgram, and it feeds the reminder
     * request codes.
     */
    public final int id;
    // The goal, in seconds.
    public int target;
    public String name;
    // Leaderboard "app" parameter; "" for custom programs.
    public final String packageName;
    // Demo video file; "" for custom programs.
    public final String videoName;
    // true for built-in programs: not deletable, with a leaderboard package and a demo video.
    public final boolean builtIn;
    // 1 = demo video bundled in the assets, else downloaded. No built-in bundles one.
    public int type;

    public Program(int id, int target, String name, String packageName, String videoName, boolean builtIn) {
        this.id = id;
        this.target = target;
        this.name = name;
        this.packageName = packageName;
        this.videoName = videoName;
        this.builtIn = builtIn;
    }
}
