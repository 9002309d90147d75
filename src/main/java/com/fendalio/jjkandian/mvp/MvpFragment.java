/*
 * Base fragment that inflates the subclass's layout, binds ButterKnife fields to it, and then
 * calls initView and initData once the view exists. Subclasses also supply handlers for the
 * loading, complete, error and empty states.
 */
package com.fendalio.jjkandian.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Fragment 基类: 加载布局, 绑定 ButterKnife, 再 initView / initData
 */
public abstract class MvpFragment extends Fragment {

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public abstract void onLoading();

    public abstract void onComplete();

    public abstract void onError();

    public abstract void onEmpty();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding here lets initView in onViewCreated use the bound fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs every time the view is recreated, for example on return from the back stack, so
        // init code must tolerate repeated calls.
        initView();
        initData();
    }
}
