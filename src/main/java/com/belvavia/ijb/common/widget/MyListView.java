/*
 * ListView that asks a listener for more rows when scrolling stops with the last row in view, and
 * uses a footer row as a loading spinner or a no-more-data label. onScroll records the last
 * visible position and the item count, and onScrollStateChanged starts a load. The owner must then
 * call loadMoreComplete or noMoreLoading, which clear isLoadingData and set the footer state.
 * reset() allows loading again after no-more has been reached.
 */
package com.belvavia.ijb.common.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavia.ijb.R;

public class MyListView extends ListView implements AbsListView.OnScrollListener {

	public static final int STATE_LOADING = 0;
	public static final int STATE_COMPLETE = 1;
	public static final int STATE_NO_MORE = 2;

	private OnLoadMoreListener onLoadMoreListener;
	private int mLastVisibleItem;
	private int mTotalItemCount;
	private LayoutInflater mInflater;
	private View mFooterView;
	private ImageView mImgLoad;
	private TextView mTxtLoad;
	private boolean isLoadingData = false;
	private boolean isNoMore = false;
	/**
	 * Item count at the previous loadMoreComplete. An unchanged count means the last load added
	 * nothing.
	 */
	private int mPreviousTotalItemCount = 0;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	private void init(Context context) {
		// Over-scroll mode exists only from API level 9, so older versions skip the call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {  
			setOverScrollMode(OVER_SCROLL_NEVER);
		}
		mInflater = LayoutInflater.from(context);
		setOnScrollListener(this);
		setFooterViewEnabled(true);
		// The footer stays attached as a list row but hidden, so it appears only when setState
		// shows it.
		mFooterView.setVisibility(View.GONE);
	}

	/**
	 * 设置footerView可用状态
	 * 
	 * @param enabled
	 */
	private void setFooterViewEnabled(boolean enabled) {
		if (enabled) {
			if (mFooterView == null) {
				mFooterView = mInflater.inflate(R.layout.list_loading_more, null);
				mImgLoad = (ImageView) mFooterView.findViewById(R.id.img_loading);
				mTxtLoad = (TextView) mFooterView.findViewById(R.id.txt_loading);
			}
			addFooterView(mFooterView);
		} else if (getFooterViewsCount() > 0 && mFooterView != null) {
			removeFooterView(mFooterView);
		}
	}

	/**
	 * 加载完成，使用间隔中没有数据来判断是否已加载完成
	 */
	public void loadMoreComplete() {
		isLoadingData = false;
		// Relies on onScroll having already reported the new count. Example: previous 21 and now
		// 31 gives STATE_COMPLETE. A further load that leaves 31 gives STATE_NO_MORE and blocks
		// loading until reset().
		if (mPreviousTotalItemCount < mTotalItemCount) {
			setState(STATE_COMPLETE);
		} else {
			setState(STATE_NO_MORE);
			isNoMore = true;
		}
		mPreviousTotalItemCount = mTotalItemCount;
	}

	/**
	 * 没有更多数据直接停止加载
	 */
	public void noMoreLoading() {
		isLoadingData = false;
		isNoMore = true;
		setState(STATE_NO_MORE);
	}
	
	/**
	 * 重置ListView
	 */
	public void reset() {
		// Leaves isLoadingData and the footer's visibility as they are.
		mPreviousTotalItemCount = 0;
		isNoMore = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: 20 data rows plus the footer make a total of 21. First visible 12 with 9
		// visible gives 21, so stopping there starts one load. isLoadingData then blocks further
		// loads until a completion call.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && !isLoadingData && onLoadMoreListener != null
			&& mLastVisibleItem == mTotalItemCount && !isNoMore) {
			isLoadingData = true;
			setState(STATE_LOADING);
			onLoadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Position one past the last visible row, so it equals the total when the end of the list
		// is in view.
		mLastVisibleItem = firstVisibleItem + visibleItemCount;
		mTotalItemCount = totalItemCount;
	}

	/**
	 * 设置加载状态
	 * 
	 * @param state
	 */
	private void setState(int state) {
		switch (state) {
			case STATE_LOADING:
				// The animation starts only if the footer image's drawable is an
				// AnimationDrawable. The other two states stop it.
				mImgLoad.setVisibility(View.VISIBLE);
				if (mImgLoad.getDrawable() instanceof AnimationDrawable) {
				    	((AnimationDrawable) mImgLoad.getDrawable()).start();
				}
				mTxtLoad.setVisibility(View.GONE);
				mFooterView.setVisibility(View.VISIBLE);
				break;
			case STATE_COMPLETE:
				if (mImgLoad.getDrawable() instanceof AnimationDrawable) {
			    		((AnimationDrawable) mImgLoad.getDrawable()).stop();
				}
				mImgLoad.setVisibility(View.GONE);
				mTxtLoad.setVisibility(View.GONE);
				mFooterView.setVisibility(View.GONE);
				break;
			case STATE_NO_MORE:
				if (mImgLoad.getDrawable() instanceof AnimationDrawable) {
			    		((AnimationDrawable) mImgLoad.getDrawable()).stop();
				}
				mImgLoad.setVisibility(View.GONE);
				mTxtLoad.setVisibility(View.VISIBLE);
				mFooterView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

}
