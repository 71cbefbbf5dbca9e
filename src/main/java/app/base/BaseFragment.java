/*
 * Fragment base that builds its presenter by reflection from the subclass's generic type argument
 * and drives it through the fragment lifecycle. onAttach stores the Activity. onCreate creates the
 * presenter, links it to the Activity and this fragment, and passes it the arguments. onCreateView
 * inflates the layout, lets subclasses look up views, then calls initView, which starts the
 * presenter. refresh starts it again, and onDestroy stops it. Permission results go straight to
 * the presenter.
 */
package app.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.presenter.base.BasePresenter;

/**
 * Fragment 基类：按类型参数创建 Presenter，加载 getLayoutId() 布局
 */
public class BaseFragment<P extends BasePresenter> extends Fragment {

    public Activity activity;
    public P presenter;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.activity = activity;
        presenter.view = this;
        // Missing arguments are replaced by an empty Bundle, so readArguments called from here
        // never receives null.
        presenter.readArguments(getArguments() != null ? getArguments() : new Bundle());
    }

    /**
     * 取本类声明的第一个 BasePresenter 类型参数，例如 HomeFragment 的 AppList
     */
    @SuppressWarnings("unchecked")
    private P createPresenter() {
        // Walks from the runtime class up to BaseFragment, reading each class's generic
        // superclass. Type variables such as P are not Class instances and are skipped, so only
        // concrete presenter types are instantiated, through their no-argument constructor.
        for (Class<?> c = getClass(); c != BaseFragment.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BasePresenter.class.isAssignableFrom((Class<?>) arg)) {
                        try {
                            return (P) ((Class<?>) arg).newInstance();
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        }
        return (P) new BasePresenter<Object>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 yields an empty FrameLayout, so a fragment without a layout still
        // returns a root view.
        View v = getLayoutId() != 0 ? inflater.inflate(getLayoutId(), container, false) : new FrameLayout(activity);
        // Views are looked up before initView starts the presenter.
        onViewCreated(inflater, v);
        initView();
        return v;
    }

    public void onViewCreated(LayoutInflater inflater, View v) {
    }

    public void initView() {
        presenter.onStart();
    }

    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    public int getLayoutId() {
        return 0;
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 重新加载页面数据
     */
    public void refresh() {
        presenter.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onStop();
    }
}
