/*
 * Lets the user pick a shop type from three top tabs and then a role from a three-column grid, and
 * passes both choices to ExperienceActivity2. Each tab click rebuilds the parallel roleName,
 * roleHead and roleTyle arrays, refills the shared list and hands it to the adapter. A grid tap
 * later uses its position to index roleTyle, so the three arrays must stay the same length and
 * order. The next screen opens for a result, and an OK result closes this screen as well.
 */
package com.draratra.eshangle.view.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draratra.eshangle.model.enitity.other.RoleBean;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.ExperienceAdapter;
import com.draratra.eshangle.view.statusbar.StatusBarUtils;
import com.draratra.ey.app.R;

import java.util.ArrayList;
import java.util.List;

public class ExperienceActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTop1;
    private TextView tvTop2;
    private TextView tvTop3;
    private RecyclerView rcvRole;

    /**
     * Tab codes sent as shopType. Index 0, 1 and 2 give "1", "2" and "3", matching tvTop1 to
     * tvTop3.
     */
    private String[] topTyle = {"1", "2", "3"};

    private String[] roleName;
    private int[] roleHead;
    private String[] roleTyle;
    /**
     * Backing list shared with mAdapter. initList refills this same instance rather than replacing
     * it.
     */
    private List<RoleBean> list = new ArrayList<>();
    private ExperienceAdapter mAdapter;
    /**
     * Current tab code. It starts as "1" in initData and only the tab clicks change it.
     */
    private String shopType;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setDarkMode(getWindow());
        setContentView(R.layout.activity_experience);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        StatusBarUtils.setMargins((RelativeLayout) findViewById(R.id.titleView), 0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        ivBack = findViewById(R.id.ivBack);
        tvTop1 = findViewById(R.id.tvTop1);
        tvTop2 = findViewById(R.id.tvTop2);
        tvTop3 = findViewById(R.id.tvTop3);
        rcvRole = findViewById(R.id.rcvRole);

    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        tvTop1.setOnClickListener(this);
        tvTop2.setOnClickListener(this);
        tvTop3.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // May be null if the caller sent no "phone" extra. It is then passed on as the text
        // "null", because it is joined with an empty string.
        phone = getIntent().getStringExtra("phone");
        roleName = new String[]{"老板", "前台收银", "导购", "采购", "仓管", "财务"};
        roleHead = new int[]{R.drawable.top1, R.drawable.top3, R.drawable.top7,
                R.drawable.top6, R.drawable.top4, R.drawable.top5};
        roleTyle = new String[]{"LB", "SY", "DG", "CAIGOU", "CG", "CW"};
        // Must run before the adapter is built, so the grid starts with the six first-tab roles.
        initList();

        // Three columns: six roles fill two rows, and five roles give a row of three and a row of
        // two.
        rcvRole.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new ExperienceAdapter(list);
        rcvRole.setAdapter(mAdapter);

        // Marks the first tab and its code as the default, matching the role arrays just loaded.
        tvTop1.setSelected(true);
        shopType = topTyle[0];

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes roleTyle, so on the first tab position 2 sends "DG". Request
                // code 1028 is matched again in onActivityResult.
                startActivityForResult(new Intent(ExperienceActivity.this, ExperienceActivity2.class)
                        .putExtra("phone", phone + "")
                        .putExtra("shopType", shopType + "")
                        .putExtra("roleTyle", roleTyle[position]), 1028);
            }
        });
    }

    /**
     * Rebuilds list from the parallel roleName and roleHead arrays. Clearing first keeps a tab
     * switch from adding to the previous roles. Looping over roleName.length assumes roleHead is
     * at least as long.
     */
    private void initList() {
        list.clear();
        for (int i = 0; i < roleName.length; i++) {
            RoleBean roleBean = new RoleBean(roleName[i], roleHead[i]);
            list.add(roleBean);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                finishToActivity();
                break;
            case R.id.tvTop1:
                tvTop1.setSelected(true);
                tvTop2.setSelected(false);
                tvTop3.setSelected(false);
                // Each tab case resets the selection, the shop code and all three role arrays
                // together. A later grid tap then reads roleTyle for the same list the user sees.
                shopType = topTyle[0];
                roleName = new String[]{"老板", "前台收银", "导购", "采购", "仓管", "财务"};
                roleHead = new int[]{R.drawable.top1, R.drawable.top3, R.drawable.top7,
                        R.drawable.top6, R.drawable.top4, R.drawable.top5};
                roleTyle = new String[]{"LB", "SY", "DG", "CAIGOU", "CG", "CW"};
                initList();
                mAdapter.setNewData(list);
                break;
            case R.id.tvTop2:
                tvTop1.setSelected(false);
                tvTop2.setSelected(true);
                tvTop3.setSelected(false);
                // The second and third tabs share one five-role set, with "XS" where the first tab
                // has the cashier and guide roles. Only the shop code differs between them.
                shopType = topTyle[1];
                roleName = new String[]{"老板", "销售", "采购", "仓管", "财务"};
                roleHead = new int[]{R.drawable.top1, R.drawable.top2,
                        R.drawable.top6, R.drawable.top4, R.drawable.top5};
                roleTyle = new String[]{"LB", "XS", "CAIGOU", "CG", "CW"};
                initList();
                mAdapter.setNewData(list);
                break;
            case R.id.tvTop3:
                tvTop1.setSelected(false);
                tvTop2.setSelected(false);
                tvTop3.setSelected(true);
                shopType = topTyle[2];
                roleName = new String[]{"老板", "销售", "采购", "仓管", "财务"};
                roleHead = new int[]{R.drawable.top1, R.drawable.top2,
                        R.drawable.top6, R.drawable.top4, R.drawable.top5};
                roleTyle = new String[]{"LB", "XS", "CAIGOU", "CG", "CW"};
                initList();
                mAdapter.setNewData(list);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1028 closes this screen. A cancel or a back press returns
        // the user to the role grid.
        switch (requestCode) {
            case 1028:
                switch (resultCode) {
                    case RESULT_OK:
                        finishToActivity();
                        break;
                }
                break;
        }
    }



}
