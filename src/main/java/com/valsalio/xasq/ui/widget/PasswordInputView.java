package com.valsalio.xasq.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Field for a 6-digit code; OnCompleteListener is told when the sixth digit is entered.
 */
public class PasswordInputView extends EditText {

    private static final int LENGTH = 6;

    private OnCompleteListener onCompleteListener;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the super constructor, before the listener can be set.
        if (onCompleteListener != null && text.length() == LENGTH) {
            onCompleteListener.onComplete();
        }
    }

    public interface OnCompleteListener {
        void onComplete();
    }
}
