/*
 * Builds the list of installed, non-system apps other than this one, sorts it into three bands and
 * hands it to resultListener as an AppListEvent. onStart calls loadAndPublish, which runs loadApps
 * on a TaskExecutor thread and reorders the result while holding the appsByPackage monitor. It
 * then posts the finished list back to the UI thread. The bands are the one exact pinned package
 * name, then packages in priorityPackages or whose name contains "subway", then all others in the
 * order PackageUtils returned them.
 */
package app.list2;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import app.model.AppData;
import cctool.app.core.bean.event.list.AppListEvent;
import cctool.app.core.presenter.base.BaseListPresenter;
import util.app.PackageUtils;
import util.app.TaskExecutor;
import app.contract.params.AppListParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 应用列表
 */
public class AppList extends BaseListPresenter<AppListParams, AppData> {

    /**
     * The static block fills this set once at class load. It is public and mutable, so entries
     * added elsewhere affect later sorts.
     */
    public static Set<String> priorityPackages;

    /**
     * In the code shown, this map is used only as the lock around loading and sorting, so
     * overlapping loads run one after the other.
     */
    public final HashMap<String, AppData> appsByPackage = new HashMap<>();

    static {
        priorityPackages = new HashSet<>();
        priorityPackages.add("com.kiloo.subwaysurf.bz");
        priorityPackages.add("top.wxgame.app.xmopv");
        priorityPackages.add("com.taptap");
        priorityPackages.add("com.kiloo.subwaysurfcd");
        priorityPackages.add("com.boom808.hoverboardheroes.cc");
        priorityPackages.add("com.boom808.hoverboardheroes");
    }

    private boolean isSelfPackage(String packageName) {
        if (activity.getPackageName().equals(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    private List<AppData> loadApps() {
        List<AppData> apps = new ArrayList<>();
        //取出手机上己安装应用的信息
        List<PackageInfo> packages = PackageUtils.getInstalledPackages(activity);
        if (packages != null) {
            for (PackageInfo i : packages) {
                String packageName = i.packageName;
                int flags = i.applicationInfo.flags;
                // FLAG_SYSTEM has the value 1, so comparing the masked value with 1 matches
                // preinstalled apps; updated system apps are skipped as well.
                if ((flags & ApplicationInfo.FLAG_SYSTEM) == 1 || (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) {
                    continue; //去掉系统应用
                }
                if(isSelfPackage(packageName)) {
                    continue; //去掉自身
                }
                //创建类
                AppData app = new AppData();
                //获取包信息
                app.packageInfo = i;
                //获取app名字
                app.name = PackageUtils.getAppName(i);
                //获取包名
                app.packageName = i.packageName;
                //获取版本code
                app.versionCode = i.versionCode;
                //获取版本名
                app.versionName = i.versionName;
                //获取app icon
                app.drawable = PackageUtils.getAppIcon(i);
                apps.add(app);
            }
        }
        return apps;
    }

    private void loadAndPublish() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
    
                synchronized (appsByPackage) {
                    List<AppData> apps = loadApps();
    
                    List<AppData> pinnedApps = new ArrayList<>();//头部常驻显示的
                    List<AppData> priorityApps = new ArrayList<>();//第二部分显示的
                    List<AppData> otherApps = new ArrayList<>();//第三部分显示的
                    //把地铁酷跑放到首位
                    for (AppData app : apps) {
                        // The checks run in order, so the exact pinned name wins over
                        // priorityPackages, and a priorityPackages entry wins over a "subway" name
                        // match.
                        if("com.kiloo.subwaysurf".equals(app.packageName)) {
                            pinnedApps.add(app);
                        } else if(priorityPackages.contains(app.packageName)) {
                            // Inserting at index 0 reverses the scan order of priorityPackages
                            // hits and keeps them ahead of the appended "subway" hits. Scanning A
                            // and then B (both in the set), then C (name contains "subway"), gives
                            // B, A, C.
                            priorityApps.add(0, app);
                        } else if(app.packageName.contains("subway")) {
                            priorityApps.add(app);
                        } else {
                            otherApps.add(app);
                        }
                    }
                    // The same list object is refilled in band order, so the UI runnable below
                    // sees the sorted contents.
                    apps.clear();
                    apps.addAll(pinnedApps);
                    apps.addAll(priorityApps);
                    apps.addAll(otherApps);
	                //回到主线程
	                runOnUiThread(new Runnable() {
		                @Override
		                public void run() {
			                // The sorted items are copied into a fresh list on the UI thread, so
			                // the event does not hold the list built on the worker thread.
			                List<AppData> appList = new ArrayList<>();
			                appList.addAll(apps);
			                //发布结果
			                resultListener.onResult(new AppListEvent.Builder<AppData>().setList(appList).build());
		                }
	                });
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads from the package manager, so installs and removals since the last
        // start show up.
        loadAndPublish();
    }
}
