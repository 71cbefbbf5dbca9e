/*
 * Home screen that lists apps in a four-column grid and lets the user pick a screen orientation
 * for MonitorService to force while the user is in other apps. Each orientation button first goes
 * through NoticePermissionFragment.checkOrRequestPermission, then stores the choice in the static
 * currentOrientation and marks the matching button selected. Tapping an app checks LimitManager's
 * remaining launches, may show a dialog asking the user to pick an orientation first, then sends
 * the orientation to MonitorService and launches the package half a second later. onResume and
 * onStop swap between the default and the chosen orientation, and onDestroy clears the choice and
 * stops the service.
 */
package app.home;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.cctool.app.App;
import com.ralrivia.cctool.utils.rotetion.MonitorService;
import com.ralrivia.rotation.R;

import app.adapter.AdapterBase;
import app.base.BaseListFragment;
import app.callback.list.OnItemClickListener;
import app.contract.params.AppListParams;
import app.dialog.ActionDialog;
import app.helper.DialogHelper;
import app.helper.limit.LimitManager;
import app.list.AppListAdapter;
import app.list2.AppList;
import app.model.AppData;
import app.permission.NoticePermissionFragment;
import util.app.BrowserLauncher;
import util.app.IntentHelper;
import util.app.PackageUtils;
import util.app.orientation.ScreenOrientation;

