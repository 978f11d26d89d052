/*
 * Builds its field and buttons in code; typing the sixth digit and tapping either button each call
 * the one listener given to setPayClickListener, which is not null-checked, so it has to be set
 * before the view is used.
 */
package com.lzj.pass.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for PayPassView (not served): a 6-digit numeric password field, built in code, that
 * hands the digits on once all six are typed, with Close and Forgot buttons.
 */
public class PayPassView extends LinearLayout {

    private static final int LENGTH = 6;

    private OnPayClickListener listener;

    public PayPassView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);

        EditText digits = new EditText(context);
        digits.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        digits.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        digits.setGravity(Gravity.CENTER);
        digits.setHint("6-digit password");
        digits.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == LENGTH) {
                    listener.onPassFinish(s.toString());
                }
            }
        });
        addView(digits);

        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(context, "Close", v -> listener.onPayClose()));
        buttons.addView(button(context, "Forgot password", v -> listener.onPayForget()));
        addView(buttons);
    }

    private static Button button(Context context, String text, OnClickListener action) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(action);
        button.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setPayClickListener(OnPayClickListener listener) {
        this.listener = listener;
    }

    public interface OnPayClickListener {
        void onPassFinish(String passContent);

        void onPayClose();

        void onPayForget();
    }
}
