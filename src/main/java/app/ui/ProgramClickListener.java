/*
 * Grid item click handler that holds the main activity for the call below.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.belritor.plank.main.MainActivity;

import app.model.ExerciseKind;

/**
 * A tap on the program grid's row applies its kind, which moves to the workout page.
 */
public final class ProgramClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;

    public ProgramClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every position and id leads to ExerciseKind.PLANK. This matches the single row that
        // ProgramGridAdapter reports.
        activity.applyKind(ExerciseKind.PLANK);
    }
}
