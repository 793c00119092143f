/*
 * Lets the user choose which stores count toward the inter-store stock distribution query, and
 * saves that choice. On start it requests API 700001 with an empty level id. The response fills a
 * checkable store list and, on the first response only, a list of customer levels headed by an
 * added "全部" entry. Picking a level in the bottom picker fetches the stores for that level again,
 * while row taps and the all-select icon flip each store's isCheck flag between "0" and "1".
 * Saving sends the ids of every store whose flag is not "0" to API 700002.
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.draratra.eshangle.controller.parse.ParseRequest;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseEnitity;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 门店库存分布设置界面
 */

public class StockPlaceSettingActivity extends BaseActivity {
    private EditItem edUser;
    private ImageView ivAllselect;
    private RecyclerView rcvShop;
    private Button btnSave;
    private StockPlaceSettingAdapter mSettingAdapter;
    /**
     * Latest 700001 response; the all-select toggle and save both read its members list.
     */
    private StockPlaceBean mPlaceBean;
    /**
     * State of the all-select icon. Only that icon changes it, so tapping single rows or loading
     * another level leaves it as it was.
     */
    private boolean isSelect;
    /**
     * Level filter sent with 700001. It starts empty, which is the same id the added "全部" level
     * carries.
     */
    private String fkLevelId = "";
    /**
     * True until the first successful 700001 response, which is the only response whose levels are
     * kept.
     */
    private boolean isFrist = true;
    /**
     * Levels for the picker, with the "全部" entry at index 0. Picker index i maps straight to
     * mLevels.get(i).
     */
    private List<StockPlaceBean.LevelsBean> mLevels;
    /**
     * Level names shown by the picker, rebuilt from mLevels in the same order each time the picker
     * opens.
     */
    private ArrayList<String> cardItem = new ArrayList<>();
    private String mLeveId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_stock_place_setting);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("门店间库存分布查询设置");
        edUser = (EditItem) findViewById(R.id.ed_user);
        ivAllselect = (ImageView) findViewById(R.id.ivAllselect);
        rcvShop = (RecyclerView) findViewById(R.id.rcvShop);
        btnSave = (Button) findViewById(R.id.btnSave);
        rcvShop.setLayoutManager(new LinearLayoutManager(this));
        mSettingAdapter = new StockPlaceSettingAdapter(null);
        rcvShop.setAdapter(mSettingAdapter);
    }

    @Override
    protected void initListener() {
        edUser.setOnClickListener(this);
        ivAllselect.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        mSettingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StockPlaceBean.MembersBean item = mSettingAdapter.getItem(position);
                // Any value other than "0", null included, becomes "0", and "0" becomes "1". Only
                // the tapped row is redrawn.
                if ("0".equals(item.getIsCheck())) {
                    item.setIsCheck("1");
                } else {
                    item.setIsCheck("0");
                }
                mSettingAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * Requests the stores for the current fkLevelId. Each success replaces the whole list with the
     * server's members, so checks made before switching level are not carried over.
     */
    private void getData() {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("fkLevelId", fkLevelId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(this.className, "700001", map),
                "700001", this.className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String apiCode, String respObj) throws Exception {
                        mPlaceBean = ParseResponse.getRespObj(respObj, StockPlaceBean.class);
                        // Prepends a "全部" level with an empty pkId, so choosing it sends the same
                        // empty filter as the first load. Example: levels A (pkId "3") and B (pkId
                        // "5") become 全部, A, B.
                        if (isFrist) {
                            mLevels = mPlaceBean.getLevels();
                            StockPlaceBean.LevelsBean bean = new StockPlaceBean.LevelsBean();
                            bean.setLeveName("全部");
                            bean.setPkId("");
                            mLevels.add(0, bean);
                            isFrist = false;

                        }
                        setData();
                    }

                    @Override
                    public void onError(String apiCode, String respObj) throws Exception {
                        ToastUtil.showToast(respObj);
                    }

                    // A failure without a server message shows nothing and leaves the current list
                    // in place.
                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    private void setData() {
        mSettingAdapter.setNewData(mPlaceBean.getMembers());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == edUser) {
            showWindow();
        } else if (v == ivAllselect) {
            // Sets every store to the opposite of the icon's current state and redraws all rows,
            // overwriting rows that were checked one by one.
            List<StockPlaceBean.MembersBean> members = mPlaceBean.getMembers();
            if (isSelect) {
                for (StockPlaceBean.MembersBean bean : members) {
                    bean.setIsCheck("0");
                }
                isSelect = false;
                ivAllselect.setSelected(false);
            } else {
                for (StockPlaceBean.MembersBean bean : members) {
                    bean.setIsCheck("1");
                }
                isSelect = true;
                ivAllselect.setSelected(true);
            }
            mSettingAdapter.notifyDataSetChanged();
        } else if (v == btnSave) {
            save();
        }
    }

    /**
     * Rebuilds the picker entries from mLevels and opens a new picker each time. If levels have
     * not loaded yet, the picker has no entries.
     */
    private void showWindow() {
        cardItem.clear();
        if (mLevels != null && mLevels.size() > 0) {
            for (StockPlaceBean.LevelsBean levelsBean : mLevels) {
                String leveName = levelsBean.getLeveName();
                cardItem.add(leveName);
            }
        }
        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(this, mListener)
                .setSubmitColor(0xFF1AACFF)
                .setCancelColor(0xFF999999)
                .setTitleBgColor(0xFFFFFFFF)
                .setTitleText("选择客户等级")
                .setSubCalSize(14)
                .setTitleSize(16)
                .isDialog(false)
                .build();
        pvNoLinkOptions.setPicker(cardItem);
        pvNoLinkOptions.show();
    }

    /**
     * Turns the chosen index into a level id and name, and returns early while levels are still
     * unloaded. With the picker showing 全部, A, B and index 2 chosen, fkLevelId becomes "5", the
     * field shows B, and the stores are fetched again.
     */
    public OnOptionsSelectListener mListener = new OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3, View v) {
            if (mLevels == null) {
                return;
            }
            fkLevelId = mLevels.get(options1).getPkId();
            edUser.setValue(mLevels.get(options1).getLeveName());
            getData();
        }
    };

    /**
     * Sends the fkMemberId of every member whose isCheck is not "0", the same rule the rows are
     * drawn by. With two checked stores
     * the "datas" value is a JSON string like [{"fkMemberId":"12"},{"fkMemberId":"15"}].
     */
    private void save() {
        ParseRequest.clear();
        Gson gson = new Gson();
        List<PlaceData> list = new ArrayList<>();
        for (StockPlaceBean.MembersBean bean : mPlaceBean.getMembers()) {
            // Same test as the adapter's convert, so a null isCheck counts as checked.
            if (!"0".equals(bean.isCheck)) {
                PlaceData placeData = new PlaceData();
                placeData.setFkMemberId(bean.getFkmemberId());
                list.add(placeData);
            }
        }
        // With nothing checked, only a toast appears and no request goes out.
        if (list.size()==0){
            ToastUtil.showToast("请选择门店");
            return;
        }
        String s = gson.toJson(list);
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("datas", s);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(this.className, "700002", map),
                "700002", this.className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String apiCode, String respObj) throws Exception {
                        ToastUtil.showToast("保存成功");
                    }

                    @Override
                    public void onError(String apiCode, String respObj) throws Exception {
                        ToastUtil.showToast(respObj);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * One entry of the "datas" array. Gson names the JSON key after the field, fkMemberId.
     */
    public static class PlaceData {
        private String fkMemberId;

        public String getFkMemberId() {
            return fkMemberId;
        }

        public void setFkMemberId(String fkMemberId) {
            this.fkMemberId = fkMemberId;
        }
    }

    /**
     * Draws each store's name and sets the row's ivAllselect view selected unless isCheck is "0".
     */
    public class StockPlaceSettingAdapter extends BaseQuickAdapter<StockPlaceBean.MembersBean, BaseViewHolder> {

        public StockPlaceSettingAdapter(@Nullable List<StockPlaceBean.MembersBean> data) {
            super(R.layout.item_stock_place_setting, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StockPlaceBean.MembersBean item) {
            helper.setText(R.id.shopNmae, item.getMemberName());
            if ("0".equals(item.isCheck)) {
                helper.getView(R.id.ivAllselect).setSelected(false);
            } else {
                helper.getView(R.id.ivAllselect).setSelected(true);
            }
        }
    }


    /**
     * Parsed form of the 700001 response: stores in members and customer levels in levels.
     */
    public static class StockPlaceBean extends BaseEnitity {
        private List<MembersBean> members;
        private List<LevelsBean> levels;

        public List<MembersBean> getMembers() {
            return members;
        }

        public void setMembers(List<MembersBean> members) {
            this.members = members;
        }

        public List<LevelsBean> getLevels() {
            return levels;
        }

        public void setLevels(List<LevelsBean> levels) {
            this.levels = levels;
        }

        public static class LevelsBean {
            private String leveName;
            private String pkId;

            public String getPkId() {
                return pkId;
            }

            public void setPkId(String pkId) {
                this.pkId = pkId;
            }

            public String getLeveName() {
                return leveName;
            }

            public void setLeveName(String leveName) {
                this.leveName = leveName;
            }

        }

        /**
         * One store. isCheck holds "0" for unchecked, and any other value is drawn and saved as
         * checked.
         */
        public static class MembersBean {
            private String fkmemberId;
            private String memberName;
            private String isCheck;

            public String getIsCheck() {
                return isCheck;
            }

            public void setIsCheck(String isCheck) {
                this.isCheck = isCheck;
            }

            public String getMemberName() {
                return memberName;
            }

            public void setMemberName(String memberName) {
                this.memberName = memberName;
            }

            public String getFkmemberId() {
                return fkmemberId;
            }

            public void setFkmemberId(String fkmemberId) {
                this.fkmemberId = fkmemberId;
            }
        }
    }
}
