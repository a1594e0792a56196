package me.lannonex.ordinary.View.WebView;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import me.lannonex.ordinary.Base.BaseActivity;
import me.lannonex.ordinary.R;

/**
 * 网页界面：显示 "url" 传来的页面（微信支付页面）
 */
public class WebActivity extends BaseActivity {

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_web);
        WebView webView = findView(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
