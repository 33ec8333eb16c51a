/*
 * A page container that takes no touch: both handlers return false, so a swipe never changes the
 * page, and only code sets the current item.
 */
package app.ui;

import android.view.MotionEvent;

import com.belritor.plank.main.MainActivity;

import app.pager.PageViewGroup;

public final class PagerView
extends PageViewGroup {
    public PagerView(MainActivity mainActivity) {
        super(mainActivity);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }
}
