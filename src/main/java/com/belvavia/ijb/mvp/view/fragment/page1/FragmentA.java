/*
 * Home-screen fragment that wires the feature tiles, weather button, notice ticker, two ad
 * banners, a Wi-Fi check button and pull-to-refresh to a PageAContract presenter. initView binds
 * the views and then asks the presenter for an update check and the first data load, so
 * setPresenter must have run before it. The presenter pushes results back through the show*
 * callbacks, which refill lists the fragment owns and reuses across refreshes. The Wi-Fi button
 * starts UdpSendService and the presenter's getAcIP, then stays disabled behind a spinner until a
 * showWifiChk* callback restores it. App updates go from a forced dialog through a
 * storage-permission check to UpdataService, and onRequestPermissionsResult starts the service
 * once permission arrives.
 */
package com.belvavia.ijb.mvp.view.fragment.page1;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.app.BaseFragment;
import com.belvavia.ijb.common.config.MyKey;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.common.task.DataCleanManager;
import com.belvavia.ijb.common.util.ImageLoaderUtils;
import com.belvavia.ijb.common.util.L;
import com.belvavia.ijb.common.util.T;
import com.belvavia.ijb.common.util.UpdataService;
import com.belvavia.ijb.common.util.net.NetUtils;
import com.belvavia.ijb.common.widget.banner.BGABanner;
import com.belvavia.ijb.common.widget.flydialog.LoadingDialog;
import com.belvavia.ijb.common.widget.flydialog.MaterialDialog;
import com.belvavia.ijb.common.widget.flydialog.OnBtnClickL;
import com.belvavia.ijb.common.widget.tip.TipView;
import com.belvavia.ijb.mvp.contract.PageAContract;
import com.belvavia.ijb.mvp.model.bean.Adv;
import com.belvavia.ijb.mvp.model.bean.Notice;
import com.belvavia.ijb.mvp.model.bean.UpdateInfo;
import com.belvavia.ijb.mvp.model.bean.User;
import com.belvavia.ijb.mvp.view.activity.ArcMenuActivity;
import com.belvavia.ijb.mvp.view.activity.BrowserActivity;
import com.belvavia.ijb.mvp.view.activity.MyWeatherActivity;
import com.belvavia.ijb.mvp.view.service.UdpSendService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */

public class FragmentA extends BaseFragment implements PageAContract.View, View.OnClickListener {

    private ImageView weather;
    private ImageView mBtWifi;
    private LinearLayout zhengwu;
    private LinearLayout gongye;
    private LinearLayout nongye;
    private LinearLayout shangye;
    private LinearLayout xiangcun;
    private LinearLayout guangwen;
    private LinearLayout xinwen;
    private LinearLayout wangluo;


    private TipView mTipView;

    /**
     * Single buffer of notice texts handed to the tip view; it is cleared and refilled in place on
     * every showTips call.
     */
    private List<String> mTipStrings = new ArrayList<>();

    private BGABanner mBanner_Top;
    private List<Adv> mTopAdvs = new ArrayList<>();
    /**
     * One empty caption per top ad, kept the same length as mTopAdvs when both are passed to the
     * banner.
     */
    private List<String> mBannerTips = new ArrayList<>();

    private BGABanner mBanner_Bottom;
    private List<Adv> mBottomAdvs = new ArrayList<>();
    /**
     * Same role as mBannerTips, paired with mBottomAdvs for the bottom banner.
     */
    private List<String> mBannerBottomTips = new ArrayList<>();

