/*
 * Binds each AppData to a row inflated from item_app, showing its drawable as the icon and its
 * name as the label.
 */
package app.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrivia.rotation.R;

import app.adapter.AdapterBase;
import app.model.AppData;

/**
 * 应用网格：图标和名字
 */
public class AppListAdapter extends AdapterBase<AppData> {

    @Override
    public int getItemLayoutId() {
        return R.layout.item_app;
    }

    /**
     * The item layout must provide item_app_icon and item_app_name.
     */
    @Override
    public void bind(View itemView, AppData data) {
        ((ImageView) itemView.findViewById(R.id.item_app_icon)).setImageDrawable(data.drawable);
        ((TextView) itemView.findViewById(R.id.item_app_name)).setText(data.name);
    }
}
