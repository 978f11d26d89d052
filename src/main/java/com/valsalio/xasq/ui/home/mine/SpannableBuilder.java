/*
 * Builds styled text by appending a piece and then attaching spans that cover exactly the range
 * just added. Each append overload returns this, so calls can be chained after create(). The spans
 * use exclusive-exclusive flags, so text appended later does not pick up the earlier piece's
 * styling.
 */
package com.valsalio.xasq.ui.home.mine;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * <p>描述：文字拼写模块
 * </p>
 */
public class SpannableBuilder extends SpannableStringBuilder {

    public static SpannableBuilder create() {
        return new SpannableBuilder();
    }

    public SpannableBuilder append(CharSequence text,Object what){
        // Reading length() before and after the plain append gives the [start, end) range of the
        // new text, and that range is what the span covers.
        int start = length();
        append(text);
        int end = length();
        setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableBuilder append(CharSequence text,int color,Object what){
        int start = length();
        append(text);
        int end = length();
        setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The caller's span and the colour span share the same range, so the piece gets both.
        setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableBuilder append(CharSequence text,int color){
        int start = length();
        append(text);
        int end = length();
        setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
