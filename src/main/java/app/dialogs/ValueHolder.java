/*
 * Shows one counted number that fills its holder, sized from a height given at build time or later
 * through setTargetHeight. setValue updates the text and also saves the number. It picks the
 * preferences key by whether this instance is the one held in MainActivity.workoutBar, so two
 * holders of the same class save to separate keys. Taps go to a ClickHandler built with this
 * holder.
 */
package app.dialogs;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.plank.main.MainActivity;

import app.base.FontStyle;
import app.base.Screen;
import prefs.PlankPrefs;

/**
 * The counted value of a test or workout set, as a large number. A tap opens the value entry
 * dialog, whose OK sets the value.
 */
public final class ValueHolder extends RelativeLayout {
    public final MainActivity activity;
    public final TextView valueText;

    public ValueHolder(int height, MainActivity activity) {
        super(activity);
        this.activity = activity;
        valueText = new TextView(activity);
        valueText.setId(View.generateViewId());
        valueText.setGravity(Gravity.CENTER);
        valueText.setSingleLine();
        valueText.setTextColor(Screen.textColor);
        valueText.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(activity));
        valueText.setText("0");
        addView(valueText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The text starts at "0" and gets its size before the listener is set, so the first layout
        // already has a text size.
        setTargetHeight(height);
        setOnClickListener(new ClickHandler(this, 1));
    }

    /**
     * Shows the value and stores it where the Done buttons read it: the workout value for the
     * workout's holder, the test value otherwise.
     */
    public void setValue(int value) {
        valueText.setText(String.valueOf(value));
        // The comparison is by reference at the moment of the call: any holder that is not
        // MainActivity.workoutBar at that time writes state_test_value.
        PlankPrefs.putInt(value, activity, this == MainActivity.workoutBar ? "state_workout_value" : "state_test_value");
    }

    /**
     * The number takes half of the given height.
     */
    public void setTargetHeight(int height) {
        // Pixel units keep the number a fixed fraction of the holder: a height of 200 px gives 100
        // px text.
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.5f);
        requestLayout();
    }
}
