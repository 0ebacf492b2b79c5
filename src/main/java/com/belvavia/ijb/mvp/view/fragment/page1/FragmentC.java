/*
 * Shows another home page section: an auto-playing advert banner above nine tiles. initView sets
 * the banner's image adapter and click handler, attaches every tile to onClick, and last requests
 * adverts through AppBizImpl. That request's success callback refills the banner through
 * showYingyongAdvs. A banner click opens BrowserActivity; a link containing "pingxuan" opens only
 * for a logged-in user and carries that user's id and name. Tiles open weather, social or bus line
 * screens, or ArcMenuActivity, which each tile tells apart by a status extra.
 */
package com.belvavia.ijb.mvp.view.fragment.page1;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.config.MyKey;
import com.belvavia.ijb.common.util.ImageLoaderUtils;
import com.belvavia.ijb.common.util.T;
import com.belvavia.ijb.common.widget.banner.BGABanner;
import com.belvavia.ijb.mvp.model.bean.Adv;
import com.belvavia.ijb.mvp.model.bean.User;
import com.belvavia.ijb.mvp.model.biz.AppBiz;
import com.belvavia.ijb.mvp.model.bizimpl.AppBizImpl;
import com.belvavia.ijb.mvp.model.listener.AppL;
import com.belvavia.ijb.mvp.view.activity.ArcMenuActivity;
import com.belvavia.ijb.mvp.view.activity.BrowserActivity;
import com.belvavia.ijb.mvp.view.activity.BuslineActivity;
import com.belvavia.ijb.mvp.view.activity.MyWeatherActivity;
import com.belvavia.ijb.mvp.view.activity.SocialActivity;

import java.util.ArrayList;
import java.util.List;

