/*
 * Draws a two-row bar chart for the selected program, stacked below a title and a thin divider
 * through generated view ids. Drawing happens in chartView's onDraw, which rereads the test and
 * workout histories from prefs on every pass, so each redraw shows the stored data. kind and
 * program are public and set from outside; nothing is drawn while program is null.
 */
package app.stats;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import app.base.Screen;
import app.model.ExerciseKind;
import app.model.Program;
import prefs.PlankPrefs;

import java.util.ArrayList;

/**
 * Stats tab: a bar chart of the program's test results (upper row) and workout totals (lower row,
 * dimmed), both scaled to the larger of the program's target and the highest value.
 */
public final class StatsTab extends RelativeLayout {
    public final MainActivity activity;
    public ExerciseKind kind;
    public Program program;
    public final TextView titleView;
    public final Paint chartPaint;
    public final View dividerView;
    public final View chartView;

    public StatsTab(int height, MainActivity activity) {
        super(activity);
        this.activity = activity;
        titleView = Screen.createTitle(R.string.tab_stats_title, activity);
        addView(titleView);
        chartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        chartPaint.setStyle(Paint.Style.FILL);
        chartPaint.setColor(Screen.textColor);
        dividerView = new View(activity);
        dividerView.setId(View.generateViewId());
        // The divider is 1.5 dp tall, but never under 2 px. At density 3 that is 4.5, cast down to
        // 4 px; at density 1, max(2, 1.5) gives 2 px.
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) Math.max(2, 1.5 * Screen.density));
        dividerParams.addRule(BELOW, titleView.getId());
        dividerParams.setMargins(Screen.margin, 0, Screen.margin, 0);
        addView(dividerView, dividerParams);
        // The anonymous view hands its current size to drawChart, so the chart always fills
        // whatever space the layout gives it below the divider.
        chartView = new View(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawChart(canvas, getWidth(), getHeight());
            }
        };
        chartView.setId(View.generateViewId());
        LayoutParams chartParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        chartParams.addRule(BELOW, dividerView.getId());
        chartParams.setMargins(Screen.margin, Screen.margin, Screen.margin, Screen.margin);
        addView(chartView, chartParams);
    }

    final void drawChart(Canvas canvas, int width, int height) {
        if (program == null || width <= 0 || height <= 0) {
            return;
        }
        ArrayList<Integer> tests = PlankPrefs.getTestHistory(activity, program);
        ArrayList<Integer> workouts = PlankPrefs.getWorkoutHistory(activity, program);
        // The scale starts at the target, kept at least 1 so the division in drawBars never
        // divides by zero. It then rises to the largest value in either history. With a target of
        // 60 and a best test of 90, a 90 fills the row's usable height.
        int scale = Math.max(1, program.target);
        for (int value : tests) scale = Math.max(scale, value);
        for (int value : workouts) scale = Math.max(scale, value);
        int rowHeight = height / 2;
        // The colour is saved because setAlpha changes the paint's colour. Restoring it after the
        // dimmed workout row keeps the test row fully opaque on the next draw.
        int color = chartPaint.getColor();
        drawBars(canvas, tests, scale, width, 0, rowHeight);
        chartPaint.setAlpha(128);
        drawBars(canvas, workouts, scale, width, rowHeight, rowHeight);
        chartPaint.setColor(color);
    }

    private void drawBars(Canvas canvas, ArrayList<Integer> values, int scale, int width, int top, int rowHeight) {
        if (values.isEmpty()) {
            return;
        }
        // Each value gets an equal slot, and 20% of the slot is split as a gap on both sides. With
        // width 300 and 5 values, a slot is 60, the gap 12, and each bar 48 wide, inset 6 px.
        float slot = (float) width / values.size();
        float gap = slot * 0.2f;
        // 10% of the row is left empty above and below. With rowHeight 200, pad is 20, bars stand
        // on top + 180, and a value equal to scale is 160 tall.
        float pad = rowHeight * 0.1f;
        float bottom = top + rowHeight - pad;
        for (int i = 0; i < values.size(); i++) {
            float barHeight = (rowHeight - 2 * pad) * values.get(i) / scale;
            canvas.drawRect(i * slot + gap / 2, bottom - barHeight, (i + 1) * slot - gap / 2, bottom, chartPaint);
        }
    }
}
