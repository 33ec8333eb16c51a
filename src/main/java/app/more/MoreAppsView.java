/*
 * Shows the other apps as plain text rows, with no dividers, no selection highlight and no
 * overscroll effect. The three lists must stay the same length and in the same order, because a
 * row reads all of them at one position. A tap looks up the package at the row's position and
 * opens its store page through Screen, silently ignoring any exception that call throws.
 */
package app.more;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belritor.plank.main.MainActivity;

import app.base.FontStyle;
import app.base.Screen;
import app.model.ExerciseKind;

import java.util.ArrayList;

/**
 * The list of the other apps. downloads, titles and packages run in parallel (MainActivity.applyKind
 * fills them); a row tap opens the app's store page.
 */
public final class MoreAppsView extends ListView {
    public ExerciseKind kind;
    /**
     * Parallel lists indexed by row; an empty downloads entry means the row shows no figure.
     */
    public ArrayList<String> downloads, titles, packages;

    public MoreAppsView(MainActivity activity) {
        super(activity);
        setDivider(new ColorDrawable(Color.TRANSPARENT));
        setDividerHeight(0);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Any exception is swallowed, so a failed open shows no message.
                    Screen.openStorePage(getContext(), packages.get(position));
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * One row per app: its title, then its downloads figure when there is one.
     */
    public class Adapter extends BaseAdapter {
        /**
         * The count follows titles only, so downloads and packages need at least as many entries
         * or getView and taps throw.
         */
        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Object getItem(int position) {
            return titles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; new rows get the shared font, color, size and
            // padding once.
            TextView row = (TextView) convertView;
            if (row == null) {
                Context context = parent.getContext();
                row = new TextView(context);
                row.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(context));
                row.setTextColor(Screen.textColor);
                row.setTextSize(TypedValue.COMPLEX_UNIT_PX, Screen.subTitleTextSize);
                row.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                row.setMinHeight(Screen.rowHeight);
                row.setPadding(Screen.margin, 0, Screen.margin, 0);
            }
            String download = downloads.get(position);
            // The title and the figure are separated by three spaces, so "Pushups" with "1M+"
            // reads "Pushups   1M+".
            row.setText("".equals(download) ? titles.get(position) : titles.get(position) + "   " + download);
            return row;
        }
    }
}
