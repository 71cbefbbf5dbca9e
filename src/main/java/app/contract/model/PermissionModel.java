package app.contract.model;

/**
 * 运行时权限页面（PermissionPresenter 的 view）
 */
public interface PermissionModel {
}
