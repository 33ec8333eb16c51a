/*
 * Builds, entirely in code, a cancelable dialog that offers a monthly or a lifetime plan, with
 * buy, logo and recover buttons. While a promotion has time left, a red banner with a countdown
 * replaces the title, and the discount SKUs are priced and bought instead. ContentLayout's
 * constructor creates every view and stores the radios, buy label and countdown view in the outer
 * fields, then calls selectPlan to preselect lifetime. ShowTimerListener and DismissTimerListener
 * own countdownTimer, starting it on show and cancelling it on dismiss, while CountdownTask ticks
 * once a second; updateCountdown formats the remaining time.
 */
package plank.purchase.dialog;

import app.ui.ActionClickListener;
import app.ui.MenuClickListener;
import app.dialogs.ClickHandler;
import app.dialogs.IndexedClickListener;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import promo.TrialTimer;

import com.belritor.plank.R;
import com.belritor.plank.application.PowerApp;
import com.belritor.plank.main.MainActivity;

import app.base.BaseDialog;
import app.base.Screen;

import app.model.ExerciseKind;

import prefs.PlankPrefs;

import java.util.Timer;

import static app.model.ExerciseKind.PLANK;
import static app.base.FontStyle.ROBOTO_BOLD;
import static app.base.FontStyle.ROBOTO_REGULAR;

public final class PurchaseDialog extends BaseDialog
{
   /**
    * Host activity; ContentLayout reads resources and preferences through it, and selectPlan reads
    * it back for typefaces.
    */
   public final   MainActivity  activity;
   /**
    * Always PLANK; gives the non-promotion title colour and the logo button's border colour.
    */
   public final ExerciseKind theme;
   /**
    * Both radios are assigned in ContentLayout and read by selectPlan and PurchaseClickListener,
    * so they are null until the content view exists.
    */
   public RadioButton monthlyRadio;
   public RadioButton lifetimeRadio;
   /**
    * Label inside the buy background; only selectPlan sets its text.
    */
   public TextView    buyButton;
   /**
    * Red at alpha 200 during a promotion, otherwise the theme colour; used for the buy background
    * and for the selected plan's text and tint.
    */
   public int titleColor;
   /**
    * Set by ShowTimerListener, then cancelled and nulled by DismissTimerListener; stays null if no
    * time remained when the dialog was shown.
    */
   public Timer     countdownTimer;
   /**
    * Countdown text in the promotion banner; updateCountdown writes it.
    */
   public TextView  countdownView;


   public PurchaseDialog(MainActivity activity)
   {
      super(activity);

      int TASKYOU = PowerApp.appVariant;

      this.activity = activity;
      // Must be set before the ContentLayout below is built, because that constructor reads theme
      // and stores views into this dialog's fields.
      theme = PLANK;
      setContentView(new ContentLayout(activity));
      setCancelable(true);
      // The show listener starts the countdown timer and the dismiss listener stops it, so the
      // timer runs only while the dialog is up.
      setOnShowListener(new ShowTimerListener(this));
      setOnDismissListener(new DismissTimerListener(this));
   }


