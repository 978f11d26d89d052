/*
 * Shows a drop-down popup listing currencies with icons and reports the tapped row. show() loads
 * the items and the preselected row into the inner adapter, then anchors the popup below a view. A
 * tap marks that row as selected and passes its index to the selection listener, together with the
 * text from the values array if one was set or else the item's currency. The popup is then
 * dismissed. The adapter keeps its selected index between shows.
 */
package com.valsalio.xasq.ui.home.mine;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsalio.xasq.R;
import com.valsalio.xasq.common.SupportPopupWindow;
import com.valsalio.xasq.utils.Base64ImgeUtil;
import com.pixplicity.sharp.Sharp;

import java.util.ArrayList;

public class WindowList {
    /**
     * position is the adapter index, and text is either values[position] or that item's currency.
     */
    public interface  OnSelectedListener{
        void onSelected(int position,String text);
    }

    private OnSelectedListener selectedListener;
    protected SupportPopupWindow window;
    protected String[] values;
    protected ListView listView;
    protected ListAdapter adapter;
    protected Context mContext;

    public WindowList(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_list, null);
        // The last constructor argument makes the popup focusable, and it spans the full width
        // with a height that wraps its content.
        window = new SupportPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));
        initView();
    }

    private void initView() {
        window.setFocusable(true);
        window.setOutsideTouchable(true);

        ViewGroup group = (ViewGroup) window.getContentView();
        // The second child of the popup's root view acts as the close target, so changing the
        // child order in the layout changes which view dismisses the popup.
        group.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        listView = window.getContentView().findViewById(R.id.listview);
        adapter = new ListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The selection is stored before the callback and the dismiss, so the row stays
                // marked if the popup is shown again.
                adapter.setSelected(i);
                if(selectedListener!=null){
                    // When values is set, it must have at least as many entries as there are rows,
                    // since it is indexed with the tapped row.
                    if(values == null){
                        selectedListener.onSelected(i, adapter.getItem(i).getCurrency());
                    }else {
                        selectedListener.onSelected(i,values[i]);
                    }
                }
                dismiss();

            }
        });
    }

    public void setValues(String[] values) {
        this.values = values;
    }
    /**
     * The listener runs on every dismissal, whether from a row tap, the close view or a touch
     * outside the popup.
     */
    public void setListener(PopupWindow.OnDismissListener listener){
        this.window.setOnDismissListener(listener);
    }
    public void setSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }


    /**
     * Does nothing while the popup is visible, so new items or a new selection passed then are
     * ignored. A negative selected keeps the previous selection.
     */
    public void show(View parent, ArrayList<CurrencyIconsBean> items,int selected) {
        if(!window.isShowing()){
            adapter.setItems(items);
            adapter.setSelected(selected);
            // 设置PopupWindow的显示位置
            window.showAsDropDown(parent, 0, 0);

        }
    }

    public void dismiss() {
        if(window.isShowing()){
            window.dismiss();
        }
    }
    public void  clearDraw(TextView textView){
        textView.setCompoundDrawables(null,null,null,null);
    }
    /**
     * Places the drawable at the right of the text using its intrinsic bounds, and replaces any
     * other compound drawables.
     */
    public void rightDraw(TextView textView,int resID){
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, textView.getResources().getDrawable(resID), null);

    }
    private class ListAdapter extends BaseAdapter {
        private ArrayList<CurrencyIconsBean> items;
        /**
         * -1 means nothing is selected yet. setSelected ignores negative values, so once a row is
         * chosen the adapter never goes back to -1.
         */
        private int selected = -1;
        private void setItems(ArrayList<CurrencyIconsBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setSelected(int position){
            if(position>=0){
                selected = position;
                notifyDataSetChanged();
            }
        }
        @Override
        public int getCount() {
            // Items stay null until show() is first called, and the list counts as empty until
            // then.
            return items==null?0:items.size();
        }

        @Override
        public CurrencyIconsBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows reuse the ViewHolder stored in their tag instead of looking up the
            // child views again.
            if(convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_windowlist,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            CurrencyIconsBean bean = getItem(position);
            holder.mTvText.setText(bean.getCurrency());
            String iconUrl = bean.getIcon();
            // SVG icons arrive as Base64 strings and are rendered with Sharp
            if (iconUrl.contains("svg")) {
                // The check matches "svg" anywhere in the string. Other strings go to Glide, which
                // shows the default currency icon while loading, on error and for a null source.
                Sharp.loadString(Base64ImgeUtil.fetchByBase64Str(iconUrl)).into(holder.mIvCurrency);
            } else {
                Glide.with(mContext).load(iconUrl).error(R.drawable.ic_currency_def).placeholder(R.drawable.ic_currency_def).fallback(R.drawable.ic_currency_def).into(holder.mIvCurrency);
            }

            // Rows are compared by currency text, so any row with the same currency as the
            // selected item shows the selected mark. selected must be a valid index into items.
            // While selected is -1, recycled rows keep whichever mark they last showed.
            if(selected>=0){
                if(bean.getCurrency().equals(items.get(selected).getCurrency())){
                    holder.mIvSelect.setImageResource(R.drawable.ic_open_mine_select_currency);
                }else {
                    holder.mIvSelect.setImageResource(R.drawable.ic_open_mine_def_currency);
                }
            }
            return convertView;
        }

        private class ViewHolder {
            private ImageView mIvCurrency;
            private TextView  mTvText;
            private ImageView mIvSelect;
            public ViewHolder(View itemView) {
                mIvCurrency = itemView.findViewById(R.id.iv_currency);
                mTvText = itemView.findViewById(R.id.tv_text);
                mIvSelect = itemView.findViewById(R.id.iv_select);
            }
        }
    }
}
