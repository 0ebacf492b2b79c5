/*
 * Hosts three web pages in a NoScrollViewPager, each an AgentWebFragment built from a bundle
 * carrying its URL under "url_key". A parallel list of three ColorTrackView tabs is matched to the
 * pages by index. While the pager scrolls, the two tabs on either side share a colour progress
 * that follows the drag. Tapping a tab clears every tab, fills that one and jumps straight to its
 * page.
 */
package com.belvavia.ijb.mvp.view.fragment.page2;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.widget.ColorTrackView;
import com.belvavia.ijb.common.widget.NoScrollViewPager;
import com.belvavia.ijb.mvp.view.fragment.AgentWebFragment;

import java.util.ArrayList;
import java.util.List;

public class GuangwenFragment extends BaseFragment {
    private NoScrollViewPager mViewPager; // 界面滚动
    private FragmentPagerAdapter mAdapter; // 适配器
    /**
     * Index i must line up with tab i in mIndicators; the pages are added in the order of the URL
     * names 1, 3, 2.
     */
    private List<BaseFragment> mFragments; // 界面列表
    private List<ColorTrackView> mIndicators; // 引导标签列表

    @Override
    protected int getLayoutResId() {
        return R.layout.fragmnet_guangwen;
    }

    @Override
    protected void initView() {

        // The order of these adds fixes each tab's position, 0 to 2, and so which page each tab
        // selects.
        mIndicators = new ArrayList<>();
        // 获取引导标签列表内容
        mIndicators.add((ColorTrackView) findViewById(R.id.ct_tab_guangwen));
        mIndicators.add((ColorTrackView) findViewById(R.id.ct_tab_lvyou));
        mIndicators.add((ColorTrackView) findViewById(R.id.ct_tab_meishi));

        // 创建Fragment列表，添加Fragment内容
        mFragments = new ArrayList<>();

        Bundle bundleList1 = new Bundle();
        bundleList1.putString("url_key", "http://203.0.113.10:8090/bianji/public/index.php/index/diary/diarylist1.html");
        mFragments.add(AgentWebFragment.getInstance(bundleList1));

        Bundle bundleList3 = new Bundle();
        bundleList3.putString("url_key", "http://203.0.113.10:8090/bianji/public/index.php/index/diary/diarylist3.html");
        mFragments.add(AgentWebFragment.getInstance(bundleList3));

        Bundle bundleList2 = new Bundle();
        bundleList2.putString("url_key", "http://203.0.113.10:8090/bianji/public/index.php/index/diary/diarylist2.html");
        mFragments.add(AgentWebFragment.getInstance(bundleList2));
        // 创建适配器
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public BaseFragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        // 设置适配器与界面滚动监听事件
        mViewPager = (NoScrollViewPager) findViewById(R.id.g_viewpager);
        mViewPager.setAdapter(mAdapter);
        // A limit of 3 covers every neighbour a three-page pager can have, so all pages stay alive
        // once they have been created.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

                // The offset is 0 when the pager rests exactly on a page, so position + 1 is only
                // looked up mid-scroll, when a next page exists.
                if (positionOffset > 0) {
                    ColorTrackView left = mIndicators.get(position);
                    ColorTrackView right = mIndicators.get(position + 1);

                    left.setDirection(ColorTrackView.DIRECTION_RIGHT);
                    right.setDirection(ColorTrackView.DIRECTION_LEFT);

                    // The two progresses always add up to 1. For example, a quarter of the way
                    // from page 0 to page 1, tab 0 gets 0.75 and tab 1 gets 0.25.
                    left.setProgress(1 - positionOffset);
                    right.setProgress(positionOffset);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 设置点击事件
        for (int i = 0; i < mIndicators.size(); i++) {
            // A final copy gives each listener its own index rather than the loop variable.
            final int position = i;
            mIndicators.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetColor();
                    mIndicators.get(position).setProgress(1f);
                    // false skips the slide animation, and the tab colours are set directly just
                    // above instead of through scroll progress.
                    mViewPager.setCurrentItem(position, false);
                }
            });
        }

        // 显示第一个Page
        mViewPager.setCurrentItem(0);
    }
    // 清除颜色状态
    private void resetColor() {
        // Sets every tab to 0 so that only the tab tapped next shows as filled.
        for (ColorTrackView indicator : mIndicators) {
            indicator.setProgress(0);
        }
    }

    public static GuangwenFragment newInstance() {
        return new GuangwenFragment();
    }
}
