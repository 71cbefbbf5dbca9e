/*
 * Receives the four clicks of the permission notice dialog: two rows and two buttons.
 */
package app.callback;

/**
 * NoticeDialog 的按钮回调
 */
public interface DialogListener {
    void onFloatingClick();

    void onNoticeClick();

    void onCancel();

    void onConfirmClick();
}
