/*
 * Lists the notes passed in through the "notes" intent extra, using an adapter that fills one row
 * per Note. Each row shows the current user's avatar and name next to the note's content, time and
 * active-user avatar. Tapping a row opens SocialActivity with that note's socialId. The "load
 * more" view posts the current user's id to the server through loadALLNotes. The reply comes back
 * through a SocialL listener, either as a parsed note list or as a failure message.
 */
package com.belvavia.ijb.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belvavia.ijb.R;
import com.belvavia.ijb.common.adapter.listview.SupserAdapter;
import com.belvavia.ijb.common.adapter.listview.ViewHolder;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.app.BaseActivity;
import com.belvavia.ijb.common.app.SwipeBackable;
import com.belvavia.ijb.common.util.DateUtil;
import com.belvavia.ijb.common.util.DisplayUtils;
import com.belvavia.ijb.common.util.S;
import com.belvavia.ijb.mvp.model.bean.Note;
import com.belvavia.ijb.mvp.model.listener.SocialL;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Social_Activity_List extends BaseActivity implements SwipeBackable {
/**
 * Holds the activity itself, so that the adapter can be built with a plain Context reference.
 */
private Context context = this;
    LinearLayout rootLayout;
    ListView social_list;
    TextView load_more;
    private SupserAdapter<Note> mAdapter;

    /**
     * Starts empty and is replaced in initView by the list from the intent; the row-click handler
     * indexes this field by list position.
     */
    List<Note> notes = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.social_activity_list);

        // The top padding goes on the root layout so that the toolbar inside it sits below the
        // status bar on KitKat and later.
        rootLayout = (LinearLayout) findViewById(R.id.li1);
        //设置toolbar距离系统状态栏的padding值
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rootLayout.setPadding(0, DisplayUtils.getStatusBarHeight(this), 0, 0);
        }

        Intent intent = getIntent();
        // initView runs before initToolBar, so the list and its listeners are ready before the
        // toolbar is set as the action bar.
        initView(intent);
        initToolBar();
    }

    @Override
    public void initView(Intent intent) {
        //获取ListView
         social_list  = (ListView) findViewById(R.id.s_a_list);
         load_more = (TextView) findViewById(R.id.load_more);

        load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the id of App's current user, so a user must be logged in; getUser() is
                // dereferenced without a null check.
                loadALLNotes(App.getInstance().getUser().getId(), new SocialL.OnSocialLoadNotesListener() {
                    @Override
                    public void onSuccess(@Nullable List<Note> loadedNotes) {
                        // loadALLNotes reports an empty server reply as null, which is shown here
                        // as a "no more" toast.
                        if (loadedNotes != null) {
                            mAdapter.setDatas(loadedNotes);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(Social_Activity_List.this, "没有更多", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });
            }
        });

        //接收数据
        notes = intent.getExtras().getParcelableArrayList("notes");

        for (Note note:notes) {
            Log.d("Social_Activity_List","消息内容"+note.toString());
            System.out.println("note"+note.toString());
        }

//        填充适配器
        mAdapter = new SupserAdapter<Note>(context,notes,R.layout.social_activity){
            @Override
            public void convert(ViewHolder holder, Note bean,int position) {

                // The avatar and name come from the logged-in user for every row, not from the
                // note; only the second image (user_head) comes from the note's active user.
                holder.setImageResource(R.id.activuser_head, App.getInstance().getUser().getHeadUrl());
                holder.setText(R.id.activuser_name,App.getInstance().getUser().getUsername());
                holder.setText(R.id.activ_content, bean.getContent());
                // The active time is formatted as year-month-day hours:minutes, for example
                // "2016-05-03 14:07".
                holder.setText(R.id.activ_data, DateUtil.dateToString(bean.getActiveTime(),"yyyy-MM-dd HH:mm"));
                holder.setImageResource(R.id.user_head, bean.getActiveUserUrl());

                // An empty content hides the content text and shows the like view. Otherwise the
                // content is shown and the like view is hidden instead.
                if(S.isEmpty(bean.getContent())){
                    holder.setVisibility(R.id.activ_content,false);
                    holder.setVisibility(R.id.activ_like,true);
                }else {
                    holder.setVisibility(R.id.activ_content,true);
                    holder.setVisibility(R.id.activ_like,false);
                    holder.setText(R.id.activ_content, bean.getContent());
                }
            }
        };

        social_list.setAdapter(mAdapter);
        //设置itme点击监听
        social_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Social_Activity_List.this,SocialActivity.class);
                // The socialId is sent under "socialid", which makes SocialActivity take its
                // FragmentE branch instead of the default list.
                intent.putExtra("socialid",notes.get(position).getSocialId());
                Log.e("List","load_One"+notes.get(position).getSocialId());
                startActivity(intent);

            }
        });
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

        setTitle("爆料回复");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    /**
     * Posts userId as a form parameter and maps the outcome onto the listener. A transport error
     * gives onFailed("网络异常"). An empty body gives onSuccess(null). A body fastjson cannot parse
     * into Notes gives onFailed("解析数据异常"). Anything else gives onSuccess with the parsed list. A
     * null listener turns the whole call into a request whose result is ignored.
     */
    public void loadALLNotes(int userID, final SocialL.OnSocialLoadNotesListener onSocialLoadNotesListener) {
        OkHttpUtils.post().url("http://www.app.example:8080/IJB/mob/Note_get_all_read.action")
                .addParams("userId", Integer.toString(userID))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (onSocialLoadNotesListener != null)
                            onSocialLoadNotesListener.onFailed("网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (onSocialLoadNotesListener != null) {
                            if (!S.isEmpty(response)) {
                                try {
                                    // The body must be a JSON array of Note objects; a malformed
                                    // body throws and is reported through the catch below.
                                    List<Note> socials = JSON.parseArray(response, Note.class);
                                    onSocialLoadNotesListener.onSuccess(socials);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onSocialLoadNotesListener.onFailed("解析数据异常");
                                }
                            } else {
                                onSocialLoadNotesListener.onSuccess(null);
                            }
                        }
                    }
                });
    }


}
