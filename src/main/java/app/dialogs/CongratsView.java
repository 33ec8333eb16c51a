/*
 * Builds the congratulations panel as a RelativeLayout holding three views in a column. The title
 * comes from Screen.createTitle, a trophy image is placed below it and centered, and a centered
 * message is placed below the trophy. Each view is positioned with BELOW rules that point at the
 * id of the view above it. All sizes come from the shared Screen values, and text sizes are given
 * in raw pixels. The trophy edge and its vertical margins scale with the smaller screen side, so
 * the layout looks the same in portrait and landscape.
 */
package app.dialogs;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import app.base.FontStyle;
import app.base.Screen;

public final class CongratsView extends RelativeLayout {

    public final TextView title;

    public CongratsView(final MainActivity activity) {
        super(activity);
        this.addView(this.title = Screen.createTitle(R.string.dialog_congrats_title, activity));
        // The trophy is a square whose edge is a quarter of the smaller screen side. On a
        // 1080x1920 screen that is 270 px, with the margins below giving 75 px above it and 54 px
        // under it.
        final int trophySize = (int)(Math.min(Screen.screenWidth, Screen.screenHeight) * 0.25);
        final ImageView trophyImage = new ImageView(activity);
        // The trophy needs a generated id so that the message's BELOW rule can refer to it.
        trophyImage.setId(View.generateViewId());
        trophyImage.setAlpha(0.7f);
        // FIT_XY stretches the bitmap to fill the square exactly, whatever its own aspect ratio.
        trophyImage.setScaleType(ImageView.ScaleType.FIT_XY);
        trophyImage.setImageResource(R.mipmap.trophy);
        final RelativeLayout.LayoutParams trophyParams = new RelativeLayout.LayoutParams(trophySize, trophySize);
        trophyParams.addRule(RelativeLayout.BELOW, this.title.getId());
        trophyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        trophyParams.setMargins(0, (int)(Math.min(Screen.screenWidth, Screen.screenHeight) * 0.07), 0, (int)(Math.min(Screen.screenWidth, Screen.screenHeight) * 0.05));
        this.addView(trophyImage, trophyParams);
        final TextView message = new TextView(activity);
        message.setId(View.generateViewId());
        message.setTextColor(Screen.textColor);
        message.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(activity));
        message.setGravity(Gravity.CENTER);
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, Screen.subTitleTextSize);
        message.setText(R.string.dialog_congrats_message);
        final RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        messageParams.addRule(RelativeLayout.BELOW, trophyImage.getId());
        messageParams.setMargins(Screen.margin, Screen.margin, Screen.margin, Screen.margin);
        this.addView(message, messageParams);
    }
}
