/*
 * Shows one web page inside the layout's LinearLayout using the AgentWeb library. onCreate sets
 * the content view, finds the container and builds an AgentWeb that fills it, with the default
 * progress bar and colour and no title callback. It then starts loading a fixed address. The
 * activity keeps no other state and overrides no other lifecycle method.
 */
package com.belvavia.ijb.mvp.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.just.library.AgentWeb;
import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.BaseActivity;
import com.belvavia.ijb.common.app.SwipeBackable;

public class AgentwebActivity extends BaseActivity implements SwipeBackable {
    AgentWeb mAgentWeb;
    LinearLayout mLinearLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_agentweb);
        mLinearLayout = (LinearLayout) this.findViewById(R.id.magentweb);
        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()// 使用默认进度条
                .defaultProgressBarColor() // 使用默认进度条颜色
                .setReceivedTitleCallback(null) //设置 Web 页面的 title 回调
                .createAgentWeb()
                .ready()
                .go("http://203.0.113.1:4040/on_demand/");
    }
}
