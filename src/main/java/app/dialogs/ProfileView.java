/*
 * Shows the profile picker: a title, a single-choice list of Program entries, and a bottom bar
 * that changes with purchase state. When no in-app purchase exists, refreshLayout shows the
 * purchase and continue buttons, a locked message and a banner. Otherwise it shows a centered
 * continue button under three labels for new, rename and delete. selectProfile and refreshLayout
 * both read the shared profiles, selectedIndex and kind fields, and the inner adapter reads them
 * too when it draws rows. The adapter marks the selected row by its text color, not by a list
 * selector. Callers must fill profiles and set kind before either method is used.
 */
package app.dialogs;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.ActionClickListener;
import app.ui.ClickHandler;
import app.ui.LinkClickListener;
import app.ui.MenuClickListener;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import app.base.FontStyle;
import app.base.Screen;

import app.model.ExerciseKind;
import app.model.Program;

import prefs.PlankPrefs;

import java.util.ArrayList;

public final class ProfileView extends RelativeLayout {

    /**
     * White at alpha 75 out of 255, roughly 29% opacity. It greys out unselected rows and the
     * rename and delete labels for built-in profiles.
     */
    public static final int DIM_COLOR = Color.argb(75, 255, 255, 255);

    public final MainActivity activity;
    /**
     * This field is not final, so another list can be assigned to it. The adapter reads the field
     * on every call, so a new list shows after the next notifyDataSetChanged.
     */
    public ArrayList<Program> profiles;
    public final ProfileListAdapter adapter;

    public final TextView title;
    public final ImageView bannerImage;
    public final Button purchaseButton;
    public final Button continueButton;
    public final Button centerButton;
    public final TextView lockedMessage;
    public final TextView newProfileLabel;
    public final TextView renameLabel;
    public final TextView deleteLabel;
    /**
     * The same params object is passed to addView for the bottom bar, so refreshLayout changes the
     * bar's height and bottom margin by editing its fields in place.
     */
    public final RelativeLayout.LayoutParams bottomParams;
    public final ListView profileList;

    /**
     * The banner height, 15% of the banner width. refreshLayout reuses it as the bar's bottom
     * margin so that the bar sits above the banner.
     */
    public final int footerHeight;
    public final int messageSize;
    /**
     * The row currently marked as chosen. It starts at 0, and selectProfile stores it in prefs.
     */
    public int selectedIndex;
    /**
     * Supplies the accent color for the rename and delete labels. It must be set before
     * selectProfile or refreshLayout runs.
     */
    public ExerciseKind kind;

