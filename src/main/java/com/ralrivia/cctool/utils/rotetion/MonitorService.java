/*
 * Holds the device in a chosen screen orientation by keeping a zero-size overlay window whose
 * layout params carry that orientation. Callers use the static sendOrientation and sendStop
 * helpers, which start the service with an action extra. onStartCommand then either adds or
 * updates the overlay through applyOrientation, or resets it, removes it and stops the service.
 * onCreate runs first and fetches the WindowManager and NotificationManager that every later step
 * uses, and on API 26 and up it puts the service in the foreground. The overlay view is the state
 * shared between commands.
 */
package com.ralrivia.cctool.utils.rotetion;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.ralrivia.cctool.activity.InitActivity;
import com.ralrivia.rotation.R;

import util.app.orientation.ScreenOrientation;

/**
 * 屏幕方向控制 Service
 */
public class MonitorService extends Service {

    /**
     * Keys for the start intent: EXTRA_ACTION chooses the command and EXTRA_ORIENTATION carries an
     * ActivityInfo SCREEN_ORIENTATION_* value.
     */
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_ORIENTATION = "orientation";

    /**
     * The only two values onStartCommand acts on; any other EXTRA_ACTION value, or none, leaves
     * the overlay as it is.
     */
    public static final String ACTION_ORIENTATION = "ACTION_ORIENTATION";
    public static final String ACTION_STOP = "ACTION_STOP";

    public WindowManager windowManager;
    public NotificationManager notificationManager;
    /**
     * Null until the first successful addView in applyOrientation; it decides whether the next
     * orientation adds a window or updates the existing one.
     */
    public View overlayView;

    public ScreenOrientation settings;

    private void removeOverlay() {
        if (overlayView != null) {
            try {
                if (windowManager != null) {
                    // The immediate variant detaches the window synchronously, before stopSelf is
                    // called; any exception is printed and not rethrown.
                    windowManager.removeViewImmediate(overlayView);
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
    }

    /**
     * The screen orientation is forced by a zero-size overlay view whose layout params carry
     * screenOrientation. The first successful call adds the view, and later calls only update that
     * view's params.
     */
    private void applyOrientation(int orientation) {
        RotationViewParam params = new RotationViewParam(orientation);
        if (overlayView == null) {
            View view = new View(this);
            // The view is stored only once addView succeeds, so a failed add is tried again on the
            // next call instead of updating a view that was never attached.
            try {
                if (windowManager != null) {
                    windowManager.addView(view, params);
                    overlayView = view;
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        } else {
            try {
                if (windowManager != null) {
                    windowManager.updateViewLayout(overlayView, params);
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
    }

    /**
     * 设置屏幕方向
     *
     * @param context     上下文
     * @param orientation @see ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
     */
    public static void sendOrientation(Context context, int orientation) {
        Intent svc = new Intent(context, MonitorService.class);
        svc.setPackage(context.getPackageName());
        // The orientation is an ActivityInfo value such as SCREEN_ORIENTATION_LANDSCAPE, read back
        // in onStartCommand.
        svc.putExtra(EXTRA_ORIENTATION, orientation);
        svc.putExtra(EXTRA_ACTION, ACTION_ORIENTATION);
        startServiceCompat(context, svc);
    }

    /**
     * 兼容性开启 Service
     *
     * @param context 上下文
     * @param service Service
     */
    public static void startServiceCompat(Context context, Intent service) {
        try {
            // From API 26 a service started this way must call startForeground soon after, which
            // onCreate does; any exception from starting is printed and not passed to the caller.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(service);
            } else {
                context.startService(service);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * 取消屏幕方向设置并停止 Service
     *
     * @param context 上下文
     */
    public static void sendStop(Context context) {
        Intent svc = new Intent(context, MonitorService.class);
        // Uses the same start path as sendOrientation, so if the service was not running it is
        // created, posts its notification and then handles the stop.
        svc.putExtra(EXTRA_ACTION, ACTION_STOP);
        svc.setPackage(context.getPackageName());
        startServiceCompat(context, svc);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started through intents; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // 开启悬浮窗的 Notification
        int notifyId = 1;
        // Tapping the notification opens InitActivity.
        PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this, InitActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, getPackageName())
                        .setSmallIcon(R.drawable.icon_notification)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pi)
                        .setContentText(getString(R.string.notification_service_is_running));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id equals the package name the builder was given, so the channel exists
            // before startForeground posts the notification at low importance.
            String channelId = getPackageName();
            NotificationChannel channel =
                    new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            // Uses id 1, the same id onDestroy cancels on older versions.
            startForeground(notifyId, builder.build());
        } else {
            notificationManager.notify(notifyId, builder.build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 this takes the service out of the foreground and removes its
            // notification.
            stopForeground(STOP_FOREGROUND_REMOVE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below API 26 the notification was only posted in onCreate, so it is cancelled here.
            notificationManager.cancel(1);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String cmd = intent.getStringExtra(EXTRA_ACTION);
            if (ACTION_ORIENTATION.equals(cmd)) {
                // Example: sendOrientation(context, SCREEN_ORIENTATION_PORTRAIT) arrives here,
                // adds the overlay on the first call and only updates it on later ones.
                int orientation =
                        intent.getIntExtra(EXTRA_ORIENTATION, ScreenOrientation.DEFAULT.orientation);
                applyOrientation(orientation);
            } else if (ACTION_STOP.equals(cmd)) {
                // 恢复为 SCREEN_ORIENTATION_FULL_SENSOR 后再移除悬浮 View
                applyOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                removeOverlay();
                stopSelf();
            }
        }
        // Returns the base Service result; a null intent, as a system restart can deliver, skips
        // both branches.
        return super.onStartCommand(intent, flags, startId);
    }
}
