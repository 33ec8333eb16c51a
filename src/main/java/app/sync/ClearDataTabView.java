/*
 * Builds the clear-data tab: a transparent layout holding a title and three equal-sized import,
 * export and clear buttons, stacked and centred below it. Each button gets its own click listener,
 * built from a code and the activity. All three share one fitted text size.
 */
package app.sync;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.ActivityClickListener;
import app.ui.LinkClickListener;
import app.ui.MultiClickListener;
import app.base.Screen;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

public final class ClearDataTabView extends RelativeLayout {
    public final TextView titleView;

    public ClearDataTabView(MainActivity activity) {
        super(activity);
        this.setBackgroundColor(Color.TRANSPARENT);
        this.titleView = Screen.createTitle(R.string.tab_cleardata_title, activity);
        this.addView(this.titleView);
        // Example: on a screen 1080 pixels wide, each button is 540 pixels wide and one row high.
        int buttonWidth = (int) (Screen.screenWidth * 0.5);

        int buttonGap = (int) (Screen.rowHeight * 0.38);

        int[] labelIds = new int[]{R.string.tab_cleardata_button_import, R.string.tab_cleardata_button_export, R.string.tab_cleardata_button_clear};
        // One size is fitted against all three labels, so the longest label sets the size for
        // every button.
        float textSize = Screen.buttonTextSize(activity, labelIds, buttonWidth);

        View btnImport = Screen.createButton(activity, R.string.tab_cleardata_button_import, textSize);
        btnImport.setOnClickListener(new MultiClickListener(6, activity));

        LayoutParams lp = new LayoutParams(buttonWidth, Screen.rowHeight);
        // Each button is anchored below the view added before it, so these rules fix the order as
        // title, import, export, then clear.
        lp.addRule(BELOW, this.titleView.getId());
        lp.addRule(CENTER_HORIZONTAL);
        // Example: with a rowHeight of 100 the gap is 38. The import button then sits 76 below the
        // title, and each later button sits 38 below the one above.
        lp.topMargin = buttonGap * 2;
        this.addView(btnImport, lp);

        View btnExport = Screen.createButton(activity, R.string.tab_cleardata_button_export, textSize);
        btnExport.setOnClickListener(new ActivityClickListener(2, activity));

        lp = new LayoutParams(buttonWidth, Screen.rowHeight);
        lp.addRule(BELOW, btnImport.getId());
        lp.addRule(CENTER_HORIZONTAL);
        lp.topMargin = buttonGap;
        this.addView(btnExport, lp);

        View btnClear = Screen.createButton(activity, R.string.tab_cleardata_button_clear, textSize);
        btnClear.setOnClickListener(new LinkClickListener(2, activity));

        lp = new LayoutParams(buttonWidth, Screen.rowHeight);
        lp.addRule(BELOW, btnExport.getId());
        lp.addRule(CENTER_HORIZONTAL);
        lp.topMargin = buttonGap;
        this.addView(btnClear, lp);
    }
}
