/*
 * Plays through one launch and prints each step to standard output, acting as Android and as a
 * user who agrees to everything. It resolves and starts the launcher activity, accepts the dialog,
 * grants the requested permissions and delivers that answer. It then starts the game activity it
 * was sent to, waits for the splash screen the game opens, and runs that splash until it finishes.
 * Every activity is started from the intent the previous one issued, in that order.
 */
package com.jalbenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start: does Android's part for one launch. It starts the launcher activity, answers the
 * privacy dialog and the permission request as a user who allows, starts each activity the app
 * asks for, and prints the app's log. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        // Sends all log output to the console so the app's own messages mix with the printed
        // steps.
        ShadowLog.stream = System.out;
        // The launch intent comes from the package manager, so the activity that starts is
        // whichever one the manifest marks as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity app = start(launch).get();

        // Idle runs the work posted during start-up, so the dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("[screen] " + shadowOf(dialog).getTitle() + ": "
                + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        System.out.println("[user] taps " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String[] asked = shadowOf(app).getLastRequestedPermission().requestedPermissions;
        System.out.println("[user] allows " + String.join(", ", asked));
        // Granting in the shadow application first makes later permission checks agree with the
        // answer delivered below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The permission result is handed to the activity directly, with every entry marked as
        // granted and the request code it used.
        app.onRequestPermissionsResult(shadowOf(app).getLastRequestedPermission().requestCode, asked, granted);

        ActivityController<? extends Activity> game = start(shadowOf(app).getNextStartedActivity());
        // 1200 ms covers the game's own 1 s start-up before the looper is drained.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();

        Intent splashIntent = shadowOf(game.get()).getNextStartedActivity();
        // The game is paused while the splash runs and resumed once it has gone, as Android would
        // do with the activity underneath.
        game.pause();
        Activity splash = start(splashIntent).get();
        // Moves the looper clock forward 500 ms at a time until the splash finishes itself; there
        // is no limit, so a splash that never finishes keeps this loop running.
        while (!splash.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        game.resume();
        System.out.println("[screen] splash closed, the game runs in " + game.get().getClass().getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        System.out.println("[android] starts " + intent.getComponent().getClassName());
        // Expects an explicit intent: the class is loaded by the name of the intent's component,
        // and an intent without one fails on the line above.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }
}
