/*
 * Lays out the workout screen as a WorkoutHeader on top and a MainPager filling the space below,
 * and passes itself to both. showProfile puts both into profile mode. The header hides its
 * progress UI, the week tab's profile view reloads its programs and settles on a selected row that
 * exists, and the pager returns to item 0.
 */
package app.ui;

import android.widget.RelativeLayout;

import com.belritor.plank.main.MainActivity;

import app.dialogs.ProfileView;
import app.dialogs.TabState;
import app.model.ProgramStore;
import app.base.Screen;
import app.model.ExerciseKind;
import app.model.Program;
import prefs.PlankPrefs;

/**
 * Container RelativeLayout that stacks a {@link WorkoutHeader} above a {@link MainPager}.
 */
public final class WorkoutPage extends RelativeLayout {
    public ExerciseKind kind;

    public Program program;

    public final MainActivity activity;

    public final WorkoutHeader header;

    public final MainPager pager;

    public WorkoutPage(MainActivity mainActivity) {
        super(mainActivity);
        this.activity = mainActivity;
        setBackgroundColor(Screen.backgroundColor);

        // The header is 16:9 of the screen width but never more than a third of the screen height.
        // Width 1080 and height 2000 give min(607.5, 660), so 607 px, which leaves 1393 px for the
        // pager.
        int headerHeight = (int)Math.min((Screen.screenWidth / 16f) * 9, Screen.screenHeight * 0.33);
        int pagerHeight  = Screen.screenHeight - headerHeight;

        header = new WorkoutHeader(mainActivity, this, headerHeight);
        header.setId(generateViewId());
        addView(header);

        pager = new MainPager(mainActivity, this, pagerHeight);
        pager.setId(generateViewId());
        LayoutParams pagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pagerParams.addRule(RelativeLayout.BELOW, header.getId());
        addView(pager, pagerParams);
    }

    public final void showProfile(boolean restoreLast) {
        header.showProfile();

        int lastIndex;

        TabState weekTab = pager.weekTab;
        weekTab.mode = TabState.Tab.PROFILE;

        ProfileView info = weekTab.profileView;
        MainActivity activity = info.activity;
        info.profiles = ProgramStore.loadAll(activity, info.kind);

        // restoreLast true, or a null kind, starts at row 0; otherwise the saved row is
        // restored.
        if (restoreLast || info.kind == null) {
            lastIndex = 0;
        } else {
            // Restore last selected profile
            lastIndex = PlankPrefs.getInt(0, activity, "state_profile_row");
        }

        info.selectedIndex = lastIndex;

        // A stored row is kept only if it lies within the loaded list and is either row 0 or at
        // least one in-app purchase is recorded. Otherwise row 0 is selected and saved back.
        if (lastIndex >= info.profiles.size()
                || (lastIndex > 0 && !PlankPrefs.hasAnyIabPurchase(activity))) {
            info.selectedIndex = 0;
            PlankPrefs.putInt(0, activity, "state_profile_row");
        }

        info.refreshLayout();
        info.selectProfile(info.selectedIndex, true);

        weekTab.applyMode();
        // The selected tab is saved as 0 and the pager is moved to item 0.
        PlankPrefs.putInt(0, pager.activity, "state_selected_tab");
        pager.setCurrentItem(0);
    }
}
