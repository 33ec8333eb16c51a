/*
 * Holds one day's plan: the set lengths are copied from the array into a list in the same order,
 * and one rest length goes with the whole day.
 */
package app.model;

import java.util.ArrayList;

/**
 * One workout day: the set lengths in seconds and the rest between sets in seconds.
 */
public final class DayPlan {
    public final ArrayList<Integer> sets = new ArrayList<>();
    public final int rest;

    public DayPlan(int[] sets, int rest) {
        for (int set : sets) {
            this.sets.add(set);
        }
        this.rest = rest;
    }
}
