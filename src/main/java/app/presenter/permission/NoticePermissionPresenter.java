/*
 * Decides whether the storage and battery permissions a caller asked for are already in place, and
 * reports the outcome through a Binder callback. readArguments takes the callback and the two need
 * flags from the arguments. onStart runs checkPermission and either reports success at once or
 * asks the view to show the notice dialog. The presenter also implements PermissionCallback
 * itself, so the view can report success or failure through it. Each report goes to the remote
 * callback and then finishes the Activity.
 */
package app.presenter.permission;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.BundleCompat;

import app.config.PermissionCallback;
import app.helper.battery.BatteryOptimizationHelper;
import app.presenter.base.BasePresenter;
import util.app.VersionUtils;
import util.app.permission.PermissionChecker;
import app.contract.view.NoticePermissionView;

/**
 * 权限检查
 *
 */

public class NoticePermissionPresenter extends BasePresenter<NoticePermissionView> implements PermissionCallback {

    public static final String TAG = NoticePermissionPresenter.class.getSimpleName();

    public static final int requestCode = 1254;

    public PermissionCallback callback;

    public boolean permanentlyDenied; //是否永久拒绝

    public boolean needNotice;
    public boolean needFloating;

    /**
     * With notification set, the battery-optimization exemption is required first. On R and later,
     * when targetSdk is also R or higher, the MANAGE_EXTERNAL_STORAGE app-op must be MODE_ALLOWED
     * whatever floating says. Otherwise storage is only checked when floating is set.
     */
    public static boolean checkPermission(Context context, boolean floating, boolean notification) {
        if (notification) {
            if(!BatteryOptimizationHelper.isIgnoring(context)) {
                return false;
            }
        }
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        if (targetSdkVersion >= Build.VERSION_CODES.R && VersionUtils.isAtLeastR()) {
            // checkOp reports the app-op mode for MANAGE_EXTERNAL_STORAGE for this uid and
            // package; modes such as MODE_DEFAULT or MODE_IGNORED also fail the check.
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Outside an incoming binder call, Binder.getCallingUid returns this process's own
            // uid.
            int mode = appOps.checkOp(AppOpsManager.permissionToOp(Manifest.permission.MANAGE_EXTERNAL_STORAGE), Binder.getCallingUid(), context.getPackageName());
            if (mode != AppOpsManager.MODE_ALLOWED) {
                return false;
            }
        } else {
            // Example: on a device below R with floating false and notification false, no check
            // runs and the result is true.
            if(floating) {
                return PermissionChecker.checkStoragePermission(context);
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result counts, and empty results count as not denied. Denied with no
        // rationale to show for WRITE_EXTERNAL_STORAGE is recorded as permanently denied.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            permanentlyDenied = !activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            permanentlyDenied = false;
        }
    }

    @Override
    public void onCheckPermissionSuccess() {
        // A missing callback or a failing remote call is swallowed, so finish() always runs.
        try {
            callback.onCheckPermissionSuccess();
        } catch (Exception ignore) {
        }
        finish();
    }

    public boolean getNeedNotice() {
        return needNotice;
    }

    public boolean getNeedFloating() {
        return needFloating;
    }

    @Override
    public void onCheckPermissionFail() {
        try {
            // Mirrors the success path, using the failure transaction.
            callback.onCheckPermissionFail();
        } catch (Exception ignore) {
        }
        finish();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // The keys match ActivityNavigator.binderKey, needNoticeKey and needFloatingKey. Missing
        // booleans read as false.
        IBinder binder = BundleCompat.getBinder(arguments, "binder");
        if (binder != null) {
            // asInterface yields the Stub directly in the same process, or a Proxy otherwise; with
            // no binder, callback stays null.
            callback = PermissionCallback.Stub.asInterface(binder);
        }
        needNotice = arguments.getBoolean("need_notice");
        needFloating = arguments.getBoolean("need_floating");
    }


    @Override
    public void onStart() {
        // onStart runs from BaseFragment.initView on each view creation and from refresh, so the
        // check and the dialog repeat each time.
        super.onStart();
        // If permissions are already in place, success is reported and the fragment finishes
        // without showing a request.
        if(checkPermission(activity, needFloating, needNotice)) {
            onCheckPermissionSuccess();
        } else {
            view.showNoticeDialog(needFloating, needNotice);
        }
    }
}
