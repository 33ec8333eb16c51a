/*
 * Stacks a title above a MoreAppsView that takes the rest of the height. The list is kept in
 * appsView so other code can fill its data.
 */
package app.more;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import app.base.Screen;

/**
 * More-apps tab: a title over the list of the other apps.
 */
public final class MoreAppsTab extends RelativeLayout {
    public final TextView titleView;
    public final MoreAppsView appsView;

    public MoreAppsTab(MainActivity activity) {
        super(activity);
        titleView = Screen.createTitle(R.string.tab_moreapps_title, activity);
        addView(titleView);
        appsView = new MoreAppsView(activity);
        appsView.setId(generateViewId());
        LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listParams.addRule(BELOW, titleView.getId());
        addView(appsView, listParams);
    }
}