public class HomeFragment extends BaseListFragment<AppList,AppData>
        implements AppListParams {

    /**
     * Static, so it is shared by every instance and outlives the view. Null and DEFAULT are both
     * treated as "nothing chosen" by onResume, onStop and showExperienceDialog. LANDSCAPE,
     * PORTRAIT and the two reverse values are set only by updateOrientationSelection.
     */
    public static ScreenOrientation currentOrientation;

    /**
     * The four orientation buttons; their selected state mirrors currentOrientation through the
     * indices 0 to 3 passed to updateOrientationSelection.
     */
    public TextView landscapeButton;
    public TextView portraitButton;
    public TextView reverseLandscapeButton;
    public TextView reversePortraitButton;

    @Override
    public void onViewCreated(LayoutInflater inflater, View v) {
        super.onViewCreated(inflater, v);
        listView.setDividerHeight(0f);
        listView.setDividerWidth(0f);
        setupRecyclerView();
        landscapeButton = v.findViewById(R.id.fragment_home_landscape);
        portraitButton = v.findViewById(R.id.fragment_home_portrait);
        reverseLandscapeButton = v.findViewById(R.id.fragment_home_reverse_landscape);
        reversePortraitButton = v.findViewById(R.id.fragment_home_reverse_portrait);
        landscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are true, so overlay access and battery-optimization exemption must
                // be granted before the choice is stored. onFail is null, so a refusal leaves the
                // previous selection untouched.
                NoticePermissionFragment.checkOrRequestPermission(activity, true, true, new Runnable() {
                    @Override
                    public void run() {
                        updateOrientationSelection(0);
                    }
                }, null);

            }
        });

        portraitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NoticePermissionFragment.checkOrRequestPermission(activity, true, true, new Runnable() {
                    @Override
                    public void run() {
                        updateOrientationSelection(1);
                    }
                }, null);

            }
        });

        reverseLandscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NoticePermissionFragment.checkOrRequestPermission(activity, true, true, new Runnable() {
                    @Override
                    public void run() {
                        updateOrientationSelection(2);
                    }
                }, null);

            }
        });

        reversePortraitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NoticePermissionFragment.checkOrRequestPermission(activity, true, true, new Runnable() {
                    @Override
                    public void run() {
                        updateOrientationSelection(3);
                    }
                }, null);

            }
        });

        v.findViewById(R.id.fragment_home_restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while an orientation is set. Index 5 matches no button, so all four
                // are deselected and the switch leaves currentOrientation at the null just
                // assigned. The service is then told to stop.
                if (currentOrientation != null) {
                    currentOrientation = null;
                    updateOrientationSelection(5);
                    MonitorService.sendStop(activity);
                }
            }
        });

        v.findViewById(R.id.fragment_home_open_ccplay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Launches that package directly when it is installed; otherwise opens the URL from
            // LimitManager's config in a browser.
            if (PackageUtils.getPackageInfo("com.lion.market") != null) {
                IntentHelper.launchApp(activity, "com.lion.market");
            } else {
                BrowserLauncher.openInBrowser(activity, LimitManager.getInstance().getConfig().url);
            }
            }
        });

        // Reset on every view creation, so no forced orientation applies until a button is
        // pressed, and the experience dialog will be shown on the first app tap.
        currentOrientation = ScreenOrientation.DEFAULT;
        // Runs before initData, so a failed signature check ends the process before the list
        // loads.
        verifySignature();

        initData();
    }

    @Override
    public void initView() {
        presenter.onStart();
    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        // GridLayoutManager extends LinearLayoutManager, so a four-column grid satisfies the base
        // class's return type.
        return new GridLayoutManager(activity, 4);
    }

    @Override
    public CharSequence getEmptyText() {
        return "";
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public int getHeaderCount() {
        return 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onItemClick(View v, int position, AppData data) {

    }

    @Override
    public void onDestroy() {
        // Clearing the static value before stopping the service keeps onResume and onStop of a
        // later instance from reapplying a stale choice.
        currentOrientation = null;
        MonitorService.sendStop(activity);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //应用在时，恢复默认
        if (currentOrientation != null && currentOrientation != ScreenOrientation.DEFAULT) {
            // While this app is in the foreground, the service is switched back to the default
            // orientation so this screen is not forced sideways.
            applyOrientation(ScreenOrientation.DEFAULT);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // When the user leaves, the chosen orientation is sent again so the service applies it to
        // whatever app comes to the front.
        if (currentOrientation != null && currentOrientation != ScreenOrientation.DEFAULT){
            //应用离开，恢复指定旋转方向
            applyOrientation(currentOrientation);
        }
    }

    /**
     * Calls LimitManager.reset(), sends the current orientation, then launches the package. Any
     * exception from the orientation request is only printed, so the launch still happens. The
     * launch is posted 500 ms after the orientation request.
     */
    private void launchAppByPackage(final String packageName) {
        LimitManager.getInstance().reset();
        try {
            applyOrientation(currentOrientation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 延迟500毫秒启动应用
        postDelayed(new Runnable() {
            @Override
            public void run() {
                IntentHelper.launchApp(activity, packageName);
            }
        }, 500L);
    }

    /**
     * Returns true when it showed the dialog, telling the caller to stop. Example: with
     * currentOrientation = PORTRAIT it returns false and the app launches at once; with DEFAULT or
     * null the dialog appears and nothing launches until the user presses Start.
     */
    private boolean showExperienceDialog(final String packageName) {

        if (currentOrientation != null && currentOrientation != ScreenOrientation.DEFAULT ) {
            return false;
        } else {
            ActionDialog actionDialog = new ActionDialog(activity);
            actionDialog.setMessage(App.getInstance().getString(R.string.dlg_experience_notice));
            actionDialog.setLeftButtonText(App.getInstance().getString(R.string.dlg_goto_select));
            actionDialog.setRightButtonText(App.getInstance().getString(R.string.dlg_start));
            actionDialog.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Start launches anyway. applyOrientation then gets null, which it skips, or
                    // DEFAULT, which is sent as is.
                    launchAppByPackage(packageName);
                }
            });
            // The left button only closes the dialog, leaving the user on this screen to choose an
            // orientation.
            actionDialog.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            DialogHelper.getInstance().show(activity, actionDialog);
            return true;
        }
    }

    @Override
    public String getFragmentName() {
        return "HomeFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    private CharSequence getTitle() {
        return "";
    }

    @Override
    public AdapterBase<AppData> createAdapter() {
        return new AppListAdapter().setOnItemClickListener(new OnItemClickListener<AppData>() {
            @Override
            public void onItemClick(View view, int position, final AppData data) {
                //校验点击限制
                if (!LimitManager.getInstance().hasRemaining()) {
                    // The limit dialog replaces the launch entirely. Its left button opens the
                    // config URL in a browser, and its right button just closes it.
                    ActionDialog dlg = new ActionDialog(activity);
                    dlg.setMessage(Html.fromHtml(App.getInstance().getString(R.string.dlg_start_limit_notice)));
                    dlg.setLeftButtonText(App.getInstance().getString(R.string.dlg_goto_search));
                    dlg.setRightButtonText(App.getInstance().getString(R.string.dlg_i_kown));
                    dlg.setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    dlg.setLeftListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BrowserLauncher.openInBrowser(activity, LimitManager.getInstance().getConfig().url);
                        }
                    });
                    DialogHelper.getInstance().show(activity, dlg);
                    return;
                }

                // The limit check comes first, so a user with no launches left never reaches the
                // orientation prompt.
                if (showExperienceDialog(data.packageName)){
                    return;
                }
                launchAppByPackage(data.packageName);
            }
        });
    }

    /**
     * The null guard lets callers pass currentOrientation directly after onDestroy or the restore
     * button has cleared it.
     */
    private void applyOrientation(ScreenOrientation orientation) {
        if (orientation == null) {
            return;
        }
        MonitorService.sendOrientation(activity, orientation.getOrientation());
    }

    /**
     * Indices 0 to 3 map to the four buttons. Any other value deselects every button, and because
     * the switch has no default branch, currentOrientation is left as it was.
     */
    private void updateOrientationSelection(int result) {

        landscapeButton.setSelected(result == 0);
        portraitButton.setSelected(result == 1);
        reverseLandscapeButton.setSelected(result == 2);
        reversePortraitButton.setSelected(result == 3);

        // 保存当前选择的方向
        switch (result) {
            case 0:
                currentOrientation = ScreenOrientation.LANDSCAPE;
                break;
            case 1:
                currentOrientation = ScreenOrientation.PORTRAIT;
                break;
            case 2:
                currentOrientation = ScreenOrientation.REVERSE_LANDSCAPE;
                break;
            case 3:
                currentOrientation = ScreenOrientation.REVERSE_PORTRAIT;
                break;
        }
    }

    /**
     * Compares the signing-certificate hash of this package with a fixed constant and terminates
     * the process with status -1 on any mismatch. This includes a null hash, because
     * TextUtils.equals returns false for a non-null and a null argument.
     */
    private void verifySignature() {
        String hash = PackageUtils.getSignatureHash(activity, activity.getPackageName());
        if (!TextUtils.equals("345b47d0c567640a26f68cef6071ae73", hash)) {
            System.exit(-1);
        }
    }
}
