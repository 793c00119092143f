/*
 * Shows a member-grouping screen. One request fills three recent-purchase rows, three spend rows
 * and a list of member levels, and tapping any of them opens ToChatMemberList with a "type" code
 * and a "val" threshold. initView binds the widgets and attaches an empty adapter, and
 * initListener uses those widgets, so it must run after initView. getData sends the request; on
 * success the callback stores the parsed reply in mEnitity, fills the rows, then hands the level
 * list to the adapter. Until then, row taps are ignored.
 */
package com.draratra.eshangle.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.GroupMemberEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.manage.chatroomodel.ToChatMemberList;
import com.draratra.eshangle.view.adapter.GroupMemberAdapter;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.WeakHashMap;

public class GroupMembersFragment extends BaseFragment {

    private RecyclerView rcvVip;

    private GroupMemberAdapter mGroupMemberAdapter;
    /**
     * Null until the first successful reply, which onClick relies on. Its lately and money lists
     * are read at indexes 0 to 2, so each needs at least three entries.
     */
    private GroupMemberEnitity mEnitity;
    /**
     * Each numbered row has a LinearLayout as the click target, a Button showing the threshold, a
     * label TextView and a count TextView; suffixes 1 to 3 match list indexes 0 to 2.
     */
    private LinearLayout llRecently1, llRecently2, llRecently3, llMoney1, llMoney2, llMoney3;
    private Button btnRecently1, btnRecently2, btnRecently3, btnMoney1, btnMoney2, btnMoney3;
    private TextView tvRecently1, tvRecently2, tvRecently3, tvMoney1, tvMoney2,
            tvMoney3, tvRecentlyNum1, tvRecentlyNum2, tvRecentlyNum3, tvMoneyNum1, tvMoneyNum2, tvMoneyNum3;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // view is inherited from BaseFragment, and initView reads its widgets from it; no parent
        // is passed, so the container is not used here.
        view = inflater.inflate(R.layout.fragment_group_members, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        llRecently1 = view.findViewById(R.id.ll_recently1);
        btnRecently1 = view.findViewById(R.id.btn_recently1);
        tvRecently1 = view.findViewById(R.id.tv_recently1);
        tvRecentlyNum1 = view.findViewById(R.id.tv_recently_num1);
        llRecently2 = view.findViewById(R.id.ll_recently2);
        btnRecently2 = view.findViewById(R.id.btn_recently2);
        tvRecently2 = view.findViewById(R.id.tv_recently2);
        tvRecentlyNum2 = view.findViewById(R.id.tv_recently_num2);
        llRecently3 = view.findViewById(R.id.ll_recently3);
        btnRecently3 = view.findViewById(R.id.btn_recently3);
        tvRecently3 = view.findViewById(R.id.tv_recently3);
        tvRecentlyNum3 = view.findViewById(R.id.tv_recently_num3);
        llMoney1 = view.findViewById(R.id.ll_money1);
        btnMoney1 = view.findViewById(R.id.btn_money1);
        tvMoney1 = view.findViewById(R.id.tv_money1);
        tvMoneyNum1 = view.findViewById(R.id.tv_money_num1);
        llMoney2 = view.findViewById(R.id.ll_money2);
        btnMoney2 = view.findViewById(R.id.btn_money2);
        tvMoney2 = view.findViewById(R.id.tv_money2);
        tvMoneyNum2 = view.findViewById(R.id.tv_money_num2);
        llMoney3 = view.findViewById(R.id.ll_money3);
        btnMoney3 = view.findViewById(R.id.btn_money3);
        tvMoney3 = view.findViewById(R.id.tv_money3);
        tvMoneyNum3 = view.findViewById(R.id.tv_money_num3);
        rcvVip = view.findViewById(R.id.rcv_vip);
        rcvVip.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        // Starts without items; getData later supplies the level list through setNewData.
        mGroupMemberAdapter = new GroupMemberAdapter(R.layout.item_group_member_vip, null);
        rcvVip.setAdapter(mGroupMemberAdapter);
    }

