/*
 * Builds and sends a share message when the level dialog's share button is tapped. The message is
 * the localized level-up text with shareMessage in place of every %%, then the app name in quotes,
 * then a store link on a new line. All of it goes to the system chooser.
 */
package app.dialogs;

import android.content.Intent;
import android.view.View;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

public final class LevelShareClickListener implements View.OnClickListener {
    public final LevelDialog.LevelDialogContent owner;
    public final MainActivity activity;
    public final String shareMessage;

    public LevelShareClickListener(LevelDialog.LevelDialogContent owner, MainActivity activity, String shareMessage) {
        this.owner = owner;
        this.activity = activity;
        this.shareMessage = shareMessage;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        String textBody = "" + mainActivity.getString(R.string.dialog_levelup_share_text_plank);
        // The %% placeholder in the localized text is replaced by shareMessage.
        textBody = textBody.replace("%%", shareMessage);
        StringBuilder sb = new StringBuilder();
        sb.append(textBody);
        sb.append(" \"");
        sb.append(mainActivity.getString(R.string.app_name));
        sb.append("\"");
        // The store link is built from the runtime package name, so it follows the installed
        // application id.
        String link = "\nhttps://play.google.com/store/apps/details?id=" + mainActivity.getPackageName();
        String shareText = sb.toString() + link;
        String chooserTitle = mainActivity.getResources().getString(R.string.share_app);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        // The chooser lets the user pick any app that accepts plain-text SEND intents.
        mainActivity.startActivity(Intent.createChooser(shareIntent, chooserTitle));
    }
}
