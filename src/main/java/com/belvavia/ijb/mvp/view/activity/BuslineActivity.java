package com.belvavia.ijb.mvp.view.activity;

import android.os.Bundle;

import com.belvavia.ijb.mvp.view.fragment.page1.YingyongFragment;

/**
 * 公交线路：与第三页的其他工具一样，列出服务端的链接（广告位 136），点击在浏览器中打开。
 */
public class BuslineActivity extends MvpFrameActivity<YingyongFragment> {

    public static final int STATUS_BUSLINE = 136;

    @Override
    protected String getToolbarTitle() {
        return "公交";
    }

    @Override
    protected YingyongFragment newFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("status", STATUS_BUSLINE);
        return YingyongFragment.newInstance(bundle);
    }

    @Override
    protected void newPresenter(YingyongFragment fragment) {
        // YingyongFragment 自己加载列表
    }
}
