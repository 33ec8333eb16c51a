package app.ui;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.WindowInsets;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialogs.TabState;
import app.base.FontStyle;
import app.base.Screen;
import app.pager.PageAdapter;
import app.pager.PageViewGroup;
import app.plank.tasks.StringHelper;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import java.util.WeakHashMap;

/**
 * Root view: a two-page pager (program list, workout summary) with a promo overlay on top that
 * starts hidden.
 */
public final class HomeLayout
extends RelativeLayout {
    public final MainActivity activity;
    public final ListPage weekPage;
    public final WorkoutPage summaryPage;
    public final PagerView pager;

    public HomeLayout(MainActivity mainActivity) {
        super(mainActivity);
        PageAdapter pageAdapter = new PageAdapter(){

            @Override
            public final void destroyItem(PageViewGroup pageViewGroup, Object object) {
                pageViewGroup.removeView((View)object);
            }

            @Override
            public final int getCount() {
                // Position 0 is the list page; every other position is the summary page.
                return 2;
            }

            @Override
            public final RelativeLayout instantiateItem(PageViewGroup pageViewGroup, int position) {
                HomeLayout homeLayout = HomeLayout.this;
                RelativeLayout page;
                if (position == 0) {
                    page = homeLayout.weekPage;
                } else {
                    page = homeLayout.summaryPage;
                }
                pageViewGroup.addView(page);
                return page;
            }

            @Override
            public final boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        // Padded by the system bars, so where the window runs edge to edge (API 35 and later) the
        // layout sits between them.
        this.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                        insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                return insets;
            }
        });
        this.activity = mainActivity;
        int backgroundColor = Screen.backgroundColor;
        this.setBackgroundColor(backgroundColor);
        ListPage listPage = new ListPage(mainActivity);
        // 45 dp top bar; the rest of the screen height is left for the list.
        int barHeight = Screen.dp(45);
        int contentHeight = Screen.screenHeight - barHeight;
        TopBar topBar = new TopBar(mainActivity);
        topBar.setBackgroundColor(Screen.barColor);
        ImageView logoView = new ImageView(mainActivity);
        logoView.setId(View.generateViewId());
        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
        logoView.setScaleType(scaleType);
        logoView.setImageResource(R.mipmap.transparent);
        // Logo is four bar heights wide and aligned to the parent's left; at a 120 px bar it is
        // 480 x 120 with an 18 px margin.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(barHeight * 4, barHeight);
        logoParams.addRule(9);
        double barSize = barHeight;
        logoParams.leftMargin = (int)(0.15 * barSize);
        topBar.addView(logoView, logoParams);
        ImageView menuView = new ImageView(mainActivity);
        menuView.setId(View.generateViewId());
        menuView.setScaleType(scaleType);
        menuView.setImageResource(R.mipmap.btn_menu);
        menuView.setOnClickListener(new ActivityClickListener(1, mainActivity));
        int menuSize = (int)(barSize * 0.7);
        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(menuSize, menuSize);
        // Rules 11 and 15 put the menu on the right, centred vertically; 84 px square with a 12 px
        // margin at a 120 px bar.
        menuParams.addRule(11);
        menuParams.addRule(15);
        menuParams.rightMargin = (int)(barSize * 0.1);
        topBar.addView(menuView, menuParams);
        topBar.setId(View.generateViewId());
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(-1, barHeight);
        barParams.addRule(10);
        listPage.addView(topBar, barParams);
        ProfileListItem programGrid = new ProfileListItem(mainActivity);
        int widthPixels = mainActivity.getResources().getDisplayMetrics().widthPixels;
        int spacing = (int)(mainActivity.getResources().getDisplayMetrics().density * 2.0f);
        // Five rows with four gaps fill the content height: 1000 px and 4 px spacing give (1000 -
        // 16) / 5 = 196 px rows.
        int itemHeight = (contentHeight - spacing * 4) / 5;
        programGrid.setNumColumns(1);
        programGrid.setColumnWidth(widthPixels);
        programGrid.setVerticalSpacing(spacing);
        programGrid.setHorizontalSpacing(spacing);
        programGrid.setVerticalScrollBarEnabled(false);
        programGrid.setHorizontalScrollBarEnabled(false);
        programGrid.setOverScrollMode(2);
        programGrid.setSelector(new ColorDrawable(0));
        // The second size is a 16:9 height for the width: 1080 px gives 607.
        BaseAdapter gridAdapter = new BarView(mainActivity, itemHeight, (int)(widthPixels / 16.0f * 9.0f));
        programGrid.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
        programGrid.setOnItemClickListener(new ProgramClickListener(mainActivity));
        int[] location = new int[2];
        programGrid.getLocationOnScreen(location);
        int gridTop = location[1];
        programGrid.setOnScrollListener(new ListScrollListener(programGrid, gridTop, contentHeight));
        programGrid.setId(View.generateViewId());
        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(-1, -1);
        // Rule 3 places the list below the top bar.
        gridParams.addRule(3, topBar.getId());
        listPage.addView(programGrid, gridParams);
        this.weekPage = listPage;
        this.summaryPage = new WorkoutPage(mainActivity);
        this.pager = new PagerView(mainActivity);
        this.pager.setBackgroundColor(0);
        this.pager.setAdapter(pageAdapter);
        this.pager.setOverScrollMode(2);
        this.pager.setHorizontalScrollBarEnabled(false);
        // tell the pager that the page set changed
        synchronized (pageAdapter) {
            DataSetObserver observer = pageAdapter.observer;
            if (observer != null) {
                observer.onChanged();
            }
        }
        // Both the single observer and the registered observers are told.
        pageAdapter.observable.notifyChanged();
        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(-1, -1);
        this.addView(this.pager, pagerParams);
        this.pager.setCurrentItem(0);
        PromoLayout promoLayout = new PromoLayout(mainActivity);
        promoLayout.setBackgroundColor(backgroundColor);
        ImageView promoImage = new ImageView(mainActivity);
        promoImage.setId(View.generateViewId());
        promoImage.setScaleType(scaleType);
        promoImage.setImageResource(R.mipmap.athletics);
        int screenWidth = Screen.screenWidth;
        int imageHeight = (int)(screenWidth * 0.6);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(screenWidth, imageHeight);
        imageParams.addRule(10);
        promoLayout.addView(promoImage, imageParams);
        String appName = mainActivity.getString(R.string.app_name);
        String message = StringHelper.builder(StringHelper.builder("" + mainActivity.getString(R.string.athletics_msg_1).replace("%%", appName))
                .append(mainActivity.getString(R.string.athletics_msg_2)).toString()).append(mainActivity.getString(R.string.athletics_msg_3))
                .toString();
        // The message may use 70% of the height below the image: width 1000 gives a 600 px image,
        // and height 2000 then allows 980 px.
        int maxTextHeight = (int)((Screen.screenHeight - imageHeight) * 0.7);
        int textSize = Screen.subTitleTextSize;
        float fittedSize;
        FontStyle boldFont;
        // shrink the text until the message fits the available height
        while (true) {
            fittedSize = textSize;
            int textWidth = Screen.screenWidth - Screen.margin * 2;
            boldFont = FontStyle.ROBOTO_BOLD;
            if (Screen.textHeight(mainActivity, message, fittedSize, textWidth, boldFont.typeface(mainActivity)) <= maxTextHeight) {
                break;
            }
            textSize--;
        }
        // fittedSize and boldFont keep the values from the pass that fit.
        TextView messageView = new TextView(mainActivity);
        messageView.setId(View.generateViewId());
        int textColor = Screen.textColor;
        messageView.setTextColor(textColor);
        messageView.setTypeface(boldFont.typeface(mainActivity));
        // 8388627 is START combined with CENTER_VERTICAL.
        messageView.setGravity(8388627);
        messageView.setTextSize(0, fittedSize);
        messageView.setText(message);
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(-1, -2);
        messageParams.addRule(3, promoImage.getId());
        int margin = Screen.margin;
        messageParams.setMargins(margin, margin, margin, (int)(margin * 1.5));
        promoLayout.addView(messageView, messageParams);
        // Whatever remains below image and text sizes the buttons. Continuing the example: 2000 -
        // 600 - 980 = 420, and 30% of that is 126.
        int buttonArea = Screen.screenHeight - imageHeight - maxTextHeight;
        double maxButtonTextSize = Screen.dp(15);
        double buttonAreaPart = buttonArea * 0.3;
        // Text is capped at 15 dp and at a height that leaves the button 2.7 times the text: 126 /
        // 2.7 is about 46, so a 45 px cap wins, and the height is min(126, 121.5) = 121.
        int buttonTextSize = (int)Math.min(maxButtonTextSize, buttonAreaPart / 2.7);
        int buttonHeight = (int)Math.min(buttonAreaPart, buttonTextSize * 2.7);
        // Close link text is 45% of the button height with a third of the rest as padding: 54 px
        // text and 22 px padding for a 121 px button.
        int closeTextSize = (int)(buttonHeight * 0.45);
        int closePadding = (buttonHeight - closeTextSize) / 3;
        TextView closeView = new TextView(mainActivity);
        closeView.setId(View.generateViewId());
        FontStyle regularFont = FontStyle.ROBOTO_REGULAR;
        closeView.setTypeface(regularFont.typeface(mainActivity));
        closeView.setGravity(17);
        closeView.setTextSize(0, closeTextSize);
        closeView.setText(R.string.athletics_btn_2);
        // Flag 8 underlines the text so it reads as a link.
        closeView.setPaintFlags(closeView.getPaintFlags() | 8);
        closeView.setTextColor(textColor);
        closeView.setPadding(closePadding, closePadding, closePadding, closePadding);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(-2, -2);
        closeParams.addRule(12);
        closeParams.addRule(14);
        closeParams.topMargin = buttonHeight / 4;
        closeParams.bottomMargin = buttonHeight / 2;
        promoLayout.addView(closeView, closeParams);
        closeView.setOnClickListener(new MultiClickListener(0, promoLayout));
        Button button = new Button(mainActivity);
        button.setId(View.generateViewId());
        button.setText(R.string.athletics_btn_1);
        button.setTypeface(regularFont.typeface(mainActivity));
        button.setTextSize(0, buttonTextSize);
        button.setGravity(17);
        button.setAllCaps(true);
        button.setPadding(buttonTextSize, 0, buttonTextSize, 0);
        GradientDrawable background = new GradientDrawable();
        background.setShape(0);
        background.setCornerRadius(buttonHeight * 0.1f);
        background.setColor(Color.rgb(1, 135, 95));
        button.setBackground(background);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(-2, buttonHeight);
        // Rule 2 stacks the button directly above the close link, both centred horizontally.
        buttonParams.addRule(2, closeView.getId());
        buttonParams.addRule(14);
        promoLayout.addView(button, buttonParams);
        button.setOnClickListener(new ActivityClickListener(0, mainActivity));
        promoLayout.setId(View.generateViewId());
        promoLayout.setVisibility(8);
        // Added last so it draws over the pager, and uses the pager's match-parent params to cover
        // the whole view.
        this.addView(promoLayout, pagerParams);
    }

    /**
     * Returns the summary page to the week tab and redraws its header and chart.
     */
    public final void resetToWeek() {
        WorkoutPage workoutPage = this.summaryPage;
        WorkoutHeader header = workoutPage.header;
        header.showRunning();
        header.updateHeader();
        MainPager content = workoutPage.pager;
        TabState weekTab = content.weekTab;
        weekTab.mode = TabState.Tab.WEEK;
        weekTab.planTab.updateRows();
        weekTab.applyMode();
        content.thirdTab.chartView.invalidate();
    }
}
