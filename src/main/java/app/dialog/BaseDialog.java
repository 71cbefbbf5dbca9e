/*
 * Dialog base without a title bar that turns dismissal into an onDismissed() hook and sets up
 * divider-topped buttons.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.ralrivia.cctool.widget.dlg.DlgBtnView;

/**
 * 无标题对话框，关闭时回调 onDismissed()
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // Requested in the constructor, ahead of any setContentView in a subclass's onCreate, as
        // window features must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Calling setOnDismissListener again elsewhere replaces this listener, and onDismissed
        // stops firing.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissed();
            }
        });
    }

    public void onDismissed() {
    }

    /**
     * 对话框按钮：顶部带分割线
     */
    public DlgBtnView setupButton(int id, View.OnClickListener listener) {
        DlgBtnView button = (DlgBtnView) findViewById(id);
        button.setHasLine(true);
        button.setOnClickListener(listener);
        return button;
    }
}
