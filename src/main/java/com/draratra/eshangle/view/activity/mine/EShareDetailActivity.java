/*
 * Displays a web page in a WebView and lets the user share it to a platform chosen in a dialog.
 * initData reads the title, url, imgUrl and desc extras, shows a shortened title and loads the
 * url. When the share button is tapped, the same four values are handed to showShare, which builds
 * a one-key share from them.
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.CommShareDilaog;
import com.draratra.ey.app.R;
import com.draratra.frame.view.widget.LoadingWebView;

/**
 *  e享详情
 *
 */
public class EShareDetailActivity extends BaseActivity implements View.OnClickListener {

    private LoadingWebView webContent;

    /**
     * Filled from intent extras in initData and reused by showShare.
     */
    private String title = "";
    private String url = "";

    private String imgUrl = "";
    private String desc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fixed_activity_com_webview);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        webContent = (LoadingWebView) findViewById(R.id.webContent);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        imvRight.setImageResource(R.drawable.com_ic_share_white);
        imvRight.setVisibility(View.VISIBLE);
        webContent.setWebViewClient(webClient);
        webContent.addProgressBar();

        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        imgUrl = getIntent().getStringExtra("imgUrl");
        desc = getIntent().getStringExtra("desc");

        // Titles of 10 or more characters are cut to their first 10 and shown with "...": a
        // 12-character title shows 10 characters plus "...". The field itself keeps the cut text,
        // so the shortened title is also what gets shared.
        if(title.length()>= 10){
            title = title.substring(0,10);
            tvTitle.setText(title + "...");
        }else{
            tvTitle.setText(title);
        }

        webContent.loadUrl(url);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v == imvRight){
            // A new dialog is built on each tap, and the chosen platform name is passed straight
            // to showShare.
            CommShareDilaog dialog = new CommShareDilaog(this);
            dialog.setIShareListener(new CommShareDilaog.IShareListener() {
                @Override
                public void onShare(String plateFormName) {
                    dialog.dismiss();
                    showShare(title, desc, imgUrl, url, plateFormName);
                }
            });
            dialog.show();
        }
    }

    private WebViewClient webClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 电话链接交给系统处理
            if (url.startsWith("tel:")) {
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(it);
            } else {
                // Every other link loads in this same WebView rather than in an external browser.
                view.loadUrl(url);
            }
            // Returning true tells the WebView this method has handled the URL, in both branches.
            return true;
        }
    };



    /**
     * Builds and shows a one-key share with the page's title, description, image URL and link; a
     * non-null plateFormName is set as the target platform.
     */
    public void showShare(String title, String desc, String imgUrl, String webLinkUrl, String plateFormName) {
        // 初始化SDK
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        if (plateFormName != null) {
            oks.setPlatform(plateFormName);
        }

        oks.setSilent(true);
        // title标题
        oks.setTitle(title);
        // 标题跳转链接
        oks.setTitleUrl(webLinkUrl);
        // 分享文本
        oks.setText(desc);
        oks.setImagePath("");
        oks.setImageUrl(imgUrl);
        // The same web link serves as the title link, the share URL and the site URL.
        oks.setUrl(webLinkUrl);
        oks.setComment("评论");
        // 分享此内容的网站名称
        oks.setSite(getString(com.wang.avi.R.string.app_name));
        // 分享此内容的网站地址
        oks.setSiteUrl(webLinkUrl);

        // 启动分享GUI
        oks.show(EShareDetailActivity.this);
    }


}
