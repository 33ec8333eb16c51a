/*
 * Forwards the tapped row's position to ProfileView.selectProfile with false as the second
 * argument; the parent, row view and id are not used.
 */
package app.dialogs;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row of the profile list selects that profile.
 */
public final class ProfileItemClickListener implements AdapterView.OnItemClickListener {
    public final ProfileView view;

    public ProfileItemClickListener(ProfileView view) {
        this.view = view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        view.selectProfile(position, false);
    }
}
