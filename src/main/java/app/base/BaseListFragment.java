/*
 * List page base that shows presenter results in the layout's list_view and toggles list_empty.
 * onViewCreated finds both views. setupRecyclerView installs the subclass's layout manager and
 * adapter and forwards scrolls to onScrolled. initData registers a result listener that replaces
 * the adapter's items on each result. Both setup calls have to run before the first result is
 * delivered, since the listener uses the adapter and the empty view.
 */
package app.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.cctool.widget.custom.CustomRecyclerView;
import com.ralrivia.rotation.R;

import app.adapter.AdapterBase;
import app.callback.list.OnItemClickListener;
import cctool.app.core.bean.event.list.AppListEvent;
import cctool.app.core.presenter.base.BaseListPresenter;

/**
 * 列表页基类：布局中的 list_view 显示 Presenter 加载的数据，list_empty 在无数据时显示 getEmptyText()
 */
public abstract class BaseListFragment<P extends BaseListPresenter, T> extends BaseFragment<P>
        implements OnItemClickListener<T> {

    public CustomRecyclerView listView;
    public TextView emptyView;
    public AdapterBase<T> adapter;

    @Override
    public void onViewCreated(LayoutInflater inflater, View v) {
        super.onViewCreated(inflater, v);
        listView = (CustomRecyclerView) v.findViewById(R.id.list_view);
        emptyView = (TextView) v.findViewById(R.id.list_empty);
    }

    public void setupRecyclerView() {
        listView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        // A click listener set inside createAdapter is kept; only when none is set does this
        // fragment receive the clicks.
        if (adapter.onItemClickListener == null) {
            adapter.setOnItemClickListener(this);
        }
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                BaseListFragment.this.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 把 Presenter 的加载结果交给 adapter
     */
    @SuppressWarnings("unchecked")
    public void initData() {
        presenter.setResultListener(new BaseListPresenter.ResultListener<T>() {
            @Override
            public void onResult(AppListEvent<T> event) {
                adapter.setList(event.list);
                // Header rows are not counted as data: a getItemCount() of 1 with one header gives
                // 1 - 1 = 0, so the empty text is shown.
                boolean empty = adapter.getItemCount() - getHeaderCount() <= 0;
                emptyView.setText(getEmptyText());
                emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            }
        });
    }

    public abstract LinearLayoutManager createLayoutManager();

    public abstract AdapterBase<T> createAdapter();

    public abstract CharSequence getEmptyText();

    public abstract int getHeaderCount();

    public abstract void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
