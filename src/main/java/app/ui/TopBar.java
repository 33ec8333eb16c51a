/*
 * RelativeLayout subclass that takes the main activity as context and adds nothing beyond its
 * superclass.
 */
package app.ui;

import android.widget.RelativeLayout;

import com.belritor.plank.main.MainActivity;

/**
 * The bar above the program grid of page 0, holding the logo and the menu button.
 */
public final class TopBar extends RelativeLayout {
    public TopBar(MainActivity activity) {
        super(activity);
    }
}
