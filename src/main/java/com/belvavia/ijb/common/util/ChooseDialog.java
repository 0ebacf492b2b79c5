/*
 * Shows one of three bottom-anchored sheet dialogs, each a grid of labelled icons, and starts a
 * different activity when an entry is tapped. showxinxi, showershou and showfuwu each rebuild the
 * dialog, view, item list and grid fields from scratch and fill a SupserAdapter that binds each
 * icon and label. Each then applies the same window setup: bottom gravity, a 30-pixel y offset,
 * full display width and dismissal on an outside touch. Because each call overwrites the fields,
 * only the most recent dialog is reachable through them, and onClick dismisses that one.
 */
package com.belvavia.ijb.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.adapter.listview.SupserAdapter;
import com.belvavia.ijb.common.adapter.listview.ViewHolder;
import com.belvavia.ijb.common.widget.MyGridView;
import com.belvavia.ijb.mvp.model.bean.BaseBean;
import com.belvavia.ijb.mvp.model.bean.GoItem;
import com.belvavia.ijb.mvp.view.activity.CityServiceActivity;
import com.belvavia.ijb.mvp.view.activity.RecommendActivity;
import com.belvavia.ijb.mvp.view.activity.TabActivity;

import java.util.ArrayList;

public class ChooseDialog implements View.OnClickListener {
	/**
	 * Must be an Activity, because the show methods call getWindowManager and startActivity on it.
	 */
	Activity context;

	public ChooseDialog(Activity context) {
		this.context = context;

	}

	private Dialog dialog;
	private View inflate;
	private MyGridView mChoseGridView;
	private ArrayList<GoItem> mChoseGoItems;
	/**
	 * Scratch reference reused while the item lists are being filled.
	 */
	GoItem item;

	/**
	 * Builds the information sheet with eight entries; the title text is set in code rather than
	 * in the layout.
	 */
	public void showxinxi() {
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);

		// 2、设置布局
		inflate = LayoutInflater.from(context).inflate(R.layout.dialog_layout,
				null);

		// 初始化界面控件
		mChoseGridView = (MyGridView) inflate
				.findViewById(R.id.grid_go_func_chose);
		TextView choose_txt = (TextView) inflate.findViewById(R.id.choose_txt);
		choose_txt.setText("各类信息");
		// A transparent selector hides the default pressed highlight on the grid cells.
		mChoseGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// 新增项赋值
		mChoseGoItems = new ArrayList<>();

