/*
 * Shows a fixed list of app languages and switches the app to the one tapped. initData builds the
 * list and attaches MyAdapter, which marks the row whose tag matches the language saved in SpUtil.
 * A tap applies the tag to the application context, saves it, raises Constants.isChangeLanguage
 * and closes with RETURN_CODE. The presenter adds no logic.
 */
package com.valsalio.xasq.ui.my.languageSet;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valsalio.xasq.R;
import com.valsalio.xasq.XiAnApplication;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.ui.widget.TitleBarView;
import com.valsalio.xasq.utils.AppLanguageUtils;
import com.valsalio.xasq.utils.SpUtil;
import com.valsalio.xasq.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LanguageSetActivity extends BaseActivity<LanguageSetPresenter> implements LanguageSetContract.View {

    private TitleBarView tbvLanguageSet;
    private ListView lvLanguage;

    private MyAdapter adapter;
    private List<AppLanguageBean> appLanguageBeanList = new ArrayList<>();//语言的集合

    /**
     * Passed to setResult as the result code. Because it is a mutable static, changing it changes
     * the code for every later close.
     */
    public static int RETURN_CODE = 500;//返回到上个界面需要被刷新的code

    @Override
    protected LanguageSetPresenter createPresenter() {
        return new LanguageSetPresenter(this);
    }

    @Override
    protected void initView() {
        tbvLanguageSet = findViewById(R.id.tbv_language_set);
        lvLanguage = findViewById(R.id.lv_language);
    }

    @Override
    protected void initTitleBar() {
        tbvLanguageSet.setTitle(this, true, getResources().getString(R.string.language_set), null);
    }

    @Override
    protected void initData() {
        adapter = new MyAdapter();

        // Rows appear in this order. A row's check mark shows only if its tag matches what
        // SpUtil.getAppLanguage returns.
        appLanguageBeanList.add(new AppLanguageBean("English", "en", R.drawable.ic_language_english));
        appLanguageBeanList.add(new AppLanguageBean("简体中文", "zh", R.drawable.ic_language_chinese));
        appLanguageBeanList.add(new AppLanguageBean("Tiếng việt nam", "vi", R.drawable.ic_language_vietnamese));
        appLanguageBeanList.add(new AppLanguageBean("ไทย", "th", R.drawable.ic_language_tai));
        appLanguageBeanList.add(new AppLanguageBean("한국어", "ko", R.drawable.ic_language_korean));
        appLanguageBeanList.add(new AppLanguageBean("日本語", "ja", R.drawable.ic_language_japanese));
        // The list is filled before the adapter is attached, so the first layout already sees all
        // six rows.
        lvLanguage.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        lvLanguage.setOnItemClickListener((parent, view, position, id) -> {
            String languageTag = adapter.getItem(position).getLanguageTag();

            // Applies the language to the application context rather than to this page.
            AppLanguageUtils.changeAppLanguage(XiAnApplication.getContext(), languageTag);

            // getView compares rows against this saved tag. The flag set next records that the
            // language was changed.
            SpUtil.setAppLanguage(languageTag);
            Constants.isChangeLanguage = true;

            // Sets the result before finish so the calling screen receives RETURN_CODE.
            setResult(RETURN_CODE);
            finish();
        });
    }

    @Override
    public void success() {

    }

    @Override
    public void failure(String msg) {
        ToastUtil.show(LanguageSetActivity.this, msg);
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return appLanguageBeanList.size();
        }

        @Override
        public AppLanguageBean getItem(int position) {
            return appLanguageBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses rows: a new row is inflated and stores a ViewHolder in its tag, while a
            // recycled row takes the holder back from its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(LanguageSetActivity.this).inflate(R.layout.list_item_language, null);

                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AppLanguageBean appLanguageBean = getItem(position);

            holder.tvLanguage.setText(appLanguageBean.getLanguageStr());

            Drawable drawableStart = ContextCompat.getDrawable(mContext, appLanguageBean.getLanguageLogo());
            // Draws the icon at the start of the text, at the icon's own size.
            holder.tvLanguage.setCompoundDrawablesWithIntrinsicBounds(drawableStart, null, null, null);

            // TextUtils.equals accepts a null saved language, so no row is marked in that case.
            holder.ivChoice.setVisibility(TextUtils.equals(appLanguageBean.getLanguageTag(), SpUtil.getAppLanguage()) ? View.VISIBLE : View.GONE);

            return convertView;
        }

        private class ViewHolder {
            private TextView tvLanguage;
            private ImageView ivChoice;

            public ViewHolder(View convertView) {
                tvLanguage = convertView.findViewById(R.id.tv_language);
                ivChoice = convertView.findViewById(R.id.iv_choice);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language_set;
    }

}
