/*
 * Handles clicks for several dialogs and the profile view, with the action code deciding both what
 * the target is cast to and what happens. Codes 0 and 2 close a dialog, and code 3 applies the
 * profile view's selected program to its activity. Code 1 checks the profile dialog's input, then
 * either edits or adds a custom program: it loads the stored custom list, changes it, saves it,
 * and reloads the full list into the view. Code 4 either copies the sync key to the clipboard or
 * starts a network import behind a progress dialog.
 */
package app.dialogs;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.belritor.plank.R;

import app.callbacks.ImportCallback;
import app.base.Toaster;
import app.model.Level;
import app.model.Program;
import app.model.ProgramStore;
import app.plank.tasks.StringHelper;
import app.sync.BillingPriceCallback;
import app.sync.ImportRequest;
import app.sync.SyncDialog;
import prefs.PlankPrefs;

/**
 * Routes clicks by action code. The target's type depends on the code, so a code paired with the
 * wrong target fails with ClassCastException. Codes not listed do nothing.
 */
public final class ActionClickListener implements View.OnClickListener {
	public final int action;
	public final Object target;

	public ActionClickListener(int action, Object target) {
		this.action = action; this.target = target;
	}
	@Override public void onClick(View v) {
		switch (action) {
			case 0 -> ((CongratsDialog.CongratsContent) target).owner.cancel();
			case 1 -> {
				// The dialog content only carries its owner, so all the data comes from the dialog
				// and its profile view.
				var profileDialog = ((ProfileDialog.ProfileDialogContent) target).owner;
				var profileView = profileDialog.profileView;
				var activity = profileDialog.activity;
				var name = profileDialog.nameInput.getText().toString().trim();
				var goalText = profileDialog.goalInput.getText().toString().trim();
				// The name and the goal are trimmed, so input made only of spaces counts as empty
				// and the dialog stays open.
				if ("".equals(name)) {
					Toaster.show(activity, R.string.msg_profile_name_empty, Toaster.Style.TOAST_ERROR);
				} else if ("".equals(goalText)) {
					Toaster.show(activity, R.string.msg_main_goal_empty, Toaster.Style.TOAST_ERROR);
				} else {
					var goal = Integer.parseInt(goalText);
					// the goal is entered in minutes and stored in seconds
					var goalSeconds = goal * 60;
					// The minimum is five minutes. An entry of 4 gives 240 seconds and is
					// rejected, while 5 gives 300 and passes.
					if (goalSeconds < 300) {
						Toaster.show(activity, StringHelper.builder(
							activity.getString(R.string.msg_main_goal_invalid) + " ")
							.append(String.valueOf(5)).toString(), Toaster.Style.TOAST_ERROR);
						return;
					}

					var profile = profileDialog.profile;
					// When editing, the in-memory profile and its stored copy, found by matching
					// id, both get the new name and target before the list is saved.
					if (!profileDialog.isNew) {
						profile.name = name;
						profile.target = goalSeconds;
						var kind = profileView.kind;
						var main = profileView.activity;
						var profiles = ProgramStore.loadCustom(main, kind);
						for (var p : profiles) if (p.id == profile.id) {
							p.name = profile.name;
							p.target = profile.target;
							break;
						}
						ProgramStore.saveCustom(main, kind, profiles);

						// The level is worked out again from the last test result, because a new
						// target can move the profile to a different level.
						Level level = Level.forValue(profile, PlankPrefs.getLastTest(main, profile));
						int levelIndex = level.getNumber();
						PlankPrefs.setLevel(main, profile, levelIndex);
						// goal of the next level, unless the last level is already reached
						PlankPrefs.setCurrentGoal(main, profile,
							Level.goalFor(level != Level.LEVEL20 ? Level.byNumber(levelIndex + 1) : level, profile));
						// The view's list is reloaded from the store so that the adapter shows
						// what was just saved.
						profileView.profiles = ProgramStore.loadAll(main, profileView.kind);
						profileView.adapter.notifyDataSetChanged();
						profileDialog.cancel();
					} else {
						var main = profileView.activity;
						var kind = profileView.kind;
						// new ids start at 1000 and follow the highest existing one
						var nextId = 1000;
						for (var p : ProgramStore.loadCustom(main, kind))
							if (p.id >= nextId) nextId = p.id + 1;
						var newProfile = new Program(nextId, goalSeconds, name, "", "", false);
						var customProfiles = ProgramStore.loadCustom(main, kind);
						customProfiles.add(newProfile);
						ProgramStore.saveCustom(main, kind, customProfiles);
						profileView.profiles = ProgramStore.loadAll(main, profileView.kind);
						// The last entry of the reloaded list gets selected.
						profileView.selectProfile(profileView.profiles.size() - 1, true);
						profileDialog.cancel();
					}
				}
			}
			case 2 -> ((TestCompleteDialog.TestCompleteLayout) target).owner.cancel();
			case 3 -> {
				var profileView = (ProfileView) target;
				var program = profileView.profiles.get(profileView.selectedIndex);
				profileView.activity.applyProgram(program);
			}
			case 4 -> {
				var syncDialog = ((SyncDialog.ContentLayout) target).owner;
				var activity = syncDialog.activity;
				// In export mode the key field's text is copied untrimmed under the clip label
				// "synckey", and the dialog closes.
				if (!syncDialog.importMode) {
					var clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
					var clipData = ClipData.newPlainText("synckey", syncDialog.keyInput.getText().toString());
					clipboard.setPrimaryClip(clipData);
					syncDialog.cancel();
				} else {
					String key = syncDialog.keyInput.getText().toString().trim();
					// An empty key shows an error and keeps the dialog open so the user can retry.
					if ("".equals(key)) {
						Toaster.show(activity, R.string.msg_nokey, Toaster.Style.TOAST_ERROR);
						return;
					}

					syncDialog.cancel();
					var syncHelper = syncDialog.syncHelper;
					var progressDialog = new ProgressDialog(activity);
					// The progress dialog can't be cancelled by the user, and both callbacks
					// receive it.
					progressDialog.setCancelable(false);
					RequestQueue queue = Volley.newRequestQueue(activity);
					var request = new ImportRequest(new ImportCallback(syncHelper, progressDialog, activity),
						new BillingPriceCallback(progressDialog, activity), key, activity);
					request.setShouldCache(false);
					request.setShouldRetryConnectionErrors(true);
					// Each attempt waits up to 5000 ms, with Volley's default retry count and
					// backoff.
					request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					// A new queue is created on each click, and its cache is cleared and caching
					// is turned off for the request, so the import is always fetched fresh.
					queue.getCache().clear();
					queue.add(request);
					progressDialog.setMessage(activity.getString(R.string.msg_loading));
					progressDialog.show();
				}
			}
		}
	}
}
