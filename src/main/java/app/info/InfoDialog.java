/*
 * Builds a dialog whose content is a title and a message about the start tab, drawn on the shared
 * dialog background. A tap anywhere on the content calls cancel, and setCancelable lets back close
 * it too. Nothing is returned to the caller.
 */
package app.info;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import app.base.BaseDialog;
import app.base.Screen;

/**
 * Information about the start tab: its title and message. A tap or back closes it.
 */
public final class InfoDialog extends BaseDialog {
    public InfoDialog(MainActivity activity) {
        super(activity);
        RelativeLayout content = new RelativeLayout(activity);
        content.setBackground(Screen.dialogBackground());
        TextView title = Screen.createTitle(R.string.tab_workout_start_title, activity);
        content.addView(title);
        // The title's id is passed so the message can be laid out against the title, which is
        // added first.
        content.addView(Screen.createDialogMessage(activity, R.string.tab_workout_start_message, title.getId()));
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setContentView(content);
        setCancelable(true);
    }
}
