/*
 * Loads one teacher's profile by the id passed in the intent. It shows the cover, course count,
 * buyer count, a name-and-synopsis line, and the HTML details in a WebView. initView configures
 * the WebView, initData reads the id and sends request "3000004", and on success updateUI fills
 * the views. Before loading, the HTML goes through getNewContent, which resizes the images.
 */
package com.draratra.eshangle.view.activity.manage.business_school;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.FamousTeacherEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.WeakHashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 名师风采
 */
public class FamousTeacherActivity extends BaseActivity {
    private FamousTeacherEntity famousTeacherEntity;
    private ImageView img_teacherCover;
    private TextView tv_curriculumNum;
    private TextView tv_curriculumBuyNum;
    private TextView tv_teacherInfo;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_famous_teacher);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("名师风采");
        img_teacherCover = (ImageView) findViewById(R.id.img_teacherCover);
        tv_curriculumNum = (TextView) findViewById(R.id.tv_curriculumNum);
        tv_curriculumBuyNum = (TextView) findViewById(R.id.tv_curriculumBuyNum);
        tv_teacherInfo = (TextView) findViewById(R.id.tv_teacherInfo);

        mWebView = (WebView) findViewById(R.id.webView);

        // Enables JavaScript and pinch zoom with the on-screen controls hidden, and sets overlay
        // scrollbars. Setting a WebViewClient keeps link navigation inside this WebView.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);// 隐藏缩放控件
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");// 设置网页字体的格式防止乱码
        // 允许加载网页图片
        mWebView.getSettings().setBlockNetworkImage(false);


        // setMixedContentMode exists only from Lollipop onward, so the call is guarded.
        // ALWAYS_ALLOW lets the page load http resources even when the page itself is https.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    protected void initData() {
        // A missing extra gives 0, which is then sent as pkId.
        int FkBsTeacherId = getIntent().getIntExtra("FkBsTeacherId", 0);
        getFamousTeacherDetails(FkBsTeacherId);
    }

    @Override
    protected void initListener() {

    }

    /**
     * 获取名师风采详情
     * @param pkId  主键
     */
    private void getFamousTeacherDetails(int pkId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "3000004", params),
                "3000004", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String reqCode, String result) throws Exception {
                        // The parsed entity may be null, and updateUI then returns without
                        // touching the views.
                        famousTeacherEntity = ParseResponse.getRespObj(result, FamousTeacherEntity.class);
                        updateUI(famousTeacherEntity);
                    }

                    @Override
                    public void onError(String reqCode, String result) throws Exception {
                        ToastUtil.showToast(result);
                    }

                    // On failure nothing is shown, and the views keep their layout contents.
                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * 更新UI
     *
     * @param famousTeacherEntity 名师风采
     */
    private void updateUI(FamousTeacherEntity famousTeacherEntity) {
        if (famousTeacherEntity == null)
            return;
        GlideUtils.loadImage(this, famousTeacherEntity.getTeacherCover(), img_teacherCover);
        tv_curriculumNum.setText(String.valueOf(famousTeacherEntity.getCurriculumNum()));
        // The formatted buyer count gets "人" appended.
        tv_curriculumBuyNum.setText(StringUtil.unitTenThousand(Double.valueOf(famousTeacherEntity.getCurriculumBuyNum())) + "人");
        // Joins the name and synopsis with " · ". The span colors only the name part, from 0 up to
        // the name's length. Example: a three-character name colors characters 0 to 2.
        String teacherInfo =  famousTeacherEntity.getTeacherName() + " · " + famousTeacherEntity.getTeacherSynopsis();
        SpannableString teacherInfoSpan = new SpannableString(teacherInfo);
        teacherInfoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
                0, famousTeacherEntity.getTeacherName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_teacherInfo.setText(teacherInfoSpan);

        String psContent = getNewContent(famousTeacherEntity.getTeacherDetails());
        // The HTML is passed as a string with no base URL, so relative links in it have nothing to
        // resolve against.
        mWebView.loadDataWithBaseURL(null, psContent, "text/html", "utf-8", null);
    }

    //将html里的图片调节至自适应
    private String getNewContent(String htmltext) {

        // Jsoup.parse wraps a fragment in html, head and body elements, and toString returns the
        // whole document, so the WebView receives a full page.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            // Overwrites the width and height attributes of every img element, so images fit the
            // WebView's width and keep their aspect ratio.
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }
}
