/*
 * Supplies a grid with exactly one item view: a row of fixed height with a picture across its top
 * and a name label on its bottom edge. Both heights come from the constructor, so the caller
 * decides how much of the row the picture covers. The label is aligned to the row's bottom, not
 * placed below the image, so the two overlap when the label is taller than the space left under
 * the picture.
 */
package app.ui;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import app.base.FontStyle;
import app.base.Screen;

/**
 * Adapter of the program grid of page 0: one row for the plank program, its picture with the name
 * below it.
 */
public final class ProgramGridAdapter extends BaseAdapter {
    public final MainActivity activity;
    public final int itemHeight;
    public final int imageHeight;

    public ProgramGridAdapter(MainActivity activity, int itemHeight, int imageHeight) {
        this.activity = activity;
        this.itemHeight = itemHeight;
        this.imageHeight = imageHeight;
    }

    /**
     * With one item, the only position is 0, so getItem and getItemId both return 0.
     */
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row is built the same way, so a recycled row is returned as it is, with nothing to
        // rebind.
        if (convertView != null) {
            return convertView;
        }
        RelativeLayout row = new RelativeLayout(activity);
        // The row is a direct child of the grid, so it takes AbsListView.LayoutParams, and its
        // height is fixed at itemHeight.
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
        ImageView image = new ImageView(activity);
        image.setId(View.generateViewId());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.mipmap.app_plank);
        row.addView(image, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight));
        TextView name = new TextView(activity);
        name.setText(R.string.app_name_plank);
        name.setTextColor(Screen.textColor);
        name.setTypeface(FontStyle.ROBOTO_REGULAR.typeface(activity));
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Screen.subTitleTextSize);
        name.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        row.addView(name, nameParams);
        return row;
    }
}
