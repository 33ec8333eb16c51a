/*
 * On each click, reads the selected profile from ProfileView's list and index, so it acts on the
 * current selection rather than one captured at construction.
 */
package app.dialogs;

import android.view.View;

import com.belritor.plank.main.MainActivity;

import app.model.Program;

/**
 * Rename label of the profile list: opens the edit dialog for the selected custom profile. A
 * built-in profile (its label dimmed) is not edited.
 */
public final class RenameClickListener implements View.OnClickListener {
    public final ProfileView view;
    public final MainActivity activity;

    public RenameClickListener(ProfileView view, MainActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // selectedIndex must be a valid index into profiles, or get throws.
        Program selected = view.profiles.get(view.selectedIndex);
        if (selected.builtIn) {
            return;
        }
        new ProfileDialog(activity, view, false, selected).show();
    }
}
