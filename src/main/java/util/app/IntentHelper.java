/*
 * Static helpers that fire system intents: installing an APK, picking a video, taking a photo,
 * launching an app by package, opening a URL, opening a link in one of two candidate apps, and
 * copying text to the clipboard. The install paths first chmod the file and its parents under the
 * app's files directory to 755 through grantExecutable. On Android N and later they share the file
 * through a FileProvider. installApk tries ACTION_INSTALL_PACKAGE and falls back to
 * installApkWithAction with ACTION_VIEW. Most helpers catch their exceptions and report failure by
 * a false return or a printed stack trace.
 */
package util.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ralrivia.rotation.R;

import java.io.File;
import java.util.List;

/**
 * 意图跳转助手
 *
 */

public class IntentHelper {

    /**
     * 从文件开始逐级向上，对应用files目录内的路径赋予755权限（其他应用只可读取，不可写入）
     */
    public static void grantExecutable(Context context, String path) {
        // Each call climbs one parent and stops at the first path outside getFilesDir(). For
        // files/a/b.apk it changes b.apk, then a, then files itself; the directory above files is
        // not changed because its path does not start with the files path. A failing chmod is
        // caught and ends the climb, so higher directories stay unchanged.
        if (path.startsWith(context.getFilesDir().getAbsolutePath())) {
            try {
                Process process = Runtime.getRuntime().exec(new String[]{"chmod", "755", path});
                // waitFor blocks until chmod exits, so each level is changed before its parent.
                process.waitFor();
                process.destroy();
                grantExecutable(context, new File(path).getParent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 选择视频
     */
    public static boolean pickVideo(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 复制文字
     *
     * @param context 上下文
     * @param text    复制的文本
     */
    public static void copyToClipboard(Context context, CharSequence text) {
        copyToClipboard(context, text, true);
    }

    /**
     * 复制文字
     *
     * @param context 上下文
     * @param text    文本
     * @param isToast 是否显示toast提示
     */
    public static void copyToClipboard(Context context, CharSequence text, boolean isToast) {
        // Every exception is swallowed, so a failed copy gives the caller no signal and shows no
        // toast.
        try {
            // HONEYCOMB is API 11; older devices only have the android.text ClipboardManager with
            // setText.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", text);
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            }
            if (isToast) {
                // The toast text is the text_copy string formatted with the copied text as its
                // argument.
                Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.text_copy, text), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ignored) {

        }
    }
    
    /**
     * 安装apk
     */
    public static void installApk(Context context, String downloadFileName) {
        try {
            // grantExecutable runs first, so a file under getFilesDir() and its parent directories
            // get mode 755 before the installer starts.
            grantExecutable(context, downloadFileName);
            File apkFile = new File(downloadFileName);
            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus ".fileProvider" and must match a provider
                // declared for this app. If it does not, getUriForFile throws, and the catch
                // retries with ACTION_VIEW.
                Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
                // Read and write grants go to each activity's package returned for the install
                // intent, on top of the grant flags added to the intent itself.
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                // Before N, a plain file URI from Uri.fromFile is used and no FileProvider is
                // involved.
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure of the install action, including ActivityNotFoundException, is retried
            // once with ACTION_VIEW.
            installApkWithAction(context, downloadFileName, Intent.ACTION_VIEW);
        }
    }

    /**
     * 安装apk
     */
    public static void installApkWithAction(Context context, String downloadFileName, String action) {
        // Same steps as installApk but with the caller's action; failures end here with a printed
        // stack trace and no further fallback.
        try {
            grantExecutable(context, downloadFileName);
            File apkFile = new File(downloadFileName);
            //安装程序
            Intent intent = new Intent(action);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动app
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 已被安装
     */
    public static boolean launchApp(Context context, String packageName) {
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity, which gives the false result.
        Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (i != null) {
            // setFlags replaces any flags on the launch intent with FLAG_ACTIVITY_NEW_TASK alone,
            // which starting from a non-Activity context needs.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            return true;
        }
        return false;
    }

    /**
     * 自定义文件名拍照
     *
     * @param activity    当前行为
     * @param file        目的文件
     * @param requestCode 请求码
     */
    public static void captureImage(Activity activity, File file, int requestCode) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = UriHelper.getUri(activity, file);
            // EXTRA_OUTPUT asks the camera app to write the image to this URI, and the write grant
            // allows that app to write there.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开抖音
     */
    public static void openDouyin(Context context, String appLink, String webLink) {
        // The first package is tried, then the second. When neither is found, packageName becomes
        // null, the intent stays unpinned and webLink is opened instead of appLink. Any exception,
        // such as no handler for the link, is ignored.
        String packageName = "com.ss.android.ugc.aweme";
        if (PackageUtils.getPackageInfo("com.ss.android.ugc.aweme") == null) {
            packageName = "com.ss.android.ugc.aweme.lite";
            if (PackageUtils.getPackageInfo("com.ss.android.ugc.aweme.lite") == null) {
                packageName = null;
            }
        }
        try {
            Intent mIntent = new Intent();
            mIntent.setAction(Intent.ACTION_VIEW);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (TextUtils.isEmpty(packageName)) {
                mIntent.setData(Uri.parse(webLink));
            } else {
                mIntent.setPackage(packageName);
                mIntent.setData(Uri.parse(appLink));
            }
            context.startActivity(mIntent);
        } catch (Exception ignore) {
        }
    }

    /**
     * 启动快手
     */
    public static void openKuaishou(Context context, String appLink, String webLink) {
        // Same selection and fallback as openDouyin, with a different pair of package names.
        String packageName = "com.smile.gifmaker";
        if (PackageUtils.getPackageInfo("com.smile.gifmaker") == null) {
            packageName = "com.kuaishou.nebula";
            if (PackageUtils.getPackageInfo("com.kuaishou.nebula") == null) {
                packageName = null;
            }
        }
        try {
            Intent mIntent = new Intent();
            mIntent.setAction(Intent.ACTION_VIEW);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (TextUtils.isEmpty(packageName)) {
                mIntent.setData(Uri.parse(webLink));
            } else {
                mIntent.setPackage(packageName);
                mIntent.setData(Uri.parse(appLink));
            }
            context.startActivity(mIntent);
        } catch (Exception ignore) {
        }
    }

    /**
     * Starts the URL directly, with no chooser and no pinned package; false means startActivity
     * threw.
     */
    public static boolean openUrl(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
