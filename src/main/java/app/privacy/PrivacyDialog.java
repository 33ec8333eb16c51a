/*
 * Shows a dialog with a title and one centered row on the shared dialog background. Tapping the
 * row closes the dialog and then asks the system to open the privacy policy page in whatever app
 * handles web links. Back also closes the dialog because it is cancelable. The row is placed below
 * the title by id, with a bottom margin.
 */
package app.privacy;

import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import app.base.BaseDialog;
import app.base.FontStyle;
import app.base.Screen;

/**
 * Privacy settings: a row that opens the privacy policy page.
 */
public final class PrivacyDialog extends BaseDialog {
    public PrivacyDialog(final MainActivity activity) {
        super(activity);
        RelativeLayout content = new RelativeLayout(activity);
        content.setBackground(Screen.dialogBackground());
        TextView title = Screen.createTitle(R.string.dlg_settings_privacy, activity);
        content.addView(title);
        TextView policyRow = new TextView(activity);
        policyRow.setId(View.generateViewId());
        policyRow.setText(R.string.dlg_settings_policy);
        policyRow.setTextColor(Screen.textColor);
        policyRow.setTypeface(FontStyle.ROBOTO_REGULAR.typeface(activity));
        policyRow.setTextSize(TypedValue.COMPLEX_UNIT_PX, Screen.subTitleTextSize);
        policyRow.setGravity(Gravity.CENTER);
        // The row uses the shared row height rather than the text's height, so the tap target
        // always has the same size.
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Screen.rowHeight);
        rowParams.addRule(RelativeLayout.BELOW, title.getId());
        rowParams.bottomMargin = Screen.margin;
        content.addView(policyRow, rowParams);
        policyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, so it is already gone when the user comes back from the
                // opened page.
                cancel();
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/policy/gp_plank_policy.html")));
            }
        });
        setContentView(content);
        setCancelable(true);
    }
}