		// The order of this list defines the positions used by the click handler below, so
		// reordering the items changes which type each entry opens.
		item = new GoItem("快递", R.drawable.x_kuaidi);
		mChoseGoItems.add(item);
		item = new GoItem("外卖", R.drawable.x_waimai);
		mChoseGoItems.add(item);
		item = new GoItem("代驾", R.drawable.x_daijia);
		mChoseGoItems.add(item);
		item = new GoItem("跑腿", R.drawable.x_paotui);
		mChoseGoItems.add(item);
		item = new GoItem("开锁", R.drawable.x_kaisuo);
		mChoseGoItems.add(item);
		item = new GoItem("送水", R.drawable.x_songshui);
		mChoseGoItems.add(item);
		item = new GoItem("宽带报修", R.drawable.x_kuandaibaoxiu);
		mChoseGoItems.add(item);
		item = new GoItem("更多...", R.drawable.x_gengduo);
		mChoseGoItems.add(item);
		// convert binds each GoItem's icon and label into the item_grid_search cell layout.
		mChoseGridView.setAdapter(new SupserAdapter<GoItem>(context,
				mChoseGoItems, R.layout.item_grid_search) {
			@Override
			public void convert(ViewHolder holder, GoItem bean, int position) {
				holder.setImageResource(R.id.grid_icon, bean.getIcon());
				holder.setText(R.id.grid_desc, bean.getDesc());
			}
		});
		mChoseGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						switch (position) {
						// Position 7 is the last entry and does nothing when tapped.
						case 7:

							break;
						default:
							Intent intent = new Intent(context,
									CityServiceActivity.class);
							// Positions 0 to 6 map to type values 90 to 96; for example, the entry
							// at position 3 sends 93.
							intent.putExtra("key_cys_type",
									position + 90);
							context.startActivity(intent);
							break;
						}
					}
				});

		// 3、设置窗口属性
		dialog.setContentView(inflate);
		// Window attributes are changed after setContentView and before show.
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);// 设置窗口位置
		WindowManager.LayoutParams lps = dialogWindow.getAttributes();
		// With bottom gravity, this offset lifts the sheet 30 pixels above the bottom edge.
		lps.y = 30; // 设置y坐标
		WindowManager windowManager = context.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		lps.width = display.getWidth(); // 设置窗口宽度为充满全屏
		dialogWindow.setAttributes(lps);// 将属性设置给窗口
		dialog.setCanceledOnTouchOutside(true); // 设置窗口外点击消失
		dialog.show();// 显示对话框
	}

	/**
	 * Builds the second-hand sheet from its own layout, with its own view ids and two entries.
	 */
	public void showershou() {
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);

		// 2、设置布局
		inflate = LayoutInflater.from(context).inflate(R.layout.dialog_layouta,
				null);

		// 初始化界面控件
		TextView choose_txta = (TextView) inflate
				.findViewById(R.id.choose_txta);
		choose_txta.setText("二手信息");
		mChoseGridView = (MyGridView) inflate
				.findViewById(R.id.grid_go_func_chosea);
		mChoseGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// 新增项赋值
		mChoseGoItems = new ArrayList<>();
		item = new GoItem("二手车", R.drawable.e_ershouche);
		mChoseGoItems.add(item);
		item = new GoItem("二手家电", R.drawable.e_ershoujiadian);
		mChoseGoItems.add(item);
		mChoseGridView.setAdapter(new SupserAdapter<GoItem>(context,
				mChoseGoItems, R.layout.item_grid_search) {
			@Override
			public void convert(ViewHolder holder, GoItem bean, int position) {
				holder.setImageResource(R.id.grid_icon, bean.getIcon());
				holder.setText(R.id.grid_desc, bean.getDesc());
			}
		});
		mChoseGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// An intent is built on every tap but started only for positions 0 and 1,
						// each carrying a type from BaseBean.getType.
						Intent intent = new Intent();
						intent.setClass(context, TabActivity.class);
						if (position == 0) {
							intent.putExtra("key_base_bean_type", BaseBean.getType(0x15));
							context.startActivity(intent);
						}
						if (position == 1) {
							intent.putExtra("key_base_bean_type", BaseBean.getType(0x1F));
							context.startActivity(intent);
						}
					}
				});

		// 3、设置窗口属性
		dialog.setContentView(inflate);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);// 设置窗口位置
		WindowManager.LayoutParams lps = dialogWindow.getAttributes();
		lps.y = 30; // 设置y坐标
		WindowManager windowManager = context.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		lps.width = display.getWidth(); // 设置窗口宽度为充满全屏
		dialogWindow.setAttributes(lps);// 将属性设置给窗口
		dialog.setCanceledOnTouchOutside(true); // 设置窗口外点击消失
		dialog.show();// 显示对话框
	}

	/**
	 * Builds the services sheet, reusing dialog_layout with a different title and using
	 * item_grid_searcha for the cells.
	 */
	public void showfuwu() {
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);

		// 2、设置布局
		inflate = LayoutInflater.from(context).inflate(R.layout.dialog_layout,
				null);

		// 初始化界面控件
		mChoseGridView = (MyGridView) inflate
				.findViewById(R.id.grid_go_func_chose);
		TextView choose_txt = (TextView) inflate.findViewById(R.id.choose_txt);
		choose_txt.setText("各类服务");
		mChoseGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// 新增项赋值
		mChoseGoItems = new ArrayList<>();
		// Declares a local item that shadows the field, so this method leaves the field untouched.
		GoItem item = new GoItem("健康养生", R.drawable.ic_more_healthy);
		mChoseGoItems.add(item);
		item = new GoItem("家政服务", R.drawable.ic_more_house_work);
		mChoseGoItems.add(item);
		item = new GoItem("装饰广告", R.drawable.ic_more_adv);
		mChoseGoItems.add(item);
		item = new GoItem("婚庆摄影", R.drawable.ic_more_marry);
		mChoseGoItems.add(item);
		item = new GoItem("休闲娱乐", R.drawable.ic_more_happy_time);
		mChoseGoItems.add(item);
		item = new GoItem("商务服务", R.drawable.ic_more_buz_service);
		mChoseGoItems.add(item);
		item = new GoItem("汽车服务", R.drawable.ic_more_car_service);
		mChoseGoItems.add(item);
		item = new GoItem("教育培训", R.drawable.ic_more_edu);
		mChoseGoItems.add(item);
		mChoseGridView.setAdapter(new SupserAdapter<GoItem>(context,
				mChoseGoItems, R.layout.item_grid_searcha) {
			@Override
			public void convert(ViewHolder holder, GoItem bean, int position) {
				// setImageResource returns the holder, which allows the chained setText.
				holder.setImageResource(R.id.grid_icon, bean.getIcon())
						.setText(R.id.grid_desc, bean.getDesc());
			}
		});
		mChoseGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Every position starts RecommendActivity with type position + 110, so the
						// eight entries send 110 to 117.
						Intent intent = new Intent(context,
								RecommendActivity.class);
						intent.putExtra("key_rec_type", position + 110);
						context.startActivity(intent);
					}
				});

		// 3、设置窗口属性
		dialog.setContentView(inflate);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);// 设置窗口位置
		WindowManager.LayoutParams lps = dialogWindow.getAttributes();
		lps.y = 30; // 设置y坐标
		WindowManager windowManager = context.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		lps.width = display.getWidth(); // 设置窗口宽度为充满全屏
		dialogWindow.setAttributes(lps);// 将属性设置给窗口
		dialog.setCanceledOnTouchOutside(true); // 设置窗口外点击消失
		dialog.show();// 显示对话框
	}

	@Override
	public void onClick(View v) {
		// Needs a prior show call to have set dialog, and dismisses only the latest dialog.
		dialog.dismiss();
	}
}
