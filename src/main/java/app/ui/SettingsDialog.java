/*
 * Builds the settings dialog's content: a title, then rows for rating, privacy or policy,
 * subscriptions when one is owned, and the app version. Each row is made by createRow and placed
 * below the previous row's generated id. One shared text size keeps every label on one line, and
 * the row height follows from it. Row clicks go to the listeners in this package.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseDialog;
import app.base.FontStyle;
import app.base.Screen;
import app.model.ExerciseKind;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import plank.purchase.dialog.PurchaseHelper;
import prefs.PlankPrefs;

public final class SettingsDialog extends BaseDialog {
    public final MainActivity activity;

    /**
     * Content view whose rows are stacked by BELOW rules on generated ids, so each row needs the
     * id of the one added before it.
     */
    public final class SettingsContent extends RelativeLayout {
        // Dialog hosting this content; the row click listeners close it.
        public final SettingsDialog owner = SettingsDialog.this;

        public SettingsContent(MainActivity activity) {
            super(activity);
            setBackground(Screen.dialogBackground());

            final TextView title = Screen.createTitle(R.string.dlg_settings_title, activity);
            addView(title);
            title.setTextColor(ExerciseKind.PLANK.getColor());

            String rateText =      activity.getString(R.string.dialog_rate_title);
            String privacyText      =      activity.getString(R.string.dlg_settings_privacy);
            String policyText     =      activity.getString(R.string.dlg_settings_policy);
            String subscriptionText =      activity.getString(R.string.dlg_settings_subs);
            // The version label is a fixed string suffix, not read from the package.
            String versionText      =     activity.getString(R.string.dlg_settings_version) + " - 3.8.2";

            // One text size, fitted so the longest of the five labels fits in 60% of the screen
            // width, is used for every row.
            float fontSize = Screen.fitTextSize(Screen.longestString(new String[]{rateText, privacyText, policyText, subscriptionText, versionText}), Screen.subTitleTextSize, Screen.screenWidth * 0.6f, FontStyle.ROBOTO_BOLD.typeface(activity));
            // Rows are 2.4 times the text size. For example, a 40 px text gives 96 px rows.
            int rowHeight = (int) (fontSize * 2.4);

            RelativeLayout rateRow = createRow(SettingsDialog.this, rateText, rowHeight, fontSize, Screen.textColor, title.getId(), true);
            addView(rateRow);
            rateRow.setOnClickListener(new MenuClickListener(this, activity, 0));

            final SharedPreferences preferences = activity.getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE);
            // A missing key gives -1. Only stored values 2 and 3 count as consent.
            final int consentStatus = preferences.getInt("consent_ump", -1);
            final boolean hasConsent = (consentStatus == 2) || (consentStatus == 3);
            // Without consent the same row shows the policy label and the listener opens the
            // policy page.
            if (!hasConsent)
                privacyText = policyText;

            RelativeLayout policyRow = createRow(SettingsDialog.this, privacyText, rowHeight, fontSize, Screen.textColor, rateRow.getId(), true);
            addView(policyRow);
            policyRow.setOnClickListener(new PolicyClickListener(this, hasConsent, activity));

            boolean hasSubs = false;
            // Any of the first eight subscription SKUs marked as purchased sets hasSubs.
            for (int i = 0; i < 8; i++)
                hasSubs |= PlankPrefs.isIabSkuPurchased(activity, PurchaseHelper.SUBSCRIPTION_SKUS[i]);

            // The subscription row is always built, but it is added only when a subscription is
            // owned.
            RelativeLayout subscriptionRow = createRow(SettingsDialog.this, subscriptionText, rowHeight, fontSize, Screen.textColor, policyRow.getId(), true);
            subscriptionRow.setOnClickListener(new LinkClickListener(0, activity));

            if (hasSubs)
                addView(subscriptionRow);

            // The version row anchors to the subscription row only if that row was added,
            // otherwise to the policy row. It is dimmer, not clickable, and has no divider.
            RelativeLayout versionRow = createRow(SettingsDialog.this, versionText, rowHeight, fontSize, Color.argb(100, 255, 255, 255), hasSubs ? subscriptionRow.getId() : policyRow.getId(), false);
            addView(versionRow);
        }
    }

    public SettingsDialog(MainActivity activity) {
        super(activity);
        this.activity = activity;

        setContentView(new SettingsContent(activity));
        setCancelable(true);
    }

    /**
     * Builds one row of the given height, with a single-line label and, unless it is the last
     * item, a divider line along its bottom. The row is placed below topId and gets a fresh id so
     * the next row can anchor to it.
     */
    public static RelativeLayout createRow(SettingsDialog settingsDialog, String text, int rowHeight, float textSize, int textColor, int topId, boolean isNotLastItem) {
        // Horizontal padding is half the row height. For a 96 px row it is 48 px.
        int padding = (int) (rowHeight *0.5);
        // The divider is 1.5 times the density, but at least 2 px. Density 3 gives 4.5, which is
        // cast to 4 px, and density 1 gives 2 px.
        int dividerHeight = (int) Math.max(2.0d, Screen.density * 1.5d);
        MainActivity activity = settingsDialog.activity;
        RelativeLayout row = new RelativeLayout(activity);
        row.setId(View.generateViewId());
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rowHeight);
        layoutParams.addRule(RelativeLayout.BELOW, topId);
        if (!isNotLastItem)
            layoutParams.bottomMargin = (padding / 3);
        row.setLayoutParams(layoutParams);
        TextView title = new TextView(activity);
        title.setId(View.generateViewId());
        title.setSingleLine();
        title.setMaxLines(1);
        title.setTypeface(FontStyle.ROBOTO_BOLD.typeface(activity));
        title.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        title.setTextColor(textColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        title.setText(text);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rowHeight);
        titleParams.setMargins(padding, 0, padding, 0);
        row.addView(title, titleParams);
        if (isNotLastItem) {
            ImageView divider = new ImageView(activity);
            divider.setId(View.generateViewId());
            divider.setBackgroundColor(Color.argb(50, 255, 255, 255));
            final RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dividerHeight);
            // The divider sits on the row's lower edge.
            dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            dividerParams.setMargins(padding, 0, padding, 0);
            row.addView(divider, dividerParams);
        }
        return row;
    }
}
