/*
 * Lets the user choose between two order-entry modes, simple (1) and quick (2), and saves the
 * choice under the shared-preference key "addOrderMode". initData reads the stored value,
 * defaulting to 1, and shows the matching check mark. Tapping either row saves the choice
 * immediately and swaps which check mark is visible.
 */
package com.draratra.eshangle.view.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draratra.eshangle.controller.util.SharePreferenceUtils;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;

public class WmarketSelModeActivity extends BaseActivity {

    private LinearLayout liSimpleMode;
    private ImageView ivCheck1;
    private LinearLayout liQuickMode;
    private ImageView ivChec2;
    //开单模式
    private int mode = 1;//1：简单模式，2：快速模式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wmarketselmode);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("开单模式设计");
        liSimpleMode = (LinearLayout) findViewById(R.id.li_simpleMode);
        ivCheck1 = (ImageView) findViewById(R.id.iv_check1);
        liQuickMode = (LinearLayout) findViewById(R.id.li_quickMode);
        ivChec2 = (ImageView) findViewById(R.id.iv_chec2);
    }

    @Override
    protected void initListener() {
        liSimpleMode.setOnClickListener(this);
        liQuickMode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == liQuickMode) {
            mode = 2;
            ivCheck1.setVisibility(View.GONE);
            ivChec2.setVisibility(View.VISIBLE);
            // The choice is saved on every tap, so there is no separate confirm step.
            SharePreferenceUtils.setValue(this, "addOrderMode", mode);
        } else if (view == liSimpleMode) {
            mode = 1;
            ivCheck1.setVisibility(View.VISIBLE);
            ivChec2.setVisibility(View.GONE);
            SharePreferenceUtils.setValue(this, "addOrderMode", mode);
        }
    }

    @Override
    protected void initData() {
        // A missing preference is treated as simple mode.
        int mode = (Integer) SharePreferenceUtils.getValue(this, "addOrderMode", 1);
        // Any stored value other than 1 shows the quick-mode check mark.
        if (mode == 1) {//默认进来是简单模式
            ivCheck1.setVisibility(View.VISIBLE);
            ivChec2.setVisibility(View.GONE);
        } else {
            ivCheck1.setVisibility(View.GONE);
            ivChec2.setVisibility(View.VISIBLE);
        }
    }
}
