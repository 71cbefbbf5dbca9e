package app.contract.params;

/**
 * 应用列表页面（AppList 的 view）
 */
public interface AppListParams {
}
