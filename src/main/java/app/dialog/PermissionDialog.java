/*
 * Runtime permission dialog. onCreate inflates one row per PermissionBean item, in list order, and
 * clicking a row flips that item's selected flag. updateState re-checks grants, updates selection
 * and enabled state, and on a full grant closes the dialog and calls onConfirmed. Cancel and
 * confirm listeners are attached as given, without closing the dialog.
 */
package app.dialog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralrivia.cctool.bean.permission.PermissionBean;
import com.ralrivia.cctool.bean.permission.PermissionItemBean;
import com.ralrivia.rotation.R;

/**
 * 运行时权限对话框：每项一行，点击切换是否选中；全部授权后回调 onConfirmed()
 */
public class PermissionDialog extends BaseDialog {

    public PermissionBean permissionBean;
    public View.OnClickListener cancelListener;
    public View.OnClickListener confirmListener;
    public ViewGroup itemsLayout;

    public PermissionDialog(Context context) {
        super(context);
    }

    public void setPermissionBean(PermissionBean permissionBean) {
        this.permissionBean = permissionBean;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_permission);
        itemsLayout = (ViewGroup) findViewById(R.id.dlg_permission_items);
        // Rows are added in the same order as items, which refreshItems relies on when it pairs
        // child i with items.get(i).
        for (final PermissionItemBean item : permissionBean.items) {
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_permission, itemsLayout, false);
            row.setText(item.name);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only toggles the item's selection and the row's look; nothing is requested
                    // here.
                    item.selected = !item.selected;
                    v.setSelected(item.selected);
                }
            });
            itemsLayout.addView(row);
        }
        refreshItems();
        setupButton(R.id.dlg_permission_cancel, cancelListener);
        setupButton(R.id.dlg_permission_confirm, confirmListener);
    }

    /**
     * 按授权情况刷新各行：已授权的取消选中并置灰；keepSelection 为 false 时未授权的重新选中。
     * 全部授权后关闭并回调 onConfirmed()
     */
    public void updateState(boolean keepSelection) {
        boolean allGranted = true;
        for (PermissionItemBean item : permissionBean.items) {
            boolean granted = isGranted(item);
            allGranted &= granted;
            // Example with keepSelection false: item A is granted and B is not. A is deselected
            // and disabled, B is selected, and allGranted is false, so the dialog stays open.
            if (granted) {
                item.selected = false;
            } else if (!keepSelection) {
                item.selected = true;
            }
        }
        refreshItems();
        if (allGranted) {
            dismiss();
            onConfirmed();
        }
    }

    private void refreshItems() {
        // Before onCreate there are no rows, so an earlier updateState changes only the beans.
        if (itemsLayout == null) {
            return;
        }
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            PermissionItemBean item = permissionBean.items.get(i);
            itemsLayout.getChildAt(i).setSelected(item.selected);
            itemsLayout.getChildAt(i).setEnabled(!isGranted(item));
        }
    }

    private boolean isGranted(PermissionItemBean item) {
        // An item counts as granted only when every permission in it is granted; an item with no
        // permissions counts as granted.
        for (String permission : item.permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hook called after the dialog is dismissed on a full grant; empty by default.
     */
    public void onConfirmed() {
    }
}
