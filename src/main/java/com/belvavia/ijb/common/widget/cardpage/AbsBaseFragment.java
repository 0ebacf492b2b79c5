/*
 * Fragment base whose onCreateView runs three subclass hooks in a fixed order, so data is ready
 * before views are built and views exist before listeners are attached.
 */
package com.belvavia.ijb.common.widget.cardpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 卡片页的基类：创建视图时依次调用 initData、initViews 和 initActions。
 */
public abstract class AbsBaseFragment extends Fragment {

    protected abstract void initData();

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container);

    protected abstract void initActions(View view);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initData();
        // The view that initViews returns is the one passed to initActions and the one returned as
        // the fragment's view.
        View view = initViews(inflater, container);
        initActions(view);
        return view;
    }
}