   /**
    * Content view of the purchase dialog.
    */
   public final class ContentLayout extends RelativeLayout
   {
      /**
       * Views are added top to bottom, each anchored BELOW the id of the view above: banner or
       * title, then message, plan radios, buy, logo button and recover; the close button sits at
       * the top right.
       */
      public ContentLayout(MainActivity activity)
      {
         super(activity);

         final ExerciseKind theme = PurchaseDialog.this.theme;

         setBackground(Screen.dialogBackground());

         // A promotion can only start for someone with no recorded in-app purchase.
         if (!PlankPrefs.hasAnyIabPurchase(activity))
         {
            long countdown = TrialTimer.remaining(activity);
            // Starts the promotion once. When no time remains and the start flag is not yet 1, the
            // flag is set and the current time is stored as KEY_PROMO_TIME. Nothing here clears
            // the flag, so later openings skip this block.
            if (countdown <= 0 && activity.getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE)
                              .getLong("PROMO_1_STARTED_b", 0) != 1)
            {
               activity.getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).edit()
                       .putLong("PROMO_1_STARTED_b", 1).apply();
               long now = System.currentTimeMillis();
               activity.getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).edit()
                       .putLong("KEY_PROMO_TIME", now).apply();
            }
         }

         // Read again after the writes above rather than reusing countdown.
         final boolean activePromotion = TrialTimer.remaining(activity) > 0;

         titleColor = activePromotion ? Color.argb(200, 240, 75, 55) : theme.getColor();

         // ::: promotion message
         final RelativeLayout promoLayout = new RelativeLayout(activity);
         {
            promoLayout.setId(View.generateViewId());
            float radius  = Screen.dp(15);
            int   colour = Color.argb(175, 240, 40, 40);
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);
            // Radius pairs run top-left, top-right, bottom-right, bottom-left, so only the top
            // corners are rounded, by 15dp.
            background.setCornerRadii(new float[]{ radius, radius, radius, radius, 0 ,0, 0, 0});
            background.setColor(colour);
            promoLayout.setBackground(background);

            final TextView topLabel  = new TextView(activity);
            final TextView bottomLabel = new TextView(activity);

            final String    msg2      = activity.getString(R.string.promo_msg);
            // The promo message is fitted to 67% of the screen width. The title uses 1.2 times
            // that size, and the countdown uses a size fitted to the sample 23:59:59.
            final float     msg2Size  = Screen.fitTextSize(msg2, Screen.dp(30), Screen.screenWidth * .67f, ROBOTO_BOLD.typeface(activity));
            final int       msg2Size3 = (int) (msg2Size * 1.2);
            final float     msg3Size  = Screen.fitTextSize("23:59:59", Screen.dp(60), Screen.screenWidth * .65f, ROBOTO_BOLD.typeface(activity));

            // Display density turns the 7dp top and bottom margins into pixels.
            float density = activity.getResources().getDisplayMetrics().density;

            {
               topLabel.setId(View.generateViewId());
               topLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
               topLabel.setTextColor(Color.WHITE);
               topLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, msg2Size3);
               topLabel.setTypeface(ROBOTO_BOLD.typeface(activity));
               topLabel.setText(R.string.promo_title);

               RelativeLayout.LayoutParams layoutParams =
                     new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (msg2Size3 * 1.5f));
               layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
               layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
               layoutParams.topMargin = (int) (7f * density);
               promoLayout.addView(topLabel, layoutParams);
            }
            {
               // Stored in the outer field so updateCountdown and the timer can reach it.
               countdownView = new TextView(activity);
               countdownView.setId(View.generateViewId());
               countdownView.setGravity(Gravity.CENTER);
               countdownView.setTextColor(Color.WHITE);
               countdownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, msg3Size);
               countdownView.setTypeface(ROBOTO_BOLD.typeface(activity));
               countdownView.setPadding(0, 0, 0, 0);

               RelativeLayout.LayoutParams layoutParams =
                     new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
               // The countdown sits under the title, and bottomLabel then sits under the
               // countdown.
               layoutParams.addRule(RelativeLayout.BELOW, topLabel.getId());
               layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
               promoLayout.addView(countdownView, layoutParams);
            }
            {
               bottomLabel.setId(View.generateViewId());
               bottomLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
               bottomLabel.setTextColor(Color.WHITE);
               bottomLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, msg2Size);
               bottomLabel.setText(R.string.promo_msg);
               bottomLabel.setTypeface(ROBOTO_BOLD.typeface(activity));

               RelativeLayout.LayoutParams layoutParams =
                     new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
               layoutParams.addRule(RelativeLayout.BELOW, countdownView.getId());
               layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
               layoutParams.bottomMargin = (int) (7f * density);
               promoLayout.addView(bottomLabel, layoutParams);
            }


            RelativeLayout.LayoutParams promoLayoutParams =
                  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            promoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            promoLayout.setLayoutParams(promoLayoutParams);
            addView(promoLayout);
            // Built even without a promotion, just hidden, so countdownView always exists.
            promoLayout.setVisibility(activePromotion ? VISIBLE : GONE);
         }
         // Fills in the countdown now, before the first timer tick; it needs countdownView, so it
         // must follow the block above.
         updateCountdown(PurchaseDialog.this);


         TextView titleLbl = Screen.createTitle(R.string.purchase_dlg_title, activity);
         titleLbl.setTextColor(titleColor);
         addView(titleLbl);
         // The title and the banner are never visible together.
         titleLbl.setVisibility(activePromotion ? GONE : VISIBLE);


         // ::: purchase options
         float priceTxtSz;
         {
            String str1 = activity.getString(R.string.purchase_1month);
            String str5 = activity.getString(R.string.purchase_lifetime);
            {
               String maxStr = Screen.longestString(new String[]{ str1, str5 });
               // One size serves both plan labels, fitted to the longer string within half the
               // screen width.
               priceTxtSz = Screen.fitTextSize(maxStr, Screen.dp(20), Screen.screenWidth * .5f, ROBOTO_BOLD.typeface(activity));
            }
         }

         final String monthlyBtnLabel;
         final String lifetimeBtnLabel;
         {
            String price;

            // Price cached under IAB_PRICE_ plus the SKU the buy button will use; an empty result
            // leaves the price line out.
            price = PlankPrefs.getString(activity, "IAB_PRICE_" + (activePromotion ? "plank_1month_discount" : "plank_1month"), "");
            String monthlyButton = activity.getString(R.string.purchase_1month);
            // With a price, the label reads the name, then the price and per-month text, then the
            // description, one per line; without a price, only the name and description.
            String monthlyTitle = "".equals(price) ? monthlyButton
                  : new StringBuilder(monthlyButton).append('\n').append(price).append(" / ")
                                                    .append(activity.getString(R.string.purchase_per_month)).toString();
            monthlyBtnLabel = monthlyTitle.concat("\n").concat(activity.getString(R.string.purchase_1month_desc));


            price = PlankPrefs.getString(activity, "IAB_PRICE_" + (activePromotion ? "plank_pro_discount" : "plank_pro"), "");
            String lifetimeButton = activity.getString(R.string.purchase_lifetime);
            // Same layout for lifetime, without the per-month suffix.
            String lifetimeTitle = "".equals(price) ? lifetimeButton
                  : new StringBuilder(lifetimeButton).append('\n').append(price).toString();
            lifetimeBtnLabel = lifetimeTitle.concat("\n").concat(activity.getString(R.string.purchase_lifetime_desc));
         }


         // ::: Purchase Buttons
         float buyBtnTxtSize = Screen.fitTextSize(Screen.longestString(new String[]{
               activity.getString(R.string.purchase_btn_subscribe), activity.getString(R.string.btn_purchase),
               activity.getString(R.string.purchase_btn_recover), activity.getString(R.string.purchase_btn_titan)
         }).toUpperCase(), Screen.dp(22), Screen.screenWidth * .55f, ROBOTO_BOLD.typeface(activity));
         // Button height is the larger of 45dp and 2.3 times the shared button text size. That
         // size is fitted to the longest of four labels, uppercased because the buttons use all
         // caps. A 30px text gives 69px if that exceeds 45dp.
         int buyBtnHgt = (int) Math.max(Screen.dp(45), buyBtnTxtSize * 2.3);


         // ::: Purchase Message
         int    buyBtnPad = Screen.dp(20);
         String msgStr    = activity.getString(R.string.purchase_dlg_message2);
         int disclaimerTxtSize;
         // Shrinks the message by 1px per pass, starting at 20dp, until its height at 55% of the
         // screen width is within 30% of the screen height. disclaimerTxtSize keeps the last size
         // tried, which is the one that fitted.
         while (Screen.textHeight(activity, msgStr, disclaimerTxtSize = buyBtnPad, (int) (Screen.screenWidth * .55), ROBOTO_REGULAR.typeface(activity))
                > Screen.screenHeight * .3) buyBtnPad -= 1;
         int gap = Screen.dp(20);
         TextView messageLbl = new TextView(activity);
         messageLbl.setId(View.generateViewId());
         messageLbl.setTextColor(Screen.textColor);
         messageLbl.setTypeface(ROBOTO_REGULAR.typeface(activity));
         messageLbl.setGravity(Gravity.START);
         messageLbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, disclaimerTxtSize);
         messageLbl.setText(msgStr);
         RelativeLayout.LayoutParams messageLblLP =
               new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         // Anchors under whichever header is visible: the banner during a promotion, the title
         // otherwise.
         messageLblLP.addRule(RelativeLayout.BELOW, activePromotion ? promoLayout.getId() : titleLbl.getId());
         messageLblLP.setMargins(gap, gap, gap, gap / 2);
         addView(messageLbl, messageLblLP);


         RadioGroup radioGroup = new RadioGroup(activity);
         radioGroup.setId(View.generateViewId());
         radioGroup.setOrientation(RadioGroup.VERTICAL);
         RelativeLayout.LayoutParams radioGroupLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         radioGroupLP.setMargins(gap, 0, gap, gap / 2);
         radioGroupLP.addRule(RelativeLayout.BELOW, messageLbl.getId());
         addView(radioGroup, radioGroupLP);

         // One params object is shared by both radios: a quarter weight and half a gap below each.
         LinearLayout.LayoutParams purchBtnPt1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         purchBtnPt1.weight = 0.25f;
         purchBtnPt1.bottomMargin = gap / 2;


         // ::: 1 Month
         {
            monthlyRadio = new RadioButton(activity);
            monthlyRadio.setId(View.generateViewId());
            monthlyRadio.setText(monthlyBtnLabel);
            monthlyRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceTxtSz);
            // Adds 10dp between the radio circle and its text.
            monthlyRadio.setPadding(monthlyRadio.getPaddingLeft() + Screen.dp(10), monthlyRadio.getPaddingTop(),
                    monthlyRadio.getPaddingRight(), monthlyRadio.getPaddingBottom());
            monthlyRadio.setOnClickListener(new IndexedClickListener(3, this));
            radioGroup.addView(monthlyRadio, purchBtnPt1);
         }

         // ::: Lifetime
         {
            lifetimeRadio = new RadioButton(activity);
            lifetimeRadio.setId(View.generateViewId());
            lifetimeRadio.setText(lifetimeBtnLabel);
            lifetimeRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceTxtSz);
            lifetimeRadio.setPadding(lifetimeRadio.getPaddingLeft() + Screen.dp(10), lifetimeRadio.getPaddingTop(),
                    lifetimeRadio.getPaddingRight(), lifetimeRadio.getPaddingBottom());
            lifetimeRadio.setOnClickListener(new ActionClickListener(this, 3));
            radioGroup.addView(lifetimeRadio, purchBtnPt1);
         }

         // ::: purchase buttons
         {
            RelativeLayout buyButtonBgLyt;
            RelativeLayout buttonLayout;

            // ::: Buy
            {
               buyButtonBgLyt = new RelativeLayout(activity);
               // Fill is titleColor at alpha 150, with corners at 15% of the button height.
               buyButtonBgLyt.setBackground(makeRoundedBackground(PurchaseDialog.this, titleColor, buyBtnHgt));
               buyButtonBgLyt.setId(View.generateViewId());
               RelativeLayout.LayoutParams buyButtonBgLytLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buyBtnHgt);
               buyButtonBgLytLP.setMargins(gap, 0, gap, (int) (gap * .65));
               buyButtonBgLytLP.addRule(RelativeLayout.BELOW, radioGroup.getId());
               addView(buyButtonBgLyt, buyButtonBgLytLP);

               // No text is set here; selectPlan, at the end of this constructor, sets it.
               buyButton = new TextView(activity);
               buyButton.setId(View.generateViewId());
               buyButton.setTypeface(ROBOTO_BOLD.typeface(activity));
               buyButton.setGravity(Gravity.CENTER);
               buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buyBtnTxtSize);
               buyButton.setAllCaps(true);
               RelativeLayout.LayoutParams buyButtonLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
               buyButtonBgLyt.addView(buyButton, buyButtonLP);
               // The click target is the whole background, not just the label. activePromotion
               // selects the discount SKUs, matching the prices shown above.
               buyButtonBgLyt.setOnClickListener(new PurchaseClickListener(this, activePromotion, activity));
            }

            // ::: Titan
            {
               buttonLayout = new RelativeLayout(activity);

               int appState = PowerApp.appVariant;
               int    buttonBGColor = theme.getColor();
               // Theme colour at alpha 150, used only for the border.
               buttonBGColor = Color.argb(150, Color.red(buttonBGColor), Color.green(buttonBGColor), Color.blue(buttonBGColor));
               GradientDrawable buttonBackground = new GradientDrawable();
               buttonBackground.setShape(GradientDrawable.RECTANGLE);
               buttonBackground.setCornerRadius(buyBtnHgt * .15f);
               // Black fill, with a border 6% and corners 15% of the button height.
               buttonBackground.setStroke((int) (buyBtnHgt * 0.06), buttonBGColor);
               buttonBackground.setColor(Color.BLACK);
               buttonLayout.setBackground(buttonBackground);
               buttonLayout.setId(View.generateViewId());
               RelativeLayout.LayoutParams buttonLayoutLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buyBtnHgt);
               buttonLayoutLP.setMargins(gap, 0, gap, (int) (gap * .65));
               buttonLayoutLP.addRule(RelativeLayout.BELOW, buyButtonBgLyt.getId());
               addView(buttonLayout, buttonLayoutLP);

               ImageView  logo    = new ImageView(activity);
               logo.setId(View.generateViewId());
               logo.setScaleType(ImageView.ScaleType.FIT_XY);
               logo.setImageResource(R.mipmap.btn_titan_plank);
               RelativeLayout.LayoutParams logoLP = new RelativeLayout.LayoutParams(buyBtnHgt, buyBtnHgt);
               logoLP.addRule(RelativeLayout.ALIGN_PARENT_START);
               logoLP.addRule(RelativeLayout.CENTER_VERTICAL);
               // A negative margin of 20% of the height pulls the square logo partly past the left
               // edge.
               logoLP.leftMargin = (int) (-buyBtnHgt * 0.2);
               buttonLayout.addView(logo, logoLP);

               TextView loginButton = new TextView(activity);
               loginButton.setId(View.generateViewId());
               loginButton.setTypeface(ROBOTO_BOLD.typeface(activity));
               loginButton.setGravity(Gravity.CENTER);
               loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buyBtnTxtSize);
               loginButton.setText(R.string.purchase_btn_titan);
               loginButton.setAllCaps(true);
               loginButton.setTextColor(Screen.textColor);
               RelativeLayout.LayoutParams loginButtonLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
               buttonLayout.addView(loginButton, loginButtonLP);
               buttonLayout.setOnClickListener(new TitanClickListener(this, activity));
            }

            // ::: Recover
            {
               RelativeLayout restoreButtonLayout = new RelativeLayout(activity);
               restoreButtonLayout.setBackground(makeRoundedBackground(PurchaseDialog.this, Color.rgb(192, 192, 192), buyBtnHgt));
               restoreButtonLayout.setId(View.generateViewId());
               RelativeLayout.LayoutParams buttonLayoutLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buyBtnHgt);
               // Last button, so it gets a full gap below instead of 0.65 of one.
               buttonLayoutLP.setMargins(gap, 0, gap, gap);
               buttonLayoutLP.addRule(RelativeLayout.BELOW, buttonLayout.getId());
               addView(restoreButtonLayout, buttonLayoutLP);

               TextView restoreButton = new TextView(activity);
               restoreButton.setId(View.generateViewId());
               restoreButton.setTypeface(ROBOTO_BOLD.typeface(activity));
               restoreButton.setGravity(Gravity.CENTER);
               restoreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buyBtnTxtSize);
               restoreButton.setText(R.string.purchase_btn_recover);
               restoreButton.setTextColor(Screen.greyColor);
               restoreButton.setAllCaps(true);
               RelativeLayout.LayoutParams buttonLayoutLP2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
               restoreButtonLayout.addView(restoreButton, buttonLayoutLP2);
               restoreButtonLayout.setOnClickListener(new MenuClickListener(this, activity, 2));
            }
         }

         // ::: Exit Button
         {
            TextView exitButton = new TextView(activity);
            exitButton.setId(View.generateViewId());
            exitButton.setText("x");
            exitButton.setGravity(Gravity.CENTER);
            exitButton.setTextColor(Screen.textColor);
            // Same text size as the title.
            exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleLbl.getTextSize());
            exitButton.setTypeface(ROBOTO_BOLD.typeface(activity));
            exitButton.setOnClickListener(new ClickHandler(this, 3));

            RelativeLayout.LayoutParams exitBtnLP =
                  new RelativeLayout.LayoutParams(Screen.dp(50), titleLbl.getLayoutParams().height);
            exitBtnLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            exitBtnLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addView(exitButton, exitBtnLP);
         }

         // Preselects the lifetime plan. It touches both radios and buyButton, so it must run
         // after they are created.
         selectPlan(PurchaseDialog.this, 2);
      }

      // Enclosing dialog, for the listeners created by this layout
      public PurchaseDialog getDialog()
      {
         return PurchaseDialog.this;
      }
   }


   /**
    * Radius is 15% of the height, and the colour's RGB is used at alpha 150; a 100px button gets
    * 15px corners.
    */
   public static GradientDrawable makeRoundedBackground(PurchaseDialog parent, int color, int backgroundHeight)
   {
      GradientDrawable background = new GradientDrawable();
      background.setShape(GradientDrawable.RECTANGLE);
      background.setCornerRadius(backgroundHeight * .15f);
      background.setColor(Color.argb(150, Color.red(color), Color.green(color), Color.blue(color)));
      return background;
   }


   /**
    * Plan 1 checks monthly and plan 2 checks lifetime. The checked one gets titleColor text and
    * tint, the other grey; any other value leaves both unchecked and grey.
    */
   public static void selectPlan(PurchaseDialog parent, final int plan)
   {
      MainActivity activity = parent.activity;

      parent.monthlyRadio.setChecked(plan == 1);
      parent.lifetimeRadio.setChecked(plan == 2);
      parent.monthlyRadio.setTextColor(plan == 1 ? parent.titleColor : Screen.greyColor);
      parent.lifetimeRadio.setTextColor(plan == 2 ? parent.titleColor : Screen.greyColor);
      parent.monthlyRadio.setTypeface(ROBOTO_REGULAR.typeface(activity));
      parent.lifetimeRadio.setTypeface(ROBOTO_REGULAR.typeface(activity));


      ColorStateList colorStateList    = ColorStateList.valueOf(parent.titleColor);
      ColorStateList colorStateListGRY = ColorStateList.valueOf(Screen.greyColor);
      // SRC_ATOP paints the tint only over the pixels the radio drawable already draws.
      parent.monthlyRadio.setButtonTintMode(PorterDuff.Mode.SRC_ATOP);
      parent.lifetimeRadio.setButtonTintMode(PorterDuff.Mode.SRC_ATOP);
      parent.monthlyRadio.setButtonTintList(plan == 1 ? colorStateList : colorStateListGRY);
      parent.lifetimeRadio.setButtonTintList(plan == 2 ? colorStateList : colorStateListGRY);


      // The same label is used for either plan.
      parent.buyButton.setText(R.string.btn_purchase);
   }


   /**
    * Splits the remaining milliseconds into whole hours, minutes and seconds. For example,
    * 3,723,000 ms gives 1 h with 123,000 left, then 2 min with 3,000 left, then 3 s, shown as
    * 01:02:03.
    */
   public static void updateCountdown(PurchaseDialog parent)
   {
      long timer = TrialTimer.remaining(parent.activity);
      long hours = timer / 3600000;
      timer -= hours * 3600000;
      long mins = timer / 60000;
      timer -= mins * 60000;
      long secs = timer / 1000;

      // Pads each part to two digits; hours are not capped, so 100 hours shows three digits.
      String hh = hours >= 10 ? String.valueOf(hours) : "0" + hours;
      String mm = mins >= 10 ? String.valueOf(mins) : "0" + mins;
      String ss = secs >= 10 ? String.valueOf(secs) : "0" + secs;
      final String time = hh + ":" + mm + ":" + ss;
      parent.countdownView.setText(time);
   }


}