    @Override
    protected void initListener() {
        llRecently1.setOnClickListener(this);
        llRecently2.setOnClickListener(this);
        llRecently3.setOnClickListener(this);
        llMoney1.setOnClickListener(this);
        llMoney2.setOnClickListener(this);
        llMoney3.setOnClickListener(this);
        rcvVip.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's items are the LevelBean entries from mEnitity.getLevel(), so the
                // cast matches what setNewData gave it; the level id goes out with type 3.
                int id = ((GroupMemberEnitity.LevelBean) adapter.getItem(position)).getFkLevelId();
                startToActivity(new Intent(getActivity(), ToChatMemberList.class)
                        .putExtra("type", 3).putExtra("val", id));
            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (mEnitity == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ToChatMemberList.class);
        // The first two recent rows send type 0 and the third type 1, matching the "bought within"
        // and "not bought in" labels setData writes; money rows send type 2. For example, if
        // lately[2] has dayNum 30, tapping ll_recently3 sends type 1 and val 30.
        switch (v.getId()) {
            case R.id.ll_recently1:
                intent.putExtra("type", 0);
                intent.putExtra("val", mEnitity.getLately().get(0).getDayNum());
                break;
            case R.id.ll_recently2:
                intent.putExtra("type", 0);
                intent.putExtra("val", mEnitity.getLately().get(1).getDayNum());
                break;
            case R.id.ll_recently3:
                intent.putExtra("type", 1);
                intent.putExtra("val", mEnitity.getLately().get(2).getDayNum());
                break;
            case R.id.ll_money1:
                intent.putExtra("type", 2);
                intent.putExtra("val", mEnitity.getMoney().get(0).getMoney());
                break;
            case R.id.ll_money2:
                intent.putExtra("type", 2);
                intent.putExtra("val", mEnitity.getMoney().get(1).getMoney());
                break;
            case R.id.ll_money3:
                intent.putExtra("type", 2);
                intent.putExtra("val", mEnitity.getMoney().get(2).getMoney());
                break;

            default:
                break;
        }
        startToActivity(intent);
    }

    // 请求会员分组数据
    private void getData() {
        // No request-specific fields are added; addParams builds the full map from the class name
        // and the API code, which reqAPI gets again.
        WeakHashMap<String, Object> httpParams = new WeakHashMap<>();
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "3001016", httpParams);
        RequestManager.reqAPI(mActivity, params, "3001016", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String s, String s1) throws Exception {
                // Stored before setData and setNewData, since both read mEnitity.
                mEnitity = ParseResponse.getRespObj(s1, GroupMemberEnitity.class);
                setData();
                mGroupMemberAdapter.setNewData(mEnitity.getLevel());
            }

            @Override
            public void onError(String s, String s1) throws Exception {
                // The second argument becomes the toast text; onFailure does nothing, so the
                // screen keeps what it last showed.
                ToastUtil.showToast(s1);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void setData() {
        // Each threshold appears twice, bare on the button and inside the label; for example
        // money[0] with money 500 and count 12 shows "500", "500元以上" and "12".
        btnRecently1.setText(mEnitity.getLately().get(0).getDayNum() + "");
        btnRecently2.setText(mEnitity.getLately().get(1).getDayNum() + "");
        btnRecently3.setText(mEnitity.getLately().get(2).getDayNum() + "");
        tvRecently1.setText(mEnitity.getLately().get(0).getDayNum() + "天购买过");
        tvRecently2.setText(mEnitity.getLately().get(1).getDayNum() + "天购买过");
        // Only this row says "not bought in" instead of "bought within", which is why onClick
        // sends type 1 for it.
        tvRecently3.setText(mEnitity.getLately().get(2).getDayNum() + "天没买过");
        tvRecentlyNum1.setText(mEnitity.getLately().get(0).getCount() + "");
        tvRecentlyNum2.setText(mEnitity.getLately().get(1).getCount() + "");
        tvRecentlyNum3.setText(mEnitity.getLately().get(2).getCount() + "");
        btnMoney1.setText(mEnitity.getMoney().get(0).getMoney() + "");
        btnMoney2.setText(mEnitity.getMoney().get(1).getMoney() + "");
        btnMoney3.setText(mEnitity.getMoney().get(2).getMoney() + "");
        tvMoney1.setText(mEnitity.getMoney().get(0).getMoney() + "元以上");
        tvMoney2.setText(mEnitity.getMoney().get(1).getMoney() + "元以上");
        tvMoney3.setText(mEnitity.getMoney().get(2).getMoney() + "元以上");
        tvMoneyNum1.setText(mEnitity.getMoney().get(0).getCount() + "");
        tvMoneyNum2.setText(mEnitity.getMoney().get(1).getCount() + "");
        tvMoneyNum3.setText(mEnitity.getMoney().get(2).getCount() + "");
    }
}
