/*
 * A base page that inflates getLayoutResId() in onCreateView, binds it with ButterKnife, then runs
 * configViews, initData and bindEvent before the view is returned. The hooks therefore see
 * injected views but run before onViewCreated. Its loading-dialog calls go to the host screen's
 * dialog.
 */
package com.zaldavia.dev.libs.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldavia.dev.libs.base.activity.BaseActivity;

import butterknife.ButterKnife;

/**
 * Base of every page: onCreateView inflates getLayoutResId(), binds the views, then runs
 * configViews, initData and bindEvent in that order.
 */
public abstract class BaseFragment<T> extends Fragment {

    protected T mPresenter;
    protected BaseActivity mContext;
    protected FragmentActivity activity;
    protected View parentView;
    protected LayoutInflater inflater;
    protected boolean isVisibleToUser;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        // The host must be a BaseActivity or this cast throws. mContext is null until attach.
        mContext = (BaseActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated without attaching; the fragment manager adds parentView to the container.
        parentView = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, parentView);
        configViews();
        initData();
        bindEvent();
        return parentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Tracks the hint a pager sets, so subclasses can tell whether this page is on screen.
        this.isVisibleToUser = isVisibleToUser;
    }

    public abstract int getLayoutResId();

    public abstract void configViews();

    public abstract void initData();

    public abstract void bindEvent();

    protected void initPresenter(T presenter) {
        mPresenter = presenter;
    }

    public Context getSupportActivity() {
        return activity;
    }

    public void showDialog(boolean cancelable) {
        // Skipped before the fragment is attached, while mContext is still null.
        if (mContext != null) {
            mContext.showDialog(cancelable);
        }
    }

    public void dismissDialog() {
        if (mContext != null) {
            mContext.dismissDialog();
        }
    }
}
