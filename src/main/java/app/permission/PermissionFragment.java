/*
 * Shows a PermissionDialog for the PermissionBean the presenter supplies, inside a translucent
 * activity started by showPermissionDialog, and requests the runtime permissions of the items the
 * user selects. Confirm either asks the system for those permissions or, when the per-permission
 * flags kept by the presenter show a permission can no longer be asked in-app, opens the app's
 * details settings page. onRequestPermissionsResult writes those flags for denied permissions. The
 * dialog's state is refreshed after a request result and again after returning from settings.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.ralrivia.cctool.bean.permission.PermissionBean;
import com.ralrivia.cctool.bean.permission.PermissionItemBean;

import app.base.BaseFragment;
import app.contract.model.PermissionModel;
import app.dialog.PermissionDialog;
import app.helper.DialogHelper;
import app.presenter.permission.PermissionPresenter;
import nav.intent.ActivityNavigator;
import util.app.PermissionStore;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends BaseFragment<PermissionPresenter> implements PermissionModel {
    public static final int REQUEST_CODE_APP_SETTINGS = 101;
    public static final int REQUEST_CODE_PERMISSIONS = 1573;

    public PermissionDialog permissionDialog;
    public PermissionBean permissionBean;
    /**
     * Set just before opening settings, so the next onResume refreshes the dialog only once.
     */
    public boolean returnedFromSettings = false;

    @Override
    public void onViewCreated(LayoutInflater inflater, View v) {
        super.onViewCreated(inflater, v);
    }

    @Override
    public void initView() {
        super.initView();
        permissionBean = presenter.getPermission();
        permissionDialog = new PermissionDialog(activity) {
            @Override
            public void onDismissed() {
                // Records the bean's key in PermissionStore whenever the dialog is dismissed.
                PermissionStore.getInstance().save(PermissionFragment.this.permissionBean.key);
            }

            @Override
            public void onConfirmed() {
                // The callback may be a binder proxy that throws RemoteException. Exceptions are
                // only printed, so refresh() still runs.
                if (PermissionFragment.this.permissionBean != null && PermissionFragment.this.permissionBean.callback != null) {
                    try {
                        PermissionFragment.this.permissionBean.callback.onCheckPermissionSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                refresh();
            }
        };
        permissionDialog.setPermissionBean(permissionBean);
        permissionDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
                refresh();
            }
        });
        permissionDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts true and is ANDed only for permissions whose rationale is not shown.
                // Example: permission A was denied with rationale still shown, so setFlag(A, true)
                // was stored; now shouldShowRequestPermissionRationale is true, A is skipped, and
                // A is requested again.
                boolean isAllPermissionNoHint = true;
                List<String> permissionList = new ArrayList<>();
                for (PermissionItemBean bean : permissionBean.items) {
                    if (bean.selected) {
                        for (String match : bean.permissions) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, match)) {
                                isAllPermissionNoHint &= presenter.getFlag(match);
                            }
                        }
                        permissionList.addAll(bean.permissions);
                    }
                }
                // Any false flag sends the user to app settings instead of requesting permissions,
                // even if other selected permissions could still be requested.
                if (!isAllPermissionNoHint) {
                    openAppSettings(activity);
                } else {
                    // With no item selected there is nothing to request, and the dialog stays
                    // open.
                    if (permissionList.isEmpty()) {
                        return;
                    }
                    ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
                }
            }
        });
        permissionDialog.setCancelable(false);
        permissionDialog.setCanceledOnTouchOutside(false);
        DialogHelper.getInstance().show(activity, permissionDialog);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only denials are recorded. The flag is the rationale state right after denial: true
        // means it can be asked again, and false, as after "don't ask again", makes the next
        // confirm open settings.
        for (int i = 0; i < grantResults.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                presenter.setFlag(permission, ActivityCompat.shouldShowRequestPermissionRationale(activity, permission));
            }
        }
        if (permissionDialog != null) {
            permissionDialog.updateState(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (returnedFromSettings) {
            returnedFromSettings = false;
            if (permissionDialog != null) {
                permissionDialog.updateState(false);
            }
        }
    }

    @Override
    public String getFragmentName() {
        return "PermissionFragment";
    }

    /**
     * The bean travels as the "data" extra; the presenter's getPermission supplies it back to
     * initView.
     */
    public static void showPermissionDialog(Context context, PermissionBean permissionBean) {
        Intent intent = new Intent();
        intent.putExtra("data", permissionBean);
        intent.putExtra("has_title", false);
        intent.putExtra("f_translucent", 1);
        ActivityNavigator.startActivity(context, PermissionFragment.class, intent);
    }

    private void openAppSettings(Activity activity) {
        // Set before launching settings so that onResume on return knows to refresh the dialog.
        returnedFromSettings = true;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_CODE_APP_SETTINGS);
    }

}
