/*
 * A base screen that registers itself with ActivityManager from onCreate until onDestroy, holds a
 * presenter set with initPresenter, and owns one loading dialog. The layout-id setContentView
 * binds views with ButterKnife before the subclass's configViews, initData and bindEvent run, so
 * those hooks can use injected views. Subclasses call it after super.onCreate. Helpers start other
 * screens with optional extras and adjust the status bar.
 */
package com.zaldavia.dev.libs.base.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zaldavia.dev.libs.manager.ActivityManager;
import com.zaldavia.dev.libs.manager.DialogManager;
import com.zaldavia.dev.libs.utils.AppUtils;

import butterknife.ButterKnife;

/**
 * Base of every screen: setContentView binds the views, then runs configViews, initData and
 * bindEvent in that order. Registering with EventBus is left to each screen.
 */
public abstract class BaseActivity<T> extends AppCompatActivity {

    protected T mPresenter;
    protected Context mContext;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Pairs with removeActivity in onDestroy, so ActivityManager's last entry stays the newest
        // live screen.
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only this int overload runs the binding and the hooks; the View overloads of
        // setContentView do not.
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        configViews();
        initData();
        bindEvent();
    }

    public abstract void configViews();

    public abstract void initData();

    public abstract void bindEvent();

    protected void initPresenter(T presenter) {
        mPresenter = presenter;
    }

    public void showDialog() {
        showDialog(true);
    }

    public void showDialog(boolean cancelable) {
        // A finishing screen gets no dialog, since its window is going away.
        if (isFinishing()) return;
        // Created on first use and then reused, so repeated calls show one dialog. Cancelable is
        // updated on each call, even when the dialog is already showing.
        if (loadingDialog == null) {
            loadingDialog = DialogManager.getInstance().createLoadingDialog(this);
        }
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void baseStartActivity(Class<?> cls) {
        baseStartActivity(cls, null, false);
    }

    public void baseStartActivity(Class<?> cls, boolean finish) {
        baseStartActivity(cls, null, finish);
    }

    public void baseStartActivity(Class<?> cls, Bundle bundle) {
        baseStartActivity(cls, bundle, false);
    }

    /**
     * The Bundle becomes the intent's extras; finish closes this screen after the start.
     */
    public void baseStartActivity(Class<?> cls, Bundle bundle, boolean finish) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    public void baseStartActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void hideStatusBar() {
        AppUtils.hideStatusBar(this);
    }

    /**
     * Lets the content draw under a transparent status bar.
     */
    public void initBar() {
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the screen is destroyed, so it is not left attached to a
        // dead window.
        dismissDialog();
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
