/*
 * Message dialog with two buttons. The setters only store values, which onCreate reads once when
 * the dialog is first shown, so they take effect only if called before that. Each button is
 * wrapped so the dialog closes before its listener runs.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrivia.rotation.R;

/**
 * 提示框：一段消息和左右两个按钮，按钮先关闭对话框再执行监听
 */
public class ActionDialog extends BaseDialog {

    public CharSequence message;
    public CharSequence leftButtonText;
    public CharSequence rightButtonText;
    public View.OnClickListener leftListener;
    public View.OnClickListener rightListener;

    public ActionDialog(Context context) {
        super(context);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setLeftButtonText(CharSequence leftButtonText) {
        this.leftButtonText = leftButtonText;
    }

    public void setRightButtonText(CharSequence rightButtonText) {
        this.rightButtonText = rightButtonText;
    }

    public void setLeftListener(View.OnClickListener leftListener) {
        this.leftListener = leftListener;
    }

    public void setRightListener(View.OnClickListener rightListener) {
        this.rightListener = rightListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the message view and two DlgBtnView buttons with these ids,
        // since findViewById results are cast directly.
        setContentView(R.layout.dlg_action);
        ((TextView) findViewById(R.id.dlg_action_message)).setText(message);
        setupButton(R.id.dlg_action_left, dismissThen(leftListener)).setText(leftButtonText);
        setupButton(R.id.dlg_action_right, dismissThen(rightListener)).setText(rightButtonText);
    }

    /**
     * A null listener still gives a button that closes the dialog.
     */
    private View.OnClickListener dismissThen(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }
}
