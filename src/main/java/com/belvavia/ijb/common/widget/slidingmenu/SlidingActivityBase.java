/*
 * Declares what an activity hosting a SlidingMenu must offer: ways to place a view, a view with
 * layout params, or a layout resource behind the content, access to the menu itself, and calls
 * that switch or toggle between the content and the menus.
 */
package com.belvavia.ijb.common.widget.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义SlidingActivity接口
 * slidingActivity:
 * 1，setBehindContentView(View v)设置一个View到slidingMenu布局中
 * 2，getSlidingMenu()获取slidingMenu
 * 3，showContent()切换到主菜单界面
 * 4，showMenu()切换到主菜单界面
 * 5，toggle()根据当前界面，切换到相应的界面
 */
public interface SlidingActivityBase {
    public void setBehindContentView(View v);

    public void setBehindContentView(View v, ViewGroup.LayoutParams params);

    public void setBehindContentView(int layoutResID);

    public SlidingMenu getSlidingMenu();

    public void showContent();

    public void showMenu();

    public void showSecondaryMenu();

    public void toggle();

    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);
}
