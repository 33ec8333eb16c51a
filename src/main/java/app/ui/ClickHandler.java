/*
 * Dispatches a click to one of eight behaviors chosen by the action code fixed at construction,
 * casting target to the type that code expects, so code and target must be paired correctly or the
 * click throws ClassCastException. Codes 2 and 7 close a dialog, 0 opens the settings dialog, 1
 * checks an entered value, 3 and 4 pass stored or selected data to the activity, 5 starts or ends
 * the timed test, and 6 opens a reminder time picker. Any other code does nothing.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.dialogs.SaveTestResultListener;
import app.dialogs.ProfileDialog;
import app.dialogs.ProfileView;
import app.dialogs.ResetTimerListener;
import app.dialogs.ValueEntryDialog;
import app.dialogs.WorkoutTimerLayout;
import app.model.Program;
import app.plank.support.ServiceHelpers;
import app.plank.support.TaskRunner;
import app.reminder.DayRowLayout;
import app.reminder.TimeSetListener;
import app.sync.SyncDialog;
import app.base.Screen;
import app.base.Toaster;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;
import com.belritor.plank.services.TestTimerService;

import prefs.PlankPrefs;

public final class ClickHandler implements View.OnClickListener {
    public final int action;
    /**
     * Object whose type depends on action, for example a WorkoutHeader for 0 or a MainActivity for
     * 3.
     */
    public final Object target;

    public ClickHandler(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                WorkoutHeader header = (WorkoutHeader) this.target;
                new SettingsDialog(header.activity).show();
                break;
            case 1:
                ValueEntryDialog.ValueEntryLayout entryLayout = (ValueEntryDialog.ValueEntryLayout) this.target;
                String raw = entryLayout.owner.valueInput.getText().toString().trim();
                int value = 0;
                boolean valid = false;
                try {
                    value = Integer.parseInt(raw);
                    // Only whole numbers from 0 to the program's target inclusive are accepted.
                    // With a target of 300, "300" passes, while "301", "-1", "abc" or an empty
                    // field only show the error toast. The dialog stays open until a value is valid.
                    if (value >= 0 && value <= entryLayout.owner.program.target) {
                        valid = true;
                    }
                } catch (NumberFormatException ignored) {
                }
                if (valid) {
                    entryLayout.owner.callback.setValue(value);
                    entryLayout.owner.cancel();
                } else {
                    Toaster.show(entryLayout.owner.activity, R.string.err_invalid_value, Toaster.Style.TOAST_ERROR);
                }
                break;
            case 2:
                ProfileDialog.ProfileDialogContent content = (ProfileDialog.ProfileDialogContent) this.target;
                content.owner.cancel();
                break;
            case 3:
                MainActivity activity = (MainActivity) this.target;
                // Saves whatever test value is stored in preferences rather than anything shown on
                // screen.
                int testValue = PlankPrefs.getTestValue(activity);
                activity.saveTestResult(testValue);
                break;
            case 4:
                ProfileView profileView = (ProfileView) this.target;
                // selectedIndex must lie within profiles, otherwise get throws.
                Program profile = profileView.profiles.get(profileView.selectedIndex);
                profileView.activity.applyProgram(profile);
                break;
            case 5:
                WorkoutTimerLayout timerLayout = (WorkoutTimerLayout) this.target;
                TextView btnStart = timerLayout.actionButton;
                MainActivity act = timerLayout.activity;
                // running is the layout's own flag for a test in progress; it flips on every tap,
                // so taps alternate between starting and finishing.
                if (timerLayout.running) {
                    // The service is told to stop only while it still runs, and the TaskRunner is
                    // posted 1500 ms later on the main thread rather than run at once.
                    if (TestTimerService.running) {
                        TestTimerService.stopping = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(2, act), 1500L);
                    }
                    timerLayout.running = false;
                    btnStart.setText(R.string.btn_start);
                    // The total is read once at this tap and fixed into both the message and the
                    // save listener, so later changes to the stored value do not change what is
                    // saved.
                    final int total = PlankPrefs.getTestValue(act);
                    AlertDialog.Builder builder = new AlertDialog.Builder(act, android.R.style.Theme_DeviceDefault_Dialog_Alert);
                    builder.setTitle(R.string.dialog_test_complete_title);
                    builder.setMessage(act.getString(R.string.lbl_total_plank) + " " + Screen.formatTime(total));
                    builder.setPositiveButton(R.string.btn_save, new SaveTestResultListener(timerLayout, total));
                    builder.setNegativeButton(R.string.btn_cancel, new ResetTimerListener(timerLayout));
                    // Back or an outside tap cannot dismiss the dialog, so it closes through Save
                    // or Cancel.
                    builder.setCancelable(false);
                    builder.create().show();
                } else {
                    timerLayout.running = true;
                    btnStart.setText(R.string.btn_done);
                    // A service that is already running is left alone, so no second start is
                    // issued.
                    if (!TestTimerService.running) {
                        Intent intent = new Intent(act, TestTimerService.class);
                        // From Android 8 (API 26) the platform restricts starting services from
                        // the background, so those versions go through the foreground start
                        // helper.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            act.startService(intent);
                        } else {
                            ServiceHelpers.startForegroundFrom(act, intent);
                        }
                    }
                }
                break;
            case 6:
                DayRowLayout.DayView dayView = (DayRowLayout.DayView) this.target;
                DayRowLayout dayRow = dayView.getRowLayout();
                MainActivity context = dayRow.activity;
                // && binds tighter than ||: the picker opens for a day that is not enabled, or for
                // an enabled day only when both the notification and alarm checks pass; otherwise
                // the tap does nothing.
                if (!dayView.isEnabled() || Screen.isNotificationAllowed(context) && Screen.isAlarmAllowed(context)) {
                    // The stored time is expected as hour:minute, for example "07:30" gives an
                    // initial hour of 7 and minute of 30.
                    String[] timeParts = PlankPrefs.getReminderTime(context, dayView.day, dayRow.program).split(":");
                    int initialHour = Integer.parseInt(timeParts[0]);
                    int initialMinute = Integer.parseInt(timeParts[1]);
                    // The final true shows the picker in 24-hour format; the chosen time goes to
                    // the TimeSetListener for this day.
                    TimePickerDialog picker = new TimePickerDialog(dayRow.activity, R.style.TimePickerTheme, new TimeSetListener(dayView), initialHour, initialMinute, true);
                    picker.show();
                }
                break;
            case 7:
                SyncDialog.ContentLayout contentLayout = (SyncDialog.ContentLayout) this.target;
                contentLayout.owner.cancel();
                break;
        }
    }
}
