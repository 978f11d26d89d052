/*
 * Shows a full-width popup anchored to the bottom that lists the given items. Tapping a row
 * reports its index to the OnItemClick callback and closes the popup, while the close label closes
 * it without a callback. The constructor builds the whole view once, so show and dismiss can be
 * called repeatedly on one instance. Items appear as text when the array is a String[] and as
 * string resource ids when it is an Integer[].
 */
package com.valsalio.xasq.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalio.xasq.R;

public class MyListPopupWindow {
    private Context mContext;
    private PopupWindow pop = null;
    private Object[] popItem;
    private RelativeLayout parent;
    private PopupWindowListViewAdapter adapter;
    private OnItemClick onItemClick;


    /**
     * items and click are used without null checks: items is read for every count and row, and
     * click is called on each row tap.
     */
    public MyListPopupWindow(Context context, Object[] items, OnItemClick click) {
        this.mContext = context;
        this.popItem = items;
        this.onItemClick = click;
        initView();
    }

    private void initView() {
        pop = new PopupWindow(mContext);
        // Inflated without a parent, so the layout root's own size attributes are not applied; the
        // popup size comes from setWidth and setHeight below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_window_listview, null);
        parent = view.findViewById(R.id.parent);
        ListView mListView = view.findViewById(R.id.lv_pop);
        TextView tvClose = view.findViewById(R.id.tv_close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }

        });

        adapter = new PopupWindowListViewAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The callback runs before dismiss, while the popup is still showing; the row
                // index equals the index into the items array.
                onItemClick.setOnItemClick(i);
                dismiss();
            }
        });
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together, focusable and outside-touchable let a touch outside the popup or the back key
        // dismiss it, without going through dismiss here.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
    }


    public void show() {
        // Starts the slide-in animation on the content's parent view, then shows the popup at the
        // bottom edge with no offset.
        parent.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        // The isShowing check makes dismiss a no-op on a hidden popup; the animation is cleared
        // only when a dismiss actually happens.
        if (pop.isShowing()) {
            pop.dismiss();
            parent.clearAnimation();
        }
    }

    class PopupWindowListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return popItem.length;
        }

        @Override
        public Object getItem(int i) {
            return popItem[i];
        }

        @Override
        public long getItemId(int i) {
            // Row ids are the positions themselves.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflates once and caches the holder in the tag; a recycled view reuses its holder,
            // so findViewById runs once per row view.
            if (view == null) {
                view = View.inflate(mContext, R.layout.list_item_popup_window, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The array's runtime type, not each element, chooses how rows are filled; any other
            // array type leaves the row text untouched.
            if (popItem instanceof String[]) {
                holder.tvPopupItem.setText((String) popItem[i]);
            } else if (popItem instanceof Integer[]) {
                // Unboxes the Integer and calls setText(int), which loads a string resource; a
                // null element throws on unboxing.
                holder.tvPopupItem.setText((int) popItem[i]);
            }
            return view;
        }

        private class ViewHolder {
            private TextView tvPopupItem;

            public ViewHolder(View view) {
                this.tvPopupItem = view.findViewById(R.id.tv_popup_item);
            }
        }
    }

    public interface OnItemClick {
        void setOnItemClick(int position);
    }
}
