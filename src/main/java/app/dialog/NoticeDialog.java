/*
 * Permission notice dialog with two rows, floating window and battery optimization, each shown
 * only when its flag is set. onCreate reads the flags, and clicks read the listener, so set both
 * before showing. Each row and button forwards to the DialogListener.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralrivia.rotation.R;

import app.callback.DialogListener;

/**
 * 权限提示框：悬浮窗和后台运行（电池优化）两行，确定、取消两个按钮
 */
public class NoticeDialog extends BaseDialog {

    public boolean needFloating;
    public boolean needNotice;
    public DialogListener dialogListener;

    public NoticeDialog(Context context) {
        super(context);
    }

    public void setNeedFloating(boolean needFloating) {
        this.needFloating = needFloating;
    }

    public void setNeedNotice(boolean needNotice) {
        this.needNotice = needNotice;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_notice);
        View floating = findViewById(R.id.dlg_notice_floating);
        // GONE rather than INVISIBLE, so a hidden row takes no space.
        floating.setVisibility(needFloating ? View.VISIBLE : View.GONE);
        floating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialogListener must be non-null by the time any row or button is clicked.
                dialogListener.onFloatingClick();
            }
        });
        View notice = findViewById(R.id.dlg_notice_battery);
        notice.setVisibility(needNotice ? View.VISIBLE : View.GONE);
        notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.onNoticeClick();
            }
        });
        setupButton(R.id.dlg_notice_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog itself before notifying. Confirm and the rows leave it
                // open, so the listener decides what happens next.
                dismiss();
                dialogListener.onCancel();
            }
        });
        setupButton(R.id.dlg_notice_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.onConfirmClick();
            }
        });
    }
}
