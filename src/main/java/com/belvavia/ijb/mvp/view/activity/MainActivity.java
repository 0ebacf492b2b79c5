/*
 * Hosts a four-button tab bar and a side sliding menu. Three tabs each show one lazily created
 * fragment in the frame layout, kept across switches by hiding and showing them rather than
 * recreating them. The fourth tab toggles the sliding menu, which holds MenuFragment. Tab icons
 * switch between normal and highlighted drawables in onClick, setSelect and the menu's open and
 * close listeners. Back must be pressed twice within two seconds before doExit is called.
 */
package com.belvavia.ijb.mvp.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.app.BaseActivity;
import com.belvavia.ijb.common.util.DisplayUtils;
import com.belvavia.ijb.common.widget.slidingmenu.SlidingMenu;
import com.belvavia.ijb.mvp.presenter.PageAPresenter;
import com.belvavia.ijb.mvp.view.fragment.page1.FragmentA;
import com.belvavia.ijb.mvp.view.fragment.page1.FragmentB;
import com.belvavia.ijb.mvp.view.fragment.page1.FragmentC;
import com.belvavia.ijb.mvp.view.fragment.page1.MenuFragment;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	/** 需要切换显示的 ImageView */
	private ImageView mImg1, mImg2, mImg3, mImg4;
	/** 需要切换显示的 LinearLayout */
	private LinearLayout mLinear1, mLinear2, mLinear3, mLinear4;
	private FrameLayout mContainer;
	private MenuFragment mMenuFragment;
	private SlidingMenu mSlidingMenu;
	/**
	 * Time of the last back press that showed the exit hint; 0 means none yet.
	 */
	private long exitTime = 0;
	/**
	 * Tab fragments, created on first selection and reused after that; null means that tab has not
	 * been opened.
	 */
	private FragmentA fragment_A;
	private FragmentB fragment_B;
	private FragmentC fragment_C;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -------初始化View--------
		setContentView(R.layout.activity_main);
	}

	/** 初始化View **/
	@Override
	public void initView() {
		// -------初始化变量--------
		/** 需要切换显示的 ImageView */
		mImg1 = (ImageView) findViewById(R.id.img_01);
		mImg2 = (ImageView) findViewById(R.id.img_02);
		mImg3 = (ImageView) findViewById(R.id.img_03);
		mImg4 = (ImageView) findViewById(R.id.img_04);

		/** 需要切换显示的 LinearLayout */
		mLinear1 = (LinearLayout) findViewById(R.id.linear_01);
		mLinear2 = (LinearLayout) findViewById(R.id.linear_02);
		mLinear3 = (LinearLayout) findViewById(R.id.linear_03);
		mLinear4 = (LinearLayout) findViewById(R.id.linear_04);

		mContainer = (FrameLayout) findViewById(R.id.frame_layout);

		// The sliding menu must exist before setSelect, since tab 4 toggles it, and the views
		// above must be found before setSelect sets the first tab's icon.
		initSlidingMenu();
		// ------点击监听事件-------
		initEvent();
		setSelect(1);

		initMenuFragment();
		// From KitKat on, the container is padded by the status bar height so tab content starts
		// below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mContainer.setPadding(0, DisplayUtils.getStatusBarHeight(this), 0, 0);
		}
	}

	private void initMenuFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Reused if this method runs again, so only one MenuFragment is created per activity
		// instance.
		if (mMenuFragment == null) {
			mMenuFragment = new MenuFragment();
		}
		transaction.replace(R.id.id_fragment_content, mMenuFragment);
		transaction.commit();
	}

	private void initSlidingMenu() {
		mSlidingMenu = (SlidingMenu) findViewById(R.id.sliding_main_container);
		mSlidingMenu.setTouchModeAbove(2);
		// These listeners keep the fourth tab's icon in step with the menu, whether it opens from
		// the tab or any other way.
		mSlidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				mImg4.setImageResource(R.drawable.ic_main_me_pre);
			}
		});
		mSlidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			@Override
			public void onClose() {
				mImg4.setImageResource(R.drawable.ic_main_me);
			}
		});
	}

	/** 初始化点击事件 **/
	private void initEvent() {
		mLinear1.setOnClickListener(this);
		mLinear2.setOnClickListener(this);
		mLinear3.setOnClickListener(this);
		mLinear4.setOnClickListener(this);
	}

	/*
	 * 点击后的事件
	 */
	private void setSelect(int i) {
		FragmentManager fm = getSupportFragmentManager();
		// 开启一个事务
		FragmentTransaction transaction = fm.beginTransaction();
		Log.e("Fragment","选择Fragment");
		// 隐藏所有的fragment
		if(i!=4){
			Log.e("Fragment","选择Fragment跳入隐藏所有Fragment");
			hideFragment(transaction);
		}

		switch (i) {
			case 1:
				if (fragment_A == null) {
					fragment_A = new FragmentA();		
					transaction.add(R.id.frame_layout, fragment_A);
					// Only the first tab gets a presenter, built once when its fragment is
					// created.
					new PageAPresenter(fragment_A);
					transaction.attach(fragment_A);
					Log.e("Fragment", "第一个fragment为空创建第一个fagement");

				} else {
					transaction.attach(fragment_A);
					transaction.show(fragment_A);
					Log.e("Fragment", "第一个fragment执行show方法");

				}
				mImg1.setImageResource(R.drawable.ic_main_home_pre);

				break;

			case 2:
				if (fragment_B == null) {
					fragment_B = new FragmentB();
					transaction.add(R.id.frame_layout, fragment_B);
					transaction.attach(fragment_B);
					Log.e("Fragment", "第二个fragment为空创建第二个fagement");

				} else {
					transaction.attach(fragment_B);
					transaction.show(fragment_B);
					Log.e("Fragment", "第二个fragment执行show方法");
				}
				mImg2.setImageResource(R.drawable.ic_main_convenience_pre);
				break;

			case 3:
				if (fragment_C == null) {
					fragment_C = new FragmentC();	
					transaction.add(R.id.frame_layout, fragment_C);
					transaction.attach(fragment_C);
					Log.e("Fragment", "第3个fragment为空创建第3个fagement");

				} else {
					transaction.attach(fragment_C);
					transaction.show(fragment_C);
					Log.e("Fragment", "第3个fragment执行show方法");
				}

				mImg3.setImageResource(R.drawable.ic_main_application_pre);
				break;
			case 4:
				mSlidingMenu.toggle();
				mImg4.setImageResource(R.drawable.ic_main_me_pre);
				break;
		}// 提交事务
		// For tab 4 the transaction is still committed, though it holds no changes.
		transaction.commit();
	}
	/*
	 * 隐藏FRAGMENT
	 */
	private void hideFragment(FragmentTransaction transaction) {

		if (fragment_A != null) {
			transaction.hide(fragment_A);
			Log.e("Fragment", "隐藏第一个fragment");
		}
		if (fragment_B != null) {
			transaction.hide(fragment_B);
			Log.e("Fragment", "隐藏第二个fragment");
		}
		if (fragment_C != null) {
			transaction.hide(fragment_C);
			Log.e("Fragment", "隐藏第三个fragment");
		}
	}

	/** 处理点击事件 **/
	@Override
	public void onClick(View v) {
		// Icons are reset for tabs 1 to 3 only; for the menu tab, the current tab's icon stays
		// highlighted while mImg4 is also lit.
		if (v.getId() != R.id.linear_04) {
			/** 初始化图片状态 */
			resetImgs();
		}
		switch (v.getId()) {
			case R.id.linear_01:
				/** 设置选中状态 */
				setSelect(1);
				break;
			case R.id.linear_02:
				setSelect(2);
				break;
			case R.id.linear_03:
				setSelect(3);
				break;
			case R.id.linear_04:
				/** 设置选中状态 */
				setSelect(4);
				break;
		}
	}

	private void resetImgs() {
		mImg1.setImageResource(R.drawable.ic_main_home);
		mImg2.setImageResource(R.drawable.ic_main_convenience);
		mImg3.setImageResource(R.drawable.ic_main_application);
		mImg4.setImageResource(R.drawable.ic_main_me);
	}
	/**
	 * 按两下退出应用程序
	 */
	@Override
	public void onBackPressed() {
		// Example: the first press, at any time well after the epoch, is more than 2000 ms from
		// exitTime 0, so it shows the hint and records the time. A second press within 2000 ms of
		// that calls doExit; a later one restarts the wait.
		long curTime = System.currentTimeMillis();
		if (curTime - exitTime <= 2000) {
			App.getInstance().doExit();
		} else {
			t("再按一次退出爱靖边");
			exitTime = curTime;
		}
	}

}
