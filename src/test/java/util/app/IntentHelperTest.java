/*
 * Checks IntentHelper's outgoing intents and side effects against Robolectric. This covers the
 * clipboard and toast, the install intent with its FileProvider uri, and the file modes installApk
 * leaves on the apk's path. It also covers launching by package, the order of choice among DY,
 * LITE and the web address, and for-result starts of image capture and of ActivityNavigator.
 * Packages are faked with Robo.install, and next() reads started activities in order, returning
 * null once none is left.
 */
package util.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.provider.MediaStore;
import com.ralrivia.cctool.activity.BaseActivity;
import androidx.core.content.FileProvider;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Map;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import app.permission.PermissionFragment;
import nav.intent.ActivityNavigator;
import support.Robo;

@RunWith(RobolectricTestRunner.class)
public class IntentHelperTest {
    /**
     * Files under getFilesDir map to AUTH plus "files/", and files under getCacheDir map to AUTH
     * plus "cache/", as the asserts below show.
     */
    static final String AUTH = "content://com.ralrivia.rotation.fileProvider/";
    static final String DY = "com.ss.android.ugc.aweme", LITE = DY + ".lite";
    final Application app = RuntimeEnvironment.getApplication();

    /** FileProvider caches its roots per authority; each test has a new data dir. */
    @Before
    public void clearFileProviderCache() {
        // Without clearing, a root cached by an earlier test would still point at that test's data
        // directory and map uris wrongly.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void copyToClipboardSetsClipAndToasts() {
        IntentHelper.copyToClipboard(app, "abc");
        ClipboardManager cm = app.getSystemService(ClipboardManager.class);
        assertEquals("abc", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制：abc", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installApkGrantsFileProviderUri() {
        IntentHelper.installApk(app, new File(app.getFilesDir(), "u.apk").getPath());
        Intent i = next();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, i.getAction());
        // filesDir/u.apk maps to AUTH + "files/u.apk"; the file is never created in this test.
        assertEquals(AUTH + "files/u.apk", i.getDataString());
        assertEquals("application/vnd.android.package-archive", i.getType());
        // The read grant lets the receiving installer open the content uri.
        assertTrue((i.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void installApkOpensPathForReadingOnly() throws Exception {
        File apk = new File(app.getFilesDir(), "dl/u.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        // The file and its folder start owner-only, so any wider mode found afterwards was set by
        // installApk.
        Set<PosixFilePermission> owner = PosixFilePermissions.fromString("rwx------");
        Files.setPosixFilePermissions(apk.toPath(), owner);
        Files.setPosixFilePermissions(apk.getParentFile().toPath(), owner);
        IntentHelper.installApk(app, apk.getPath());
        // The file, its parent and the files directory all end as rwxr-xr-x: others gain read and
        // search access but never write.
        for (File f : new File[]{apk, apk.getParentFile(), app.getFilesDir()}) {
            assertEquals("rwxr-xr-x",
                    PosixFilePermissions.toString(Files.getPosixFilePermissions(f.toPath())));
        }
    }

    @Test
    public void launchAppOnlyWhenInstalled() {
        Robo.install("com.example.game", "Game", 0);
        assertTrue(IntentHelper.launchApp(app, "com.example.game"));
        assertEquals("com.example.game", next().getComponent().getPackageName());
        // A package that is not installed returns false and starts nothing, so next() is null.
        assertFalse(IntentHelper.launchApp(app, "com.example.none"));
        assertNull(next());
    }

    @Test
    public void openDouyinPrefersAppThenLiteThenWeb() {
        String web = "https://www.douyin.com/", link = "snssdk1128://feed";
        // With neither package installed, the web address opens with no package set, leaving any
        // handler free to take it.
        IntentHelper.openDouyin(app, link, web);
        Intent i = next();
        assertNull(i.getPackage());
        assertEquals(web, i.getDataString());
        // Once LITE is installed the app link goes to it instead of the web address.
        Robo.install(LITE, "Lite", 0);
        IntentHelper.openDouyin(app, link, web);
        i = next();
        assertEquals(LITE, i.getPackage());
        assertEquals(link, i.getDataString());
        // With both installed, DY is chosen over LITE.
        Robo.install(DY, "Douyin", 0);
        IntentHelper.openDouyin(app, link, web);
        assertEquals(DY, next().getPackage());
    }

    @Test
    public void forResultStarts() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        IntentHelper.captureImage(a, new File(app.getCacheDir(), "p.jpg"), 7);
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        // The output extra is the FileProvider uri for cacheDir/p.jpg, which is where the capture
        // is to be written.
        assertEquals(AUTH + "cache/p.jpg", r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());

        Class<?> c = PermissionFragment.class;
        // The fragment class is routed through BaseActivity. The request code, the caller's extras
        // and the fragment's class name under classKey all travel on that one intent.
        ActivityNavigator.startActivityForResult(a, c, "t", new Intent().putExtra("k", "v"), 9);
        r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(9, r.requestCode);
        assertEquals(BaseActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals("v", r.intent.getStringExtra("k"));
        assertEquals(c.getName(), r.intent.getStringExtra(ActivityNavigator.classKey));
    }
}
