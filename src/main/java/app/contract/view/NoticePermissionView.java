/*
 * Lets the presenter ask its view to show the permission notice.
 */
package app.contract.view;

/**
 * 权限提示页面（NoticePermissionPresenter 的 view）
 */
public interface NoticePermissionView {
    void showNoticeDialog(boolean needFloating, boolean needNotice);
}
