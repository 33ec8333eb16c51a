/*
 * Centred single-line time readout. Its text size is fixed once at construction, fitted to a
 * sample value, so later setTime calls never resize it.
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

public final class TimeLabel extends RelativeLayout {
    public final TextView timeText;
    public TimeLabel(int height, MainActivity context) {
      super(context);
      // Text is fitted to the sample "59:59" within min(circleSize, 0.8 height) high and 0.53 units
      // wide. For example, height 500 allows 400 unless the cap is lower.
      int maxTextHeight = (int) Math.min(Screen.circleSize, height * 0.8);
      // The width limit is 53% of the whole screen, not of this view; a 1080 px screen gives about
      // 572 px.
      float maxTextWidth = Screen.screenWidth * 0.53f;
      // The size is fitted to "59:59", while 60 minutes or more prints wider, such as "100:00" for
      // 6000 seconds.
      float textSize = Screen.fitTextSize("59:59", maxTextHeight, maxTextWidth, FontStyle.ROBOTO_LIGHT.typeface(context));
      timeText = new TextView(context);
      timeText.setId(View.generateViewId());
      timeText.setGravity(Gravity.CENTER);
      timeText.setSingleLine();
      timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      timeText.setTextColor(Screen.textColor);
      timeText.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(context));
      // The text view is exactly height tall and centred, so the readout sits in the middle of the
      // label.
      LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
      params.addRule(RelativeLayout.CENTER_IN_PARENT);
      addView(timeText, params);
    }
    /**
     * seconds goes straight to formatTime. The reset listener passes 0.
     */
    public void setTime(int seconds) { timeText.setText(Screen.formatTime(seconds)); }
}
