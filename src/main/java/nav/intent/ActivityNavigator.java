/*
 * Static helpers that start screens by wrapping a target class in an intent aimed at a generic
 * host activity, plus helpers for results and for passing a binder through extras. Every start
 * path goes through prepareIntent, which picks TransparentActivity or BaseActivity unless the
 * intent already names a component. It then records the target class name under classKey and the
 * title under titleKey. startIntent starts the intent and uses the top activity from ActivityStack
 * when no context is given. classKey, titleKey, translucentKey and binderKey are the keys this
 * class itself reads or writes.
 */
package nav.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import androidx.core.app.BundleCompat;

import com.ralrivia.cctool.activity.BaseActivity;
import com.ralrivia.cctool.activity.TransparentActivity;

import cctool.app.core.manager.activity.ActivityStack;

/**
 * 页面导航工具类
 *
 */

public class ActivityNavigator {

    public static final String statusKey = "status"; //参数状态
    public static final String categoryIdKey = "category_id";
    public static final String positionKey = "position"; //当前点击的位置
    public static final String dataSelectedKey = "data_selected";
    public static final String supportCameraKey = "support_camera";

    public static final String needNoticeKey = "need_notice";
    public static final String needFloatingKey = "need_floating";
    public static final String hasUserKey = "has_user";
    public static final String titleKey = "f_title";
    public static final String binderKey = "binder"; //回调binder
    public static final String nameKey = "name";
    public static final String typeKey = "type";
    public static final String accountKey = "account";
    public static final String actionNameKey = "action_name";
    public static final String toastKey = "toast";
    public static final String channelNameKey = "channel_name";

    public static final String urlKey = "url";
    public static final String classKey = "f_class";
    public static final String titleLinearKey = "title_linear";
    public static final String hasTitleKey = "has_title";
    public static final String hasLoadingKey = "has_loading";
    public static final String hideNavKey = "hide_nav"; //是否隐藏导航栏
    public static final String translucentKey = "f_translucent"; //是否透明
    public static final String packageNameKey = "package_name"; //包名
    public static final String versionCodeKey = "version_code"; //版本code
    public static final String orientationKey = "orientation";
    public static final String numKey = "num"; //数字
    public static final String maxNumKey = "max_num"; //最大数字

    public static final int modeSingle = 1;
    public static final int modeMulti = 2;

    public static final String argKey = "a";
    public static final String indexMainKey = "index_main";
    public static final String dataKey = "data";
    public static final String mapIdKey = "map_id";

    /**
     * An intent that already names a component keeps it but still receives classKey and titleKey.
     * Otherwise translucentKey picks the host: an int extra of 1 selects TransparentActivity, and
     * 0, a missing extra or any other value selects BaseActivity.
     */
    public static void prepareIntent(Context context, Intent intent, Class<?> c, final String title) {
        if (intent.getComponent() == null) {
            int t = intent.getIntExtra(translucentKey, 0);
            if (t == 1) {
                intent.setClass(context, TransparentActivity.class);
            } else {
                intent.setClass(context, BaseActivity.class);
            }
        }
        // c must not be null, because getName() is called on it; only the class name string is
        // stored.
        intent.putExtra(classKey, c.getName());
        intent.putExtra(titleKey, title);
    }

    /**
     * Reads back what putBinder stored under binderKey.
     */
    public static IBinder getBinder(Bundle bundle) {
        return BundleCompat.getBinder(bundle, binderKey);
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static void startActivity(Context context, Class<?> c) {
        startActivity(context, c, "");
    }

    public static void startActivity(Context context, Class<?> c, Intent intent) {
        startActivity(context, c, "", intent);
    }

    /**
     * Passes title as both the title and the subTitle.
     */
    public static void startActivity(Context context, Class<?> c, String title) {
        startActivity(context, c, title, title);
    }
    
    public static void startActivity(Context context, Class<?> c, String title, Intent intent) {
        launchActivity(context, c, title, title, intent);
    }
    /**
     * A fresh Intent has no translucentKey extra, so getIntExtra returns 0 and prepareIntent
     * chooses BaseActivity.
     */
    public static void startActivity(Context context, Class<?> c, String title, String subTitle) {
        launchActivity(context, c, title, subTitle, new Intent());
    }

    public static void launchActivity(Context context, Class<?> c, String title, String subTitle, Intent intent) {
        prepareIntent(context, intent, c, title);
        startIntent(context, intent);
    }

    /**
     * Returns true once startActivity returns without throwing, and false on any exception, whose
     * stack trace is printed.
     */
    public static boolean startIntent(Context context, Intent intent) {
        try {
            // A null context is replaced by the top activity from ActivityStack; if that is also
            // null, the NullPointerException is caught and false is returned.
            if(context == null) {
                context = ActivityStack.getInstance().getTopActivity();
            }
            if (context instanceof Activity) {
                context.startActivity(intent);
            } else {
                // A non-Activity context, such as the application context, has no task to join, so
                // FLAG_ACTIVITY_NEW_TASK is required.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void startActivityForResult(Activity activity, Class<?> c, int requestCode) {
        startActivityForResult(activity, c, "", new Intent(), requestCode);
    }

    public static void startActivityForResult(Activity activity, Class<?> c, String title, int requestCode) {
        startActivityForResult(activity, c, title, new Intent(), requestCode);
    }

    /**
     * Unlike startIntent, this method does not catch exceptions from startActivityForResult, so
     * they reach the caller.
     */
    public static void startActivityForResult(Activity activity, Class<?> c, String title, Intent intent, int requestCode) {
        prepareIntent(activity, intent, c, title);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * setResult must come before finish so that RESULT_OK is what the caller's onActivityResult
     * receives.
     */
    public static void finishOk(Activity activity) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
    
    public static void finishOkWithIntent(Activity activity,Intent intent) {
        activity.setResult(Activity.RESULT_OK,intent);
        activity.finish();
    }

    /**
     * A null binder adds nothing. The key is binderKey, which getBinder and
     * NoticePermissionPresenter.readArguments read.
     */
    public static void putBinder(Intent intent, IInterface binder) {
        if (binder != null) {
            Bundle bundle = new Bundle();
            BundleCompat.putBinder(bundle, binderKey, binder.asBinder());
            intent.putExtras(bundle);
        }
    }

}
