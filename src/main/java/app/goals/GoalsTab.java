/*
 * Shows the current goal of one program under a title, in text twice the title size. kind and
 * program are public and are set from outside. refresh must be called after program changes,
 * because nothing here reloads by itself. refresh reads the goal from preferences under a key made
 * for each program, and falls back to the level-2 goal when nothing is stored.
 */
package app.goals;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import app.base.FontStyle;
import app.base.Screen;
import app.model.ExerciseKind;
import app.model.Level;
import app.model.Program;
import prefs.PlankPrefs;

/**
 * Goals tab: the current goal of the selected program, as mm:ss.
 */
public final class GoalsTab extends RelativeLayout {
    public final MainActivity activity;
    public ExerciseKind kind;
    /**
     * When this is null, refresh clears the value instead of reading preferences.
     */
    public Program program;
    public final TextView titleView;
    public final TextView valueView;

    public GoalsTab(MainActivity activity) {
        super(activity);
        this.activity = activity;
        titleView = Screen.createTitle(R.string.tab_goals_title, activity);
        addView(titleView);
        valueView = new TextView(activity);
        valueView.setId(View.generateViewId());
        valueView.setGravity(Gravity.CENTER);
        valueView.setSingleLine();
        valueView.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(activity));
        valueView.setTextColor(Screen.textColor);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Screen.titleTextSize * 2);
        LayoutParams valueParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        valueParams.addRule(BELOW, titleView.getId());
        valueParams.topMargin = Screen.margin;
        addView(valueView, valueParams);
    }

    /**
     * Reads the stored current goal of the program; before any test or reset stored one, it is
     * the goal a reset stores.
     */
    public final void refresh() {
        if (program == null) {
            valueView.setText("");
            return;
        }
        // With a 300 s target and nothing stored, the default is Level.goalFor(LEVEL2) = round(300
        // × 2 / 20) = 30 s. The profile suffix keeps the goals of different programs apart.
        int goal = PlankPrefs.getInt(Level.goalFor(Level.LEVEL2, program), activity,
                "current_goal" + PlankPrefs.getProfileSuffix(program));
        valueView.setText(Screen.formatTime(goal));
    }
}
