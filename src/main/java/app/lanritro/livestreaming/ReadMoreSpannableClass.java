/*
 * A clickable text span that only changes how its text looks: a fixed blue colour, underlined or
 * not as chosen in the constructor. Tapping it does nothing.
 */
package app.lanritro.livestreaming;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ReadMoreSpannableClass extends ClickableSpan {
    private boolean isUnderline = true;
    public ReadMoreSpannableClass(boolean isUnderline) {
        this.isUnderline = isUnderline;

    }
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(isUnderline);
        ds.setColor(Color.parseColor("#1b76d3"));

    }
    @Override
    public void onClick(View widget) {
    }
}
