/*
 * Shows a product's web page in a LoadingWebView and lets the user share it or, when opened from
 * the goods library, jump to the add-goods screen. All page data (title, url, imgUrl, goodsName,
 * desc) and both flags come from the launching Intent. initView reads the flags and the product
 * entity, initData reads the strings and loads the page, and onClick uses the stored values later.
 * Sharing runs from the top-right icon through CommShareDilaog into showShare, which hands the
 * values to OnekeyShare.
 */
package com.draratra.eshangle.view.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.draratra.eshangle.model.enitity.quicksale.QuickSale_GoodStock_GoodEntity;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.manage.goods.QuickSaleAddGoodsActivity;
import com.draratra.eshangle.view.widget.CommShareDilaog;
import com.draratra.ey.app.R;
import com.draratra.frame.view.widget.LoadingWebView;

/**
 * <p>
 * 类作用：商品详情
 *
 */

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The empty defaults are replaced in initData by getStringExtra, which yields null for any
     * extra the caller did not supply.
     */
    private String title = "", url = "", imgUrl = "", goodsName = "", desc = "";
    private boolean fromGoodStock;
    private boolean fromAddGood;

    private LoadingWebView webContent;
    private QuickSale_GoodStock_GoodEntity good;
    private Button btn_toAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it already exists when the base class does
        // its setup.
        super.setContentView(R.layout.fixed_activity_com_webview);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        webContent = (LoadingWebView) findViewById(R.id.webContent);
        btn_toAdd = (Button) findViewById(R.id.btn_toAdd);
        fromGoodStock = getIntent().getBooleanExtra("fromGoodStock", false);     //从商品库详情进入
        fromAddGood = getIntent().getBooleanExtra("fromAddGood", false);    //从添加商品进入
        good = (QuickSale_GoodStock_GoodEntity) getIntent().getSerializableExtra("quicksale_addgoods");
        // The add button appears only when fromGoodStock is set and fromAddGood is not, so it
        // never shows when this screen was opened from the add-goods flow.
        if (fromGoodStock && !fromAddGood) {
            btn_toAdd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        btn_toAdd.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // imvRight is the base title bar's right icon; here it becomes the share button handled in
        // onClick.
        imvRight.setImageResource(R.drawable.com_ic_share);
        imvRight.setVisibility(View.VISIBLE);
        webContent.setWebViewClient(webClient);
        webContent.addProgressBar();

        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        imgUrl = getIntent().getStringExtra("imgUrl");
        goodsName = getIntent().getStringExtra("goodsName");
        desc = getIntent().getStringExtra("desc");
        tvTitle.setText(title);
        Log.i("url", url);
        webContent.loadUrl(url);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == imvRight) {
            final CommShareDilaog dialog = new CommShareDilaog(this);
            dialog.setIShareListener(new CommShareDilaog.IShareListener() {
                @Override
                public void onShare(String type) {
                    dialog.dismiss();
                    // goodsName, not the page title, is sent as the share title, and type selects
                    // the platform passed on to OnekeyShare.
                    showShare(goodsName, desc, imgUrl, url, type);
                }
            });
            dialog.show();
        } else if (view == btn_toAdd) {
            // Without a product entity in the Intent, the click does nothing.
            if (good != null) {
                Intent intent = new Intent(this, QuickSaleAddGoodsActivity.class);
                intent.putExtra("quicksale_addgoods", good);
                startActivity(intent);
            }
        }
    }

    /**
     * The link is loaded in the same view and true is returned, which keeps navigation inside this
     * WebView instead of handing it to another app.
     */
    private WebViewClient webClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };


    /**
     * 分享
     */
    public void showShare(String title, String desc, String imgUrl, String url, String shareType) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 指定分享平台
        if (null != shareType) {
            // A null type leaves the platform unset on OnekeyShare.
            oks.setPlatform(shareType);
        }
        oks.setSilent(true);
        oks.setTitle(title);
        oks.setTitleUrl(url); // 标题的超链接
        oks.setText(desc);
        oks.setImagePath("");
        oks.setImageUrl(imgUrl);
        oks.setUrl(url);
        oks.setComment("评论");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * 从商品库详情到新增
     */
    public void toAdd(View view) {
        // This does the same navigation as the btn_toAdd branch in onClick, except that good is
        // passed on even when it is null.
        Intent intent = new Intent(this, QuickSaleAddGoodsActivity.class);
        intent.putExtra("quicksale_addgoods", good);
        startActivity(intent);
    }


}
