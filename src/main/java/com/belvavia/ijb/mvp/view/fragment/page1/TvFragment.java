/*
 * Shows a fixed list of channels, each with a name, an optional stream address and an icon
 * drawable, and opens the one the user taps. The list is built once in initView. It is bound
 * through a SupserAdapter that fills in only the name and the icon. The click handler chooses the
 * target by position: the first two entries go to BrowserActivity with a fixed page address, and
 * every later entry goes to MyPlayerActivity with its title and stream address.
 */
package com.belvavia.ijb.mvp.view.fragment.page1;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.adapter.listview.SupserAdapter;
import com.belvavia.ijb.common.adapter.listview.ViewHolder;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.mvp.model.bean.TV;
import com.belvavia.ijb.mvp.view.activity.BrowserActivity;
import com.belvavia.ijb.mvp.view.activity.MyPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class TvFragment extends BaseFragment {

    private ListView mListView;
    /**
     * Order matters: the click handler expects the two web entries at positions 0 and 1, so new
     * stream channels must be added after them.
     */
    private List<TV>mItems;
    private SupserAdapter<TV>mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tv;
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.list_tv_content);
        mItems =new ArrayList<>();
        // The web entries carry an empty URL, because their page address is set in the click
        // handler instead.
        mItems.add(new TV("靖边新闻","", R.drawable.jbnews));
        mItems.add(new TV("视频点播","", R.drawable.video_online));
        mItems.add(new TV("陕西一套","http://111.13.42.8/PLTV/88888888/224/3221225896/index.m3u8",R.drawable.shanxi));
        mItems.add(new TV("浙江卫视","http://111.13.42.8/PLTV/88888888/224/3221225903/index.m3u8",R.drawable.zhejiangweishi));
        mItems.add(new TV("CCTV1","http://111.13.42.8/PLTV/88888888/224/3221225851/index.m3u8",R.drawable.cctv1));
        mItems.add(new TV("CCTV3","http://111.13.42.8/PLTV/88888888/224/3221225963/index.m3u8",R.drawable.cctv3));
        mItems.add(new TV("CCTV5","http://111.13.42.8/PLTV/88888888/224/3221225937/index.m3u8",R.drawable.cctv5));
        mItems.add(new TV("CCTV5+","http://111.13.42.8/PLTV/88888888/224/3221225938/index.m3u8",R.drawable.cctv5a));
        mItems.add(new TV("CCTV6","http://111.13.42.8/PLTV/88888888/224/3221225939/index.m3u8",R.drawable.cctv6));
        mItems.add(new TV("CCTV8","http://183.251.61.207/PLTV/88888888/224/3221225928/index.m3u8",R.drawable.cctv8));
        mItems.add(new TV("CCTV13","http://111.13.42.8/PLTV/88888888/224/3221225871/index.m3u8",R.drawable.cctv13));
        mAdapter = new SupserAdapter<TV>(getActivity(),mItems,R.layout.item_tv) {
            @Override
            public void convert(ViewHolder holder,final TV bean, int position) {
                holder.setText(R.id.tv_name,bean.getName())
                        .setImageResource(R.id.tv_icon,bean.getIcon());
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the first two entries open web pages, the rest are live streams
                if (position>1) {
                    Intent intent =new Intent(getActivity(), MyPlayerActivity.class);
                    Log.e("PLAYACTIVITY","MyPlayerActivity   使用medioplay播放器");
                    // The entry is looked up in mItems by the tapped position, and its title and
                    // stream URL are passed under the key_video_ extras.
                    intent.putExtra("key_video_title",mItems.get(position).getName());
                    intent.putExtra("key_video_url",mItems.get(position).getUrl());
                    intent.putExtra("key_video_is_live",false);

                    startActivity(intent);
                }
                // The three checks cover position 0, position 1 and positions above 1, which do
                // not overlap, so each tap starts exactly one activity.
                if (position==0){
                    Intent intent = new Intent(getActivity(), BrowserActivity.class);
                    intent.putExtra("key_browser_url", "http://www.app-host.example:8090/IDB/other/xian/jingbian/aijingbian/jbxw/");


                    startActivity(intent);
                }
                if (position==1){
                    Intent intent = new Intent(getActivity(), BrowserActivity.class);
                    intent.putExtra("key_browser_url", "http://www.app-host.example:8090/IDB/other/xian/jingbian/aijingbian/spdb/");

                    startActivity(intent);
                }

            }
        });

    }
    public static TvFragment newInstance() {
        return new TvFragment();
    }
}
