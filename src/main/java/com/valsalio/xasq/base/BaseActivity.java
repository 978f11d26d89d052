/*
 * Ties each screen's lifecycle to its presenter. onCreate wires up the layout, the presenter, the
 * loading dialog and optional EventBus registration before the four init hooks run. onDestroy
 * undoes these, and detaching the presenter disposes requests still running. Observers call
 * showError and onErrorCode through BaseView, and both dismiss the dialog that showLoadingDialog
 * opened.
 */
package com.valsalio.xasq.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.valsalio.xasq.R;
import com.valsalio.xasq.utils.AppLanguageUtils;
import com.valsalio.xasq.utils.EventBusUtil;
import com.valsalio.xasq.utils.SpUtil;
import com.valsalio.xasq.utils.ToastUtil;

/**
 * Base of the MVP screens: sets the layout, makes the presenter and the loading dialog, then runs
 * initView, initTitleBar, initData and initEvent, all inside onCreate. A refused or failed call
 * closes the loading dialog.
 */
public abstract class BaseActivity<P extends BasePresenter> extends RxAppCompatActivity implements BaseView {

    protected P mPresenter;
    protected Context mContext;
    protected Dialog dialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // This runs before onCreate, so every resource the activity loads, the layout included,
        // comes from the context wrapped with the saved language.
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase, SpUtil.getAppLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that initView can find its views.
        setContentView(getLayoutId());
        mContext = this;
        // mContext is already set, so a subclass's createPresenter may use it.
        mPresenter = createPresenter();
        // The dialog exists before the init hooks, so initData can call showLoadingDialog at once.
        dialog = new Dialog(this, R.style.DialogStyleTransparent);
        dialog.setContentView(R.layout.view_loading);
        dialog.setCanceledOnTouchOutside(false);
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
        initView();
        initTitleBar();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        // createPresenter may return null for a screen without requests.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        // Dismissed before super.onDestroy, while the activity's window still exists.
        closeLoadingDialog();
        super.onDestroy();
    }

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initTitleBar();

    protected abstract void initData();

    protected abstract void initEvent();

    /**
     * Override to return true to be registered in onCreate and unregistered in onDestroy; it must
     * return the same value both times.
     */
    public boolean isRegisterEventBus() {
        return false;
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        startActivity(new Intent(this, clazz).putExtras(bundle));
    }

    public void startActivityForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    public void startActivityForResult(Class<?> clazz, Bundle bundle, int requestCode) {
        startActivityForResult(new Intent(this, clazz).putExtras(bundle), requestCode);
    }

    public void showLoadingDialog() {
        // A finishing activity gets no new dialog, and the isShowing check stops a second show of
        // the same dialog.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void closeLoadingDialog() {
        // This runs from showError, onErrorCode and onDestroy, possibly more than once, so it
        // checks the state first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showError(String msg) {
        closeLoadingDialog();
        showToast(msg);
    }

    @Override
    public void onErrorCode(BaseModel model) {
        // This only closes the dialog. BaseObserver then passes the server message to its own
        // onError(String), not to showError, so no toast comes from here.
        closeLoadingDialog();
    }
}
