/*
 * A pager page made of an image, a guide text and a button, all inflated from layout_guide_pade
 * into this LinearLayout. The setters and the button getter let the owning screen fill each page
 * and choose which page shows its button.
 */
package com.valsalio.xasq.ui.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsalio.xasq.R;

public class GuidePageItemView extends LinearLayout {

    private ImageView mGuideImage;

    private TextView mGuideButton;

    private TextView tvGuide;

    public GuidePageItemView(Context context) {
        this(context, null);
    }

    public GuidePageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuidePageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttribute(context, attrs);
    }

    private void initAttribute(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the inflated views here, so the lookups below find
        // them among this view's children.
        inflate(context, R.layout.layout_guide_pade, this);
        mGuideImage = findViewById(R.id.guide_page_image);
        tvGuide = findViewById(R.id.tv_guide);
        mGuideButton = findViewById(R.id.guide_page_button);
    }

    /**
     * Unlike the other setters it has no null guard, so the layout must contain tv_guide.
     */
    public void setTvGuide(String msg) {
        tvGuide.setText(msg);
    }

    public void setImageResource(int resId) {
        if (mGuideImage != null) {
            mGuideImage.setImageResource(resId);
        }
    }

    /**
     * A null listener is ignored, so it cannot clear a listener that was set earlier.
     */
    public void setGuidePageButtonListener(View.OnClickListener clickListener) {
        if (mGuideButton != null && clickListener != null) {
            mGuideButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Exposed so the caller can toggle visibility directly.
     */
    public TextView getGuideButton() {
        return mGuideButton;
    }

}
