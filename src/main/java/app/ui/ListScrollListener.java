/*
 * Scroll listener whose constructor ignores the grid, top and height it receives, and whose two
 * callbacks are empty. Attaching it leaves scrolling unchanged.
 */
package app.ui;

import android.widget.AbsListView;

/**
 * Scroll listener of the program grid (its top and height are passed); scrolling changes nothing.
 */
public final class ListScrollListener implements AbsListView.OnScrollListener {
    public ListScrollListener(ProgramGrid grid, int gridTop, int height) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
