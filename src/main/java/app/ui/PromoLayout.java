/*
 * RelativeLayout created with the main activity. Its constructor adds no children, no visibility
 * setting and no listeners.
 */
package app.ui;

import android.widget.RelativeLayout;

import com.belritor.plank.main.MainActivity;

/**
 * The promotion overlay of the home screen (HomeLayout builds its content); it starts hidden and
 * its close link hides it again.
 */
public final class PromoLayout extends RelativeLayout {
    public PromoLayout(MainActivity activity) {
        super(activity);
    }
}
