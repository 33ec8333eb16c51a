/*
 * RelativeLayout created against the main activity. Its constructor adds no children, settings or
 * behavior.
 */
package app.ui;

import android.widget.RelativeLayout;

import com.belritor.plank.main.MainActivity;

/**
 * Page 0 of the home pager: the top bar over the program grid (HomeLayout builds its content).
 */
public final class ListPage extends RelativeLayout {
    public ListPage(MainActivity activity) {
        super(activity);
    }
}
