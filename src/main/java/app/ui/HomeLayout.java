/*
 * Builds the app's main screen in code. A PagerView with a two-page adapter holds a list page,
 * which has a top bar with logo and menu button over a one-column ProgramGrid, and a WorkoutPage.
 * Because PagerView ignores touch, pages change only through setCurrentItem. Above the pager sits
 * a PromoLayout with an image, a message sized to fit, a store button and a close link; it starts
 * GONE and covers the whole layout when shown. Sizes come from Screen values and display metrics
 * read at construction, and resetToWeek brings the workout page back to its week view.
 */
package app.ui;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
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

public final class HomeLayout
extends RelativeLayout {
    public final MainActivity activity;
    public final ListPage listPage;
    public final WorkoutPage summaryPage;
    public final PagerView pager;

    public HomeLayout(MainActivity mainActivity) {
        super(mainActivity);
        // The pages are the two prebuilt views, not new ones. Position 0 is the list page and any
        // other position is the workout page. instantiateItem adds that view to the pager and
        // destroyItem removes it, so the same instances are reused. It reads the listPage and
        // summaryPage fields, which are set before setAdapter below.
        PageAdapter pageAdapter = new PageAdapter(){

            @Override
            public final void destroyItem(PageViewGroup pageViewGroup, Object object) {
                pageViewGroup.removeView((View)object);
            }

            @Override
            public final int getCount() {
                return 2;
            }

            @Override
            public final RelativeLayout instantiateItem(PageViewGroup pageViewGroup, int position) {
                RelativeLayout page;
                if (position == 0) {
                    page = listPage;
                } else {
                    page = summaryPage;
                }
                pageViewGroup.addView(page);
                return page;
            }

            @Override
            public final boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so identity is the match.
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
        // The bar is 45 dp tall; the rest of the screen height is what the grid rows are sized
        // from.
        int barHeight = Screen.dp(45);
        int contentHeight = Screen.screenHeight - barHeight;
        TopBar topBar = new TopBar(mainActivity);
        topBar.setBackgroundColor(Screen.barColor);
        ImageView logoView = new ImageView(mainActivity);
        logoView.setId(View.generateViewId());
        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
        logoView.setScaleType(scaleType);
        logoView.setImageResource(R.mipmap.transparent);
        // Four bar heights wide and one high, with a left margin of 0.15 bar: at a 120 px bar that
        // is 480 by 120 px with an 18 px margin.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(barHeight * 4, barHeight);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        double barSize = barHeight;
        logoParams.leftMargin = (int)(0.15 * barSize);
        topBar.addView(logoView, logoParams);
        ImageView menuView = new ImageView(mainActivity);
        menuView.setId(View.generateViewId());
        menuView.setScaleType(scaleType);
        menuView.setImageResource(R.mipmap.btn_menu);
        // Kind 1 opens the settings dialog.
        menuView.setOnClickListener(new ActivityClickListener(1, mainActivity));
        int menuSize = (int)(barSize * 0.7);
        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(menuSize, menuSize);
        // On the right, centred vertically; 84 px square with a 12 px margin at a 120 px bar.
        menuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        menuParams.addRule(RelativeLayout.CENTER_VERTICAL);
        menuParams.rightMargin = (int)(barSize * 0.1);
        topBar.addView(menuView, menuParams);
        topBar.setId(View.generateViewId());
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, barHeight);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The bar belongs to the list page, so it moves away with that page when the workout page
        // is shown.
        listPage.addView(topBar, barParams);
        ProgramGrid programGrid = new ProgramGrid(mainActivity);
        int widthPixels = mainActivity.getResources().getDisplayMetrics().widthPixels;
        // 2 dp in pixels, used as the gap between rows.
        int spacing = (int)(mainActivity.getResources().getDisplayMetrics().density * 2.0f);
        // Five rows and four gaps fill the content height: with 1800 px of content and a 6 px gap,
        // each row is (1800 - 24) / 5 = 355 px.
        int itemHeight = (contentHeight - spacing * 4) / 5;
        programGrid.setNumColumns(1);
        programGrid.setColumnWidth(widthPixels);
        programGrid.setVerticalSpacing(spacing);
        programGrid.setHorizontalSpacing(spacing);
        programGrid.setVerticalScrollBarEnabled(false);
        programGrid.setHorizontalScrollBarEnabled(false);
        programGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        programGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The second size is 9/16 of the screen width, 607 px on a 1080 px wide screen.
        BaseAdapter gridAdapter = new ProgramGridAdapter(mainActivity, itemHeight, (int)(widthPixels / 16.0f * 9.0f));
        programGrid.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
        programGrid.setOnItemClickListener(new ProgramClickListener(mainActivity));
        int[] location = new int[2];
        // The grid's on-screen top, read at this point, goes to the scroll listener together with
        // the content height.
        programGrid.getLocationOnScreen(location);
        int gridTop = location[1];
        programGrid.setOnScrollListener(new ListScrollListener(programGrid, gridTop, contentHeight));
        programGrid.setId(View.generateViewId());
        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        gridParams.addRule(RelativeLayout.BELOW, topBar.getId());
        listPage.addView(programGrid, gridParams);
        this.listPage = listPage;
        this.summaryPage = new WorkoutPage(mainActivity);
        this.pager = new PagerView(mainActivity);
        this.pager.setBackgroundColor(Color.TRANSPARENT);
        this.pager.setAdapter(pageAdapter);
        this.pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.pager.setHorizontalScrollBarEnabled(false);
        // tell the pager that the page set changed
        synchronized (pageAdapter) {
            // The single observer field is read under the adapter's lock, and then the observable
            // also notifies its registered observers.
            DataSetObserver observer = pageAdapter.observer;
            if (observer != null) {
                observer.onChanged();
            }
        }
        pageAdapter.observable.notifyChanged();
        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.addView(this.pager, pagerParams);
        // The app opens on the list page.
        this.pager.setCurrentItem(0);
        PromoLayout promoLayout = new PromoLayout(mainActivity);
        promoLayout.setBackgroundColor(backgroundColor);
        ImageView promoImage = new ImageView(mainActivity);
        promoImage.setId(View.generateViewId());
        promoImage.setScaleType(scaleType);
        promoImage.setImageResource(R.mipmap.athletics);
        int screenWidth = Screen.screenWidth;
        // Full width and 0.6 of it tall, so 648 px tall on a 1080 px wide screen.
        int imageHeight = (int)(screenWidth * 0.6);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(screenWidth, imageHeight);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        promoLayout.addView(promoImage, imageParams);
        String appName = mainActivity.getString(R.string.app_name);
        // Joins the three message strings with no separator, after every "%%" in the first one is
        // replaced by the app name.
        String message = StringHelper.builder(StringHelper.builder("" + mainActivity.getString(R.string.athletics_msg_1).replace("%%", appName))
                .append(mainActivity.getString(R.string.athletics_msg_2)).toString()).append(mainActivity.getString(R.string.athletics_msg_3))
                .toString();
        // The message may use 70% of the height left under the image: with a 1920 px screen and a
        // 648 px image that is (1920 - 648) * 0.7 = 890 px.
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
        TextView messageView = new TextView(mainActivity);
        messageView.setId(View.generateViewId());
        int textColor = Screen.textColor;
        messageView.setTextColor(textColor);
        messageView.setTypeface(boldFont.typeface(mainActivity));
        messageView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fittedSize);
        messageView.setText(message);
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        messageParams.addRule(RelativeLayout.BELOW, promoImage.getId());
        int margin = Screen.margin;
        messageParams.setMargins(margin, margin, margin, (int)(margin * 1.5));
        promoLayout.addView(messageView, messageParams);
        // Button sizes come from 30% of the height that is left. Here 1920 - 648 - 890 = 382 px,
        // which gives 114.6 px. With Screen.dp(15) at 45 px, the text is min(45, 114.6 / 2.7) = 42
        // px and the height is min(114.6, 42 * 2.7) = 113 px. The link text is then 0.45 * 113 =
        // 50 px, with padding of (113 - 50) / 3 = 21 px.
        int buttonArea = Screen.screenHeight - imageHeight - maxTextHeight;
        double maxButtonTextSize = Screen.dp(15);
        double buttonAreaPart = buttonArea * 0.3;
        int buttonTextSize = (int)Math.min(maxButtonTextSize, buttonAreaPart / 2.7);
        int buttonHeight = (int)Math.min(buttonAreaPart, buttonTextSize * 2.7);
        int closeTextSize = (int)(buttonHeight * 0.45);
        int closePadding = (buttonHeight - closeTextSize) / 3;
        TextView closeView = new TextView(mainActivity);
        closeView.setId(View.generateViewId());
        FontStyle regularFont = FontStyle.ROBOTO_REGULAR;
        closeView.setTypeface(regularFont.typeface(mainActivity));
        closeView.setGravity(Gravity.CENTER);
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, closeTextSize);
        closeView.setText(R.string.athletics_btn_2);
        // Underlined so it reads as a link.
        closeView.setPaintFlags(closeView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        closeView.setTextColor(textColor);
        closeView.setPadding(closePadding, closePadding, closePadding, closePadding);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        closeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // 28 px above and 56 px below at a 113 px button height.
        closeParams.topMargin = buttonHeight / 4;
        closeParams.bottomMargin = buttonHeight / 2;
        promoLayout.addView(closeView, closeParams);
        // Kind 0 hides the promo layout again.
        closeView.setOnClickListener(new MultiClickListener(0, promoLayout));
        Button promoButton = new Button(mainActivity);
        promoButton.setId(View.generateViewId());
        promoButton.setText(R.string.athletics_btn_1);
        promoButton.setTypeface(regularFont.typeface(mainActivity));
        promoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        promoButton.setGravity(Gravity.CENTER);
        promoButton.setAllCaps(true);
        promoButton.setPadding(buttonTextSize, 0, buttonTextSize, 0);
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setShape(GradientDrawable.RECTANGLE);
        // Corners are rounded by 10% of the button height, over a solid green fill.
        buttonBackground.setCornerRadius(buttonHeight * 0.1f);
        buttonBackground.setColor(Color.rgb(1, 135, 95));
        promoButton.setBackground(buttonBackground);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, buttonHeight);
        // Stacked directly above the close link, both centred horizontally.
        buttonParams.addRule(RelativeLayout.ABOVE, closeView.getId());
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        promoLayout.addView(promoButton, buttonParams);
        // Kind 0 opens the store listing, falling back to the web page.
        promoButton.setOnClickListener(new ActivityClickListener(0, mainActivity));
        promoLayout.setId(View.generateViewId());
        // Starts hidden. Because it is added after the pager, it draws over the pager once made
        // visible.
        promoLayout.setVisibility(View.GONE);
        this.addView(promoLayout, pagerParams);
    }

    /**
     * Returns the workout page to its running header and week view. The header is switched and
     * updated, the week tab's mode is set to WEEK and its plan rows are rebuilt before applyMode,
     * and then the chart is redrawn.
     */
    public final void resetToWeek() {
        WorkoutPage workoutPage = this.summaryPage;
        WorkoutHeader header = workoutPage.header;
        header.showRunning();
        header.updateHeader();
        MainPager workoutPager = workoutPage.pager;
        TabState weekTab = workoutPager.weekTab;
        weekTab.mode = TabState.Tab.WEEK;
        weekTab.planTab.updateRows();
        weekTab.applyMode();
        workoutPager.thirdTab.chartView.invalidate();
    }
}
