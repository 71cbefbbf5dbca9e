/*
 * Drives MonitorService the way its static senders do, against one service instance. Each send
 * queues a service intent, next() pulls it from the shadow application, and the test feeds it to
 * the same ServiceController so the commands arrive in order. The first orientation must add a
 * single overlay view to the window manager, and later orientations update that view's
 * screenOrientation in place. A stop removes the view and stops the service, a rejected first add
 * is tried again on the next command, and create alone posts the foreground notification.
 */
package com.ralrivia.cctool.utils.rotetion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.ralrivia.cctool.activity.InitActivity;
import com.ralrivia.rotation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Proxy;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonitorServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Also asserts the queued intent targets MonitorService; a send that queued nothing fails here
     * with a NullPointerException on the null intent.
     */
    private Intent next() {
        Intent i = shadowOf(app).getNextStartedService();
        assertEquals(MonitorService.class.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Reads the shadow of whatever manager the windowManager field holds at the time of the call.
     */
    private List<View> views(MonitorService s) {
        return ((ShadowWindowManagerImpl) shadowOf(s.windowManager)).getViews();
    }

    @Test
    public void orientationAddsThenUpdatesOverlayAndStopRemovesIt() {
        MonitorService.sendOrientation(app, 0);
        ServiceController<MonitorService> c =
                Robolectric.buildService(MonitorService.class, next()).create().startCommand(0, 1);
        MonitorService s = c.get();
        View v = s.overlayView;
        LayoutParams p = (LayoutParams) v.getLayoutParams();
        assertEquals(0, p.screenOrientation);
        assertEquals(LayoutParams.TYPE_APPLICATION_OVERLAY, p.type);
        assertTrue(views(s).contains(v));

        MonitorService.sendOrientation(app, 9);
        // withIntent swaps the newly queued intent into the same controller, so the existing
        // service handles it.
        c.withIntent(next()).startCommand(0, 2);
        assertSame(v, s.overlayView);
        assertEquals(9, ((LayoutParams) v.getLayoutParams()).screenOrientation);
        // One view, not two: the second orientation must reuse the overlay rather than add
        // another.
        assertEquals(1, views(s).size());

        MonitorService.sendStop(app);
        c.withIntent(next()).startCommand(0, 3);
        assertFalse(views(s).contains(v));
        assertTrue(shadowOf(s).isStoppedBySelf());
    }

    @Test
    public void failedFirstAddIsRetried() {
        MonitorService.sendOrientation(app, 0);
        ServiceController<MonitorService> c =
                Robolectric.buildService(MonitorService.class, next()).create();
        MonitorService s = c.get();
        // The real manager is kept so the proxy can forward to it, and so the views can be read
        // from its shadow after the field is replaced.
        final WindowManager real = s.windowManager;
        final boolean[] denied = {false};
        // The proxy is installed after create but before the first command, so the overlay's first
        // addView goes through it. It throws BadTokenException once, then forwards every call,
        // including later addView calls, to the real manager.
        s.windowManager = (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[]{WindowManager.class}, (proxy, m, args) -> {
                    if (m.getName().equals("addView") && !denied[0]) {
                        denied[0] = true;
                        throw new WindowManager.BadTokenException("permission denied");
                    }
                    return m.invoke(real, args);
                });
        // This command's add is refused, and the service must carry on without failing.
        c.startCommand(0, 1);
        MonitorService.sendOrientation(app, 9);
        c.withIntent(next()).startCommand(0, 2);
        // Read from real, because views(s) would take the shadow of the proxy now held in the
        // field.
        List<View> views = ((ShadowWindowManagerImpl) shadowOf(real)).getViews();
        assertEquals(1, views.size());
        // A single view carrying 9 shows the second command added the overlay with the latest
        // orientation, rather than only updating a view that was never added.
        assertEquals(9, ((LayoutParams) views.get(0).getLayoutParams()).screenOrientation);
    }

    @Test
    public void foregroundNotificationOpensInitActivity() {
        // No start command is sent: the foreground notification must come from create alone.
        MonitorService s = Robolectric.buildService(MonitorService.class).create().get();
        Notification n = shadowOf(s).getLastForegroundNotification();
        assertEquals(R.drawable.icon_notification, n.getSmallIcon().getResId());
        assertEquals(app.getString(R.string.notification_service_is_running),
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent is a PendingIntent whose saved intent must name InitActivity, so
        // tapping the notification opens that activity.
        assertEquals(InitActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
