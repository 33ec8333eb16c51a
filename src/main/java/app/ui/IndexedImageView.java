/*
 * An ImageView that keeps its row and column, fixed at construction, plus a mutable selected index
 * that starts at 0.
 */
package app.ui;

import android.widget.ImageView;

import com.belritor.plank.main.MainActivity;

public final class IndexedImageView
extends ImageView {
    public final int column;
    public final int row;
    public int selectedIndex = 0;

    public IndexedImageView(MainActivity mainActivity, int row, int column) {
        super(mainActivity);
        this.row = row;
        this.column = column;
    }
}
