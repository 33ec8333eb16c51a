/*
 * Maps each built-in program id to a factor that stretches or shrinks set lengths. scale turns a
 * test result and a percentage into one set length, rounded to a whole number.
 */
package app.model;

/**
 * Set-length factor of a built-in program, matched by program id. A program without an entry
 * (every custom program) uses factor 0, which leaves the sets at their plain share of the result.
 */
public enum Difficulty {
    CLASSIC(1, 0.0F),
    SIDE(2, -0.2F),
    REVERSE(3, -0.2F);

    private final int id;
    private final float factor;

    Difficulty(int id, float factor) {
        this.id = id;
        this.factor = factor;
    }

    public int getId() {
        return id;
    }

    public float getFactor() {
        return factor;
    }

    /**
     * percent of the result, raised or lowered by the factor: result 80 at 50% gives 40 with
     * factor 0 and 32 with factor -0.2.
     */
    public static int scale(float factor, int result, int percent) {
        // Float division keeps the fraction until the final round: result 45 at 30% gives 13.5,
        // which becomes 14 with factor 0, and 13.5 × 0.8 = 10.8 becomes 11 with factor -0.2.
        return Math.round(result * percent / 100.0F * (1.0F + factor));
    }
}
