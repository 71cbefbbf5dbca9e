/*
 * Abstract clickable span that carries two public flags, clickable and pressed, for the code that
 * handles its touches.
 */
package text.span;

import android.text.style.ClickableSpan;

/**
 * 可点击 span：clickable 为是否响应点击，pressed 为是否处于按下状态
 */
public abstract class BaseClickableSpan extends ClickableSpan {
    public boolean clickable;
    public boolean pressed;
}
