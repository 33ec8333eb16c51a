/*
 * Pages through its adapter's views horizontally, one full-size slot per page, and changes page
 * only on a completed swipe. setAdapter installs an observer. populate removes every old page and
 * asks the adapter for all the new ones, so every page exists at the same time. onLayout places
 * each child by its adapter position relative to currentItem, so changing the item only needs a
 * new layout. The group starts intercepting once a move is mostly horizontal and past the touch
 * slop, and on release it steps one page if the swipe covered more than a fifth of the width.
 */
package app.pager;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows one page of its adapter at a time, each page the size of the group. A horizontal swipe
 * over a fifth of the width moves one page; there is no animation.
 */
public class PageViewGroup extends ViewGroup {
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    /**
     * May stay null, in which case setCurrentItem notifies no one. Listeners are called only on a
     * real change.
     */
    public List<OnPageChangeListener> pageChangeListeners;
    private PageAdapter adapter;
    /**
     * Keys from instantiateItem, indexed by position; empty until an adapter is set.
     */
    private Object[] pages = new Object[0];
    private int currentItem;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Set once a move passes the slop horizontally. It decides both whether to intercept and
     * whether a release changes the page.
     */
    private boolean dragging;

    public PageViewGroup(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PageAdapter pageAdapter) {
        adapter = pageAdapter;
        adapter.observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                populate();
            }
        };
        populate();
    }

    private void populate() {
        // Each earlier key gets its destroyItem call before the array is replaced.
        for (Object page : pages) {
            adapter.destroyItem(this, page);
        }
        pages = new Object[adapter.getCount()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = adapter.instantiateItem(this, i);
        }
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        // If the item is the same, there is no layout and no listener call.
        if (item == currentItem) {
            return;
        }
        currentItem = item;
        requestLayout();
        if (pageChangeListeners != null) {
            for (OnPageChangeListener listener : pageChangeListeners) {
                listener.onPageSelected(item);
            }
        }
    }

    private int positionOf(View child) {
        for (int i = 0; i < pages.length; i++) {
            if (adapter.isViewFromObject(child, pages[i])) {
                return i;
            }
        }
        // A child that no key claims gets -1, so onLayout places it one slot to the left of page
        // 0.
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent offers and forces every child to exactly that size,
        // whatever the child asks for.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    /**
     * Pages sit side by side with the current one in view; the others lie outside the bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With width 1080 and currentItem 1, page 0 is at -1080, page 1 at 0 and page 2 at
            // 1080.
            int left = (positionOf(child) - currentItem) * width;
            child.layout(left, 0, left + width, height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                trackDrag(event);
                break;
        }
        // A down event never intercepts, so children keep taps until a move becomes a drag.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                // With width 1000, the release must be more than 200 px from the down point; a
                // leftward move (dx < 0) goes to the next page.
                if (dragging && Math.abs(dx) > getWidth() / 5f) {
                    int target = currentItem + (dx < 0 ? 1 : -1);
                    // There is no wraparound: a swipe past the first or last page does nothing.
                    if (target >= 0 && target < pages.length) {
                        setCurrentItem(target);
                    }
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                // Down and move are tracked as when intercepting.
                onInterceptTouchEvent(event);
        }
        // Always consumes the event, so events that reach this group go no further.
        return true;
    }

    private void trackDrag(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        // A move counts as a drag only if its horizontal travel exceeds both the slop and the
        // vertical travel, so vertical scrolling inside pages is left alone.
        if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
            dragging = true;
        }
    }
}
