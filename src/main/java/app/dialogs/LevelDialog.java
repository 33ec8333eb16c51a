/*
 * Builds a dialog announcing a change of plank level for the selected plank profile, and the sign
 * of diff picks the wording. The constructor resolves the profile before it creates the content
 * view. That view's constructor reads the profile and the exercise kind through the outer instance
 * to render the current level. For a level-up it also shows the last test time and a share button.
 */
package app.dialogs;

import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import app.base.BaseDialog;
import app.base.Screen;
import app.model.ExerciseKind;
import app.model.Level;
import app.model.Program;
import prefs.PlankPrefs;

public final class LevelDialog extends BaseDialog {
    public final ExerciseKind kind;
    public final Program profile;
    public final MainActivity activity;

    public LevelDialog(final int diff, final MainActivity act) {
        super(act);
        activity = act;
        kind = ExerciseKind.PLANK;
        // Must run before setContentView below, since LevelDialogContent reads profile and kind
        // while it is being constructed.
        profile = PlankPrefs.getSelectedProfile(activity, kind);

        setContentView(new LevelDialogContent(act, diff));
        setCancelable(true);
        setOnDismissListener(new MainDismissListener(LevelDialog.this));
    }

    public final class LevelDialogContent extends RelativeLayout {
        public final LevelDialog owner = LevelDialog.this;

        public LevelDialogContent(final MainActivity activity, final int diff) {
            super(activity);
            setBackground(Screen.dialogBackground());
            setOnClickListener(new IndexedClickListener(0, this));

            RelativeLayout contentLayout = this;
            // Any positive diff counts as a level-up; zero and negative values both take the
            // level-down title.
            TextView title = Screen.createTitle(diff > 0 ? R.string.dialog_levelup_title : R.string.dialog_leveldown_title, activity);
            title.setTextColor(kind.getColor());
            contentLayout.addView(title);

            TextView messageView = Screen.createDialogMessage(activity, R.string.dialog_levelup_message1, title.getId());
            contentLayout.addView(messageView);

            int currentLevel = PlankPrefs.getLevel(activity, profile);
            Level level = Level.byNumber(currentLevel);
            // Builds the HTML for the message, e.g. level 3 gives the level label, then "3 - ",
            // then the level name in bold colored font.
            String levelString = "" + currentLevel + " - <font color='#32CD32'><b>";
            String message = activity.getString(level.getNameRes()) + "</b></font>";
            message = activity.getString(diff > 0 ? R.string.dialog_levelup_message1 : R.string.dialog_leveldown_message)
                    + "<br><br>" + activity.getString(R.string.lbl_level) + " " + levelString + message;

            // A diff of 0 gets neither this hint nor the total time below, only the base message.
            if (diff < 0) {
                message = message + "<br><br>"
                        + activity.getString(R.string.dialog_leveldown_hint);
            }

            if (diff > 0) {
                int lastTest = PlankPrefs.getLastTest(activity, profile);
                String totalText = Screen.formatTime(lastTest);
                message = message + "<br><br>" + activity.getString(R.string.lbl_total_plank)
                        + ": " + totalText;

                View shareBtn = Screen.createShareButton(messageView.getId(), activity);
                contentLayout.addView(shareBtn);

                shareBtn.setOnClickListener(new LevelShareClickListener(LevelDialogContent.this, activity, totalText));
            }

            // Replaces the text the message view was created with; Html.fromHtml turns the font
            // tags and <br> breaks into styled text.
            messageView.setText(Html.fromHtml(message));
        }
    }
}
