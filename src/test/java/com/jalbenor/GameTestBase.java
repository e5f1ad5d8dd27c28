/*
 * Shared harness for the game tests. start() builds RealActivity through its full lifecycle, then
 * polls until isStartGame is set, sleeping 100 ms and draining the main looper on each round, for
 * at most 50 rounds. The static helpers read log messages by tag, expose the package meta data so
 * a test can edit it before an activity reads it, and press buttons on the latest alert dialog.
 */
package com.jalbenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Starts RealActivity as Android does and waits for its own 1 s start-up, after which Unity makes
 * its calls on it.
 */
abstract class GameTestBase {
    ActivityController<RealActivity> controller;
    RealActivity game;

    void start() throws InterruptedException {
        controller = Robolectric.buildActivity(RealActivity.class).setup();
        game = controller.get();
        // The loop gives up after about 5 s without failing; a test that needs the started game
        // then fails on its own assertions.
        for (int i = 0; i < 50 && !game.isStartGame; i++) {
            Thread.sleep(100);
            idle();
        }
        // The splash it opened stays on the for-result list only.
        shadowOf(game).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** What Unity has been told, as "method(data)". */
    static List<String> unity() {
        // Drops the prefix from each message, so an entry reads, for example,
        // "callback_completeTransaction(coins_100)".
        return logs("Unity").stream().map(msg -> msg.replace("__mtapplication__.", "")).collect(Collectors.toList());
    }

    static Bundle metaData() {
        // This is the live Bundle the package manager serves, so a put here changes what any
        // activity built afterwards reads.
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(BuildConfig.APPLICATION_ID).applicationInfo.metaData;
    }

    static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idle runs the work the click posted, so its effects are visible as soon as click
        // returns.
        idle();
    }

    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static final int AGREE = AlertDialog.BUTTON_POSITIVE;
    static final int DISAGREE = AlertDialog.BUTTON_NEGATIVE;
}
