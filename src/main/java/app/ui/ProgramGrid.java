/*
 * GridView subclass built with the main activity as its context. It adds no behavior of its own.
 */
package app.ui;

import android.widget.GridView;

import com.belritor.plank.main.MainActivity;

/**
 * The program grid of page 0 (HomeLayout sets it up).
 */
public final class ProgramGrid extends GridView {
    public ProgramGrid(MainActivity activity) {
        super(activity);
    }
}