    // SwipeRefreshLayout
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Created lazily on the first showLoading and reused afterwards; null until then, which the
     * hide and text methods check for.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Pending download intent kept in a field so onRequestPermissionsResult can start it after the
     * user grants storage permission.
     */
    private Intent updataService;
    /**
     * Request code that onRequestPermissionsResult matches to tell the storage request apart from
     * other permission results.
     */
    private static  int REQUESTPERMISSION=110;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_a;
    }

    @Override
    protected void initView() {
        // The id_scan view acts as the weather button: onClick sends it to MyWeatherActivity.
        weather = (ImageView) findViewById(R.id.id_scan);
        weather.setOnClickListener(this);
        mBtWifi = (ImageView) findViewById(R.id.img_wifi);
        mBtWifi.setOnClickListener(this);
        zhengwu = (LinearLayout) findViewById(R.id.a_zhengwu);
        gongye = (LinearLayout) findViewById(R.id.a_gongye);
        nongye = (LinearLayout) findViewById(R.id.a_nongye);
        shangye = (LinearLayout) findViewById(R.id.a_shangye);
        xiangcun = (LinearLayout) findViewById(R.id.a_xiangcun);
        guangwen = (LinearLayout) findViewById(R.id.a_guangwen);
        xinwen = (LinearLayout) findViewById(R.id.a_xinwen);
        wangluo = (LinearLayout) findViewById(R.id.a_wangluo);
        zhengwu.setOnClickListener(this);
        gongye.setOnClickListener(this);
        nongye.setOnClickListener(this);
        shangye.setOnClickListener(this);
        xiangcun.setOnClickListener(this);
        guangwen.setOnClickListener(this);
        xinwen.setOnClickListener(this);
        wangluo.setOnClickListener(this);

        mTipView = (TipView) findViewById(R.id.tip_view);
        // Hidden until showTips receives a non-empty notice list; a tap shows the current tip in a
        // dialog.
        mTipView.setVisibility(View.INVISIBLE);
        mTipView.setOnClickListener(this);

        mBanner_Top = (BGABanner) findViewById(R.id.banner_top);

        mBanner_Top.setAutoPlayInterval(8000);
        // Each banner page is an ImageView loaded from the ad's image URL; the cast to Adv holds
        // because showTopAdvs only passes Adv lists to setData.
        mBanner_Top.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                Adv adv = (Adv) model;
                ImageLoaderUtils.displayImg(adv.getImgurl(), (ImageView) view);
            }
        });

        mBanner_Top.setOnItemClickListener(new BGABanner.OnItemClickListener() {
            @Override
            public void onBannerItemClick(BGABanner banner, View view, Object model, int position) {
                Adv adv = (Adv) model;
                Intent intent = new Intent(getActivity(), BrowserActivity.class);

                // Links whose URL contains pingxuan need a logged-in user; without one only a
                // toast is shown and nothing opens. The intent built above is used only in the
                // else branch.
                if (adv.getWeburl().contains("pingxuan")) {
                    User user = App.getInstance().getUser();
                    if (user == null) {
                        T.showLong(getActivity(), "请您先登陆");
                    } else {
                        Intent web = new Intent(getActivity(), BrowserActivity.class);
                        web.putExtra("key_browser_title", "投票");
                        // The user's id and name are appended as query parameters, so a URL ending
                        // in ?a=1 for user id 7 named u1 becomes ?a=1&userId=7&userName=u1, with
                        // Uri.Builder doing the encoding.
                        web.putExtra("key_browser_url", Uri.parse(adv.getWeburl()).buildUpon().appendQueryParameter("userId", String.valueOf(user.getId())).appendQueryParameter("userName", user.getUsername()).build().toString());
                        startActivity(web);
                    }
                } else {
                    intent.putExtra("key_browser_title", adv.getTitle());
                    intent.putExtra("key_browser_url", adv.getWeburl());
                    startActivity(intent);
                }
            }
        });

        mBanner_Bottom = (BGABanner) findViewById(R.id.banner_bottom);
        mBanner_Bottom.setAutoPlayInterval(5000);
        mBanner_Bottom.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                Adv adv = (Adv) model;
                ImageLoaderUtils.displayImg(adv.getImgurl(), (ImageView) view);
            }
        });

        // Same rules as the top banner: vote links need a logged-in user and get the user id and
        // name added, while any other link opens with the ad's own title.
        mBanner_Bottom.setOnItemClickListener(new BGABanner.OnItemClickListener() {
            @Override
            public void onBannerItemClick(BGABanner banner, View view, Object model, int position) {
                Adv adv = (Adv) model;
                Intent intent = new Intent(getActivity(), BrowserActivity.class);

                if (adv.getWeburl().contains("pingxuan")) {
                    User user = App.getInstance().getUser();
                    if (user == null) {
                        T.showLong(getActivity(), "请您先登陆");
                    } else {
                        Intent web = new Intent(getActivity(), BrowserActivity.class);
                        web.putExtra("key_browser_title", "投票");
                        web.putExtra("key_browser_url", Uri.parse(adv.getWeburl()).buildUpon().appendQueryParameter("userId", String.valueOf(user.getId())).appendQueryParameter("userName", user.getUsername()).build().toString());
                        startActivity(web);
                    }
                } else {
                    intent.putExtra("key_browser_title", adv.getTitle());
                    intent.putExtra("key_browser_url", adv.getWeburl());
                    startActivity(intent);
                }

            }
        });

        mBtWifi = (ImageView) findViewById(R.id.img_wifi);

        // This listener replaces the one set on the same view earlier in initView. Both
        // connectivity checks reset the icon and keep the button enabled, so the user can retry
        // after the dialog.
        mBtWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mBtWifi.setImageResource(R.drawable.wifi_01);
                if (!NetUtils.isConnected(getActivity())) {
                    mBtWifi.setEnabled(true);
                    showNoticeDialog("无网络连接");
                    return;
                }

                if (!NetUtils.isWifi(getActivity())) {
                    mBtWifi.setEnabled(true);
                    showNoticeDialog("当前网络不是WIFI状态");
                    return;
                }

                // The spinner drawable must be an AnimationDrawable for the cast below. Disabling
                // the button blocks repeat taps until showWifiChkError, showWifiChkTimeOut or
                // showWifiChkSuccess enables it again.
                mBtWifi.setImageResource(R.drawable.wifi_spinner);
                mBtWifi.setEnabled(false);

                ((AnimationDrawable) mBtWifi.getDrawable()).start();

                // The UDP service is started and the presenter then asks for the AC address; the
                // outcome comes back through one of the showWifiChk* callbacks.
                Intent service = new Intent(getActivity(), UdpSendService.class);
                service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startService(service);
                mPresenter.getAcIP();
            }
        });

        // init SwipeRefreshLayout
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        //设置刷新动画的颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A pull reruns the presenter's full load; showRefreshComplete stops the spinner when it
        // finishes.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.start();
            }
        });

        // Both calls go through mPresenter, so it must already be set through setPresenter or they
        // throw.
        mPresenter.checkUpdate(getActivity());
        mPresenter.start();
    }

    @Override
    public void onClick(View view) {
        // Built before the switch because most tile cases send ArcMenuActivity an item type, and
        // the village tiles add a village type as well. The weather and tip cases ignore it.
        Intent intent = new Intent(getActivity(), ArcMenuActivity.class);
        switch (view.getId()) {
            case R.id.id_scan:
                Intent i = new Intent(getContext(), MyWeatherActivity.class);
                startActivity(i);
                break;
            case R.id.img_wifi:
                mBtWifi.setImageResource(R.drawable.wifi_01);
                if (!NetUtils.isConnected(getActivity())) {
                    mBtWifi.setEnabled(true);
                    showNoticeDialog("无网络连接");
                    return;
                }

                if (!NetUtils.isWifi(getActivity())) {
                    mBtWifi.setEnabled(true);
                    showNoticeDialog("当前网络不是WIFI状态");
                    return;
                }

                mBtWifi.setImageResource(R.drawable.wifi_spinner);
                mBtWifi.setEnabled(false);

                ((AnimationDrawable) mBtWifi.getDrawable()).start();

                Intent service = new Intent(getActivity(), UdpSendService.class);
                service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startService(service);
                mPresenter.getAcIP();
                break;
            case R.id.tip_view:
                // Shows whatever notice the ticker is on at the moment of the tap, in a
                // single-button dialog.
                showNoticeDialog("系统公告", mTipView.getCurrentTip());
                break;
            case R.id.a_zhengwu:          //政务公开
                intent.putExtra("key_item_type", MyKey.TYPE_GOVINFO);
                startActivity(intent);
                break;
            case R.id.a_gongye:        //工业
                intent.putExtra("key_item_type", MyKey.TYPE_VILLAGE);
                intent.putExtra("key_village_type", MyKey.T_Gongye);
                startActivity(intent);
                break;
            case R.id.a_nongye:        //农业
                intent.putExtra("key_item_type", MyKey.TYPE_VILLAGE);
                intent.putExtra("key_village_type", MyKey.T_Nongye);
                startActivity(intent);
                break;
            case R.id.a_shangye:        //商业
                intent.putExtra("key_item_type", MyKey.TYPE_VILLAGE);
                intent.putExtra("key_village_type", MyKey.T_shangye);
                startActivity(intent);
                break;
            case R.id.a_guangwen:
                intent.putExtra("key_item_type", MyKey.TYPE_GUANGWEN);
                startActivity(intent);
                break;
            case R.id.a_xinwen:        //靖边新闻
                // Unlike the other tiles, the news tile also passes a browser title and a fixed
                // URL along with its item type.
                intent.putExtra("key_browser_title", "靖边新闻");
                intent.putExtra("key_item_type", MyKey.TYPE_NEWS);
                intent.putExtra("key_browser_url", "http://203.0.113.10:8090/bianji/public/index.php/index/diary/diarylist.html");
                startActivity(intent);
                break;
            case R.id.a_wangluo:        //网络
                intent.putExtra("key_item_type", MyKey.TYPE_WANGLUO);
                startActivity(intent);
                break;
            case R.id.a_xiangcun:        //乡村
                intent.putExtra("key_item_type", MyKey.TYPE_VILLAGE);
                intent.putExtra("key_village_type", MyKey.T_Village);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Connectivity-problem dialog: the first button only closes it, and the second closes it and
     * opens the system Wi-Fi settings.
     */
    private void showNoticeDialog(String message) {
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog.btnNum(2)
                .title("温馨提示")
                .content(message)
                .btnText("知道了", "去设置")
                .show();

        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        });
    }

    /**
     * Plain single-button notice used for tips and Wi-Fi check results; the button only dismisses
     * it.
     */
    private void showNoticeDialog(String title, String message) {
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog.btnNum(1)
                .title(title)
                .content(message)
                .btnText("知道了")
                .show();

        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Weather text from the presenter is ignored; the weather button opens its own screen instead.
     */
    @Override
    public void showWeather(String weatherStr) {

    }

    @Override
    public void showTips(List<Notice> notices) {
        L.d("showTips ... ");

        // A null list leaves the current tips and visibility untouched, while an empty list clears
        // them and hides the ticker.
        if (notices == null) {
            return;
        }

        // Copies only each notice's text, so three notices become three strings in mTipStrings,
        // which is then made visible.
        if (notices.size() > 0) {
            mTipStrings.clear();
            for (Notice notice : notices) {
                mTipStrings.add(notice.getText());
            }
            mTipView.setVisibility(View.VISIBLE);
            mTipView.setTipList(mTipStrings);

        } else {
            mTipStrings.clear();
            mTipView.setVisibility(View.INVISIBLE);
            mTipView.setTipList(mTipStrings);
        }
    }

    @Override
    public void showTopAdvs(List<Adv> advs) {
        L.d("showTopAdvs ... ");

        // Null leaves the banner as it was; an empty list clears it through setData with two empty
        // lists.
        if (advs == null) {
            return;
        }

        if (advs.size() > 0) {
            mTopAdvs.clear();
            mBannerTips.clear();
            mTopAdvs.addAll(advs);

            // Adds one empty caption per ad, so 3 ads give ["", "", ""], matching the ad list's
            // length.
            for (int i = 0; i < advs.size(); i++) {
                mBannerTips.add("");
            }
            mBanner_Top.setData(mTopAdvs, mBannerTips);

        } else {
            mTopAdvs.clear();
            mBannerTips.clear();
            mBanner_Top.setData(mTopAdvs, mBannerTips);
        }
    }

    /**
     * Bianmin and yingyong ad lists have no view on this page, so these callbacks do nothing.
     */
    @Override
    public void showBianminAdvs(List<Adv> advs) {

    }

    @Override
    public void showYingyongAdvs(List<Adv> advs) {

    }

    @Override
    public void showBottomAdvs(List<Adv> advs) {
        L.d("showBottomAdvs ... ");

        // Same null, empty and non-empty handling as showTopAdvs, applied to the bottom banner and
        // its caption list.
        if (advs == null) {
            return;
        }

        if (advs.size() > 0) {
            mBottomAdvs.clear();
            mBannerBottomTips.clear();
            mBottomAdvs.addAll(advs);

            for (int i = 0; i < advs.size(); i++) {
                mBannerBottomTips.add("");
            }
            mBanner_Bottom.setData(mBottomAdvs, mBannerBottomTips);

        } else {
            mBottomAdvs.clear();
            mBannerBottomTips.clear();
            mBanner_Bottom.setData(mBottomAdvs, mBannerBottomTips);
        }
    }

    @Override
    public String getAcData() {
        // Builds three comma-separated fields: a fixed app tag, the device MAC and the local IP,
        // read fresh at each call.
        return "AiDingBianApp," +
                NetUtils.getMacAddress(getActivity()) + "," +
                NetUtils.getLocalIPAddress(getActivity());
    }

    @Override
    public void showWifiChkError() {
        ((AnimationDrawable) mBtWifi.getDrawable()).stop();
        // The stop cast above relies on the spinner set by the Wi-Fi click still being shown. The
        // icon goes back to its idle image and the button is enabled for another attempt.
        mBtWifi.setImageResource(R.drawable.wifi_01);
        mBtWifi.setEnabled(true);

        showNoticeDialog("抱歉~", "WIFI验证出错了!");
    }

    @Override
    public void showWifiChkTimeOut() {
        ((AnimationDrawable) mBtWifi.getDrawable()).stop();
        mBtWifi.setImageResource(R.drawable.wifi_01);
        mBtWifi.setEnabled(true);

        showNoticeDialog("抱歉~", "WIFI 验证超时了");
    }

    @Override
    public void showWifiChkSuccess(String result) {
        ((AnimationDrawable) mBtWifi.getDrawable()).stop();
        // Success shows a different icon from the error and timeout paths and no dialog; the
        // result string is not used.
        mBtWifi.setImageResource(R.drawable.wifi_05);
        mBtWifi.setEnabled(true);
    }

    /**
     * @param updateInfo 版本更新信息
     */
    @Override
    public void showNoticeDialog(final UpdateInfo updateInfo) {
        // Neither back press nor an outside tap closes this dialog, so the user must choose
        // between exiting the app and updating.
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.btnNum(2)
                .title("需要更新到新版本" + updateInfo.getVersionName())
                .content(updateInfo.getVersionDescription())
                .btnText("退出", "更新")
                .show();

        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                App.getInstance().doExit();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // upData may only request permission here, in which case the download starts later
                // from onRequestPermissionsResult. The dialog closes either way.
                upData(updateInfo.getApkUrl());
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showLoading() {
        // The first call creates a non-cancelable dialog with a default message; later calls reuse
        // it, so any text set by setLoadingText stays.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity(), "正在进行操作... ");
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Safe to call before any showLoading or twice in a row, thanks to the null and isShowing
        // guards.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Expects the package as ijb.apk inside the directory that
        // DataCleanManager.getDiskCacheDir returns and opens it with the package-archive MIME type
        // so the system installer handles it.
        intent.setDataAndType(Uri.fromFile(new File(DataCleanManager.getDiskCacheDir(getActivity()), "ijb.apk")),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    public void upData(String apkUrl){
        // The intent is stored before the permission check so the grant callback can start the
        // same download with the same URL.
        updataService= new Intent(getContext(), UpdataService.class);
        updataService.putExtra("url",apkUrl);

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The fragment's own requestPermissions sends the answer to this fragment's
            // onRequestPermissionsResult, which starts the service.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUESTPERMISSION);
        }else {
            getContext().startService(updataService);
        }

    }

    @Override
    public void setLoadingText(String text) {
        // Text changes apply only while the dialog is on screen; calls made before showLoading or
        // after hideLoading are dropped.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.setMessage(text);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("FragmentA",requestCode+"");
        // Only the first permission of this fragment's storage request is checked; results for
        // other request codes pass through untouched.
        if(requestCode==REQUESTPERMISSION){
            // an interrupted request delivers empty arrays
            if(permissions.length > 0 && grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    // The service starts only on a grant and only when upData has stored an
                    // intent.
                    if(updataService!=null) {
                        getActivity().startService(updataService);
                    }

                }else {
                    // A denial only logs: the update dialog is already closed and no download
                    // starts.
                    Log.e("FragmentA","提示没有权限，安装不了咯");
                }
            }
        }

    }

    /**
     * Input-type messages have no display on this page and are ignored.
     */
    @Override
    public void showMessage(String msg, PopOfInput type) {

    }

    @Override
    public void showDownLoadingError(final String apkUrl) {
        // Also forced like the update dialog. Retry goes through the presenter's updateApp with
        // the same URL rather than through upData and its permission check.
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.btnNum(2)
                .title("出错了")
                .content("下载更新出错了~")
                .btnText("退出", "重试")
                .show();

        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                App.getInstance().doExit();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                mPresenter.updateApp(getActivity(), apkUrl);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showRefreshComplete() {
        // Guarded because the presenter may report completion before initView has bound the
        // layout.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setPresenter(PageAContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is attached to an activity, so callers can tell if view
        // updates can be applied.
        return isAdded();
    }

    /**
     * Assigned only through setPresenter; initView, the click and refresh handlers and onDestroy
     * all call it.
     */
    private PageAContract.Presenter mPresenter;

    @Override
    public void onDestroy() {
        // The presenter is finished before the fragment's own teardown runs.
        mPresenter.finish();
        super.onDestroy();
    }
}
