/*
 * Shows a home page section with an auto-playing advert banner and eight service tiles. initView
 * sets the banner's image adapter and click handler, attaches each tile to onClick, and then
 * requests the adverts through AppBizImpl. The success callback hands the adverts to
 * showbianminAdvs, which refills the two parallel lists the banner is given. A banner click opens
 * BrowserActivity, and a voting link opens only for a logged-in user, carrying that user's id and
 * name. Tiles either start an activity or open a ChooseDialog menu.
 */
package com.belvavia.ijb.mvp.view.fragment.page1;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.config.MyKey;
import com.belvavia.ijb.common.util.ChooseDialog;
import com.belvavia.ijb.common.util.ImageLoaderUtils;
import com.belvavia.ijb.common.util.T;
import com.belvavia.ijb.common.widget.banner.BGABanner;
import com.belvavia.ijb.mvp.model.bean.Adv;
import com.belvavia.ijb.mvp.model.bean.BaseBean;
import com.belvavia.ijb.mvp.model.bean.User;
import com.belvavia.ijb.mvp.model.biz.AppBiz;
import com.belvavia.ijb.mvp.model.bizimpl.AppBizImpl;
import com.belvavia.ijb.mvp.model.listener.AppL;
import com.belvavia.ijb.mvp.view.activity.ArcMenuActivity;
import com.belvavia.ijb.mvp.view.activity.BrowserActivity;
import com.belvavia.ijb.mvp.view.activity.ContactActivity;
import com.belvavia.ijb.mvp.view.activity.TabActivity;

import java.util.ArrayList;
import java.util.List;

public class FragmentB extends BaseFragment
        implements View.OnClickListener {
    LinearLayout b_phone,b_zhinan,b_weizhang,b_xinxi,b_zhaoping,b_ershou,b_fangwu,b_fuwu;
    BGABanner bgaBanner;
    TextView banner_text;
    /**
     * Adverts shown by the banner, refilled in place on each load; mBannerTips is kept at the same
     * length.
     */
    private List<Adv> mTopAdvs = new ArrayList<>();
    private List<String> mBannerTips = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_b;
    }


    @Override
    protected void initView() {
        bgaBanner = findViewById(R.id.b_banner);
        // The interval is in milliseconds, so each slide stays for eight seconds.
        bgaBanner.setAutoPlayInterval(8000);
        bgaBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                // Only Adv items from mTopAdvs are passed to setData, so each model the banner
                // hands back casts to Adv.
                Adv adv=(Adv)model;
                ImageLoaderUtils.displayImg(adv.getImgurl(),(ImageView)view);
            }
        });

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
                        // For example, a weburl ending in /pingxuan?a=1, for user id 7 named "A
                        // B", becomes /pingxuan?a=1&userId=7&userName=A%20B.
                        Intent mIntent = new Intent(getActivity(), BrowserActivity.class);
                        mIntent.putExtra("key_browser_title", "投票");
                        // The user id and name join the advert URL's own query, the name URL-encoded.
                        mIntent.putExtra("key_browser_url", Uri.parse(adv.getWeburl()).buildUpon().appendQueryParameter("userId", String.valueOf(user.getId())).appendQueryParameter("userName", user.getUsername()).build().toString());
                        startActivity(mIntent);
                    }

                } else {
                    // Any other advert opens its weburl unchanged under a fixed title.
                    i.putExtra("key_browser_title", "靖边美景");
                    i.putExtra("key_browser_url", adv.getWeburl());
                    startActivity(i);
                }


            }
        });

        banner_text = findViewById(R.id.b_banner_text);
        b_phone = findViewById(R.id.b_phone); //便民热线
        b_zhinan = findViewById(R.id.b_zhinan); //城市指南
        b_weizhang = findViewById(R.id.b_weizhang); //手机违章
        b_xinxi = findViewById(R.id.b_xinxi); //信息
        b_zhaoping = findViewById(R.id.b_zhaoping); //招聘信息
        b_ershou = findViewById(R.id.b_ershou); //二手信息
        b_fangwu = findViewById(R.id.b_fangwu); //房屋信息
        b_fuwu = findViewById(R.id.b_fuwu); //服务大厅
        b_phone.setOnClickListener(this);
        b_zhinan.setOnClickListener(this);
        b_weizhang.setOnClickListener(this);
        b_xinxi.setOnClickListener(this);
        b_zhaoping.setOnClickListener(this);
        b_ershou.setOnClickListener(this);
        b_fangwu.setOnClickListener(this);
        b_fuwu.setOnClickListener(this);
        // Requested last, after bgaBanner and its adapter are set, because the success callback
        // passes the adverts straight to the banner.
        getBianminAdvs();
    }

    @Override
    public void onClick(View v) {
        // TabActivity is the default target. It stays only for the recruitment and housing tiles,
        // which do not call setClass and pass a BaseBean type instead.
        Intent i = new Intent();
        i.setClass(getActivity(), TabActivity.class);
        switch (v.getId()) {
            case R.id.b_phone:  //便民热线
                i.setClass(getActivity(), ContactActivity.class);
                startActivity(i);
                break;
            case R.id.b_zhinan:  //城市指南
                i.setClass(getActivity(), ArcMenuActivity.class);
                i.putExtra("key_item_type",MyKey.TYPE_GUIDE); //城市指南
                startActivity(i);
                break;
            case R.id.b_weizhang:  //手机违章
                i.setClass(getActivity(), BrowserActivity.class);
                i.putExtra("key_browser_url", "http://sn.122.gov.cn/views/inquiry.html");
                startActivity(i);
                break;
            case R.id.b_xinxi:  //信息
                // Three tiles open a ChooseDialog menu rather than an activity, each through its
                // own show method.
                ChooseDialog chooseDialog = new ChooseDialog(getActivity());
                chooseDialog.showxinxi();
                break;
            case R.id.b_zhaoping:  //招聘信息
                i.putExtra("key_base_bean_type", BaseBean.getType(61));
                startActivity(i);
                break;
            case R.id.b_ershou:  //二手信息
                ChooseDialog ershouDialog = new ChooseDialog(getActivity());
                ershouDialog.showershou();
                break;
            case R.id.b_fangwu:  //房屋信息
                i.putExtra("key_base_bean_type", BaseBean.getType(11));
                startActivity(i);
                break;
            case R.id.b_fuwu:  //服务大厅
                ChooseDialog fuwuDialog = new ChooseDialog(getActivity());
                fuwuDialog.showfuwu();
                break;
            default:
                break;
        }
    }


    /**
     * A null list leaves the banner as it was, and an empty list clears it. Otherwise both lists
     * are replaced by the new adverts plus one empty tip per advert, so 3 adverts give 3 tips of
     * "", and the two lists go to setData together.
     */
    public void showbianminAdvs(List<Adv> advs) {
        if (advs != null) {
            Log.e("showYingyongAdvs","执行加载图片图片长度为"+advs.size());
            if (advs.size() > 0) {
                Log.e("showYingyongAdvs","执行加载图片图片长度为"+advs.get(0).getImgurl());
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
     * Asks AppBizImpl's shared instance for the adverts. onSuccess forwards them to
     * showbianminAdvs, while onFailed does nothing, so a failed request leaves the banner's
     * current content in place.
     */
    public void getBianminAdvs() {
        AppBiz biz = AppBizImpl.getInstance();
        biz.getBianminAdvs(new AppL.OnGeBianminAdvsListener() {
            @Override
            public void onSuccess(List<Adv> advs) {
                showbianminAdvs(advs);
            }

            @Override
            public void onFailed() {

            }
        });
    }


}
