/*
 * Abstract source of pages for PageViewGroup. The group calls getCount, then instantiateItem for
 * each position, and keeps the returned keys. Later it matches child views to those keys with
 * isViewFromObject, and it passes the same keys back to destroyItem.
 */
package app.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;

/**
 * Hands out the pages of a PageViewGroup. observer is set by setAdapter; telling it onChanged
 * makes the group build its pages again.
 */
public abstract class PageAdapter {
    public final DataSetObservable observable = new DataSetObservable();
    /**
     * Null until setAdapter installs it.
     */
    public DataSetObserver observer;

    public abstract int getCount();

    /**
     * Adds the page for position to the group and returns its key object.
     */
    public abstract Object instantiateItem(PageViewGroup pageViewGroup, int position);

    /**
     * Removes the page of that key object from the group.
     */
    public abstract void destroyItem(PageViewGroup pageViewGroup, Object object);

    public abstract boolean isViewFromObject(View view, Object object);
}
