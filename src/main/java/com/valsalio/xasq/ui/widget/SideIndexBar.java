/*
 * Draws the 27 LETTERS in equal vertical cells and maps touches to those cells. touchedIndex holds
 * the last reported cell, so the listener fires only when the finger enters a new one. Any action
 * other than down or move resets it to -1, so the next gesture reports its first cell again.
 */
package com.valsalio.xasq.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z and # index; a touch moving onto a letter tells OnLetterChangedListener the letter
 * and its index.
 */
public class SideIndexBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int touchedIndex = -1;
    private OnLetterChangedListener onLetterChangedListener;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text is 80% of the cell height or of the width, whichever is smaller, so labels fit both
        // ways.
        float cell = (float) getHeight() / LETTERS.length;
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits half of (cell + text size) into the cell, roughly centring the
            // glyph. With cell 40 and text 32, letter 0's baseline is at 36.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + (cell + paint.getTextSize()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The Y fraction times 27: y = 500 on a 540 px bar gives index 25, "Z".
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // Clamped so a finger dragged above or below the bar reports "A" or "#".
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.onLetterChanged(LETTERS[index], index);
                    }
                }
                break;
            default:
                touchedIndex = -1;
                break;
        }
        // Always consumes the event, so move and up events keep arriving for the gesture.
        return true;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter, int position);
    }
}
