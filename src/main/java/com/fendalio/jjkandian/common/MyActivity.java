/*
 * Base activity that sets the subclass's layout in onCreate and defers initView and initData to
 * onPostCreate. By then the subclass's own onCreate has finished and any saved state has been
 * restored.
 */
package com.fendalio.jjkandian.common;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * 页面基类: onCreate 设置布局, 子类的 onCreate 完成后再 initView / initData
 */
public abstract class MyActivity extends FragmentActivity {

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // initView runs before initData, so data loading can fill views that are already set up.
        initView();
        initData();
    }
}
