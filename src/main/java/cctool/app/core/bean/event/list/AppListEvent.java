/*
 * Immutable holder for one list load result, made through the nested Builder; build() wraps
 * whatever list was last set, or null if setList was never called.
 */
package cctool.app.core.bean.event.list;

import java.util.List;

/**
 * 列表加载结果
 */
public class AppListEvent<T> {

    public final List<T> list;

    private AppListEvent(List<T> list) {
        this.list = list;
    }

    public static class Builder<T> {
        private List<T> list;

        public Builder<T> setList(List<T> list) {
            this.list = list;
            return this;
        }

        public AppListEvent<T> build() {
            return new AppListEvent<>(list);
        }
    }
}
