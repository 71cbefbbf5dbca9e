/*
 * Presenter base that holds a listener for list load results and a helper that runs work on the
 * activity's UI thread; runOnUiThread uses the inherited activity field, so that field must be set
 * before it is called.
 */
package cctool.app.core.presenter.base;

import app.presenter.base.BasePresenter;
import cctool.app.core.bean.event.list.AppListEvent;

/**
 * 列表 Presenter：加载结果通过 resultListener 交给页面
 */
public class BaseListPresenter<V, T> extends BasePresenter<V> {

    public interface ResultListener<T> {
        void onResult(AppListEvent<T> event);
    }

    public ResultListener<T> resultListener;

    public void setResultListener(ResultListener<T> resultListener) {
        this.resultListener = resultListener;
    }

    public void runOnUiThread(Runnable runnable) {
        activity.runOnUiThread(runnable);
    }
}
