/*
 * Mirrors BaseActivity but follows the fragment's view rather than the fragment. onCreateView runs
 * the hooks each time a view is built, and onDestroyView unregisters and clears requests while
 * keeping the presenter object. If the view is built again, that same presenter is reused. An
 * error only shows a toast, and a refused code does nothing unless a subclass overrides it.
 */
package com.valsalio.xasq.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valsalio.xasq.utils.EventBusUtil;
import com.valsalio.xasq.utils.ToastUtil;

/**
 * Base of the MVP fragments: inflates the layout, makes the presenter unless the fragment already
 * made one, then runs initView, initTitleBar, initData and initEvent.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected P mPresenter;
    protected Context mContext;
    protected Activity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        activity = getActivity();
        // mContext is the host activity, so the startActivity helpers launch from an activity
        // context.
        mContext = activity;
        // A presenter kept from an earlier view, or made by the subclass before this point, is not
        // replaced.
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
        initView(rootView);
        initTitleBar();
        initData();
        initEvent();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        if (mPresenter != null) {
            // CompositeDisposable.clear, unlike dispose, still accepts later additions, so the
            // kept presenter can run requests for a recreated view.
            mPresenter.detachView();
        }
        super.onDestroyView();
    }

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    protected abstract void initTitleBar();

    protected abstract void initData();

    protected abstract void initEvent();

    protected boolean isRegisterEventBus() {
        return false;
    }

    public void startActivity(Class<?> clazz) {
        // This needs onCreateView to have run, since mContext is set there.
        startActivity(new Intent(mContext, clazz));
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        startActivity(new Intent(mContext, clazz).putExtras(bundle));
    }

    public void startActivityForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(mContext, clazz), requestCode);
    }

    public void startActivityForResult(Class<?> clazz, Bundle bundle, int requestCode) {
        startActivityForResult(new Intent(mContext, clazz).putExtras(bundle), requestCode);
    }

    @Override
    public void showError(String msg) {
        // Fragments keep no loading dialog, so an error is only shown as a toast.
        ToastUtil.show(mContext, msg);
    }

    /**
     * Empty here; a subclass overrides it to react to a refused reply.
     */
    @Override
    public void onErrorCode(BaseModel model) {
    }
}
