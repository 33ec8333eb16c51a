/*
 * A six-page swipe container for the main screen whose pages are tab views built once in the
 * constructor and handed out by the inner adapter. Selecting a page highlights the matching day in
 * the home header and saves the position in preferences. A touch listener turns short taps on the
 * week plan into workout or test starts by comparing screen positions with the plan's rows.
 * Swiping is switched off while the week tab is in its profile, test or workout state.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.base.Screen;
import app.dialogs.TabState;
import app.dialogs.WorkoutPlanTab;
import app.pager.PageAdapter;
import app.pager.PageViewGroup;
import app.reminder.DayRowLayout;
import app.goals.GoalsTab;
import app.more.MoreAppsTab;
import app.sync.ClearDataTabView;
import app.stats.StatsTab;

import com.belritor.plank.main.MainActivity;

import java.util.ArrayList;

import prefs.PlankPrefs;

public final class MainPager extends PageViewGroup {
    /**
     * Owner page whose header is updated whenever the selected page changes.
     */
    public final WorkoutPage home;
    public final MainActivity activity;
    /**
     * Page 0, whose current state both gates swiping and decides whether taps are mapped to plan
     * rows.
     */
    public final TabState weekTab;
    public final GoalsTab secondTab;
    public final StatsTab thirdTab;
    public final DayRowLayout fourthTab;
    public final ClearDataTabView fifthTab;
    public final MoreAppsTab sixthTab;

    public MainPager(MainActivity activity, final WorkoutPage home, int pageHeight) {
        super(activity);
        this.activity = activity;
        this.home = home;

        // pageHeight reaches only these three tabs; the other tabs take just the activity.
        weekTab   = new TabState(pageHeight, activity);
        secondTab = new GoalsTab(activity);
        thirdTab  = new StatsTab (pageHeight, activity);
        fourthTab = new DayRowLayout (pageHeight, activity);
        fifthTab  = new ClearDataTabView(activity);
        sixthTab  = new MoreAppsTab(activity);

        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(new TabAdapter());
        PageViewGroup.OnPageChangeListener pageChangeListener = new PageViewGroup.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                home.header.highlightDay(position);
                PlankPrefs.putInt(position, activity, "state_selected_tab");
            }
        };
        // The listener list may not exist yet, so it is created before the listener is added.
        if (pageChangeListeners == null) {
            pageChangeListeners = new ArrayList<>();
        }
        pageChangeListeners.add(pageChangeListener);
        setOnTouchListener(new View.OnTouchListener() {
            // Screen position of the last down event, reset to -1 whenever a tap ends or is
            // cancelled by movement.
            float downX = -1, downY = -1;
            boolean touchActive;

            // Short taps on the week plan are turned into clicks on the row under the finger.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Taps are mapped only while page 0 shows its week state.
                boolean isPlanTabShown = getCurrentItem() == 0 && weekTab.getCurrentState() == TabState.Tab.WEEK;
                if (isPlanTabShown) {
                    final int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
                        downX = event.getX();
                        downY = event.getY();
                        touchActive = true;
                    }
                    if (touchActive && action == MotionEvent.ACTION_MOVE) {
                        final double dist = Math.sqrt(Math.pow(event.getX() - downX, 2) + Math.pow(event.getY() - downY, 2));
                        // Movement beyond 5% of the screen width cancels the tap. For example, on
                        // a 1080 px wide screen the limit is 54 px, so a drift of (30, 40) = 50 px
                        // still counts as a tap.
                        if (dist > (Screen.screenWidth * 0.05)) {
                            touchActive = false;
                            downX       = -1;
                            downY       = -1;
                        }
                    }
                    if (touchActive && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)) {
                        touchActive = false;
                        downX       = -1;
                        downY       = -1;
                        final int[] pagerLocation = {0, 0};
                        MainPager.this.getLocationOnScreen(pagerLocation);
                        // event.getY() is relative to the pager, so the pager's top on screen is
                        // added to compare it with the rows' screen positions.
                        final float eventY = event.getY() + pagerLocation[1];
                        final WorkoutPlanTab planTab = weekTab.planTab;
                        final int[] rowLocation = {0, 0};
                        // rowLocation is reused, and each call overwrites it with that row's screen
                        // position.
                        planTab.day1Row.getLocationOnScreen(rowLocation);
                        int day1Top = rowLocation[1];
                        planTab.restRow1.getLocationOnScreen(rowLocation);
                        int rest1Top = rowLocation[1];
                        planTab.restRow2.getLocationOnScreen(rowLocation);
                        int rest2Top = rowLocation[1];
                        planTab.restRow3.getLocationOnScreen(rowLocation);
                        int rest3Top  = rowLocation[1];
                        // Each day spans from its own row's top to the next rest row's top, with
                        // strict bounds, so a tap exactly on a boundary starts nothing.
                        if (eventY > day1Top && eventY < rest1Top) planTab.day1Row.startWorkout();
                        if (eventY > rest1Top && eventY < rest2Top) planTab.day2Row.startWorkout();
                        if (eventY > rest2Top && eventY < rest3Top) planTab.day3Row.startWorkout();
                        // Below the last rest row, the test opens only if all three days of that
                        // week are done and Screen.canStart allows it.
                        if (eventY > rest3Top) {
                            final MainActivity tabActivity = planTab.activity;
                            if (PlankPrefs.isWorkoutDayDone(tabActivity, planTab.profile, 1)
                                    && PlankPrefs.isWorkoutDayDone(tabActivity, planTab.profile, 2)
                                    && PlankPrefs.isWorkoutDayDone(tabActivity, planTab.profile, 3)
                                    && Screen.canStart(tabActivity)) {
                                tabActivity.beginTest(false);
                            }
                        }
                    }
                }
                // Returning false leaves the event to the pager's own touch handling, so swiping
                // still works.
                return false;
            }
        });
        // The pager always opens on page 0. pageHeight only goes to the tab constructors.
        setCurrentItem(0);
        requestLayout();
    }

    /**
     * While the week tab is in its profile, test or workout state, the pager neither intercepts
     * nor handles touches, so child views get every event and no swipe happens. Page 0's state is
     * checked whatever page is current.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean isProfile      = weekTab.getCurrentState() == TabState.Tab.PROFILE;
        boolean isTestState    = isTestState();
        boolean isWorkoutState = weekTab.getCurrentState() == TabState.Tab.WORKOUT;

        if (isProfile || isTestState || isWorkoutState) return false;
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isProfile      = weekTab.getCurrentState() == TabState.Tab.PROFILE;
        boolean isTestState    = isTestState();
        boolean isWorkoutState = weekTab.getCurrentState() == TabState.Tab.WORKOUT;

        if (isProfile || isTestState || isWorkoutState) return false;
        return super.onTouchEvent(event);
    }

    public final boolean isTestState() {
        return weekTab.getCurrentState() == TabState.Tab.TEST;
    }


    /**
     * Serves the six prebuilt tab views, so each page is the same view instance every time it is
     * shown.
     */
    public final class TabAdapter extends PageAdapter {
        @Override
        public int getCount() {
            return 6;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, so identity is the match.
            return view == object;
        }

        @Override
        public RelativeLayout instantiateItem(PageViewGroup pageViewGroup, int position) {
            RelativeLayout pageView;
            // Positions 5 and above all map to the last tab.
            if (position == 0)      pageView = weekTab;
            else if (position == 1) pageView = secondTab;
            else if (position == 2) pageView = thirdTab;
            else if (position == 3) pageView = fourthTab;
            else if (position == 4) pageView = fifthTab;
            else                    pageView = sixthTab;
            pageViewGroup.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(PageViewGroup pageViewGroup, Object object) {
            pageViewGroup.removeView((View) object);
        }
    }
}
