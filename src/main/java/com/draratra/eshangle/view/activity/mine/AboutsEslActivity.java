/*
 * Shows the about page with the app version and a line of text holding two clickable links. Each
 * link opens WebviewActivity with a title and a URL from Config, one for the user agreement and
 * one for the privacy policy. The links are built as ClickableSpans on a SpannableStringBuilder in
 * checkAutoLink.
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.WebviewActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.DeviceUtil;

import java.text.MessageFormat;

/**
 * 关于衣云页面
 */
public class AboutsEslActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvVersion, tv_agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when BaseActivity's
        // onCreate runs.
        setContentView(R.layout.activity_mine_abouts_esl);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvVersion = findViewById(R.id.tvVersion);
        tv_agreement = findViewById(R.id.tv_agreement);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        tvTitle.setText("关于衣云");
        // MessageFormat puts the version name into the {0} slot.
        tvVersion.setText(MessageFormat.format("当前版本:{0}", DeviceUtil.getVersionName(AboutsEslActivity.this)));
        tv_agreement.setText(checkAutoLink());
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private CharSequence checkAutoLink() {

        SpannableStringBuilder span = new SpannableStringBuilder();
        String sentence = "《用户协议》和《隐私政策》";
        span.append(sentence);
        // In "《用户协议》和《隐私政策》" the first "《" is at 0 and "《用户协议》" has 6 characters, so the first
        // link covers [0, 6).
        int startText = sentence.indexOf("《");
        int endText = startText + "《用户协议》".length();

        span.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Both spans draw in the app's blue without an underline, overriding the default
                // link style.
                ds.setColor(getResources().getColor(R.color.com_blue));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(AboutsEslActivity.this, WebviewActivity.class);
                intent.putExtra("title", "衣云用户协议");
                intent.putExtra("url", Config.USER_AGREEMENT);
                startToActivity(intent);
            }
        }, startText, endText, 0);

        // The last "《" is at 7, so this span covers [7, 13). Reusing the first title's length
        // works only because both titles are 6 characters long.
        int last = sentence.lastIndexOf("《");
        int lastEnd = last + "《用户协议》".length();
        span.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.com_blue));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(AboutsEslActivity.this, WebviewActivity.class);
                intent.putExtra("title", "衣云隐私政策");
                intent.putExtra("url", Config.PRIVACY_POLICY);
                startToActivity(intent);
            }
        }, last, lastEnd, 0);
        return span;
    }

}
