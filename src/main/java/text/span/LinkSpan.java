/*
 * A clickable text span that calls a LinkAction when tapped. It paints its text in one of two
 * colours, chosen by the inherited pressed flag and the clickable flag.
 */
package text.span;

import android.text.TextPaint;
import android.view.View;

import com.ralrivia.cctool.app.App;
import com.ralrivia.rotation.R;

/**
 * 可点击的span
 */
public class LinkSpan extends BaseClickableSpan {

    public LinkAction callback;

    public int pressedColor; //点击时颜色
    public int normalColor; //没有点击时颜色

    public LinkSpan(LinkAction callback) {
        super();
        this.callback = callback;
        this.clickable = true;
        // Default colours are read once, at construction, through the resources from App.getInstance().
        this.normalColor = App.getInstance().getResources().getColor(R.color.color_blue);
        this.pressedColor = App.getInstance().getResources().getColor(R.color.color_blue_pre);
    }

    public void setPressedColor(int pressedColor) {
        this.pressedColor = pressedColor;
    }
    
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    @Override
    public void onClick(View widget) {
        // When clickable is false, taps do nothing, and updateDrawState uses normalColor even
        // while the span is pressed.
        if (!clickable) {
            return;
        }
        if (callback != null) {
            callback.onClick();
        }
        // Invalidating the widget redraws the text, so updateDrawState applies the current colour.
        widget.invalidate();
    }
    
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (pressed && clickable) {
            ds.setColor(pressedColor);
        } else {
            ds.setColor(normalColor);
        }
    }
}
