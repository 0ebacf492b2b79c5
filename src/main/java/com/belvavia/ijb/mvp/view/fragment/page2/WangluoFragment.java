/*
 * Hosts two child pages, GuangDianFragment and TvFragment, in a ViewPager, each with a
 * ColorTrackView indicator. While the pager is dragged, the indicators on either side trade fill
 * in proportion to the scroll offset. Tapping an indicator clears all of them, fills the tapped
 * one and jumps to its page without animation. mIndicators and mFragments are parallel lists, so
 * index i in each must refer to the same page.
 */
package com.belvavia.ijb.mvp.view.fragment.page2;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.widget.ColorTrackView;
import com.belvavia.ijb.mvp.view.fragment.page1.GuangDianFragment;
import com.belvavia.ijb.mvp.view.fragment.page1.TvFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络广电滑动tab的fragment
 */
public class WangluoFragment extends BaseFragment {

    private ViewPager mViewPager;

    private List<BaseFragment> mFragments;

    private List<ColorTrackView> mIndicators;

    private FragmentPagerAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_wangluo;
    }

    @Override
    protected void initView() {
        mIndicators = new ArrayList<>();
        mIndicators.add((ColorTrackView) findViewById(R.id.ct_tab_wangluo));
        mIndicators.add((ColorTrackView) findViewById(R.id.ct_tab_zhibo));

        mFragments = new ArrayList<>();
        mFragments.add(GuangDianFragment.newInstance());
        mFragments.add(TvFragment.newInstance());

        // The pages are this fragment's children. Pages come from the fixed mFragments list, and
        // indicator index i belongs to page i.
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

        mViewPager = (ViewPager) findViewById(R.id.w_viewpager);
        mViewPager.setAdapter(mAdapter);

        // With only two pages, a limit of 2 keeps both fragments alive, so neither is rebuilt when
        // the user switches.
        mViewPager.setOffscreenPageLimit(2);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // The offset is 0 once settled, and on the last page position + 1 would be out of
                // range, so both neighbours are updated only mid-scroll. For example, position 0
                // with offset 0.3 gives the left indicator 0.7 and the right one 0.3.
                if (positionOffset > 0) {
                    ColorTrackView left = mIndicators.get(position);
                    ColorTrackView right = mIndicators.get(position + 1);

                    left.setDirection(ColorTrackView.DIRECTION_RIGHT);
                    right.setDirection(ColorTrackView.DIRECTION_LEFT);

                    left.setProgress(1 - positionOffset);
                    right.setProgress(positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        for(int i = 0; i < mIndicators.size(); i++){
            // Copied into a final local so each listener keeps its own index rather than sharing
            // the loop variable.
            final int position = i;
            mIndicators.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetColor();
                    mIndicators.get(position).setProgress(1.0f);
                    // false skips the slide animation, because the indicators have already been
                    // set directly rather than through scroll callbacks.
                    mViewPager.setCurrentItem(position, false);
                }
            });
        }

        mViewPager.setCurrentItem(0);
    }

    /**
     * Sets every indicator's progress to 0, so after a tap only the chosen one ends up filled.
     */
    private void resetColor(){
        for(ColorTrackView indicator : mIndicators){
            indicator.setProgress(0);
        }
    }

    public static WangluoFragment newInstance() {
        return new WangluoFragment();
    }
}
