package app.dialogs;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.plank.main.MainActivity;

import app.base.FontStyle;
import app.base.Screen;

public final class TimerView2 extends RelativeLayout {
    public final TextView timeText;
    public TimerView2(int h, MainActivity c) {
      super(c);
      // Text is fitted to the sample "59:59" within min(timerMaxSize, 0.8 h) high and 0.53 units
      // wide. For example, h 500 allows 400 unless the cap is lower.
      int mts = (int) Math.min(Screen.circleSize, h * 0.8);
      float textW = Screen.screenWidth * 0.53f;
      float ts = Screen.fitTextSize("59:59", mts, textW, FontStyle.ROBOTO_LIGHT.typeface(c));
      timeText = new TextView(c);
      timeText.setId(View.generateViewId());
      timeText.setGravity(Gravity.CENTER);
      timeText.setSingleLine();
      timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts);
      timeText.setTextColor(Screen.textColor);
      timeText.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(c));
      LayoutParams lp = new LayoutParams(-1, h);
      lp.addRule(RelativeLayout.CENTER_IN_PARENT);
      addView(timeText, lp);
    }
    /**
     * v goes straight to formatTime. The reset listener passes 0.
     */
    public void setTime(int v) { timeText.setText(Screen.formatTime(v)); }
}
