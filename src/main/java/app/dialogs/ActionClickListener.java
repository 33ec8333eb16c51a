package app.dialogs;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belritor.plank.R;

import app.callbacks.ImportCallback;
import app.common.Toaster;
import app.model.Level;
import app.model.Program;
import app.pkg.ProfileStore;
import app.plank.tasks.HtmlBuilder;
import app.sync.BillingPriceCallback;
import app.sync.ImportRequest;
import app.sync.SyncDialog;
import prefs.PlankPrefs;

/**
 * Routes clicks by action code. The target's type depends on the code, so a code paired with the
 * wrong target fails with ClassCastException. Codes not listed fall to default.
 */
public final class ActionClickListener implements View.OnClickListener {
	public final int action;
	public final Object target;

	public ActionClickListener(int action, Object target) {
		this.action = action; this.target = target;
	}
	@Override public void onClick(View v) {
		switch (action) {
			case 0 -> ((CongratsDialog.CongratsView) target).owner.cancel();
			case 1 -> {
				var profileDialog = ((ProfileDialog.ProfileDialogContent) target).owner;
				var profileView = profileDialog.listener;
				var activity = profileDialog.activity;
				var name = profileDialog.nameInput.getText().toString().trim();
				var goalStr = profileDialog.goalInput.getText().toString().trim();
				if ("".equals(name)) {
					Toaster.show(activity, R.string.msg_profile_name_empty, Toaster.Style.TOAST_ERROR);
				} else if ("".equals(goalStr)) {
					Toaster.show(activity, R.string.msg_main_goal_empty, Toaster.Style.TOAST_ERROR);
				} else {
					var goal = Integer.parseInt(goalStr);
					// the goal is entered in minutes and stored in seconds
					var goalSeconds = goal * 60;
					// The minimum goal is 300 seconds, which is 5 minutes and matches the 5 in the
					// message. For example, 4 minutes gives 240 and is rejected.
					if (goalSeconds < 300) {
						Toaster.showText(activity, HtmlBuilder.builder(
							activity.getString(R.string.msg_main_goal_invalid) + " ")
							.append(String.valueOf(5)).toString(), Toaster.Style.TOAST_ERROR);
						return;
					}

					var profile = profileDialog.profile;
					// For an edit, the program with the same id in the stored list takes the new
					// name and goal before the list is saved.
					if (!profileDialog.isNew) {
						profile.name = name;
						profile.goal = goalSeconds;
						var palette = profileView.palette;
						var main = profileView.activity;
						var profiles = ProfileStore.loadPrograms(main, palette);
						for (var p : profiles) if (p.id == profile.id) {
							p.name = profile.name;
							p.goal = profile.goal;
							break;
						}
						ProfileStore.savePrograms(main, palette, profiles);

						// The level is recomputed and stored back. The goal saved comes from the
						// level after it, or from LEVEL20 itself once that is reached.
						Level level = Level.of(profile, PlankPrefs.getLevel(main, profile));
						int levelIndex = level.index();
						PlankPrefs.setLevel(main, profile, levelIndex);
						// goal of the next level, unless the last level is already reached
						PlankPrefs.setGoal(main, profile,
							Level.goalFor(level != Level.LEVEL20 ? Level.byIndex(levelIndex + 1) : level, profile));
						// Reload so the list shows the saved values before the dialog closes.
						profileView.profiles = ProfileStore.loadProfiles(main, profileView.palette);
						profileView.adapter.notifyDataSetChanged();
						profileDialog.cancel();
					} else {
						var main = profileView.activity;
						var palette = profileView.palette;
						// new ids start at 1000 and follow the highest existing one
						var maxID = 1000;
						for (var p : ProfileStore.loadPrograms(main, palette))
							if (p.id >= maxID) maxID = p.id + 1;
						var prof2 = new Program(maxID, goalSeconds, name, "", "", false);
						var profs = ProfileStore.loadPrograms(main, palette);
						profs.add(prof2);
						ProfileStore.savePrograms(main, palette, profs);
						profileView.profiles = ProfileStore.loadProfiles(main, profileView.palette);
						// Selects the last entry of the reloaded list as the one just appended.
						profileView.selectProfile(profileView.profiles.size() - 1, true);
						profileDialog.cancel();
					}
				}
			}
			case 2 -> ((TestCompleteDialog.TestCompleteLayout) target).owner.cancel();
			case 3 -> {
				var view = (ProfileView) target;
				var prog = view.profiles.get(view.selectedIndex);
				view.activity.openProfile(prog);
			}
			case 4 -> {
				var contentLayout = ((SyncDialog.ContentLayout) target).owner;
				var activity = contentLayout.activity;
				// Export mode copies the shown key to the clipboard. Import mode starts a request
				// for the entered key.
				if (!contentLayout.importMode) {
					var clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
					var clipData = ClipData.newPlainText("synckey", contentLayout.keyInput.getText().toString());
					clipboard.setPrimaryClip(clipData);
					contentLayout.cancel();
				} else {
					String key = contentLayout.keyInput.getText().toString().trim();
					if ("".equals(key)) {
						Toaster.show(activity, R.string.msg_nokey, Toaster.Style.TOAST_ERROR);
						return;
					}

					// The key dialog closes first. The progress dialog is not cancelable, so back
					// cannot hide it while the request runs.
					contentLayout.cancel();
					var listener = contentLayout.listener;
					var srcDialog = new ProgressDialog(activity);
					srcDialog.setCancelable(false);
					j4.n_2 queue = k4.i_2.a(activity);
					var request = new ImportRequest(new ImportCallback(listener, srcDialog, activity),
						new BillingPriceCallback(srcDialog, activity), key, activity);
					request.C = false;
					request.E = true;
					request.F = new j4.e_2(5000);
					queue.e.a();
					queue.a(request);
					srcDialog.setMessage(activity.getString(R.string.msg_loading));
					srcDialog.show();
				}
			}
			default -> {
				var handler = (androidx.media3.ui.c_2.f) target;
				var control = handler.this$0;
				// Stays -1 unless a position is found and the stored adapter is still the one
				// attached. -1, or any position other than 0 or 1, takes the last branch.
				var posInt = -1;
				var adapter = handler.r;
				if (adapter != null && handler.q != null && (adapter = handler.q.getAdapter()) != null) {
					var i = handler.q.D(handler);
					if (i != RecyclerView.NO_POSITION && handler.r == adapter) {
						posInt = i;
					}
				}

				var parent = control.c0;
				if (posInt == 0) {
					control.e(control.G , parent);
				} else if (posInt == 1) {
					control.e(control.I, parent);
				} else {
					control.K.dismiss();
				}
			}
		}
	}
}
