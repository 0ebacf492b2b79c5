/*
 * Shows a list of image URLs as PhotoView pages in a ViewPager, with an "n/total" counter, taking
 * everything from its argument bundle. On first creation the pager is moved and scaled onto the
 * tapped image's recorded screen rectangle, then animated back to full size. Closing plays the
 * reverse towards the rectangle of the page now shown and removes the fragment when the animation
 * ends. A tap on a page and the back key both lead to close, and a flag keeps close to a single
 * run.
 */
package com.belvavia.ijb.common.widget.imagepager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.util.ImageLoaderUtils;
import com.belvavia.ijb.common.widget.social.ImageInfo;
import com.belvavia.ijb.common.widget.social.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen pager over a post's images, laid over the activity's content. Arguments: "imgs"
 * (the URLs), "position" (the tapped one), "info" (where the tapped one was shown) and "infos"
 * (where each was shown). It opens from the tapped image's place; a tap on an image or back closes
 * it towards the current image's place.
 */
public class ViewPagerFragment extends Fragment {

    private static final long ANIM_DURATION = 250;

    private ViewPager mViewPager;
    private TextView mTxtIndex;
    private List<String> mImgs;
    private ImageInfo mInfo;
    private List<ImageInfo> mInfos;
    /**
     * Set on the first close so that a second tap or back press during the shrink does nothing; it
     * is never reset, because the fragment is removed afterwards.
     */
    private boolean mClosing;

    /**
     * The bundle becomes the arguments as given, so it should carry the keys that onCreateView
     * reads.
     */
    public static ViewPagerFragment getInstance(Bundle bundle) {
        ViewPagerFragment fragment = new ViewPagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_image_pager, container, false);
        mViewPager = (ViewPager) root.findViewById(R.id.image_pager);
        mTxtIndex = (TextView) root.findViewById(R.id.txt_image_pager_index);

        // Missing arguments act as an empty bundle: no images, position 0 and no rectangles, so
        // nothing animates and the counter is hidden.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        mImgs = args.getStringArrayList("imgs");
        if (mImgs == null) {
            mImgs = new ArrayList<>();
        }
        mInfo = args.getParcelable("info");
        mInfos = args.getParcelableArrayList("infos");
        int position = args.getInt("position", 0);

        mViewPager.setAdapter(new ImagePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Jumps to the tapped page without scrolling. showIndex is also called directly, because
        // no page change is reported when the position is already 0.
        mViewPager.setCurrentItem(position, false);
        showIndex(position);

        // Back closes the pager instead of the activity while the pager has focus.
        root.setFocusableInTouchMode(true);
        root.requestFocus();
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both the down and up events of back are consumed so the activity never sees
                // them; close runs on up only, once per press.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        close();
                    }
                    return true;
                }
                return false;
            }
        });
        // A restored fragment skips the opening animation, since it is already on screen.
        if (savedInstanceState == null) {
            animateFrom(mViewPager, mInfo);
        }
        return root;
    }

    /**
     * For example, page index 2 of 5 shows "3/5"; with one image or none the counter is hidden.
     */
    private void showIndex(int position) {
        mTxtIndex.setText((position + 1) + "/" + mImgs.size());
        mTxtIndex.setVisibility(mImgs.size() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Grows the pager from the given place on screen to its own place.
     */
    private void animateFrom(final View view, final ImageInfo info) {
        // Without a usable rectangle the pager simply appears at full size.
        if (info == null || info.getWidth() <= 0 || info.getHeight() <= 0) {
            return;
        }
        // Posted so the pager has been laid out and its size and screen position are known.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.getWidth() == 0 || view.getHeight() == 0) {
                    return;
                }
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // The pivot is the top-left corner, so scaling keeps that corner on the
                // rectangle's top-left. For example, with the rectangle at left 100 and the pager
                // at x 0, the pager starts shifted 100 px right and slides back to 0.
                view.setPivotX(0);
                view.setPivotY(0);
                view.setTranslationX(info.getLeft() - location[0]);
                view.setTranslationY(info.getTop() - location[1]);
                view.setScaleX(info.getWidth() / view.getWidth());
                view.setScaleY(info.getHeight() / view.getHeight());
                view.animate().translationX(0).translationY(0).scaleX(1).scaleY(1)
                        .setDuration(ANIM_DURATION).start();
            }
        });
    }

    /**
     * Shrinks the pager towards the current image's place, then removes this fragment.
     */
    private void close() {
        if (mClosing) {
            return;
        }
        mClosing = true;
        int current = mViewPager.getCurrentItem();
        // Uses the rectangle of the current page when the infos list covers that index; otherwise
        // it uses the rectangle the pager opened from.
        ImageInfo info = mInfos != null && current < mInfos.size() ? mInfos.get(current) : mInfo;
        View view = mViewPager;
        // With no rectangle, or a pager that has not been measured, the fragment is removed at
        // once without animation.
        if (info == null || view.getWidth() == 0 || view.getHeight() == 0) {
            remove();
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        view.setPivotX(0);
        view.setPivotY(0);
        view.animate()
                .translationX(info.getLeft() - location[0])
                .translationY(info.getTop() - location[1])
                .scaleX(info.getWidth() / view.getWidth())
                .scaleY(info.getHeight() / view.getHeight())
                .setDuration(ANIM_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        remove();
                    }
                })
                .start();
    }

    private void remove() {
        // The isAdded check skips a fragment that is already detached. commitAllowingStateLoss
        // lets the removal go through even if the end action runs after the activity has saved its
        // state.
        if (isAdded() && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new PhotoView, and a click on it closes the pager.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            ImageLoaderUtils.displayMyImg(mImgs.get(position), photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the view that instantiateItem added, so removing it undoes that call.
            container.removeView((View) object);
        }
    }
}
