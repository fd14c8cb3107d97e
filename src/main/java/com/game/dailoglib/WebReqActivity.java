/*
 * Full-screen activity that loads the "url" intent extra into a WebView. The "isTopBack" extra
 * shows or hides a top bar, and that bar's back area finishes the activity. Every navigation stays
 * inside the same WebView. Pages with SSL errors are not loaded. The WebView is paused and resumed
 * with the activity.
 */
package com.game.dailoglib;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class WebReqActivity extends Activity {
    private WebView mWebView;
    private RelativeLayout top;
    private RelativeLayout viewBackLayout;
    private boolean isTopBack;
    String mReqUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Intent intent = getIntent();
        mReqUrl = intent.getStringExtra("url");
        // Defaults to false when the extra is absent, which hides the top bar and its back button.
        isTopBack = intent.getBooleanExtra("isTopBack", false);
        top = findViewById(R.id.top);
        if (isTopBack) {
            top.setVisibility(View.VISIBLE);
        } else {
            top.setVisibility(View.GONE);
        }
        viewBackLayout = findViewById(R.id.view_back_layout);
        viewBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is enabled so the loaded page's scripts run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);//https 页面不加载 http 资源
        }
        mWebView.getSettings().setBlockNetworkImage(false);//解决图片不显示
        mWebView.setWebViewClient(new ReqWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        // Loads whatever string came in the intent.
        mWebView.loadUrl(mReqUrl);
    }

    private class ReqWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {  //SDK >= 24
            // Loads each requested link in this WebView and returns true, so navigation never
            // leaves for an external browser.
            view.loadUrl(String.valueOf(request.getUrl()));
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {      //SDK < 24
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops loading any page whose certificate check failed, instead of
            // proceeding.
            handler.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            // Forwards the activity's resume to the WebView so its paused processing restarts.
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            // Pauses the WebView's processing while the activity is not in the foreground.
            mWebView.onPause();
        }
    }

}
