/*
 * Lets the user void one profit-and-loss entry by typing a reason and sending it. initData takes
 * the entry from the intent and shows the send button, and the text watcher keeps a running count
 * out of 300 characters. The send button first checks that the reason is not blank, then posts the
 * entry's pkId and the reason under request code 600004. On success it lowers the count stored
 * under the 盘盈盘亏处理 key in User.msgAmount, broadcasts "updateMsg", and closes.
 */
package com.draratra.eshangle.view.activity.manage.money;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.model.enitity.response.FinProfitLossListResEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.WeakHashMap;

public class CancellationActivity extends BaseActivity {

    /**
     * Entry to void, read from the FinProfitLossListResEnitity extra; its pkId is what gets sent.
     */
    private FinProfitLossListResEnitity mEnitity;
    private String mPkId;
    /**
     * Set once the reason reaches 299 characters and cleared when the 300-character toast is
     * shown, so the toast appears when the count climbs from 299 to 300 and not on every edit at
     * 300.
     */
    private boolean islMaxCount;

    private EditText edReson;

    private TextView tvNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cancellation);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initListener() {
        edReson.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s1, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int charCount = s.length();
                tvNum.setText(charCount + "/300");
                // For example, typing the 299th and then the 300th character sets the flag and
                // then shows the toast once. Pasting from 100 straight to 300 skips 299 and shows
                // nothing, unless the flag was left set by an earlier visit to 299.
                if (charCount == 299) {
                    islMaxCount = true;
                }
                if (charCount == 300) {
                    if (islMaxCount) {
                        islMaxCount = false;
                        com.draratra.frame.controller.util.ToastUtil.showToast("最多输入300个字符");
                    }
                }

            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Trimming and then removing ASCII spaces turns a reason made only of spaces into
               // "", which counts as blank. The remark that is actually sent is the untouched
               // original text.
               if("".equals(edReson.getText().toString().trim().replaceAll(" ",""))){
                 ToastUtil.showToast("作废理由不能为空");
                   return;
               };


                WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
                params.put("pkId", mEnitity.getPkId());
                params.put("remark",edReson.getText().toString());
                WeakHashMap<String, Object> map = RequestParamsManager.addParams(className,
                        "600004", params);
                RequestManager.reqAPI(CancellationActivity.this, map, "600004", CancellationActivity.this.className, true,
                        new NetStatusListener() {
                            @Override
                            public void onFailure() throws Exception {

                            }

                            @Override
                            public void onSuccess(String code, String data)
                                    throws Exception {
                                // The count is lowered by one only when it exists and is above
                                // zero, so it stops at 0; "updateMsg" is broadcast after the
                                // change.
                                if (User.msgAmount != null && User.msgAmount.get("盘盈盘亏处理") != null&&User.msgAmount.get("盘盈盘亏处理").intValue() > 0) {
                                    User.msgAmount.put("盘盈盘亏处理", User.msgAmount.get("盘盈盘亏处理").intValue() - 1);
                                }
                                sendBroadcast(new Intent("updateMsg"));
                                ToastUtil.showToast("作废成功");
                                finish();
                            }

                            @Override
                            public void onError(String code, String message)
                                    throws Exception {
                                ToastUtil.showToast(message);
                            }
                        });
            }
        });
    }

    @Override
    protected void initView() {
        edReson = (EditText) findViewById(R.id.ed_reson);
        tvNum = (TextView) findViewById(R.id.tv_num);
    }

    @Override
    protected void initData() {
        mEnitity = (FinProfitLossListResEnitity) getIntent().getSerializableExtra("FinProfitLossListResEnitity");
        tvTitle.setText("作废");
        tvRight.setText("发送");
        tvRight.setVisibility(View.VISIBLE);
    }
}
