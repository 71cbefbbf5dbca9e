/*
 * Static helpers over PackageManager for lists of installed apps, labels, icons, presence checks
 * and a signing hash. Lookups that may fail go through the private getPackageInfo, which turns a
 * missing package into null, so callers check for null rather than catching. Label, icon and
 * single-argument lookups go through the App singleton, so App.onCreate must have run first.
 */
package util.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.ralrivia.cctool.app.App;

import java.security.MessageDigest;
import java.util.List;

/**
 * 已安装应用信息
 */
public class PackageUtils {

    public static List<PackageInfo> getInstalledPackages(Context context) {
        // Flag 0 asks for basic info only; extras such as signatures are not filled in.
        return context.getPackageManager().getInstalledPackages(0);
    }

    public static String getAppName(PackageInfo info) {
        return info.applicationInfo.loadLabel(App.getInstance().getPackageManager()).toString();
    }

    public static Drawable getAppIcon(PackageInfo info) {
        return info.applicationInfo.loadIcon(App.getInstance().getPackageManager());
    }

    /**
     * 未安装时返回 null
     */
    public static PackageInfo getPackageInfo(String packageName) {
        return getPackageInfo(App.getInstance(), packageName, 0);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName, 0) != null;
    }

    /**
     * 应用第一个签名的 MD5（小写十六进制），没有签名时返回 null
     */
    @SuppressWarnings("deprecation")
    public static String getSignatureHash(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName, PackageManager.GET_SIGNATURES);
        // Null covers both a missing package and a package that has no signature data.
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            // Only the first signature is hashed; MD5 yields 16 bytes, so the result is always 32
            // hex characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray())) {
                // %02x pads each byte to two lowercase digits and treats it as unsigned, e.g. byte
                // 0x0a gives "0a" and byte -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
