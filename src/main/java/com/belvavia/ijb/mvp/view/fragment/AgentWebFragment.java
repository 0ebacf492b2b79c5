package com.belvavia.ijb.mvp.view.fragment;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.just.library.AgentWeb;
import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.BaseFragment;

/**
 * 网页：在布局的 LinearLayout 里用 AgentWeb 打开参数 "url_key" 的网址
 */
public class AgentWebFragment extends BaseFragment {
    private static final String KEY_URL = "url_key";

    private AgentWeb mAgentWeb;

    /**
     * The bundle itself becomes the arguments, so a caller may put "url_key" into it after this
     * call (ArcMenuActivity and GuangwenFragment do); it is read when the view is created.
     */
    public static AgentWebFragment getInstance(Bundle bundle) {
        AgentWebFragment fragment = new AgentWebFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.acitvity_agentweb;
    }

    @Override
    protected void initView() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.magentweb);
        Bundle bundle = getArguments();
        String url = bundle == null ? null : bundle.getString(KEY_URL);
        mAgentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent(linearLayout, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setReceivedTitleCallback(null)
                .createAgentWeb()
                .ready()
                .go(url);
    }
}
