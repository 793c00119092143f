/*
 * Shows a two-row gender picker and hands the choice back to the activity that started it. Tapping
 * either row shows that row's check icon, hides the other one, and puts the chosen gender string
 * under "sex" in a result intent. The "sexTv" value received at launch goes back in the same
 * intent, and the activity then finishes with RESULT_OK.
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;

public class Mine_SelectMemberSexActivity extends BaseActivity {

    private View view;
    private RelativeLayout rl_man,rl_woman;
    private ImageView iv_woman,iv_man;
    private String tv_sex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inflated view is kept in a field because initView looks up every child through it,
        // so it must be set before those lookups run.
        view = LayoutInflater.from(this).inflate(R.layout.mine_selectmembersexactivity_layout, null);
        setContentView(view);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        tvTitle.setText("性别");
        rl_man = (RelativeLayout) view.findViewById(R.id.rl_man);
        rl_woman = (RelativeLayout) view.findViewById(R.id.rl_woman);
        iv_man = (ImageView) view.findViewById(R.id.iv_man);
        iv_woman = (ImageView) view.findViewById(R.id.iv_woman);

        Intent intent = getIntent();
        // This value is passed back untouched under the same key, so the caller gets its own tag
        // along with the result. It is null if the extra was not supplied.
        tv_sex = intent.getStringExtra("sexTv");
    }

    @Override
    protected void initListener() {
        rl_man.setOnClickListener(this);
        rl_woman.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == rl_man){
            iv_man.setVisibility(View.VISIBLE);
            iv_woman.setVisibility(View.GONE);
            Intent intent = new Intent();
            intent.putExtra("sex","男");
            intent.putExtra("sexTv",tv_sex);
            setResult(RESULT_OK,intent);
            finishToActivity();
        }else if (v == rl_woman){
            iv_man.setVisibility(View.GONE);
            iv_woman.setVisibility(View.VISIBLE);
            Intent intent = new Intent();
            intent.putExtra("sex","女");
            intent.putExtra("sexTv",tv_sex);
            setResult(RESULT_OK,intent);
            finishToActivity();
        }
    }

    @Override
    protected void initData() {

    }
}
