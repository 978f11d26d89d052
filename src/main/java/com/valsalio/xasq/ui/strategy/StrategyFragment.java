/*
 * Fragment that inflates the strategy layout and creates its presenter; every setup hook and the
 * click handler have empty bodies, so the screen shows only what the layout itself defines.
 */
package com.valsalio.xasq.ui.strategy;

import android.view.View;

import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseFragment;

public class StrategyFragment extends BaseFragment<StrategyPresenter> implements StrategyContract.View,
        View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_strategy;
    }

    @Override
    protected StrategyPresenter createPresenter() {
        // The presenter receives this fragment as its view.
        return new StrategyPresenter(this);
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

    }
}
