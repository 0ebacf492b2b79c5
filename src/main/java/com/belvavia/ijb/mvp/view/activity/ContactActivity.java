/*
 * Shows a phone directory and lets the user call an entry. A TelListPresenter loads all entries at
 * start, or those matching the search box, and hands them back through addDataList, which refills
 * mItems and refreshes the list adapter. Tapping a row records its position, asks for the
 * CALL_PHONE permission if needed, and then shows a confirm dialog whose second button starts the
 * call. The other view callbacks of the contract are left empty.
 */
package com.belvavia.ijb.mvp.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.adapter.listview.SupserAdapter;
import com.belvavia.ijb.common.adapter.listview.ViewHolder;
import com.belvavia.ijb.common.app.BaseActivity;
import com.belvavia.ijb.common.app.Statusable;
import com.belvavia.ijb.common.app.SwipeBackable;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.util.S;
import com.belvavia.ijb.common.widget.flydialog.MaterialDialog;
import com.belvavia.ijb.common.widget.flydialog.OnBtnClickL;
import com.belvavia.ijb.mvp.contract.TelListContract;
import com.belvavia.ijb.mvp.model.bean.Tel;
import com.belvavia.ijb.mvp.presenter.TelListPresenter;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BaseActivity  implements SwipeBackable, Statusable ,TelListContract.View {
	
	/**
	 * Backing list given to the adapter and indexed by showNoticeDialog; addDataList replaces its
	 * contents but never the list object itself.
	 */
	private List<Tel> mItems= new ArrayList<>();
	private ListView mList;
	private SupserAdapter<Tel> mAdapter;
	private TextView search;
	private EditText editText;
	/**
	 * Row tapped last; kept in a field so onRequestPermissionsResult can open the dialog for that
	 * row once the user answers.
	 */
	private int currentPos;
	private TelListContract.Presenter tpresenter;
	/**
	 * Request code that ties the call-permission request to its answer in
	 * onRequestPermissionsResult.
	 */
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE= 0x3;
	private Context context = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_list);
	}

	@Override
	public void initView() {
		initToolBar();
		initData();
		mList = (ListView) findViewById(R.id.list_phone);
		// Each row shows the cover, address, title and number; an empty industry hides the name
		// view instead of showing blank text.
		mAdapter = new SupserAdapter<Tel>(context,mItems,R.layout.item_contact){
			@Override
			public void convert(ViewHolder holder, Tel bean, int position) {			
				holder.setImageResource(R.id.img_item_contact_icon, bean.getCoverUrl());
				holder.setText(R.id.txt_item_contact_address,bean.getAddress());
				holder.setText(R.id.txt_item_contact_company,bean.getTitle());
				holder.setText(R.id.txt_item_contact_tel,bean.getNumber());
				if(S.isEmpty(bean.getIndustry())){
					holder.setVisibility(R.id.txt_item_contact_name,false);
				}else{
					holder.setVisibility(R.id.txt_item_contact_name,true);
					holder.setText(R.id.txt_item_contact_name,bean.getIndustry());
				}		
			}		
		};
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {  //这一句必须在第一位否则权限同意结果获参数得到的是0
				currentPos = position;
				if (ActivityCompat.checkSelfPermission(ContactActivity.this, Manifest.permission.CALL_PHONE)!=
				PackageManager.PERMISSION_GRANTED) {  //如果没有获取到拨打电话权限就requestPermission()
					// Asking is asynchronous: the dialog opens later from
					// onRequestPermissionsResult, not here.
					ActivityCompat.requestPermissions(ContactActivity.this,
				            new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
			       }else {
			    	   showNoticeDialog(currentPos);
			       }
			      
			}
		});
		search = (TextView) findViewById(R.id.phone_search);
		editText = (EditText) findViewById(R.id.phone_account);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entered text goes to loadsearch; its results arrive through addDataList and
				// replace the whole list.
				if(editText.getText()!=null&&!"".equals(editText.getText())){
					tpresenter = new TelListPresenter(ContactActivity.this);
					tpresenter.loadsearch(editText.getText().toString());
				}
			}
		});
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {  
			//如果权限被取消则grantResults 为空数组
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            	// Only the first result is read, since only CALL_PHONE was requested.
            	showNoticeDialog(currentPos);
            } else {
                //没有权限,显示提示信息
            	t("没有取得拨打电话的权限");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
	}
	private void initToolBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.id_mvp_toolbar_with_toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		setTitle("电话黄页");
	}

	private void initData() {
		tpresenter = new TelListPresenter(this);
		tpresenter.loadall();
	}

	/**
	 * position indexes mItems as it stands when the dialog opens; the first button only dismisses,
	 * and the second dials the selected number.
	 */
	private void showNoticeDialog(final int position){
		final MaterialDialog dialog= new MaterialDialog(this);
		dialog.btnNum(2).title("温馨提示").content("是否要拨打"+mItems.get(position).getTitle()+"的电话\n"+mItems.get(
				position).getNumber()).btnText("取消","确定")
			.show();
	
		dialog.setOnBtnClickL(
				new OnBtnClickL() {			
					@Override
					public void onBtnClick() {
						dialog.dismiss();					
					}			
				}, 
				new OnBtnClickL() {			
					@Override
					public void onBtnClick() {
						dialog.dismiss();
						// ACTION_CALL dials at once without the dialer's own confirmation, which
						// is why it needs CALL_PHONE. The permission is checked again here, and
						// the call is silently skipped if it was revoked while the dialog was
						// open.
						Intent intent = new Intent(Intent.ACTION_CALL);
						Uri data = Uri.parse("tel:"+mItems.get(position).getNumber());
						intent.setData(data);
						if (ActivityCompat.checkSelfPermission(ContactActivity.this,
								android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
							startActivity(intent);
						}
					 }
					}
				);	
			}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		// The up arrow just finishes this screen; other items go to the superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public int getStatus() {
		return 0;
	}
	/**
	 * These load, empty and message callbacks do nothing here, so load failures and empty results
	 * leave the list as it was.
	 */
	@Override
	public void showLoadFirstComplete() {

	}
	@Override
	public void showLoadMoreComplete() {

	}
	@Override
	public void showLoadFirstFailed() {

	}

	@Override
	public void showLoadMoreFailed() {

	}

	@Override
	public void showNoMore() {

	}

	@Override
	public void showEmpty() {

	}
	@Override
	public void showMessage(String msg, PopOfInput type) {

	}
	@Override
	public void setPresenter(TelListContract.Presenter presenter) {
		tpresenter = presenter;	
	}
	/**
	 * Always returns true, whatever the activity's state.
	 */
	@Override
	public boolean isActive() {
		return true;
	}
	@Override
	public void addDataList(List<Tel> datas) {
		// Logs the count, then swaps in the new entries; notifyDataSetChanged makes the ListView
		// redraw from the refilled mItems.
		Log.i("YUXIANG", "电话黄页条数"+datas.size());
		mItems.clear();
		mItems.addAll(datas);
		mAdapter.notifyDataSetChanged();
	}
	@Override
	public void updateDataList(List<Tel> datas) {	
	}
}
