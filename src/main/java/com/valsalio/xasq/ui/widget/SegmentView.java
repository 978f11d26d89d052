/*
 * Builds three equal-width text segments from LABELS and colours the chosen position with the
 * selected colours and the rest with the defaults. A click recolours first, then passes the
 * clicked view and its position to the listener, if one is set. select casts every child to
 * TextView, so it assumes only these segments are children.
 */
package com.valsalio.xasq.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsalio.xasq.R;

/**
 * Three-segment font size choice (big, middle, small = positions 0, 1, 2); the chosen segment
 * is highlighted, middle at first.
 */
public class SegmentView extends LinearLayout {

    private static final int[] LABELS = {R.string.font_big, R.string.font_middle, R.string.font_small};
    private static final int COLOR_SEL_BG = 0xFF1E5BD8;
    private static final int COLOR_SEL_TEXT = 0xFFFFFFFF;
    private static final int COLOR_DEF_BG = 0xFFEEEEEE;
    private static final int COLOR_DEF_TEXT = 0xFF333333;

    private onSegmentViewClickListener onSegmentViewClickListener;

    public SegmentView(Context context) {
        this(context, null);
    }

    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 8 dp in pixels, e.g. 24 px at density 3, used on all four sides.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < LABELS.length; i++) {
            final int position = i;
            TextView segment = new TextView(context);
            segment.setId(View.generateViewId());
            segment.setText(LABELS[i]);
            segment.setGravity(Gravity.CENTER);
            segment.setPadding(padding, padding, padding, padding);
            segment.setOnClickListener(v -> {
                select(position);
                if (onSegmentViewClickListener != null) {
                    onSegmentViewClickListener.onSegmentViewClick(v, position);
                }
            });
            // Width 0 with weight 1 splits the row into three equal parts.
            addView(segment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The middle segment starts highlighted without notifying, since no listener can be set
        // yet.
        select(1);
    }

    /**
     * This is private, so the highlight changes only through a click or the constructor.
     */
    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            segment.setBackgroundColor(i == position ? COLOR_SEL_BG : COLOR_DEF_BG);
            segment.setTextColor(i == position ? COLOR_SEL_TEXT : COLOR_DEF_TEXT);
        }
    }

    public void setOnSegmentViewClickListener(onSegmentViewClickListener onSegmentViewClickListener) {
        this.onSegmentViewClickListener = onSegmentViewClickListener;
    }

    public interface onSegmentViewClickListener {
        void onSegmentViewClick(View v, int position);
    }
}