public class FragmentC extends BaseFragment   implements View.OnClickListener {
    LinearLayout c_tianqi,c_wujia,c_baoliao,c_gongjiao,c_danche,c_keyun,c_lieche,c_yuedu,c_gengduo;
    BGABanner bgaBanner;
    /**
     * Adverts on the banner and their tips, kept at equal length; both lists are cleared and
     * refilled in place rather than replaced.
     */
    private List<Adv> mTopAdvs = new ArrayList<>();
    private List<String> mBannerTips = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_c;
    }

    @Override
    protected void initView() {
        bgaBanner = findViewById(R.id.c_banner);
        // The interval is in milliseconds, giving eight seconds per slide.
        bgaBanner.setAutoPlayInterval(8000);
        bgaBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                // setData only ever receives Adv items from mTopAdvs, so each model casts to Adv.
                Adv adv=(Adv)model;
                ImageLoaderUtils.displayImg(adv.getImgurl(),(ImageView)view);
            }
        });
        //banner点击事件
        bgaBanner.setOnItemClickListener(new BGABanner.OnItemClickListener() {
            @Override
            public void onBannerItemClick(BGABanner banner, View view, Object model, int position) {
                Adv adv=(Adv)model;
                Intent i = new Intent(getActivity(), BrowserActivity.class);
                //评选页面需要带上登录用户的信息
                if (adv.getWeburl().contains("pingxuan")) {
                    User  user = App.getInstance().getUser();
                    if (user == null) {
                        T.showLong(getActivity(), "请您先登陆");

                    } else {
                        // For instance, a weburl ending in /pingxuan?id=2, for user 5 named "a&b",
                        // yields /pingxuan?id=2&userId=5&userName=a%26b.
                        Intent mIntent = new Intent(getActivity(), BrowserActivity.class);
                        mIntent.putExtra("key_browser_title", "投票");
                        // The parameters join the URL's own query and the username is encoded, so
                        // "&" or spaces in it stay part of the name.
                        mIntent.putExtra("key_browser_url", Uri.parse(adv.getWeburl()).buildUpon().appendQueryParameter("userId", String.valueOf(user.getId())).appendQueryParameter("userName", user.getUsername()).build().toString());
                        startActivity(mIntent);
                    }

                } else {
                    // Any other advert opens its weburl unchanged under a fixed title.
                    i.putExtra("key_browser_title", "精彩推荐");
                    i.putExtra("key_browser_url", adv.getWeburl());
                    startActivity(i);
                }


            }
        });

        c_tianqi=findViewById(R.id.c_tianqi);
        c_wujia=findViewById(R.id.c_wujia);
        c_baoliao=findViewById(R.id.c_baoliao);
        c_gongjiao=findViewById(R.id.c_gongjiao);
        c_danche=findViewById(R.id.c_danche);
        c_keyun=findViewById(R.id.c_keyun);
        c_lieche=findViewById(R.id.c_lieche);
        c_yuedu=findViewById(R.id.c_yuedu);
        c_gengduo=findViewById(R.id.c_gengduo);
        c_tianqi.setOnClickListener(this);
        c_wujia.setOnClickListener(this);
        c_baoliao.setOnClickListener(this);
        c_gongjiao.setOnClickListener(this);
        c_danche.setOnClickListener(this);
        c_keyun.setOnClickListener(this);
        c_lieche.setOnClickListener(this);
        c_yuedu.setOnClickListener(this);
        c_gengduo.setOnClickListener(this);
        // Called after bgaBanner and its adapter are set, since the callback feeds the adverts
        // straight into the banner.
        getYingyongAdvs();
    }

    @Override
    public void onClick(View view) {
        // Each case builds its own intent; an id with no case does nothing, and all nine tiles
        // have a case.
        switch (view.getId()) {
            case R.id.c_tianqi: //天气预报
                Intent i_tianqi = new Intent(getActivity(), MyWeatherActivity.class);
                startActivity(i_tianqi);
                break;

            // Six tiles open ArcMenuActivity with the same key_item_type and differ only in the
            // status extra: c_wujia 130, c_danche 131, c_keyun 132, c_lieche 133, c_yuedu 134 and
            // c_gengduo 135.
            case R.id.c_wujia:
                Intent i_wujia = new Intent(getActivity(), ArcMenuActivity.class);
                i_wujia.putExtra("key_item_type",MyKey.TYPE_YINGYONG);
                i_wujia.putExtra("status",130);
                startActivity(i_wujia);
                break;

            case R.id.c_baoliao:
                Intent i_baoliao = new Intent(getActivity(), SocialActivity.class);
                startActivity(i_baoliao);
                break;
            case R.id.c_gongjiao:
                Intent i_gongjiao= new Intent(getActivity(), BuslineActivity.class);
                startActivity(i_gongjiao);
                break;
            case R.id.c_danche:
                Intent i_danche = new Intent(getActivity(), ArcMenuActivity.class);
                i_danche.putExtra("key_item_type",MyKey.TYPE_YINGYONG);
                i_danche.putExtra("status",131);
                startActivity(i_danche);
                break;
            case R.id.c_keyun:
                Intent i_keyun = new Intent(getActivity(), ArcMenuActivity.class);
                i_keyun.putExtra("key_item_type",MyKey.TYPE_YINGYONG);
                i_keyun.putExtra("status",132);
                startActivity(i_keyun);
                break;
            case R.id.c_lieche:
                Intent i_lieche = new Intent(getActivity(), ArcMenuActivity.class);
                i_lieche.putExtra("key_item_type",MyKey.TYPE_YINGYONG);
                i_lieche.putExtra("status",133);
                startActivity(i_lieche);
                break;
            case R.id.c_yuedu:
                Intent i_yuedu = new Intent(getActivity(), ArcMenuActivity.class);
                i_yuedu.putExtra("key_item_type",MyKey.TYPE_YINGYONG);
                i_yuedu.putExtra("status",134);
                startActivity(i_yuedu);
                break;
            case R.id.c_gengduo:
                Intent i_gengduo = new Intent(getActivity(), ArcMenuActivity.class);
                i_gengduo.putExtra("key_item_type",MyKey.TYPE_YINGYONG);
                i_gengduo.putExtra("status",135);
                startActivity(i_gengduo);
                break;
        }
    }



    /**
     * A null list changes nothing, and an empty one clears the banner. Otherwise both lists are
     * rebuilt with one empty tip per advert, so 4 adverts give 4 tips, and they go to setData
     * together so adverts and tips line up by position.
     */
    public void showYingyongAdvs(List<Adv> advs) {
        if (advs != null) {
            Log.e("showYingyongAdvs","执行加载图片图片长度为"+advs.size());
            if (advs.size() > 0) {
                mTopAdvs.clear();
                mBannerTips.clear();

                mTopAdvs.addAll(advs);
                for (int i = 0; i < advs.size(); i++) {
                    mBannerTips.add("");
                }
                bgaBanner.setData(mTopAdvs,mBannerTips);
            } else {
                mTopAdvs.clear();
                mBannerTips.clear();
                bgaBanner.setData(mTopAdvs,mBannerTips);
            }
        }
    }



    /**
     * Requests the adverts from AppBizImpl's shared instance. onSuccess passes them to
     * showYingyongAdvs, and onFailed is empty, so a failed request leaves the banner as it was.
     */
    public void getYingyongAdvs() {
        AppBiz biz = AppBizImpl.getInstance();
        biz.getYingyongAdvs(new AppL.OnGeYingyongAdvsListener() {
            @Override
            public void onSuccess(List<Adv> advs) {
                showYingyongAdvs(advs);
            }

            @Override
            public void onFailed() {

            }
        });
    }

}
