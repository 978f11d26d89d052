/*
 * Builds a horizontal bar of equal-width TabItemViews and highlights the tab at a given index.
 * setTabItemViews replaces all children, wires each tab's click to highlight that tab and then
 * notify the listener with its index, and starts on index 0. updatePosition walks the stored list,
 * so calling it before setTabItemViews fails. TabItemView switches between the icon resources and
 * colours it was built with.
 */
package com.valsalio.xasq.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Bottom navigation bar: a row of TabItemViews (child n is tab n). A tap highlights the tab and
 * tells OnTabItemSelectListener; updatePosition only highlights.
 */
public class NavigationTabView extends LinearLayout {

    /**
     * Matches the children index for index; it stays null until setTabItemViews.
     */
    private List<TabItemView> tabItemViews;
    private OnTabItemSelectListener onTabItemSelectListener;

    public NavigationTabView(Context context) {
        this(context, null);
    }

    public NavigationTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabItemViews(List<TabItemView> tabItemViews) {
        this.tabItemViews = tabItemViews;
        removeAllViews();
        for (int i = 0; i < tabItemViews.size(); i++) {
            // Copied to a final local so each click lambda keeps its own index.
            final int position = i;
            TabItemView item = tabItemViews.get(i);
            item.setOnClickListener(v -> {
                // Highlights first, then notifies, so the listener sees the new state. The
                // listener is read at click time, so it may be set after the tabs.
                updatePosition(position);
                if (onTabItemSelectListener != null) {
                    onTabItemSelectListener.onTabItemSelect(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the bar.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Tab 0 starts highlighted without calling the listener.
        updatePosition(0);
    }

    /**
     * An index outside the list leaves every tab unselected.
     */
    public void updatePosition(int position) {
        for (int i = 0; i < tabItemViews.size(); i++) {
            tabItemViews.get(i).setStatus(i == position);
        }
    }

    public void setOnTabItemSelectListener(OnTabItemSelectListener onTabItemSelectListener) {
        this.onTabItemSelectListener = onTabItemSelectListener;
    }

    public interface OnTabItemSelectListener {
        void onTabItemSelect(int position);
    }

    /**
     * One tab: an icon over a title, in its default or selected colour and icon.
     */
    public static class TabItemView extends LinearLayout {

        private final int colorDef, colorSel, iconDefRes, iconSelRes;
        private final ImageView ivIcon;
        private final TextView tvTitle;

        public TabItemView(Context context, String title, int colorDefRes, int colorSelRes, int iconDefRes, int iconSelRes) {
            super(context);
            colorDef = ContextCompat.getColor(context, colorDefRes);
            colorSel = ContextCompat.getColor(context, colorSelRes);
            this.iconDefRes = iconDefRes;
            this.iconSelRes = iconSelRes;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            // 24 dp in pixels; at density 3 the icon is 72 px square.
            int iconSize = (int) (24 * getResources().getDisplayMetrics().density);
            ivIcon = new ImageView(context);
            addView(ivIcon, new LayoutParams(iconSize, iconSize));
            tvTitle = new TextView(context);
            tvTitle.setText(title);
            // The unit is sp, the TextView default.
            tvTitle.setTextSize(12);
            addView(tvTitle);
            // Starts in the default look; setStatus also sets the view's selected state, so
            // state-based drawables follow it.
            setStatus(false);
        }

        public void setStatus(boolean selected) {
            ivIcon.setImageResource(selected ? iconSelRes : iconDefRes);
            tvTitle.setTextColor(selected ? colorSel : colorDef);
            setSelected(selected);
        }
    }
}
