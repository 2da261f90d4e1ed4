package de.melteza.mobilesecurity.intents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.receiver.PermissionSystemConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The permissions helper explains and requests missing permissions, then starts the screen it was called for. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsHelperActivityTest {

    /**
     * EXTRA_CLASS takes "class " plus the class name, as Class.toString() gives it, and every test
     * expects ScanPreferences to start.
     */
    private static final String NEXT = "class de.melteza.mobilesecurity.intents.ScanPreferences";

    /**
     * This starts the helper asking for the given permissions. With none given, nothing is
     * missing.
     */
    private static PermissionsHelperActivity start(String... permissions) {
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(app, PermissionsHelperActivity.class)
                .putExtra(PermissionsHelperActivity.EXTRA_PERMISSIONS, permissions)
                .putExtra(PermissionsHelperActivity.EXTRA_CLASS, NEXT);
        return Robolectric.buildActivity(PermissionsHelperActivity.class, intent).setup().get();
    }

    private static PermissionsHelperActivity askForCamera() {
        PermissionsHelperActivity activity = start(Manifest.permission.CAMERA);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button goes on from the explanation to the actual permission request.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        return activity;
    }

    @Test
    public void withNothingMissingTheCalledScreenStartsAtOnce() {
        PermissionsHelperActivity activity = start();

        assertEquals(ScanPreferences.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingPermissionIsExplainedAndRequestedThenTheCalledScreenStarts() {
        PermissionsHelperActivity activity = askForCamera();

        // The result is delivered by hand because Robolectric shows no system permission dialog.
        activity.onRequestPermissionsResult(124, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(ScanPreferences.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPermissionDeniedForGoodAlsoOpensTheSystemSettingsScreen() {
        PermissionsHelperActivity activity = askForCamera();

        // This denial counts as for good, so the system settings screen is started as well as the
        // called screen.
        activity.onRequestPermissionsResult(124, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        // Robolectric hands out the started screens latest first.
        assertEquals(PermissionSystemConfigActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The called screen still starts after a denial.
        assertEquals(ScanPreferences.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
