/*
 * Defines twenty levels, each with a display-name resource, and derives every level's goal from
 * the program target. forValue checks all levels in order and keeps the last one whose goal the
 * result reaches. Goals grow with the level number, so that is the highest level reached. byNumber
 * maps a 1-based number directly to the constant at that position.
 */
package app.model;

import com.belritor.plank.R;

/**
 * Twenty levels, numbered from 1. Level n's goal is n twentieths of the program's target, so
 * LEVEL20's goal is the target itself.
 */
public enum Level {
    LEVEL1(1, R.string.level_1),
    LEVEL2(2, R.string.level_2),
    LEVEL3(3, R.string.level_3),
    LEVEL4(4, R.string.level_4),
    LEVEL5(5, R.string.level_5),
    LEVEL6(6, R.string.level_6),
    LEVEL7(7, R.string.level_7),
    LEVEL8(8, R.string.level_8),
    LEVEL9(9, R.string.level_9),
    LEVEL10(10, R.string.level_10),
    LEVEL11(11, R.string.level_11),
    LEVEL12(12, R.string.level_12),
    LEVEL13(13, R.string.level_13),
    LEVEL14(14, R.string.level_14),
    LEVEL15(15, R.string.level_15),
    LEVEL16(16, R.string.level_16),
    LEVEL17(17, R.string.level_17),
    LEVEL18(18, R.string.level_18),
    LEVEL19(19, R.string.level_19),
    LEVEL20(20, R.string.level_20);

    private final int number;
    private final int nameRes;

    Level(int number, int nameRes) {
        this.number = number;
        this.nameRes = nameRes;
    }

    public int getNumber() {
        return number;
    }

    public int getNameRes() {
        return nameRes;
    }

    public static Level byNumber(int number) {
        // Depends on declaration order matching the number; a number outside 1..20 throws
        // ArrayIndexOutOfBoundsException.
        return values()[number - 1];
    }

    /**
     * The goal of a level in seconds: with a 300 s target, LEVEL1 is 15 s and LEVEL20 is 300 s.
     */
    public static int goalFor(Level level, Program program) {
        // The result is rounded: with a 180 s target, LEVEL3 is 180 × 3 / 20 = 27 s and LEVEL1 is
        // 9 s.
        return Math.round(program.target * level.number / 20.0F);
    }

    /**
     * The highest level whose goal the result reaches, or LEVEL1 when it reaches none.
     */
    public static Level forValue(Program program, int result) {
        Level reached = LEVEL1;
        for (Level level : values()) {
            // With a 300 s target and a result of 44, LEVEL2 (30) passes and LEVEL3 (45) does not,
            // so LEVEL2 is returned. A result under 15 still gets LEVEL1.
            if (goalFor(level, program) <= result) {
                reached = level;
            }
        }
        return reached;
    }
}
