// Stand-in for the maker's utility library: clickable part of a text.
package com.makeup.library.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class ClickableSpanUtils {

    public static void setClickableText(TextView view, String fullText, String clickablePart, int color, View.OnClickListener listener) {
        SpannableString text = new SpannableString(fullText);
        int start = clickablePart == null ? -1 : fullText.indexOf(clickablePart);
        if (start >= 0) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(true);
                }
            }, start, start + clickablePart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setHighlightColor(0);
    }
}
