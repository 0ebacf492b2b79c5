// Stand-in for com.just.library's AgentWeb: a builder that puts an android.webkit.WebView (with a
// thin progress bar on top, if asked) into the given parent with the given LayoutParams and loads
// a URL in it.
package com.just.library;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {
    /** Told the title of each page the WebView loads. */
    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }

    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /** The steps of the builder chain, in the order the callers use them. */
    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean indicator;
        private int indicatorColor = Color.parseColor("#1aad19");
        private ReceivedTitleCallback titleCallback;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.layoutParams = lp;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        public AgentBuilder defaultProgressBarColor() {
            return this;
        }

        public AgentBuilder setReceivedTitleCallback(ReceivedTitleCallback callback) {
            titleCallback = callback;
            return this;
        }

        /** Creates the WebView and adds it to the parent. */
        public PreAgentWeb createAgentWeb() {
            final WebView webView = new WebView(activity);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            final ProgressBar bar;
            View root;
            if (indicator) {
                FrameLayout frame = new FrameLayout(activity);
                frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
                bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
                bar.setMax(100);
                if (bar.getProgressDrawable() != null) {
                    bar.getProgressDrawable().setColorFilter(indicatorColor, PorterDuff.Mode.SRC_IN);
                }
                float d = activity.getResources().getDisplayMetrics().density;
                frame.addView(bar, new FrameLayout.LayoutParams(-1, (int) (3 * d + 0.5f)));
                root = frame;
            } else {
                bar = null;
                root = webView;
            }
            final ReceivedTitleCallback callback = titleCallback;
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (bar != null) {
                        bar.setProgress(newProgress);
                        bar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (callback != null) callback.onReceivedTitle(view, title);
                }
            });
            if (layoutParams != null) {
                parent.addView(root, layoutParams);
            } else {
                parent.addView(root);
            }
            return new PreAgentWeb(new AgentWeb(webView));
        }
    }

    /** A created AgentWeb that has not loaded anything yet. */
    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /**
         * Does nothing in this stub, because createAgentWeb has already set up and attached the
         * WebView; in AgentWeb, ready() is the step that prepares the WebView before go loads the
         * URL.
         */
        public PreAgentWeb ready() {
            return this;
        }

        /** Loads url into the WebView. */
        public AgentWeb go(String url) {
            if (url != null) {
                agentWeb.webView.loadUrl(url);
            }
            return agentWeb;
        }
    }
}
