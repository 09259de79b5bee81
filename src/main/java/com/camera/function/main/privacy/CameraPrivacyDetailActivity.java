/*
 * Displays the bundled privacy HTML page in a WebView. Its client shares the progressDialog field
 * with the activity: a spinner is shown when a page starts, dismissed when it finishes or fails,
 * and a failed load is retried from the cache. Back finishes with an exit animation, and onDestroy
 * tears the WebView down.
 */
package com.camera.function.main.privacy;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

public class CameraPrivacyDetailActivity extends AppCompatActivity {
    private WebView webView;

    /**
     * Created on the first page start and reused afterwards; the finish and error callbacks
     * dismiss it only if it is showing.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure while building the view or loading the page ends the activity instead of
        // propagating.
        try {
            setContentView(R.layout.activity_privacy_detail);
            webView = (WebView) findViewById(R.id.webview);
            if (Build.VERSION.SDK_INT >= 19) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebViewClient(webViewClient);
            webView.loadUrl("file:///android_asset/x_privacy.html");
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key finishes the screen with only the activity_out exit animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Detaching from the parent comes before destroy; exceptions during teardown, such as
            // a null parent, are swallowed.
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {

        }
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The spinner is shown only in LOAD_DEFAULT mode, so the cache retry from
            // onReceivedError loads without it.
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(CameraPrivacyDetailActivity.this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage("loading\u2026");
                    progressDialog.setCancelable(true);
                }
                try {
                    progressDialog.show();
                } catch (Exception e) {

                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // retry once from the cache before giving up
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                // After this switch the mode is no longer LOAD_DEFAULT, so a second error skips
                // the reload and only dismisses the dialog.
                view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                view.loadUrl(failingUrl);
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };
}
