/*
 * Robolectric tests for NoticePermissionFragment's check-or-request flow across the three grants
 * that grant() controls: all-files storage, ignored battery optimizations and overlay. request
 * counts success and failure callbacks; open follows the launched TransparentActivity to its
 * fragment and notice dialog; confirm presses the confirm button and returns the settings action
 * it opened.
 */
package app.permission;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.PowerManager;
import android.provider.Settings;

import com.ralrivia.cctool.activity.TransparentActivity;
import com.ralrivia.rotation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import app.dialog.NoticeDialog;
import support.Robo;

@RunWith(RobolectricTestRunner.class)
public class NoticePermissionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private int success, fail;
    private ActivityController<TransparentActivity> c;
    private NoticePermissionFragment f;

    private void grant(boolean storage, boolean battery, boolean overlay) {
        // MANAGE_EXTERNAL_STORAGE is an app op, so storage is granted by setting the op mode for
        // this uid and package rather than by a runtime grant.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.permissionToOp(Manifest.permission.MANAGE_EXTERNAL_STORAGE),
                Binder.getCallingUid(), app.getPackageName(),
                storage ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), battery);
        ShadowSettings.setCanDrawOverlays(overlay);
    }

    private void request() {
        NoticePermissionFragment.checkOrRequestPermission(app, true, true, () -> success++, () -> fail++);
    }

    /** Opens the notice screen and returns its dialog. */
    private NoticeDialog open() {
        request();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), i.getComponent().getClassName());
        c = Robolectric.buildActivity(TransparentActivity.class, i).setup();
        f = (NoticePermissionFragment) c.get().fragment;
        assertSame(f.noticeDialog, ShadowDialog.getLatestDialog());
        return f.noticeDialog;
    }

    private String confirm(NoticeDialog d) {
        d.findViewById(R.id.dlg_notice_confirm).performClick();
        Intent i = shadowOf(c.get()).getNextStartedActivity();
        // Each settings screen is opened for this package through a package: uri.
        assertEquals("package:" + app.getPackageName(), i.getDataString());
        return i.getAction();
    }

    /**
     * With everything granted, success fires at once and no activity is started.
     */
    @Test
    public void grantedRunsSuccessWithoutScreen() {
        grant(true, true, true);
        request();
        assertEquals(1, success);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Confirm asks for the first missing grant, battery before overlay; once overlay is granted,
     * pause and resume trigger a recheck that reports success once and finishes the activity.
     */
    @Test
    public void confirmAsksBatteryThenOverlayAndResumeRecheckReportsSuccess() {
        grant(true, false, false);
        NoticeDialog d = open();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, confirm(d));
        // Granting battery makes the next confirm move on to the overlay screen.
        grant(true, true, false);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, confirm(d));
        grant(true, true, true);
        c.pause().resume();
        Robo.idle();
        assertEquals(1, success);
        assertEquals(0, fail);
        assertTrue(c.get().isFinishing());
    }

    /**
     * Resuming schedules a recheck on the fragment's handler and pausing removes it, so idling
     * while paused runs nothing; cancelling while grants are still missing reports failure and
     * finishes the activity.
     */
    @Test
    public void pauseStopsRechecksAndCancelWhileMissingReportsFail() {
        grant(true, false, false);
        NoticeDialog d = open();
        confirm(d);
        c.pause().resume();
        assertTrue(f.handler.hasMessagesOrCallbacks());
        c.pause();
        assertFalse(f.handler.hasMessagesOrCallbacks());
        Robo.idle();
        assertFalse(f.handler.hasMessagesOrCallbacks());

        d.findViewById(R.id.dlg_notice_cancel).performClick();
        assertEquals(0, success);
        assertEquals(1, fail);
        assertTrue(c.get().isFinishing());
    }
}
