/*
 * Shows the stores that can supply a transfer for one request and lets the user pick one of them
 * before confirming. initData reads the request fields from the arguments, and getDetails posts
 * command 005036 with pkId. setData then decides which stores start selected, based on whether
 * statusName is the unreviewed status, and hands the list to ShopAddressAdapter. Selection lives
 * in each item's defaultSelect flag, and the adapter's convert copies the selected row's position,
 * name and org id into flagPosition, shopAddress and fkOrgId whenever it binds that row. onClick
 * reads those two strings to open SelectAllotShopConfirmActivity with request code 1029, and
 * onActivityResult closes the host activity when that screen returns RESULT_OK.
 */
package com.draratra.eshangle.view.activity.manage.vetted;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.AllotShopSelectList;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class SelectAllotShopFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {

    private View view;
    private ShopAddressAdapter mShopAddressAdapter;

    private Button btnAllot;
    private RecyclerView rcvShopAddress;
    private List<AllotShopSelectList> mAllotShopSelectLists = new ArrayList<>();
    /**
     * Position of the row most recently bound as selected; it starts at 0, so the first tap in the
     * unreviewed state clears row 0 if row 0 was preselected.
     */
    private int flagPosition; //选择标记
    /**
     * shopAddress and fkOrgId stay empty until convert binds a selected row, and onClick refuses
     * to go on while either of them is empty.
     */
    private String shopAddress = "";
    private String fkOrgId = "";
    private String pkId = "";
    private String assessState = "";
    private String assessSuggest = "";
    private String allocationState = "";
    private String statusName = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_allot_shop, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        rcvShopAddress = view.findViewById(R.id.rcvShop);
        btnAllot = view.findViewById(R.id.btn_allot);
    }

    @Override
    protected void initListener() {
        btnAllot.setOnClickListener(this);
        view.findViewById(R.id.btn_return).setOnClickListener(this);
        view.findViewById(R.id.img_allot_config).setOnClickListener(this);
        rcvShopAddress.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no data; setData fills it and only then attaches it to the
        // RecyclerView.
        mShopAddressAdapter = new ShopAddressAdapter(null);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Each missing key becomes an empty string, so the later equals calls on statusName and
        // the concatenations in onClick never see null.
        pkId = bundle.getString("pkId","");
        assessState = bundle.getString("assessState","");
        assessSuggest = bundle.getString("assessSuggest","");
        statusName = bundle.getString("statusName","");
        allocationState = bundle.getString("allocationState","");
        getDetails();
    }

    /**
     * 获取可调拨门店列表
     */
    private void getDetails() {
        WeakHashMap<String, Object> formData = new WeakHashMap<>();
        formData.put("pkId", pkId);
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "005036", formData);
        RequestManager.reqAPI(mActivity, params, "005036", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String cmd, String responseString) throws Exception {
                // Replaces the field list with the parsed one; setData does nothing if parsing
                // yields null.
                mAllotShopSelectLists = ParseResponse.getRespList(responseString, AllotShopSelectList.class);
                setData(mAllotShopSelectLists);
            }

            @Override
            public void onError(String returnCd, String returnMsg) throws Exception {
                ToastUtil.showToast(returnMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private void setData(List<AllotShopSelectList> mAllotShopSelectLists) {
        if (mAllotShopSelectLists == null) {
            return;
        }
        // In the unreviewed state only the first store can start selected, and only when its
        // out-of-stock count is "0"; for example, a first store with "2" leaves nothing selected,
        // so the button shows but only toasts.
        if (statusName.equals("未审核")) {//未审核时显示默认门店和发起调拨按钮
            if (mAllotShopSelectLists.size() > 0) {
                AllotShopSelectList allotShopSelectList = mAllotShopSelectLists.get(0);
                //当首个门店不缺货的时候
                if (allotShopSelectList.getNotSpe().equals("0")) {
                    allotShopSelectList.setDefaultSelect(true); //默认选择门店列表第一条

                }
            }
            btnAllot.setVisibility(View.VISIBLE);
        } else { //其他状态只显示后台已选中的门店
            // In any other state every store the server marked with check "1" is flagged, so
            // several rows can carry the mark, and the last one bound decides the selection
            // fields.
            btnAllot.setVisibility(View.GONE); //隐藏发起调拨按钮
            for (int i = 0; i < mAllotShopSelectLists.size(); i++) {
                AllotShopSelectList allotShopSelectList = mAllotShopSelectLists.get(i);
                if (allotShopSelectList.getCheck().equals("1")) { //后台返回的已选中门店
                    allotShopSelectList.setDefaultSelect(true);

                }
            }
        }
        // Rows are bound after this, and that binding is what fills flagPosition, shopAddress and
        // fkOrgId.
        mShopAddressAdapter.setNewData(mAllotShopSelectLists);
        rcvShopAddress.setAdapter(mShopAddressAdapter);
        mShopAddressAdapter.setOnItemChildClickListener(this);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps are ignored outside the unreviewed state and on any store with missing goods.
        if (statusName.equals("未审核")) {
            AllotShopSelectList selectList = (AllotShopSelectList) adapter.getItem(position);
            //只有当门店不缺货时才可选中门店发起调拨
            if (selectList.getNotSpe().equals("0")) {
                // Example: flagPosition is 0 and the user taps in-stock row 3, so row 0 is cleared
                // and row 3 set; notifyDataSetChanged rebinds, and convert records 3 and row 3's
                // name and id. Tapping the row that is already selected only sets its flag again.
                if (flagPosition != position) {
                    //取消上次的选择门店
                    AllotShopSelectList FlagSelectList = (AllotShopSelectList) adapter.getItem(flagPosition);
                    if (FlagSelectList.isDefaultSelect()) {
                        FlagSelectList.setDefaultSelect(false);
                    }
                }
                selectList.setDefaultSelect(true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_return:
                getActivity().finish();
                break;
            case R.id.btn_allot:
                // Both the store name and the org id must be non-empty; a gap in either gives the
                // same insufficient-stock toast.
                if (!TextUtils.isEmpty(shopAddress)) {
                    if (!TextUtils.isEmpty(fkOrgId)) {
                        Intent intent = new Intent(getActivity(), SelectAllotShopConfirmActivity.class);
                        intent.putExtra("shopAddress", shopAddress + "");
                        intent.putExtra("pkId", pkId + "");
                        intent.putExtra("fkOrgId", fkOrgId + "");
                        intent.putExtra("assessState", assessState + "");
                        intent.putExtra("assessSuggest", assessSuggest + "");
                        startToActivityForResult(intent, 1029);
                    } else {
                        ToastUtil.showToast("门店库存不足，无法发起调拨");
                    }
                } else {
                    ToastUtil.showToast("门店库存不足，无法发起调拨");
                }
                break;
            case R.id.img_allot_config:
                startToActivity(AllotConfigActivity.class);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1029:
                switch (resultCode) {
                    // Only RESULT_OK closes the screen; any other result leaves the store list
                    // open.
                    case Activity.RESULT_OK:
                        getActivity().finish();
                        break;
                }
                break;
        }
    }

    /**
     * Binds one store row: the label and colours depend on its out-of-stock count, and a selected
     * row gets the mark and the highlighted background and also writes the fragment's selection
     * fields.
     */
    public class ShopAddressAdapter extends BaseQuickAdapter<AllotShopSelectList, BaseViewHolder> {

        public ShopAddressAdapter(@Nullable List<AllotShopSelectList> data) {
            super(R.layout.item_find_goods, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AllotShopSelectList item) {
            TextView tvName = helper.getView(R.id.shopNmae);
            TextView tvNum = helper.getView(R.id.shopNum);
            //缺货商品数为 0 时门店可选择
            if (item.getNotSpe().equals("0")) {
                //首个门店为系统默认选择
                if (helper.getLayoutPosition() == 0) {
                    tvNum.setText("系统默认选择");
                } else {
                    tvNum.setText("可选择");
                }
                tvName.setTextColor(getResources().getColor(R.color.all_black));
                tvNum.setTextColor(getResources().getColor(R.color.all_black));
            } else {
                //不可选择的门店
                helper.setText(R.id.shopNum, item.getNotSpe() + "款商品缺货");
                tvName.setTextColor(getResources().getColor(R.color.light_black));
                tvNum.setTextColor(getResources().getColor(R.color.light_black));
            }
            // Binding a selected row overwrites flagPosition, shopAddress and fkOrgId, so these
            // always follow the latest selected row to be bound.
            if (item.isDefaultSelect()) {
                flagPosition = helper.getLayoutPosition();
                shopAddress = item.getOrgName();
                fkOrgId = item.getFkOrgId();
                helper.getView(R.id.img_select_item).setVisibility(View.VISIBLE); //选择标记
                helper.getView(R.id.llMain).setBackgroundResource(R.drawable.bg_find_goods_num_two);
            } else {
                helper.getView(R.id.img_select_item).setVisibility(View.GONE); //选择标记
                helper.getView(R.id.llMain).setBackgroundResource(R.drawable.bg_find_goods_num);
            }
            helper.setText(R.id.shopNmae, item.getOrgName());
            // llMain is the tap target that reaches onItemChildClick through the fragment
            // listener.
            helper.addOnClickListener(R.id.llMain);
        }
    }
}
