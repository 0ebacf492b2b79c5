/*
 * Shows a URL from the intent in a WebView under a toolbar whose app bar appears only when a title
 * was passed. initView reads the URL and title, wires the share button, then applies the settings
 * and starts loading. The WebViewClient keeps every link inside this WebView, and the
 * WebChromeClient toggles the share button on load progress and swaps in full-screen custom views.
 * The share button opens a bottom dialog whose options each launch WXEntryActivity with the
 * current page URL. Back walks the WebView history before closing, and every pause reloads the
 * page.
 */
package com.belvavia.ijb.mvp.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.BaseActivity;
import com.belvavia.ijb.common.app.SwipeBackable;
import com.belvavia.ijb.common.util.S;
import com.belvavia.ijb.wxapi.WXEntryActivity;

/**
 * The type Browser activity.
 */
public class BrowserActivity extends BaseActivity
        implements SwipeBackable, View.OnClickListener {

    /**
     * When S.isEmpty(mTitle) holds, the title is set blank and the app bar is hidden.
     */
    private String mTitle;
    private String mUrl;
    private WebView mWebView;
    private AppBarLayout mAppBarLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Latest dialog built by show(); onClick dismisses this instance, and each show() call
     * replaces the reference.
     */
    private Dialog dialog;
    private View inflate;
    private android.widget.TextView qq;
    private android.widget.TextView qzone;
    private TextView wx;
    private TextView wxcircle;
    /**
     * Starts hidden; the chrome client shows it only after a full load of a URL containing "id".
     */
    private ImageView b_share;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // mUrl is read here and read again from the intent handed to initView.
        mUrl = getIntent().getStringExtra("key_browser_url");
    }

    @Override
    public void initView(Intent intent) {
        mUrl = intent.getStringExtra("key_browser_url");
        mTitle = intent.getStringExtra("key_browser_title");
        mWebView = (WebView) findViewById(R.id.web_view_browser);
        b_share = (ImageView) findViewById(R.id.b_share);
        b_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        b_share.setVisibility(View.GONE);
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.webswipeRefreshLayout);
        // Pull-to-refresh is switched off, so the layout only wraps the WebView.
        mSwipeRefreshLayout.setEnabled(false);
        // The toolbar needs mTitle, which is read above. Settings are applied before initWebView
        // calls loadUrl, so the first page already loads with JavaScript and the wide viewport
        // enabled.
        initToolBar();
        initWebViewSettings();
        initWebView();
    }


    private void initWebViewSettings() {
        WebSettings webSettings = mWebView.getSettings();

        // Wide viewport plus overview mode fit a desktop-width page to the screen width.
        // LOAD_DEFAULT uses cached resources when they are present and not expired, and otherwise
        // loads from the network.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

    }

    private void initWebView() {
        mWebView.loadUrl(mUrl);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mChromeClient);
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        //在跳转链接时强制在当前webview中加载
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the request is handled here, so the link opens in
            // this same view rather than in another app.
            mWebView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    };

    private WebChromeClient mChromeClient = new WebChromeClient() {
        // Holds the full-screen view and its callback between onShowCustomView and
        // onHideCustomView.
        private View myView = null;
        private WebChromeClient.CustomViewCallback myCallback = null;
        // 处理定位权限请求
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Passing allow=false and retain=false refuses location access for this origin and
            // does not remember the answer, so the next request is decided again.
            callback.invoke(origin, false, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // 页面加载完成
            if (newProgress == 100) {
                // indexOf matches "id" anywhere in the URL, so a query like "?id=7" qualifies, as
                // does any other URL containing those two letters. Any progress below 100,
                // including the start of the next load, hides the button again.
                if (mWebView.getUrl().indexOf("id") != -1) {
                    Log.d("当前访问URL",mWebView.getUrl());
                    Log.d("当前访问URL是否包含index",mWebView.getUrl().indexOf("id")+"");
                    b_share.setVisibility(View.VISIBLE);
                }
            } else {
                b_share.setVisibility(View.GONE);
            }
        }

        //handling Web database quota reached events
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size; for example, an estimate of 5,000,000 bytes gives a
            // quota of 10,000,000.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        //handling HTML Application Cache size limit reached events
        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Same doubling here: 2,000,000 bytes needed sets the app cache quota to 4,000,000.
            quotaUpdater.updateQuota(spaceNeeded * 2);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A show request while a custom view is already active only releases the existing
            // callback and returns, without displaying the new view.
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
                return;
            }
            // The WebView is detached and the full-screen view is added to the same parent;
            // addView without an index appends it as the last child.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            parent.removeView(mWebView);
            parent.addView(view);
            myView = view;
            myCallback = callback;
            mChromeClient = this;
        }

        @Override
        public void onHideCustomView() {
            // Puts the WebView back into the custom view's parent, which held the WebView before
            // onShowCustomView. Clearing myView makes a repeated hide do nothing.
            if (myView != null) {
                if (myCallback != null) {
                    myCallback.onCustomViewHidden();
                    myCallback = null;
                }
                ViewGroup parent = (ViewGroup) myView.getParent();
                parent.removeView(myView);
                parent.addView(mWebView);
                myView = null;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed first, and destroy must be the last call made on mWebView.
        mWebView.removeAllViews();
        mWebView.destroy();
    }


    private void initToolBar() {
        // init toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.id_browser_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);//左上角返回箭头
        }
        setTitle(S.isEmpty(mTitle) ? "" : mTitle);


        mAppBarLayout = (AppBarLayout) findViewById(R.id.id_AppBarLayout_browser);
        // With no title, the whole app bar, including the up arrow, is gone.
        mAppBarLayout.setVisibility(S.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onPause() {
        // Reloads the current page on every pause, including when a share option starts
        // WXEntryActivity on top of this activity.
        mWebView.reload();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the page history first. On the first page it finishes the
            // activity and still passes the key on to the superclass.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else
                finish();
        }

        return super.onKeyDown(keyCode, event);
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

    public void show() {
        // A new dialog and layout are built on every call rather than reused.
        dialog = new Dialog(BrowserActivity.this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.share_layout, null);
        wx = (TextView) inflate.findViewById(R.id.sharetowx);
        wxcircle = (TextView) inflate.findViewById(R.id.sharetowxcircle);
        qq = (android.widget.TextView) inflate.findViewById(R.id.sharetoqq);
        qzone = (android.widget.TextView) inflate.findViewById(R.id.sharetoqzone);
        wx.setOnClickListener(this);
        wxcircle.setOnClickListener(this);
        qq.setOnClickListener(this);
        qzone.setOnClickListener(this);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // The dialog is anchored to the bottom, lifted 20 pixels from the edge and stretched to
        // the full display width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;//设置Dialog距离底部的距离
        Display d = getWindowManager().getDefaultDisplay();
        lp.width = d.getWidth();
        dialogWindow.setAttributes(lp);
        dialog.show();

    }
    @Override
    public void onClick(View v) {
        // Each option sends the current page URL and the same content text to WXEntryActivity.
        // They differ only in the state code (17, 18, 15, 16), and the QQ option leaves out
        // is_video.
        switch (v.getId()) {
            case R.id.sharetowx:
                Intent i3 = new Intent(BrowserActivity.this, WXEntryActivity.class);
                Bundle b3 = new Bundle();
                b3.putInt("state", 17);
                b3.putString("url",mWebView.getUrl());
                b3.putBoolean("is_video", true);
                b3.putString("content", "浏览靖边最新咨询");
                i3.putExtras(b3);
                startActivity(i3);
                break;

            case R.id.sharetowxcircle:
                Intent i4 = new Intent(BrowserActivity.this, WXEntryActivity.class);
                Bundle b4 = new Bundle();
                b4.putInt("state", 18);
                b4.putString("url",mWebView.getUrl());
                b4.putBoolean("is_video", true);
                b4.putString("content", "浏览靖边最新咨询");
                i4.putExtras(b4);
                startActivity(i4);
                break;
            case R.id.sharetoqq:
                Intent i1 = new Intent(BrowserActivity.this, WXEntryActivity.class);
                Bundle b1 = new Bundle();
                b1.putString("url",mWebView.getUrl());
                b1.putInt("state", 15);
                b1.putString("content", "浏览靖边最新咨询");
                i1.putExtras(b1);
                startActivity(i1);
                break;
            case R.id.sharetoqzone:
                Intent i2 = new Intent(BrowserActivity.this, WXEntryActivity.class);
                Bundle b2 = new Bundle();
                b2.putInt("state", 16);
                b2.putString("url",mWebView.getUrl());
                b2.putBoolean("is_video", true);
                b2.putString("content", "浏览靖边最新咨询");
                i2.putExtras(b2);
                startActivity(i2);

                break;


            default:
                break;
        }
        // Runs for any clicked view, including the default branch, so the dialog closes after
        // every choice.
        dialog.dismiss();
    }
}
