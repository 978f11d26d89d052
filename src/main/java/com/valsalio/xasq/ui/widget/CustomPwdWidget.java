/*
 * Numeric field that accepts at most four characters; the one-argument constructor delegates to
 * the two-argument one, which applies both settings.
 */
package com.valsalio.xasq.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Field for the 4-digit code of a private mine.
 */
public class CustomPwdWidget extends EditText {

    public CustomPwdWidget(Context context) {
        this(context, null);
    }

    public CustomPwdWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Replaces any filters set from XML.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
    }
}
