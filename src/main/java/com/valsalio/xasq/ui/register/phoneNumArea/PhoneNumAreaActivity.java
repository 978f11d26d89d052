/*
 * Lets the user pick a phone area code from a list sorted and grouped by first letter, then
 * returns the chosen entry to the register screen as an activity result. initData attaches an
 * empty adapter, shows the loading dialog and asks the presenter to fetch. On success the
 * presenter calls notifyAdapterDataChang, which closes the dialog and feeds the presenter's list
 * into the adapter. The side index bar, the scroll listener, the item click and the section
 * headers all index into that same presenter list, so a position means the same entry in each.
 * Views found in initView are used by initEvent, so initView must run first.
 */
package com.valsalio.xasq.ui.register.phoneNumArea;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.base.BaseListAdapter;
import com.valsalio.xasq.ui.register.RegisterActivity;
import com.valsalio.xasq.ui.widget.SideIndexBar;
import com.valsalio.xasq.ui.widget.TitleBarView;
import com.jaeger.library.StatusBarUtil;

import java.util.List;

public class PhoneNumAreaActivity extends BaseActivity<PhoneNumAreaPresenter> implements PhoneNumAreaContract.View,
        View.OnClickListener {

    //define view
    private TitleBarView tbvAbout;
    private SideIndexBar sideBar;
    private ListView lvPhoneNumArea;
    /**
     * Floating letter header that shows the first letter of the topmost visible row or of the last
     * letter picked on the side bar.
     */
    private TextView tvCatalogSuspension;
    //define class object
    private PhoneNumAreaAdapter adapter;

    @Override
    protected PhoneNumAreaPresenter createPresenter() {
        return new PhoneNumAreaPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_num_area;
    }

    @Override
    protected void initView() {
        // Makes the status bar translucent so the layout's own title bar colour shows behind it.
        StatusBarUtil.setTranslucentForImageView(PhoneNumAreaActivity.this, null);

        tbvAbout = findViewById(R.id.tbv_about);
        tbvAbout.setImgBtnBack(R.drawable.ic_white_btn_back);
        tbvAbout.setTvTitleColor(ContextCompat.getColor(PhoneNumAreaActivity.this, R.color.white));
        lvPhoneNumArea = findViewById(R.id.lv_phone_num_area);
        tvCatalogSuspension = findViewById(R.id.tv_catalog_suspension);
        sideBar = findViewById(R.id.sideIndexBar);
    }

    @Override
    protected void initEvent() {
        // The list is sorted by letter, so the first entry whose first letter matches (ignoring
        // case) starts that group; for example, if "C" first appears at index 5, the list jumps to
        // row 5. If no entry matches, the list does not move and the header keeps its old text.
        // The position argument is not used.
        sideBar.setOnLetterChangedListener((letter, position) -> {
            List<PhoneNumAreaBean> dataList = mPresenter.getPhoneNumAreaBeanList();
            for (int i = 0; i < dataList.size(); i++) {
                if (letter.equalsIgnoreCase(dataList.get(i).getFirstLetter())) {
                    tvCatalogSuspension.setText(letter);
                    lvPhoneNumArea.setSelection(i);
                    break;
                }
            }
        });

        lvPhoneNumArea.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // The size check matters because onScroll also fires while the list is still
                // empty, before data arrives; i is the index of the first visible row.
                if (mPresenter.getPhoneNumAreaBeanList().size() > 0) {
                    tvCatalogSuspension.setText(mPresenter.getPhoneNumAreaBeanList().get(i).getFirstLetter());
                }
            }
        });

        lvPhoneNumArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // The click position indexes the presenter list directly, because the adapter was
                // filled from that same list.
                PhoneNumAreaBean tmpPhoneAreaNumBean = mPresenter.getPhoneNumAreaBeanList().get(i);
                Bundle bundle = new Bundle();
                bundle.putSerializable(RegisterActivity.RESULT_DATA_PHONE_NUM_AREA_BEAN_KEY, tmpPhoneAreaNumBean);
                intent.putExtras(bundle);
                // RegisterActivity reads the bean back under its own key and result code, so these
                // constants must match what it expects.
                setResult(RegisterActivity.RESULT_CODE_PHONE_NUM_AREA, intent);
                finish();
            }
        });

        // Back on the inherited loading dialog closes both the dialog and this screen, so the user
        // is not left on an empty list while waiting. Returning true consumes the key; returning
        // false for other keys leaves them to the dialog.
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                finish();
                return true;
            } else {
                return false; //默认返回 false
            }
        });

    }

    @Override
    protected void initTitleBar() {
        tbvAbout.setTitle(this, true, getResources().getString(R.string.phone_num_area), null);
    }

    @Override
    protected void initData() {
        // 设置listview的adapter，请求数据
        adapter = new PhoneNumAreaAdapter();
        lvPhoneNumArea.setAdapter(adapter);
        // The dialog stays up until notifyAdapterDataChang closes it or the back key closes the
        // screen.
        showLoadingDialog();
        mPresenter.sendReqData();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void notifyAdapterDataChang() {
        // Called by the presenter only after the list has been given first letters and sorted.
        closeLoadingDialog();
        adapter.setListData();
    }

    //region---------------------------------adapter--------------------------------
    private class PhoneNumAreaAdapter extends BaseListAdapter<PhoneNumAreaBean> {

        /**
         * Rebinds to whatever list the presenter holds now, so a later fetch also shows up after
         * another call.
         */
        public void setListData() {
            setData(mPresenter.getPhoneNumAreaBeanList());
            notifyDataSetChanged();
        }

        @Override
        protected ViewHolder onCreateViewHolder(int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_phone_num_area, null);
            return new ViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(BaseListAdapter<PhoneNumAreaBean>.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;

            PhoneNumAreaBean phoneNumAreaBean = getItem(position);

            // A row shows the letter header only if it is the first row of its letter; for
            // example, with "B" entries at rows 3 and 4, getPositionForSection("B") returns 3, so
            // only row 3 shows "B".
            int section = getPositionForSection(phoneNumAreaBean.getFirstLetter());
            if (position == section) {
                viewHolder.tvCatalog.setVisibility(View.VISIBLE);
                viewHolder.tvCatalog.setText(phoneNumAreaBean.getFirstLetter().toUpperCase());
            } else {
                viewHolder.tvCatalog.setVisibility(View.GONE);
            }

            viewHolder.tvArea.setText(phoneNumAreaBean.getName());
            // The empty-code branch clears the text so a recycled row does not keep the previous
            // entry's code.
            if (phoneNumAreaBean.getAreaCode() != null && !phoneNumAreaBean.getAreaCode().isEmpty()) {
                viewHolder.tvNum.setText("+" + phoneNumAreaBean.getAreaCode());
            } else {
                viewHolder.tvNum.setText("");
            }

        }

        /**
         * Linear scan for the first row whose first letter matches ignoring case; returns -1 when
         * none does, which never equals a row position, so no header shows.
         */
        public int getPositionForSection(String firstLetter) {

            for (int i = 0; i < getCount(); i++) {
                if (firstLetter.equalsIgnoreCase(
                        mPresenter.getPhoneNumAreaBeanList().get(i).getFirstLetter())) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * Holds the three text views of one row so that binding does not look them up again.
         */
        private class ViewHolder extends BaseListAdapter<PhoneNumAreaBean>.ViewHolder {
            private TextView tvCatalog;
            private TextView tvArea;
            private TextView tvNum;

            private ViewHolder(View view) {
                super(view);
                tvCatalog = view.findViewById(R.id.tv_catalog);
                tvArea = view.findViewById(R.id.tv_area);
                tvNum = view.findViewById(R.id.tv_num);
            }
        }

    }
    //endregion


}
