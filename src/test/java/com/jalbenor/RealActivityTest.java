/*
 * Exercises the calls Unity makes on RealActivity after the shared start(), reading their effects
 * from Android shadows and from the log tags the libraries write. The tests cover analytics
 * events, levels, local notifications, share and mail intents, the quit and logout dialogs, the
 * rating and privacy pages, meta data, the device id, vibration, purchases, the age-check kit and
 * day-one retention. Started intents are read through nextStarted, which removes one intent on
 * each call, so reads must follow the order of the calls.
 */
package com.jalbenor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.AppTask;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.os.vibrator.StepSegment;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.antiaddiction.sdk.AntiAddictionKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealActivityTest extends GameTestBase {
    private Intent nextStarted() {
        return shadowOf(game).getNextStartedActivity();
    }

    private AppTask appTask() {
        // Registers a single fresh task with the activity manager, so the quit and logout code
        // have a task to finish and the test can check that same task.
        AppTask task = ShadowAppTask.newInstance();
        shadowOf(game.getSystemService(ActivityManager.class)).setAppTasks(Collections.singletonList(task));
        return task;
    }

    @Test
    public void startUpSetsUpTheSdksOnceThenOpensTheSplash() throws Exception {
        start();
        // Each setup call leaves exactly one line, so these lists prove every library was set up
        // once at start.
        assertEquals(List.of("setWhitelist [w_ad_imp]", "init umeng true firebase false debug false"), logs("EmbedSDK"));
        assertEquals(List.of("init channel modoo debug false"), logs("TGCenter"));
        assertEquals(List.of("APP_START"), logs("AppLog"));
        IntentForResult splash = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(SplashActivity.class.getName(), splash.intent.getComponent().getClassName());
        // The splash is started for a result with request code 777.
        assertEquals(777, splash.requestCode);

        game.CheckPrivacy();
        idle();
        // Calling CheckPrivacy again after start-up opens nothing and adds no setup line, so setup
        // runs only once.
        assertNull(nextStarted());
        assertEquals(1, logs("TGCenter").size());
    }

    @Test
    public void trackReachesAppLogAndChapterEndReachesEmbedSdk() throws Exception {
        start();
        HashMap<String, String> params = new HashMap<>();
        params.put("chapter", "3");
        game.Track("open_shop");
        game.Track("buy", "coins");
        game.Track("chapter_start", params);
        game.Track("chapter_end", params);

        // Map params arrive as a JSON object, so {"chapter": "3"} is logged as {"chapter":"3"}.
        assertEquals(List.of("APP_START", "open_shop", "buy", "chapter_start {\"chapter\":\"3\"}",
                "chapter_end {\"chapter\":\"3\"}"), logs("AppLog"));
        // Of the four events, only chapter_end is also reported to the other analytics log, as an
        // event starting with w_game_match.
        assertEquals(1, logs("EmbedSDK").stream().filter(msg -> msg.startsWith("w_game_match")).count());
    }

    @Test
    public void levelsReachUmGameAgent() throws Exception {
        start();
        game.UmengLevelStart("1");
        game.UmengLevelFinish("1");
        game.UmengLevelFail("2");
        game.UmengSetUserLevel(5);

        // Each level call maps to one log line that carries its argument.
        assertEquals(List.of("startLevel 1", "finishLevel 1", "failLevel 2", "setPlayerLevel 5"), logs("UMGameAgent"));
    }

    @Test
    public void localNotificationsTakeIdsFromOneAndTheDelayInMs() throws Exception {
        start();
        game.RegisterLocalNotification();
        game.AddLocalNotification("体力已满", 2.7f);
        game.AddLocalNotification("回来玩", 60f);
        game.ClearAllLocalNotifications();
        game.AddLocalNotification("再来", 1f);

        String app = game.getString(R.string.app_name);
        List<String> set = logs("UnityNotification");
        // Keeps only the lines that schedule a notification; cancel lines are checked separately
        // below.
        set.removeIf(msg -> !msg.startsWith("SetNotification"));
        // Ids count from 1 and the delay is given in seconds: 2.7 becomes 2700 ms and 60 becomes
        // 60000 ms. After the clear, numbering starts again at 1.
        assertEquals(List.of("SetNotification id 1 in 2700 ms: " + app + " - 体力已满",
                "SetNotification id 2 in 60000 ms: " + app + " - 回来玩",
                "SetNotification id 1 in 1000 ms: " + app + " - 再来"), set);
        // Clearing cancelled the notification still pending under id 2, the 60 s one.
        assertTrue(logs("UnityNotification").contains("CancelPendingNotification 2 id 2 in 60000 ms: " + app + " - 回来玩"));
    }

    @Test
    public void notificationsWaitForRegisterAndPermissionAndPromptOnce() throws Exception {
        start();
        NotificationManager notifications = game.getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationsEnabled(false);
        // Added before registering, this notification logs nothing.
        game.AddLocalNotification("早", 1f);
        game.RegisterLocalNotification();
        // The first registration with notifications off opens the app's notification settings; the
        // second one below does not ask again.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, nextStarted().getAction());
        game.RegisterLocalNotification();
        assertNull(nextStarted());
        game.AddLocalNotification("早", 1f);
        assertTrue(logs("UnityNotification").isEmpty());

        shadowOf(notifications).setNotificationsEnabled(true);
        game.AddLocalNotification("早", 1f);
        // Once notifications are enabled, the next add logs exactly one line.
        assertEquals(1, logs("UnityNotification").size());
    }

    @Test
    public void shareOffersTheImageThroughTheFileProvider() throws Exception {
        start();
        File image = new File(game.getFilesDir(), "shot.png");
        // The image has to exist before Share is called.
        assertTrue(image.createNewFile());
        game.Share(image.getPath());

        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is offered as a content URI through the file provider, not as a file path.
        assertEquals("content", uri.getScheme());
        assertEquals("com.megamodoo.aoligei.fileprovider", uri.getAuthority());
        assertEquals("image/*", send.getType());
    }

    @Test
    public void sendEmailOffersAddressSubjectAndText() throws Exception {
        start();
        game.SendEmail("反馈", "support@example.com", "你好");

        // The mail intent is wrapped in the chooser as its EXTRA_INTENT.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("你好", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void quitAppFinishesTheTasksOnlyOnConfirm() throws Exception {
        start();
        AppTask task = appTask();
        game.QuitApp();
        click(DISAGREE);
        // Dismissing the dialog leaves the task running; only the confirm button finishes it.
        assertFalse(shadowOf(task).isFinishedAndRemoved());

        game.QuitApp();
        assertEquals(game.getString(R.string.mt_title_quit), dialogMessage());
        click(AGREE);
        assertTrue(shadowOf(task).isFinishedAndRemoved());
    }

    @Test
    public void rateByUrlOpensTheStorePage() throws Exception {
        start();
        game.RateByUrl();

        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The page opened is the rating URL from the app's resources.
        assertEquals(game.getString(R.string.app_rate_url), view.getDataString());
    }

    @Test
    public void getMetaStringGivesTheValueOrEmpty() throws Exception {
        start();
        // The test meta data maps BannerId to banner_unit; a key that is absent gives "".
        assertEquals("banner_unit", game.GetMetaString("BannerId"));
        assertEquals("", game.GetMetaString("NoSuchKey"));
    }

    @Test
    public void udidIsKeptInPreferences() throws Exception {
        start();
        String udid = game.GetUDID();

        assertEquals(udid, PreferenceManager.getDefaultSharedPreferences(game).getString("_mtudid_", null));
        // Clearing the cached field forces GetUDID to read from preferences again, and it returns
        // the same stored id.
        game.identity = null;
        assertEquals(udid, game.GetUDID());
    }

    @Test
    public void tapticImpactVibrates20msWithTheTypesAmplitude() throws Exception {
        start();
        // Unknown types keep the default amplitude, -1.
        float[][] amplitudes = {{0, 50 / 255f}, {1, 150 / 255f}, {2, 1f}, {7, -1f}};
        for (float[] typeAndAmplitude : amplitudes) {
            game.TapticImpact((int) typeAndAmplitude[0]);
            assertEquals(20, shadowOf(game.getSystemService(Vibrator.class)).getMilliseconds());
            // The segments of the last effect are read from the shadow's static field by
            // reflection.
            List<?> segments = ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments");
            assertEquals(typeAndAmplitude[1], ((StepSegment) segments.get(0)).getAmplitude(), 0.001f);
        }
    }

    @Test
    public void requestBuyCompletesTheTransaction() throws Exception {
        start();
        game.RequestBuy("coins_100");

        // The purchase completes at once, and the product id is passed back to Unity.
        assertEquals(List.of("callback_completeTransaction(coins_100)"), unity());
    }

    @Test
    public void antiAddictionLogsInUnverifiedUsersAndOpensRealName() throws Exception {
        start();
        game.ShowAntiAddction();

        // An unverified user is logged in and the real-name window is shown.
        assertTrue(logs("antiAddiction").contains("-----login success----"));
        assertTrue(logs("config").contains("AAK WINDOW SHOW"));
    }

    @Test
    public void antiAddictionGivesVerifiedUsersANotice() throws Exception {
        start();
        // A user of type 4 logged in beforehand gets a notice dialog, and no real-name window
        // opens.
        AntiAddictionKit.login(game.GetUDID(), 4);
        game.ShowAntiAddction();

        assertEquals("已实名认证", dialogMessage());
        assertFalse(logs("config").contains("AAK WINDOW SHOW"));
    }

    @Test
    public void realNameResultToastsByUserTypeAndLogoutForgetsTheUser() throws Exception {
        start();
        AntiAddictionKit.login(game.GetUDID(), 4);
        // With result 1010, a type 4 user gets one toast text and a type 2 user gets another.
        game.protectCallBack.onAntiAddictionResult(1010, "");
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());

        AntiAddictionKit.login(game.GetUDID(), 2);
        game.protectCallBack.onAntiAddictionResult(1010, "");
        assertEquals("您是未成年人，已纳入防沉迷系统，每日时长不超过1.5小时", ShadowToast.getTextOfLatestToast());

        // Result 1000 forgets the user, so its type reads 0 and a later 1010 shows no third toast.
        game.protectCallBack.onAntiAddictionResult(1000, "");
        assertEquals(0, AntiAddictionKit.getUserType(game.GetUDID()));
        game.protectCallBack.onAntiAddictionResult(1010, "");
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void showPrivacyOpensPolicyOrAgreement() throws Exception {
        start();
        game.ShowPrivacy(1);
        Intent policy = nextStarted();
        game.ShowPrivacy(2);
        Intent agreement = nextStarted();
        // Any value other than 1 or 2 opens nothing.
        game.ShowPrivacy(3);

        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(Intent.ACTION_VIEW, agreement.getAction());
        assertNotEquals(policy.getData(), agreement.getData());
        assertNull(nextStarted());
    }

    @Test
    public void logoutConfirmClearsTheAppDataAndFinishesTheTasks() throws Exception {
        start();
        // Calling GetUDID writes the id to preferences, so the check that logout cleared it below
        // is meaningful.
        game.GetUDID();
        File save = new File(game.getFilesDir(), "save.dat");
        assertTrue(save.createNewFile());
        AppTask task = appTask();
        game.ShowLogout();
        click(DISAGREE);
        assertTrue(save.exists());

        game.ShowLogout();
        click(AGREE);
        assertFalse(save.exists());
        assertNull(PreferenceManager.getDefaultSharedPreferences(game).getString("_mtudid_", null));
        // The install time is wiped as well, so retention tracking would start over from the next
        // install.
        assertFalse(game.getSharedPreferences("data", Context.MODE_PRIVATE).contains("installTime"));
        assertTrue(shadowOf(task).isFinishedAndRemoved());
    }

    private void installedDaysAgo(int days) {
        Calendar install = Calendar.getInstance();
        install.add(Calendar.DAY_OF_YEAR, -days);
        // Moves installTime back by the given number of calendar days; commit writes at once, so
        // the next resume reads the new value.
        game.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putLong("installTime", install.getTimeInMillis()).commit();
    }

    private long retentions() {
        return logs("EmbedSDK").stream().filter(msg -> msg.startsWith("w_retention")).count();
    }

    @Test
    public void resumeReportsDay1RetentionOnceOnTheDayAfterInstall() throws Exception {
        start();
        controller.pause().resume();
        // With the install time set just now, today is not the day after, so nothing is reported.
        assertEquals(0, retentions());

        installedDaysAgo(1);
        controller.pause().resume();
        assertEquals(1, retentions());
        controller.pause().resume();
        // A second resume on the same day reports nothing more, since the report is made only
        // once.
        assertEquals(1, retentions());
    }

    @Test
    public void noDay1RetentionOnLaterDays() throws Exception {
        start();
        installedDaysAgo(2);
        controller.pause().resume();

        // Two days after install is not the next calendar day, so nothing is reported.
        assertEquals(0, retentions());
    }
}
