/*
 * Robolectric tests for HomeFragment run without a hosting activity. setUp builds the fragment by
 * hand and gives it a plain Activity, an AppList presenter and four orientation buttons, and it
 * resets the static orientation and LimitManager so each test starts clean. Tests read side
 * effects from the shadow application (started activities, started services, dialogs, toasts) and
 * advance the main looper through Robo helpers to reach delayed launches. The browser tests
 * overwrite Build.MANUFACTURER, and tearDown restores it.
 */
package app.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.rotation.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ActionDialog;
import app.helper.limit.LimitManager;
import app.list2.AppList;
import app.model.AppData;
import support.Robo;
import util.app.BrowserLauncher;
import util.app.orientation.ScreenOrientation;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Application app;
    private HomeFragment f;
    private TextView[] buttons;
    /**
     * Captured once per test instance so that tearDown can put the real value back after
     * openBrowser overwrites it.
     */
    private final String manufacturer = Build.MANUFACTURER;

    @Before
    public void setUp() {
        // currentOrientation is static, so without this reset it would carry over from one test to
        // the next.
        HomeFragment.currentOrientation = null;
        // The LimitManager singleton also keeps its tap count across tests; reset keeps the limit
        // test independent of earlier taps.
        LimitManager.getInstance().reset();
        app = RuntimeEnvironment.getApplication();
        f = new HomeFragment();
        f.activity = Robolectric.buildActivity(Activity.class).setup().get();
        f.presenter = new AppList();
        f.presenter.activity = f.activity;
        // The order in this array matches the index given to select: 0 landscape, 1 portrait, 2
        // reverse landscape, 3 reverse portrait.
        buttons = new TextView[]{f.landscapeButton = new TextView(f.activity), f.portraitButton = new TextView(f.activity),
                f.reverseLandscapeButton = new TextView(f.activity), f.reversePortraitButton = new TextView(f.activity)};
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    private void tap(String pkg) {
        AppData d = new AppData();
        d.packageName = pkg;
        // Goes through the adapter's click listener with no view and position 0, the same path a
        // tap on a cell takes.
        f.createAdapter().onItemClickListener.onItemClick(null, 0, d);
    }

    private void select(int button) {
        // updateOrientationSelection is called through reflection with an int button index.
        ReflectionHelpers.callInstanceMethod(f, "updateOrientationSelection", ReflectionHelpers.ClassParameter.from(int.class, button));
    }

    private void clickDialog(int id) {
        ((ActionDialog) ShadowDialog.getLatestDialog()).findViewById(id).performClick();
    }

    private Intent started() {
        // Each call pops the next recorded activity intent, so repeated calls return successive
        // launches and then null once none are left.
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    /**
     * Installs an ordinary app, a system app, an updated system app and three more ordinary apps,
     * loads them through the presenter, then checks filtering, order, cell binding and the cell
     * click.
     */
    @Test
    public void gridListsUserAppsInOrderAndBindsCells() throws Exception {
        Robo.install("com.example.user", "User", 0);
        Robo.install("com.example.sys", "Sys", ApplicationInfo.FLAG_SYSTEM);
        Robo.install("com.example.upd", "Upd", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        Robo.install("com.example.subwayrun", "Run", 0);
        Robo.install("com.taptap", "TapTap", 0);
        Robo.install("com.kiloo.subwaysurf", "Subway Surfers", 0);
        f.adapter = f.createAdapter();
        f.emptyView = new TextView(f.activity);
        f.initData();
        f.presenter.onStart();
        Robo.awaitTasks();

        List<String> names = new ArrayList<>();
        for (AppData d : f.adapter.list) {
            names.add(d.packageName);
            assertNotNull(d.drawable);
        }
        // Both system entries are filtered out, and the remaining four come back in exactly this
        // order, each with an icon loaded.
        assertEquals(List.of("com.kiloo.subwaysurf", "com.taptap", "com.example.subwayrun", "com.example.user"), names);
        assertEquals("Subway Surfers", f.adapter.list.get(0).name);
        assertEquals(View.GONE, f.emptyView.getVisibility());

        RecyclerView rv = new RecyclerView(f.activity);
        rv.setLayoutManager(f.createLayoutManager());
        rv.setAdapter(f.adapter);
        // Exact 1000 by 2000 measure specs give a fixed viewport in which all four items are laid
        // out, so four children are bound.
        rv.measure(View.MeasureSpec.EXACTLY | 1000, View.MeasureSpec.EXACTLY | 2000);
        rv.layout(0, 0, 1000, 2000);
        assertEquals(4, rv.getChildCount());
        View cell = rv.getChildAt(1);
        assertEquals("TapTap", ((TextView) cell.findViewById(R.id.item_app_name)).getText().toString());
        assertSame(f.adapter.list.get(1).drawable, ((ImageView) cell.findViewById(R.id.item_app_icon)).getDrawable());
        // Clicking a bound cell must open the action dialog, which shows that the adapter wires up
        // the cell's click.
        cell.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActionDialog);
    }

    /**
     * Index i maps to values()[i + 1], skipping DEFAULT; e.g. select(2) sets REVERSE_LANDSCAPE and
     * marks only the third button.
     */
    @Test
    public void selectOrientationMarksOneButton() {
        for (int i = 0; i < 4; i++) {
            select(i);
            // values(): DEFAULT, LANDSCAPE, PORTRAIT, REVERSE_LANDSCAPE, REVERSE_PORTRAIT
            assertEquals(ScreenOrientation.values()[i + 1], HomeFragment.currentOrientation);
            for (int b = 0; b < 4; b++) {
                assertEquals(b == i, buttons[b].isSelected());
            }
        }
        // An index outside 0..3 clears every button but leaves currentOrientation at
        // REVERSE_PORTRAIT, the value left by select(3).
        select(5);
        assertEquals(ScreenOrientation.REVERSE_PORTRAIT, HomeFragment.currentOrientation);
        for (TextView b : buttons) {
            assertFalse(b.isSelected());
        }
    }

    /**
     * onStop sends the chosen orientation to the service, onResume sends DEFAULT, and onDestroy
     * stops the service and clears the static orientation.
     */
    @Test
    public void lifecycleSendsOrientationToService() {
        HomeFragment.currentOrientation = ScreenOrientation.LANDSCAPE;
        f.onStop();
        Intent i = nextService();
        assertEquals("ACTION_ORIENTATION", i.getStringExtra("action"));
        assertEquals(0, i.getIntExtra("orientation", 99)); // SCREEN_ORIENTATION_LANDSCAPE
        f.onResume();
        // -1 is SCREEN_ORIENTATION_UNSPECIFIED, the value of DEFAULT.
        assertEquals(-1, nextService().getIntExtra("orientation", 99));
        // Fragment.onDestroy needs a host; a hand-built fragment has none
        ReflectionHelpers.setField(f, "mHost", ReflectionHelpers.getField(ReflectionHelpers.getField(f.activity, "mFragments"), "mHost"));
        f.onDestroy();
        assertEquals("ACTION_STOP", nextService().getStringExtra("action"));
        assertNull(HomeFragment.currentOrientation);
        // With currentOrientation now null, another onStop must start no service at all.
        f.onStop();
        assertNull(nextService());
    }

    /**
     * Once the configured tap limit is reached, the next tap shows the go-to-search dialog; its
     * left button closes it, shows a toast, and opens a browser chooser only after a delay.
     */
    @Test
    public void tapPastLimitOpensBrowserChooser() {
        for (int i = 0; i < LimitManager.getInstance().getConfig().limit; i++) {
            tap("com.example.game");
        }
        tap("com.example.game");
        ActionDialog dlg = (ActionDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dlg_goto_search), dlg.leftButtonText.toString());
        clickDialog(R.id.dlg_action_left);
        assertFalse(dlg.isShowing());
        assertEquals("正在唤起浏览器...", ShadowToast.getTextOfLatestToast());
        // Nothing starts at once; the chooser appears only after the main looper advances 250 ms.
        assertNull(started());
        Robo.idleFor(250);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a view intent whose data is the configured URL.
        assertEquals(LimitManager.getInstance().getConfig().url,
                chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getDataString());
    }

    /**
     * With no orientation chosen, a tap first shows the experience notice; its right button
     * launches the tapped app after 500 ms.
     */
    @Test
    public void tapWithoutOrientationAsksThenLaunches() {
        Robo.install("com.example.game", "Game", 0);
        tap("com.example.game");
        assertEquals(app.getString(R.string.dlg_experience_notice), ((ActionDialog) ShadowDialog.getLatestDialog()).message.toString());
        clickDialog(R.id.dlg_action_right);
        Robo.idleFor(500);
        assertEquals("com.example.game", started().getPackage());
    }

    /**
     * With PORTRAIT set, no dialog appears, the service gets orientation 1 at once, and the launch
     * waits exactly 500 ms.
     */
    @Test
    public void tapWithOrientationLaunchesAfter500ms() {
        Robo.install("com.example.game", "Game", 0);
        HomeFragment.currentOrientation = ScreenOrientation.PORTRAIT;
        tap("com.example.game");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, nextService().getIntExtra("orientation", 99));
        // One millisecond short of the delay nothing has started; the next millisecond releases
        // the launch.
        Robo.idleFor(499);
        assertNull(started());
        Robo.idleFor(1);
        assertEquals("com.example.game", started().getPackage());
        // This tap leaves the limit counter at zero.
        assertEquals(0, LimitManager.getInstance().count);
    }

    /**
     * Sets the maker, installs a browser package, optionally registers it as able to view the
     * configured URL, then returns the intent wrapped by the chooser started after 250 ms.
     */
    private Intent openBrowser(String maker, String pkg, boolean resolves) {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        Robo.install(pkg, "Browser", 0);
        String url = LimitManager.getInstance().getConfig().url;
        // Without this ResolveInfo, the view intent pinned to the package resolves to nothing.
        if (resolves) {
            Intent probe = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(pkg);
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = pkg;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(probe, ri);
        }
        BrowserLauncher.openInBrowser(f.activity, url);
        Robo.idleFor(250);
        return started().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    /**
     * On vivo, with com.vivo.browser able to resolve the URL, the wrapped intent is pinned to that
     * package.
     */
    @Test
    public void browserPinsVivoBrowser() {
        assertEquals("com.vivo.browser", openBrowser("vivo", "com.vivo.browser", true).getPackage());
    }

    /**
     * With an OPPO maker and a browser that cannot resolve the URL, the pin is dropped, so the
     * chooser offers any browser.
     */
    @Test
    public void browserDropsPinThatCannotResolve() {
        assertNull(openBrowser("OPPO", "com.heytap.browser", false).getPackage());
    }
}
