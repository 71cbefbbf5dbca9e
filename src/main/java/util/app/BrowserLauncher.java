/*
 * Opens a URL in a browser through a chooser, pinning the intent to one browser package only where
 * RomUtils reports isVivo or isOppo. It picks the package and builds an ACTION_VIEW intent,
 * dropping the pin if it does not resolve. It then shows a toast and starts the chooser 250 ms
 * later through App's postDelayed. IntentHelper.openUrl is the fallback when
 * ActivityNotFoundException reaches the catch.
 */
package util.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.ralrivia.cctool.app.App;

import cctool.app.core.util.device.RomUtils;

public class BrowserLauncher {
    public static final String BROWSER_PACKAGE = "com.android.browser";
    public static final String VIVO_BROWSER_PACKAGE = "com.vivo.browser";
    public static final String OPPO_BROWSER_PACKAGE = "com.heytap.browser";
    public static final String COLOROS_BROWSER_PACKAGE = "com.coloros.browser";

    public static void openInBrowser(Context context, String url) {
        try {
            // Worked cases: on an isOppo ROM with neither OPPO_BROWSER_PACKAGE nor
            // COLOROS_BROWSER_PACKAGE installed but BROWSER_PACKAGE present, the default stays
            // BROWSER_PACKAGE. If none of the three is installed, it becomes empty. On any other
            // ROM it is always emptied.
            String targetPackage = BROWSER_PACKAGE;
            if (RomUtils.isVivo() || RomUtils.isOppo()) {
                if (RomUtils.isVivo()) {
                    if (PackageUtils.isPackageInstalled(context,VIVO_BROWSER_PACKAGE)) {
                        targetPackage = VIVO_BROWSER_PACKAGE;
                    } else {
                        targetPackage = "";
                    }
                } else if (RomUtils.isOppo()) {
                    if (PackageUtils.isPackageInstalled(context,OPPO_BROWSER_PACKAGE)) {
                        targetPackage = OPPO_BROWSER_PACKAGE;
                    } else if (PackageUtils.isPackageInstalled(context,COLOROS_BROWSER_PACKAGE)) {
                        targetPackage = COLOROS_BROWSER_PACKAGE;
                    } else if (!PackageUtils.isPackageInstalled(context,BROWSER_PACKAGE)){
                        targetPackage = "";
                    }
                } else {
                    targetPackage = "";
                }
            } else {
                targetPackage = "";
            }
            final Intent browserIntent = new Intent();
            browserIntent.setAction(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            // An empty targetPackage leaves the intent unpinned, so the chooser lists every app
            // that can view the URL.
            if ((RomUtils.isVivo() || RomUtils.isOppo())&&!TextUtils.isEmpty(targetPackage)) {
                browserIntent.setPackage(targetPackage);
            }




            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ToastUtils.getInstance().showToast("正在唤起浏览器...");
                    // The chooser starts 250 ms after the toast is shown, from a runnable posted
                    // through App.
                    App.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent chooserIntent = Intent.createChooser(browserIntent, "请选择浏览器");
                            // The chooser is started with FLAG_ACTIVITY_NEW_TASK, so context need
                            // not be an Activity.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(chooserIntent);
                        }
                    }, 250L);
                }
            };
            // If the pinned package cannot resolve the intent, the pin is dropped so the chooser
            // is not limited to a missing app.
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(browserIntent, 0);
            if (resolveInfo == null) {
                browserIntent.setPackage(null);
            }
            runnable.run();

        } catch (ActivityNotFoundException e) {
            IntentHelper.openUrl(context, url);
        }

    }

}
