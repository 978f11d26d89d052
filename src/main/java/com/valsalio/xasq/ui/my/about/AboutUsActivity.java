/*
 * Shows an about screen with two rows that each open an in-app web page. Each row hands
 * MyWebViewActivity a page title and an address in a Bundle. The base activity gets the layout
 * from getLayoutId and the presenter from createPresenter. initView has to run before
 * initTitleBar, because initTitleBar uses the title bar view that initView looks up. The
 * presenter, initData and the success and failure callbacks do nothing here.
 */
package com.valsalio.xasq.ui.my.about;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.MyWebViewActivity;
import com.valsalio.xasq.ui.widget.TitleBarView;
import com.jaeger.library.StatusBarUtil;

public class AboutUsActivity extends BaseActivity<AboutUsPresenter> implements AboutUsContract.View, View.OnClickListener {

    /**
     * Kept as a field because initView finds it and initTitleBar configures it later.
     */
    private TitleBarView tbvAbout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected AboutUsPresenter createPresenter() {
        return new AboutUsPresenter(this);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentForImageView(this, null);
        tbvAbout = findViewById(R.id.tbv_about);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.rl_user_agreement).setOnClickListener(this);
        findViewById(R.id.rl_privacy_policy).setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        //set title
        tbvAbout.setTitle(this, true, getResources().getString(R.string.about_us), null);
        tbvAbout.setImgBtnBack(R.drawable.ic_white_btn_back);
        tbvAbout.setTvTitleColor(ContextCompat.getColor(this, R.color.white));
    }


    @Override
    protected void initData() {

    }

    @Override
    public void success() {

    }

    @Override
    public void failure(String msg) {

    }

    /**
     * Each row builds its own Bundle with the same two keys, "webViewTitle" and "url". A key
     * renamed here must also be renamed where MyWebViewActivity reads it. Any other view id falls
     * through the switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.rl_user_agreement:
                bundle = new Bundle();
                bundle.putString("webViewTitle", getString(R.string.user_agreement));
                // The user agreement row opens ApiUrl.htmlServerUrl, and the privacy row opens
                // ApiUrl.htmlPrivacyUrl.
                bundle.putString("url", ApiUrl.htmlServerUrl);
                startActivity(MyWebViewActivity.class, bundle);
                break;

            case R.id.rl_privacy_policy:
                bundle = new Bundle();
                bundle.putString("webViewTitle", getString(R.string.about_privacy_policy));
                bundle.putString("url", ApiUrl.htmlPrivacyUrl);
                startActivity(MyWebViewActivity.class, bundle);
                break;
        }
    }
}