    public ProfileView(final MainActivity activity) {
        super(activity);
        this.activity = activity;
        this.profiles = new ArrayList<Program>();
        this.adapter = new ProfileListAdapter();
        this.selectedIndex = 0;
        this.setBackgroundColor(Color.TRANSPARENT);
        // Two buttons share the width that is left after four margins. With a 1080 px width and a
        // 40 px margin this is (1080-160)/2 = 460 px. The 1.5-margin insets at each side then
        // leave a 40 px gap between the buttons.
        final int buttonWidth = (int) ((Screen.screenWidth - Screen.margin * 4.0F) * 0.5);
        // Three labels share the width that is left after three margins: (1080-120)/3 = 320 px in
        // the same example.
        final int labelWidth = (int) ((Screen.screenWidth - Screen.margin * 3.0F) / 3.0F);
        final int lockedMessageWidth = (int) (Screen.screenWidth - Screen.margin * 2.9F);
        // A single text size is chosen for both button strings so that the purchase and continue
        // buttons match.
        final float buttonTextSize = Screen.buttonTextSize(activity, new int[]{R.string.btn_purchase, R.string.btn_continue}, buttonWidth);
        this.messageSize = Screen.dp(25);
        final float lockedTextSize = Screen.fitTextSize(activity.getString(R.string.msg_profile_locked), this.messageSize * 0.9f, lockedMessageWidth, FontStyle.ROBOTO_LIGHT.typeface(activity));
        // The longest of the three label strings is fitted to a row and to 95% of a label's width.
        // The result is capped at 90% of the subtitle size, and the int cast drops any fraction,
        // so all three labels share one size.
        final float labelSize = (int) Math.min(Screen.fitTextSize(Screen.longestString(activity, new int[]{R.string.btn_new_profile, R.string.btn_rename_profile, R.string.btn_delete_profile}), Screen.rowHeight * 0.9f, labelWidth * 0.95f, FontStyle.ROBOTO_LIGHT.typeface(activity)), Screen.subTitleTextSize * 0.9);
        this.addView(this.title = Screen.createTitle(R.string.tab_profile_title, activity));
        // With the example numbers the banner is 1080-120 = 960 px wide, which gives a
        // footerHeight of 144 px.
        final int bannerWidth = Screen.screenWidth - Screen.margin * 3;
        this.footerHeight = (int) (bannerWidth * 0.15);
        this.bannerImage = new ImageView(activity);
        this.bannerImage.setId(View.generateViewId());
        this.bannerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.bannerImage.setImageResource(R.mipmap.banner_bottom);
        this.bannerImage.setAlpha(0.8f);
        this.bannerImage.setOnClickListener(new LinkClickListener(1, activity));
        final RelativeLayout.LayoutParams bannerParam = new RelativeLayout.LayoutParams(bannerWidth, this.footerHeight);
        bannerParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.addView(this.bannerImage, bannerParam);
        // The bottom bar is a nested layout so that the list can be placed above it with a single
        // ABOVE rule. It needs a generated id for that rule.
        final RelativeLayout bottomLayout = new RelativeLayout(activity);
        bottomLayout.setId(View.generateViewId());
        this.bottomParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(bottomLayout, this.bottomParams);
        this.purchaseButton = Screen.createButton(activity, R.string.btn_purchase, buttonTextSize);
        this.purchaseButton.setOnClickListener(new ActionClickListener(activity, 2));
        final RelativeLayout.LayoutParams purchaseParam = new RelativeLayout.LayoutParams(buttonWidth, Screen.rowHeight);
        purchaseParam.addRule(RelativeLayout.ALIGN_PARENT_START);
        purchaseParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        purchaseParam.setMarginStart((int) (Screen.margin * 1.5));
        bottomLayout.addView(this.purchaseButton, purchaseParam);
        this.continueButton = Screen.createButton(activity, R.string.btn_continue, buttonTextSize);
        this.continueButton.setOnClickListener(new app.dialogs.ActionClickListener(3, this));
        final RelativeLayout.LayoutParams continueParam = new RelativeLayout.LayoutParams(buttonWidth, Screen.rowHeight);
        continueParam.addRule(RelativeLayout.ALIGN_PARENT_END);
        continueParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        continueParam.setMarginEnd((int) (Screen.margin * 1.5));
        bottomLayout.addView(this.continueButton, continueParam);
        // The centered button shows the same continue text. It takes the place of the two side
        // buttons once a purchase exists.
        this.centerButton = Screen.createButton(activity, R.string.btn_continue, buttonTextSize);
        this.centerButton.setOnClickListener(new ClickHandler(4, this));
        final RelativeLayout.LayoutParams centerParam = new RelativeLayout.LayoutParams(buttonWidth, Screen.rowHeight);
        centerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        centerParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.addView(this.centerButton, centerParam);
        this.lockedMessage = new TextView(activity);
        this.lockedMessage.setId(View.generateViewId());
        this.lockedMessage.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(activity));
        this.lockedMessage.setTextColor(Screen.textColor);
        this.lockedMessage.setGravity(Gravity.CENTER);
        this.lockedMessage.setText(R.string.msg_profile_locked);
        this.lockedMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, lockedTextSize);
        final RelativeLayout.LayoutParams lockedParam = new RelativeLayout.LayoutParams(lockedMessageWidth, LayoutParams.WRAP_CONTENT);
        lockedParam.bottomMargin = Screen.margin / 2;
        lockedParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The message stacks over the continue button.
        lockedParam.addRule(RelativeLayout.ABOVE, this.continueButton.getId());
        bottomLayout.addView(this.lockedMessage, lockedParam);
        this.newProfileLabel = new TextView(activity);
        this.newProfileLabel.setId(View.generateViewId());
        this.newProfileLabel.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(activity));
        this.newProfileLabel.setGravity(Gravity.CENTER);
        this.newProfileLabel.setText(R.string.btn_new_profile);
        this.newProfileLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
        this.newProfileLabel.setOnClickListener(new MenuClickListener(this, activity, 1));
        final RelativeLayout.LayoutParams newProfileParam = new RelativeLayout.LayoutParams(labelWidth, Screen.rowHeight);
        newProfileParam.addRule(RelativeLayout.ALIGN_PARENT_START);
        // The three labels sit in one row above the centered button, at the start, center and end
        // of the bar.
        newProfileParam.addRule(RelativeLayout.ABOVE, this.centerButton.getId());
        newProfileParam.setMarginStart((int) (Screen.margin * 1.1));
        newProfileParam.bottomMargin = Screen.margin / 2;
        bottomLayout.addView(this.newProfileLabel, newProfileParam);
        this.renameLabel = new TextView(activity);
        this.renameLabel.setId(View.generateViewId());
        this.renameLabel.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(activity));
        this.renameLabel.setGravity(Gravity.CENTER);
        this.renameLabel.setText(R.string.btn_rename_profile);
        this.renameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
        this.renameLabel.setOnClickListener(new RenameClickListener(this, activity));
        final RelativeLayout.LayoutParams renameParam = new RelativeLayout.LayoutParams(labelWidth, Screen.rowHeight);
        renameParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        renameParam.addRule(RelativeLayout.ABOVE, this.centerButton.getId());
        renameParam.bottomMargin = Screen.margin / 2;
        bottomLayout.addView(this.renameLabel, renameParam);
        this.deleteLabel = new TextView(activity);
        this.deleteLabel.setId(View.generateViewId());
        this.deleteLabel.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(activity));
        this.deleteLabel.setGravity(Gravity.CENTER);
        this.deleteLabel.setText(R.string.btn_delete_profile);
        this.deleteLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
        this.deleteLabel.setOnClickListener(new LayoutActionClickListener(this, activity, 1));
        final RelativeLayout.LayoutParams deleteParam = new RelativeLayout.LayoutParams(labelWidth, Screen.rowHeight);
        deleteParam.addRule(RelativeLayout.ALIGN_PARENT_END);
        deleteParam.addRule(RelativeLayout.ABOVE, this.centerButton.getId());
        deleteParam.setMarginEnd((int) (Screen.margin * 1.1));
        deleteParam.bottomMargin = Screen.margin / 2;
        bottomLayout.addView(this.deleteLabel, deleteParam);
        final int listMargin = Screen.margin / 2;
        this.profileList = new ListView(activity);
        this.profileList.setId(View.generateViewId());
        // Dividers are removed and the selector is set to an empty StateListDrawable, so the list
        // itself draws no highlight. The adapter's text colors show the selection.
        this.profileList.setDivider(null);
        this.profileList.setDividerHeight(0);
        this.profileList.setAdapter(this.adapter);
        final RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Below the title and above the bottom bar, the list fills the space
        // between the title and the bar.
        listParams.addRule(RelativeLayout.BELOW, this.title.getId());
        listParams.addRule(RelativeLayout.ABOVE, bottomLayout.getId());
        // The half-margin gaps keep the list from touching the title or the bottom bar.
        listParams.setMargins(0, listMargin, 0, listMargin);
        this.profileList.setLayoutParams(listParams);
        this.profileList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.profileList.setSelector(new StateListDrawable());
        this.profileList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.profileList.setOnItemClickListener(new ProfileItemClickListener(this));
        this.addView(this.profileList, listParams);
    }

    /**
     * Index 0 is always accepted. Any other index with no purchase on record opens the locked
     * dialog and returns, leaving the stored selection and the colors unchanged. The index must
     * lie inside profiles.
     */
    public final void selectProfile(final int selectedIndex, final boolean scroll) {
        final MainActivity activity = this.activity;
        if (selectedIndex != 0 && !PlankPrefs.hasAnyIabPurchase(activity)) {
            new ProfileLockedDialog(activity).show();
            return;
        }
        this.selectedIndex = selectedIndex;
        // The chosen row is saved under "state_profile_row" so that it persists beyond this view.
        PlankPrefs.putInt(selectedIndex, activity, "state_profile_row");
        // A built-in profile gets rename and delete dimmed.
        final boolean builtIn = this.profiles.get(this.selectedIndex).builtIn;
        final int color = this.kind.getColor();
        int renameColor;
        if (builtIn) {
            renameColor = ProfileView.DIM_COLOR;
        } else {
            renameColor = color;
        }
        this.renameLabel.setTextColor(renameColor);
        int deleteColor;
        if (builtIn) {
            deleteColor = ProfileView.DIM_COLOR;
        } else {
            deleteColor = color;
        }
        this.deleteLabel.setTextColor(deleteColor);
        // Rows are redrawn so that getView moves the highlight color to the new selection.
        this.adapter.notifyDataSetChanged();
        // The scroll is optional so that callers can change the selection without moving the list.
        if (scroll) {
            this.profileList.smoothScrollToPosition(this.selectedIndex);
        }
    }

    /**
     * Switches the bottom bar between its locked and purchased forms, then recolors the labels and
     * redraws. It reads the purchase state on each call, so calling it again after a purchase
     * switches to the purchased form.
     */
    public final void refreshLayout() {
        final MainActivity activity = this.activity;
        final boolean hasAnyIabPurchase = PlankPrefs.hasAnyIabPurchase(activity);
        int purchasedVisibility;
        // The two groups of views always get opposite values.
        if (hasAnyIabPurchase) {
            purchasedVisibility = View.VISIBLE;
        } else {
            purchasedVisibility = View.GONE;
        }
        int lockedVisibility;
        if (hasAnyIabPurchase) {
            lockedVisibility = View.GONE;
        } else {
            lockedVisibility = View.VISIBLE;
        }
        // With a purchase, the bar holds two rows: the labels and the centered button. Without
        // one, it holds one row of buttons plus the locked message. With a 100 px row, a 40 px
        // margin and a 75 px message size, that gives 220 px or 195 px.
        this.bottomParams.height = hasAnyIabPurchase
                ? Screen.rowHeight * 2 + Screen.margin / 2
                : Screen.rowHeight + this.messageSize + Screen.margin / 2;
        this.purchaseButton.setVisibility(lockedVisibility);
        this.continueButton.setVisibility(lockedVisibility);
        this.lockedMessage.setVisibility(lockedVisibility);
        this.centerButton.setVisibility(purchasedVisibility);
        this.newProfileLabel.setVisibility(purchasedVisibility);
        this.renameLabel.setVisibility(purchasedVisibility);
        this.deleteLabel.setVisibility(purchasedVisibility);
        // The bounds check skips recoloring when profiles is empty or shorter than the stored
        // index, which avoids a get outside the list.
        if (hasAnyIabPurchase && this.selectedIndex < this.profiles.size()) {
            final Program profile = this.profiles.get(this.selectedIndex);
            final int color = this.kind.getColor();
            int renameColor;
            if (profile.builtIn) {
                renameColor = ProfileView.DIM_COLOR;
            } else {
                renameColor = color;
            }
            this.renameLabel.setTextColor(renameColor);
            int deleteColor;
            if (profile.builtIn) {
                deleteColor = ProfileView.DIM_COLOR;
            } else {
                deleteColor = color;
            }
            this.deleteLabel.setTextColor(deleteColor);
        }
        // The banner is shown only in the locked form.
        this.bannerImage.setVisibility(lockedVisibility);
        // In the locked form the bar is lifted by footerHeight so that it sits right above the
        // banner. In the purchased form it is lifted by a 1.5-margin inset instead.
        this.bottomParams.bottomMargin = (hasAnyIabPurchase ? ((int) (Screen.margin * 1.5)) : this.footerHeight);
        this.adapter.notifyDataSetChanged();
        this.invalidate();
    }

    /**
     * Binds profiles to rows, using the position itself as the item id.
     */
    public final class ProfileListAdapter extends BaseAdapter {

        public final Object getItem(final int position) {
            return ProfileView.this.profiles.get(position);
        }

        public final int getCount() {
            return ProfileView.this.profiles.size();
        }

        public final long getItemId(final int position) {
            return position;
        }

        /**
         * Recycled rows are reused as they are, so color, font, text, size and padding are all set
         * on every call. This overwrites whatever a row kept from its previous position.
         */
        public final View getView(final int position, View convertView, final ViewGroup parent) {
            final ProfileView owner = ProfileView.this;
            final MainActivity context = ProfileView.this.activity;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.profile_list_row, (ViewGroup) null);
            }
            final Program profile = owner.profiles.get(position);
            final TextView textView = (TextView) convertView.findViewById(R.id.profileName);
            int textColor;
            // Only the selected row gets the normal text color. Every other row is dimmed.
            if (owner.selectedIndex == position) {
                textColor = Screen.textColor;
            } else {
                textColor = ProfileView.DIM_COLOR;
            }
            textView.setTextColor(textColor);
            textView.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(context));
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            textView.setText(profile.name);
            final int textSize = Screen.dp(25);
            final int sidePadding = Screen.dp(35);
            final int bottomPadding = Screen.dp(15);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setPadding(sidePadding, 0, sidePadding, bottomPadding);
            return convertView;
        }
    }
}
