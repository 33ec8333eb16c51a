/*
 * Runs export, clear and import against a LocalServer on a free port, driving them through the
 * buttons of the clear-data tab and the SyncDialog they open. setUp points the plank.sync.url
 * property at the server and moves the pager to that tab. tearDown stops the server and restores
 * the previous address. Replies arrive asynchronously, so every click that reaches the server goes
 * through clickAndWait, which polls until the progress dialog closes while idling the main looper.
 * Clicks that never reach the server use plain click.
 */
package com.belritor.plank;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import app.model.ExerciseKind;
import app.model.Program;
import app.model.ProgramStore;
import app.sync.ClearDataTabView;
import app.sync.SyncDialog;
import com.belritor.plank.main.MainActivity;
import prefs.PlankPrefs;
import server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Export to the local sync server and import back, through the clear-data and sync tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private LocalServer server;
    private String defaultUrl;
    private MainActivity activity;
    private ClearDataTabView tab;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(0, new File("stubs/media"));
        server.start();
        // Kept so tearDown can restore it, because other tests in the same JVM read the same
        // property.
        defaultUrl = System.getProperty("plank.sync.url");
        System.setProperty("plank.sync.url", "http://127.0.0.1:" + server.getPort() + "/sync.php");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Item 4 is the fifth page, the clear-data tab read on the next line.
        activity.homeLayout.summaryPage.pager.setCurrentItem(4);
        tab = activity.homeLayout.summaryPage.pager.fifthTab;
    }

    @After
    public void tearDown() {
        server.stop();
        System.setProperty("plank.sync.url", defaultUrl);
    }

    @Test
    public void exportClearImportRestoresTwoPrograms() throws Exception {
        Program classic = ProgramStore.findProgram(activity, ExerciseKind.PLANK, 1);
        // A custom program with id 1000 is saved so that the round trip must carry custom programs
        // as well as built-in ones.
        Program custom = new Program(1000, 600, "Mine", "", "", false);
        ProgramStore.saveCustom(activity, ExerciseKind.PLANK, new ArrayList<>(List.of(custom)));
        // Each program gets a different week, day and result, so their states differ and a mix-up
        // on import would show.
        train(classic, 3, 2, 95);
        train(custom, 2, 3, 130);
        String classicBefore = state(classic);
        String customBefore = state(custom);

        // Only the classic program is applied for the export, yet the checks at the end expect
        // both programs restored.
        activity.applyProgram(classic);
        clickAndWait(tab, R.string.tab_cleardata_button_export);
        SyncDialog shown = (SyncDialog) ShadowDialog.getLatestDialog();
        assertFalse(shown.importMode);
        String key = shown.keyInput.getText().toString();
        // The key must be seven letters or digits; it is passed as the message so a failure shows
        // the key.
        assertTrue(key, key.matches("[0-9A-Za-z]{7}"));
        click(shown.getWindow().getDecorView(), R.string.btn_copy_close);

        for (Program p : List.of(classic, custom)) {
            // Clear acts on the applied program, so each program is applied before its clear is
            // confirmed.
            activity.applyProgram(p);
            click(tab, R.string.tab_cleardata_button_clear);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idled so the posted confirm handler has run before the states are read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The states must differ after clearing; otherwise the equality checks after the import
        // would prove nothing.
        assertNotEquals(classicBefore, state(classic));
        assertNotEquals(customBefore, state(custom));

        SyncDialog importDialog = openImport();
        importDialog.keyInput.setText(key);
        // With the exported key entered, OK fetches the stored data and writes it back into the
        // preferences.
        clickAndWait(importDialog.getWindow().getDecorView(), R.string.btn_ok);
        assertEquals(classicBefore, state(classic));
        assertEquals(customBefore, state(custom));
    }

    @Test
    public void importRefusesEmptyAndUnknownKey() throws Exception {
        SyncDialog importDialog = openImport();
        View dialogView = importDialog.getWindow().getDecorView();
        // An empty key is refused with a toast and no progress dialog opens, so a plain click is
        // enough and the dialog stays open.
        click(dialogView, R.string.btn_ok);
        assertEquals(activity.getString(R.string.msg_nokey), ShadowToast.getTextOfLatestToast());
        assertTrue(importDialog.isShowing());

        importDialog.keyInput.setText("zzzzzzz");
        // A well-formed key the server does not know yields the generic error toast.
        clickAndWait(dialogView, R.string.btn_ok);
        assertEquals(activity.getString(R.string.msg_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDownGivesNetworkError() throws Exception {
        PlankPrefs.setLastTest(activity, ProgramStore.findProgram(activity, ExerciseKind.PLANK, 1), 60);
        // Stopping the server after setUp makes both the export request and the import request
        // fail to connect.
        server.stop();
        clickAndWait(tab, R.string.tab_cleardata_button_export);
        assertEquals(activity.getString(R.string.err_network), ShadowToast.getTextOfLatestToast());

        // Reset so that the second assertion cannot be met by the toast left by the export.
        ShadowToast.reset();
        SyncDialog importDialog = openImport();
        importDialog.keyInput.setText("abc1234");
        clickAndWait(importDialog.getWindow().getDecorView(), R.string.btn_ok);
        assertEquals(activity.getString(R.string.err_network), ShadowToast.getTextOfLatestToast());
    }

    /** Stored state as a test and workouts leave it: week, day, histories and the three day plans. */
    private void train(Program p, int week, int day, int result) {
        PlankPrefs.setCurrentWeek(activity, p, week);
        PlankPrefs.setCurrentDay(activity, p, day);
        PlankPrefs.setLastTest(activity, p, result);
        // Histories are semicolon-terminated values; with a result of 95 the test history reads
        // 40;95;.
        PlankPrefs.putString(activity, "test_history" + PlankPrefs.getProfileSuffix(p), "40;" + result + ";");
        PlankPrefs.putString(activity, "workout_history" + PlankPrefs.getProfileSuffix(p), "30;45;");
        // The day plans are derived from the result, so they differ between the two programs.
        activity.saveWorkoutDays(p, result);
        PlankPrefs.setWorkoutDayDone(activity, p, 1, true);
        PlankPrefs.setWorkoutDayActual(activity, p, 1, "30 30 30 15 15");
    }

    private String state(Program p) {
        // Joins week, day, both histories and, for each of the three days, the plan, the done flag
        // and the actual work, separated by slashes, so that one string equality compares all of
        // them.
        StringBuilder s = new StringBuilder().append(PlankPrefs.getCurrentWeek(activity, p)).append('/')
                .append(PlankPrefs.getCurrentDay(activity, p)).append('/').append(PlankPrefs.getTestHistory(activity, p))
                .append('/').append(PlankPrefs.getWorkoutHistory(activity, p));
        for (int d = 1; d <= 3; d++) {
            s.append('/').append(PlankPrefs.getWorkoutDayWork(activity, p, d)).append(PlankPrefs.isWorkoutDayDone(activity, p, d))
                    .append(PlankPrefs.getWorkoutDayActual(activity, p, d));
        }
        return s.toString();
    }

    private SyncDialog openImport() {
        click(tab, R.string.tab_cleardata_button_import);
        SyncDialog dialog = (SyncDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.importMode);
        return dialog;
    }

    /**
     * Clicks, then waits (bounded) for the progress dialog the click opened to close; the reply
     * is delivered on the main looper, idled here only.
     */
    private void clickAndWait(View root, int textId) throws InterruptedException {
        click(root, textId);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // Bounded at 20 seconds; polling every 20 ms allows about a thousand passes before the
        // assertion fails.
        long end = System.currentTimeMillis() + 20000;
        while (progress.isShowing()) {
            assertTrue("no reply from the sync server", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Replies are posted to the main looper, which runs posted work here only when it is
            // idled, so without this the dialog would never close.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void click(View root, int textId) {
        View button = ScreenSteps.find(root, Button.class, activity.getString(textId));
        // Fails when no button shows the text, or when the button found has no click listener, in
        // which case performClick returns false.
        assertTrue(button != null && button.performClick());
    }
}
