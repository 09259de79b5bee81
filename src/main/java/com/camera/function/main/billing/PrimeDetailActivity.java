/*
 * Shows a bundled HTML page in a WebView: the prime description when the is_prime_detail extra
 * equals prime, otherwise the privacy page. A shared WebViewClient shows a spinner dialog while a
 * page loads and hides it when loading finishes or fails. On a load error it retries the same URL
 * once from cache. The back key steps back through the WebView history before closing the screen,
 * and onDestroy detaches and destroys the WebView.
 */
package com.camera.function.main.billing;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

public class PrimeDetailActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressDialog loadingDialog;

    private String pageType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_prime_detail);
            pageType = getIntent().getStringExtra("is_prime_detail");

            webView = findViewById(R.id.webview);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

            webView.setWebViewClient(webViewClient);

            // A null extra or any value other than prime selects the privacy page.
            if (TextUtils.equals(pageType, "prime")) {
                webView.loadUrl("file:///android_asset/s10_prime_detail.html");
            } else {
                webView.loadUrl("file:///android_asset/x_privacy.html");
            }

            Window window = this.getWindow();
            window.setBackgroundDrawable(null);
        } catch (Exception e) {
            // Any failure while setting up the page closes the activity rather than showing a
            // half-built screen.
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("PrimeDetailActivity");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("PrimeDetailActivity");
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // 4 is the back key code. WebView history is used up first, so pages opened inside the
        // view can be left one by one before the activity closes.
        if (paramInt == 4) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
                PrimeDetailActivity.this.overridePendingTransition(0, R.anim.activity_out);
            }
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }


    // webView
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The dialog is created once and then reused. It appears only while the cache mode is
            // still LOAD_DEFAULT, so the cache retry after an error runs without it.
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                if (null == loadingDialog) {
                    loadingDialog = new ProgressDialog(PrimeDetailActivity.this);
                    loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    loadingDialog.setMessage("loading…");
                    loadingDialog.setCancelable(true);
                }
                try {
                    // Any exception from show() is swallowed, so the page keeps loading without
                    // the dialog.
                    loadingDialog.show();
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The first error switches to LOAD_CACHE_ELSE_NETWORK and reloads the failing URL.
            // Because the mode is then no longer LOAD_DEFAULT, a second error does not trigger
            // another reload, which prevents a retry loop.
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                view.loadUrl(failingUrl);
            }
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (null != webView) {
                // The view is removed from its parent before destroy(); any exception here, such
                // as a null parent, is ignored.
                ViewGroup viewGroup = (ViewGroup) webView.getParent();
                viewGroup.removeView(webView);

                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
        }
    }
}
