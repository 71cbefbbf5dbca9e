/*
 * Walks the user through granting battery-optimization exemption and overlay permission, inside a
 * translucent, untitled activity, and reports the outcome to whoever asked.
 * checkOrRequestPermission runs the success callback at once when the presenter's check passes.
 * Otherwise it packs both callbacks into a PermissionCallbackStub binder and starts this fragment.
 * The presenter drives showNoticeDialog. Each dialog action that opens a system settings page sets
 * needRecheck, and onResume then starts a handler-posted recheck that reports success to the
 * presenter and keeps reposting while overlay access is missing.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.core.app.BundleCompat;

import app.base.BaseFragment;
import app.callback.DialogListener;
import app.config.PermissionCallbackStub;
import app.contract.view.NoticePermissionView;
import app.dialog.NoticeDialog;
import app.helper.DialogHelper;
import app.helper.battery.BatteryOptimizationHelper;
import app.presenter.permission.NoticePermissionPresenter;
import nav.intent.ActivityNavigator;
import util.app.HandlerUtils;
import util.app.permission.PermissionChecker;

public class NoticePermissionFragment extends BaseFragment<NoticePermissionPresenter> implements NoticePermissionView {

    public static final String TAG = NoticePermissionFragment.class.getSimpleName();
    public static final int REQUEST_CODE_SETTINGS = 2020;
    /**
     * Null until showNoticeDialog runs; onResume skips the recheck while it is null.
     */
    public NoticeDialog noticeDialog;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructed the fragment.
     */
    public Handler handler = new Handler();
    /**
     * Set just before leaving for a settings page, so only a return from settings triggers the
     * recheck.
     */
    public boolean needRecheck = false;
    /**
     * Key under which the callback binder is stored in the launch Bundle.
     */
    public static final String BINDER_KEY = "binder";

    @Override
    public void showNoticeDialog(final boolean needFloating, final boolean needNotice) {
        noticeDialog = new NoticeDialog(activity);
        // Not cancelable, so the user must leave through one of the dialog's own callbacks.
        noticeDialog.setCancelable(false);
        noticeDialog.setNeedNotice(needNotice);
        noticeDialog.setNeedFloating(needFloating);

        noticeDialog.setDialogListener(new DialogListener() {
            @Override
            public void onFloatingClick() {
                needRecheck = true;
                PermissionChecker.openOverlaySettings(activity);
            }

            @Override
            public void onNoticeClick() {
                needRecheck = true;
                BatteryOptimizationHelper.requestIgnore(activity, activity.getPackageName());
            }

            // Reports whatever the current check says, so permissions granted earlier still count
            // as success when the user cancels.
            @Override
            public void onCancel() {
                if (NoticePermissionPresenter.checkPermission(activity, needFloating, needNotice)){
                    presenter.onCheckPermissionSuccess();
                }else {
                    presenter.onCheckPermissionFail();
                }
            }

            // Handles one missing permission per click, battery exemption first and then overlay.
            // Example: with both missing, the first click opens the battery request; after the
            // user returns, a second click opens overlay settings; once both are granted, success
            // is reported.
            @Override
            public void onConfirmClick() {
                if (needNotice && !BatteryOptimizationHelper.isIgnoring(activity)) {
                    onNoticeClick();
                } else if (needFloating && !PermissionChecker.isOverlayGranted(activity)) {
                    onFloatingClick();
                } else {
                    presenter.onCheckPermissionSuccess();
                }
            }

        });

        DialogHelper.getInstance().show(activity, noticeDialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending recheck so the polling loop does not outlive the fragment.
        HandlerUtils.removeCallbacks(handler);
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        HandlerUtils.removeCallbacks(handler);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first, so a later resume without another trip to settings starts no
        // new check.
        if (needRecheck && noticeDialog != null) {
            needRecheck = false;
            checkNoticeAndFloatPermission();
        }
    }

    @Override
    public String getFragmentName() {
        return "CheckNoticeAndFloatPermissionFragment";
    }

    /**
     * Entry point for callers. onSuccess and onFail may both be null. On the fast path onSuccess
     * runs synchronously on the calling thread and no screen is shown.
     */
    public static void checkOrRequestPermission(final Context context, final boolean needFloating, final boolean needNotice, final Runnable onSuccess,
                                                final Runnable onFail) {
        // Shared by the fast path and the binder path so that the null check on onSuccess lives in
        // one place.
        Runnable success = new Runnable() {
            @Override
            public void run() {
                if (onSuccess != null) {
                    onSuccess.run();
                }
            }
        };
        // 判断所需权限是否已打开
        if (NoticePermissionPresenter.checkPermission(context, needFloating, needNotice)) {
            // 如果已经授权则直接执行回调
            success.run();
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            PermissionCallbackStub stub = new PermissionCallbackStub() {
                @Override
                public void onCheckPermissionSuccess() throws RemoteException {
                    success.run();
                }

                @Override
                public void onCheckPermissionFail() throws RemoteException {
                    if (onFail != null) {
                        onFail.run();
                    }
                }
            };
            // A Runnable cannot be written into Intent extras, so the callbacks travel as an
            // IBinder stored through BundleCompat.putBinder.
            IBinder binder = stub.asBinder();
            BundleCompat.putBinder(bundle, BINDER_KEY, binder);
            intent.putExtras(bundle);
            intent.putExtra("need_notice", needNotice);
            intent.putExtra("need_floating", needFloating);
            intent.putExtra("has_title", false);
            intent.putExtra("f_translucent", 1);
            ActivityNavigator.startActivity(context, NoticePermissionFragment.class, intent);
        }
    }

    /**
     * Removes any queued pass and posts a fresh one, so at most one pass is pending at a time.
     */
    private void checkNoticeAndFloatPermission() {
        HandlerUtils.removeCallbacks(handler);
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean needNotice = presenter.getNeedNotice();
                boolean needFloating = presenter.getNeedFloating();

                // The dialog's onDismissed is called on every pass, including each repeat of the
                // polling loop.
                noticeDialog.onDismissed();
                //先检测后台运行
                //判断电池是否已放行
                boolean batteryAccess = !needNotice || BatteryOptimizationHelper.isIgnoring(activity);
                //判断悬浮窗权限是否打开
                boolean hasAccess = !needFloating || PermissionChecker.isOverlayGranted(activity);
                if (batteryAccess && hasAccess) {
                    presenter.onCheckPermissionSuccess();
                }
                // 悬浮窗权限未打开时继续检测
                if (needFloating && !PermissionChecker.isOverlayGranted(activity)) {
                    checkNoticeAndFloatPermission();
                }
            }
        });

    }

}
