/*
 * Checks the consent gate in AppActivity. Agreeing requests whichever of the three permissions are
 * missing and then opens RealActivity whatever the user answers, and a second launch after
 * agreement skips the dialog. Disagreeing only shows a toast, with no permission request and no
 * activity started.
 */
package com.jalbenor;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyGateTest extends GameTestBase {
    /**
     * Listed in the order the request must use, since assertArrayEquals compares position by
     * position.
     */
    private static final String[] PERMISSIONS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE};

    private static AppActivity launch() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Idle lets the dialog posted during start-up appear before a test clicks on it.
        idle();
        return activity;
    }

    private static void assertGameOpened(AppActivity activity) {
        // Each call consumes one started intent, so it has to come after every earlier intent has
        // been read.
        assertEquals(RealActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreeAsksForMissingPermissionsThenOpensGameWhateverTheAnswer() {
        AppActivity activity = launch();
        click(AGREE);

        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // The permission request itself is recorded as a started activity with this action, so
        // reading it here lets assertGameOpened see the game's intent next.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        int denied = PackageManager.PERMISSION_DENIED;
        // All three denied, yet the game still opens.
        activity.onRequestPermissionsResult(request.requestCode, PERMISSIONS, new int[]{denied, denied, denied});
        assertGameOpened(activity);

        // Once agreed, a later launch goes straight on without the dialog.
        assertGameOpened(launch());
        // One dialog shown across both launches proves the second launch did not ask again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void agreeWithAllPermissionsGrantedOpensGameAtOnce() {
        // Granting before launch leaves nothing missing, so no request is recorded at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        AppActivity activity = launch();
        click(AGREE);

        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertGameOpened(activity);
    }

    @Test
    public void disagreeShowsToastAndOpensNothing() {
        AppActivity activity = launch();
        click(DISAGREE);

        // The toast text is compared exactly as the app shows it.
        assertEquals("您需要阅读并同意后才可以使用本应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
