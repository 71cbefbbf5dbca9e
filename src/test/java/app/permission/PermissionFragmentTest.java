/*
 * Robolectric tests for PermissionFragment's dialog flow. open parcels a PermissionBean with key
 * "k" and a callback that sets a flag, lets a plain activity start the fragment's
 * TransparentActivity, and picks up the fragment and the PermissionDialog it shows. Tests click
 * dialog buttons, feed permission results straight into the activity with request code 1573, and
 * read the outcome from the requested permissions, SharedPreferences and the success flag.
 */
package app.permission;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import com.ralrivia.cctool.activity.BaseActivity;
import com.ralrivia.cctool.activity.TransparentActivity;
import com.ralrivia.cctool.bean.permission.PermissionBean;
import com.ralrivia.cctool.bean.permission.PermissionItemBean;
import com.ralrivia.rotation.R;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import app.config.PermissionCallbackStub;
import app.dialog.PermissionDialog;
import support.Robo;

@RunWith(RobolectricTestRunner.class)
public class PermissionFragmentTest {
    /**
     * The values of PackageManager.PERMISSION_DENIED and PERMISSION_GRANTED.
     */
    static final int DENIED = -1, GRANTED = 0;
    BaseActivity activity;
    PermissionFragment f;
    PermissionDialog dlg;
    boolean success;

    static PermissionItemBean item(boolean selected, String... perms) {
        PermissionItemBean i = new PermissionItemBean();
        i.selected = selected;
        i.permissions.addAll(Arrays.asList(perms));
        return i;
    }

    void open(PermissionItemBean... items) {
        PermissionBean bean = new PermissionBean();
        bean.key = "k";
        bean.items.addAll(Arrays.asList(items));
        // The stub travels in the Intent as a binder, so when the fragment reports back, success
        // is set in this test's own field.
        bean.callback = new PermissionCallbackStub() {
            public void onCheckPermissionSuccess() { success = true; }
            public void onCheckPermissionFail() { }
        };
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionFragment.showPermissionDialog(caller, bean);
        Intent started = shadowOf(caller).getNextStartedActivity();
        activity = Robolectric.buildActivity(TransparentActivity.class, started).setup().get();
        f = (PermissionFragment) activity.fragment;
        dlg = (PermissionDialog) ShadowDialog.getLatestDialog();
    }

    void click(int id) {
        dlg.findViewById(id).performClick();
        // Idles the main looper so that work posted by the click has run before any assertion.
        Robo.idle();
    }

    String[] requested() {
        return shadowOf(activity).getLastRequestedPermission().requestedPermissions;
    }

    @Test
    public void rowPerItemAndConfirmRequestsSelected() {
        // Tapping the third row selects RECORD_AUDIO, so confirm requests CAMERA and RECORD_AUDIO
        // but not the unselected READ_CONTACTS.
        open(item(true, CAMERA), item(false, READ_CONTACTS), item(false, RECORD_AUDIO));
        assertTrue(dlg.isShowing());
        assertEquals(3, dlg.itemsLayout.getChildCount());
        dlg.itemsLayout.getChildAt(2).performClick();
        click(R.id.dlg_permission_confirm);
        assertArrayEquals(new String[] {CAMERA, RECORD_AUDIO}, requested());
    }

    /**
     * A denial with no rationale is saved as false under the permission name in the "permission"
     * preferences, and the next confirm opens this app's details settings instead of asking again.
     */
    @Test
    public void deniedWithoutRationaleSendsConfirmToSettings() {
        open(item(true, CAMERA));
        click(R.id.dlg_permission_confirm);
        activity.onRequestPermissionsResult(1573, requested(), new int[] {DENIED});
        // The default of true means the false read here can only come from a stored value.
        assertFalse(activity.getSharedPreferences("permission", 0).getBoolean(CAMERA, true));
        click(R.id.dlg_permission_confirm);
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals("package:com.ralrivia.rotation", i.getDataString());
    }

    @Test
    public void grantingReportsSuccess() {
        // One row holds two permissions; both have to be granted before success fires and the
        // dialog closes.
        open(item(true, CAMERA, READ_CONTACTS));
        click(R.id.dlg_permission_confirm);
        // Grants on the shadow application as well, so a check of the real permission state passes
        // and not only the result array.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA, READ_CONTACTS);
        activity.onRequestPermissionsResult(1573, requested(), new int[] {GRANTED, GRANTED});
        Robo.idle();
        assertTrue(success);
        assertFalse(dlg.isShowing());
    }

    /**
     * Cancel dismisses the dialog and stores key "k" as true in "permission_store", even when no
     * row is selected.
     */
    @Test
    public void cancelClosesAndSavesKey() {
        open(item(false, CAMERA));
        click(R.id.dlg_permission_cancel);
        assertFalse(dlg.isShowing());
        assertTrue(activity.getSharedPreferences("permission_store", 0).getBoolean("k", false));
    }
}
