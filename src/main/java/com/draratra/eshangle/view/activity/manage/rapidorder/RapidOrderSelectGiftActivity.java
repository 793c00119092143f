/*
 * Lets the user pick gift goods for a quick order. On start it posts the sold goods passed in the
 * intent to the server, then lists each returned promotion on the left and the gift goods of the
 * selected promotion's first favourable term on the right. Each goods row shows colour chips and,
 * for the selected colour, size rows with quantity controls. A quantity change updates the colour
 * badge and the goods total, is refused on increase when the promotion's gift cap would be passed,
 * and is upserted into the chosen-gift list. The submit icon returns that list to the caller.
 */
package com.draratra.eshangle.view.activity.manage.rapidorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.FlowLayout;
import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.SelectGiftActivity_TitleListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.NumberItem1;
import com.draratra.eshangle.view.activity.manage.rapidorder.entity.GiftDetailsEntity;
import com.draratra.eshangle.view.widget.ModifyNumberDialog;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 快速开单-连带选赠品
 */

public class RapidOrderSelectGiftActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Left list of promotion titles; a title's adapter position equals the index of its promotion
     * in giftEntity's rows, because updateUI builds the titles in row order.
     */
    private RecyclerView rcvClassify;
    private RecyclerView rcvGoods;
    /**
     * Starts empty on every launch and only receives entries through saveNewToList, so it holds
     * the sizes changed on this screen, keyed by spec-goods id.
     */
    private List<ResSelecRetailGoodsListEnitity> goodsGiftList = new ArrayList<>();//用户选择的连带赠品列表
    private LeftClassifyAdapter leftClassifyAdapter;
    private RightAdapter rightAdapter;
    /**
     * Adapter position of the right-list row most recently expanded or collapsed; RightAdapter
     * reads it to collapse the previously open row so at most one stays open.
     */
    private int position;
    private EditText ed_search;
    private GiftDetailsEntity giftEntity;//接口获取的所有连带赠品信息
    /**
     * Goods of the currently selected promotion. search filters it, isExceedMaxGiftNum and the
     * quantity dialog sum over it, and it is replaced whenever another promotion is chosen.
     */
    private List<GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean> goodsSpec2List;
    /**
     * Cap for the selected promotion, taken from presentNum of its first favourable term; compared
     * against the sum of goodsNum over goodsSpec2List.
     */
    private int maxGiftNum;//活动最多送产品的数量
    /**
     * Sold goods sent with the gift request; it stays an empty array when the intent carries none
     * or the text does not parse.
     */
    private JSONArray gdsDatas = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set ahead of the base call; initView and the other init hooks look up
        // their views by id in this layout.
        setContentView(R.layout.activity_rapid_order_select_gift);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("选择活动赠品");
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.icon_tijiao);
        ed_search = (EditText) findViewById(R.id.ed_search);
        rcvClassify = (RecyclerView) findViewById(R.id.rcv_classify);
        rcvGoods = (RecyclerView) findViewById(R.id.rcv_goods);
        rcvClassify.setLayoutManager(new LinearLayoutManager(this));
        rcvGoods.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters start with no data and are filled by updateUI once the server responds.
        leftClassifyAdapter = new LeftClassifyAdapter(null);
        rightAdapter = new RightAdapter(null);
        rcvClassify.setAdapter(leftClassifyAdapter);
        rcvGoods.setAdapter(rightAdapter);
        // Only the left list routes child clicks to this activity; the right list wires its own
        // listeners inside convert.
        leftClassifyAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initListener() {
        imvRight.setOnClickListener(this);
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search runs on the keyboard's send action or on an Enter key event; event is
                // null for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search();
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
    }

    /**
     * Filters the current promotion's goods by a case-sensitive substring match on goods name or
     * style number. The results are the same bean objects, so quantities changed while filtered
     * are kept on the full list. An empty keyword restores the full list; before any data arrives
     * goodsSpec2List is null and the adapter gets null.
     */
    private void search() {
        String keyWords = ed_search.getText().toString().trim();
        if (TextUtils.isEmpty(keyWords) || goodsSpec2List == null) {
            rightAdapter.setNewData(goodsSpec2List);
        } else {
            List<GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean> searchResult = new ArrayList<>();
            for (int i = 0; i < goodsSpec2List.size(); i++) {
                GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean bean = goodsSpec2List.get(i);
                String goodsName = bean.getGoodsName();
                String goodsStyleNum = bean.getGoodsStyleNum();
                if (goodsName.contains(keyWords) || goodsStyleNum.contains(keyWords)) {
                    searchResult.add(bean);
                }
            }
            rightAdapter.setNewData(searchResult);
        }
    }

    @Override
    protected void initData() {
        // gdsDatas carries the sold goods as JSON text; gdsDataList and buyerId are passed on to
        // the request unchanged.
        String saledGdsDatas = getIntent().getStringExtra("gdsDatas");
        String gdsDataList = getIntent().getStringExtra("gdsDataList");
        String buyerId = getIntent().getStringExtra("buyerId");
        if (!TextUtils.isEmpty(saledGdsDatas)) {
            try {
                gdsDatas = new JSONArray(saledGdsDatas);
            } catch (JSONException e) {
                // A parse failure is only logged and the request still goes out with the empty
                // array.
                e.printStackTrace();
            }
        }
        getRightData(gdsDataList, buyerId);
    }

    private void getRightData(String gdsDataList, String buyerId) {
        // All three values go to request code 005026; gdsDatas is sent back as JSON text.
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("gdsDatas", gdsDatas.toString());
        param.put("gdsDataList", gdsDataList);
        param.put("buyerId", buyerId);
        RequestManager.reqAPI(RapidOrderSelectGiftActivity.this,
                RequestParamsManager.addParams(className,"005026", param),
                "005026",
                className,
                true ,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String requestID, String res) throws Exception {
                        // The parsed response is kept in a field because onItemChildClick reads
                        // its rows again when the user switches promotions.
                        giftEntity = ParseResponse.getRespObj(res, GiftDetailsEntity.class);
                        updateUI(giftEntity);
                    }

                    @Override
                    public void onError(String requestID, String error) throws Exception {
                        // Server errors are shown as a toast and leave the lists empty; onFailure
                        // does nothing.
                        ToastUtil.showToast(error);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * Builds the promotion titles from the rows, selects the first one and loads its first
     * favourable term into the right list. With no rows it only shows a toast and leaves both
     * lists untouched.
     */
    private void updateUI(GiftDetailsEntity giftEntity) {
        List<GiftDetailsEntity.RowsBean> rows = giftEntity.getRows();
        if (rows == null|| rows.size()==0) {
            ToastUtil.showToast("目前没有满足任何优惠条件");
            return;
        }
        List<SelectGiftActivity_TitleListEnitity> selectGiftActivityTitleListEnitities = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            SelectGiftActivity_TitleListEnitity selectGiftActivityTitleEnitity = new SelectGiftActivity_TitleListEnitity();
            GiftDetailsEntity.RowsBean rowsBean = rows.get(i);
            selectGiftActivityTitleEnitity.setActTitleName(rowsBean.getSaleActName());
            if (i == 0) {
                selectGiftActivityTitleEnitity.setSelected(true);
                List<GiftDetailsEntity.RowsBean.SaleActFavTermssBean> saleActFavTermss = rowsBean.getSaleActFavTermss();
                // Only the first favourable term of a promotion is used; its presentNum becomes
                // the cap and its goods become the right list.
                maxGiftNum = saleActFavTermss.get(0).getPresentNum();
                goodsSpec2List = saleActFavTermss.get(0).getGoodsSpec2List();
                for (int j = 0; goodsSpec2List != null && j < goodsSpec2List.size(); j++) {
                    // Each goods item gets the promotion id so
                    // toResSelecRetailGoodsListEnitityList can copy it into the chosen-gift entry.
                    goodsSpec2List.get(j).setFkSaleActId(saleActFavTermss.get(0).getFkSaleActId());
                }
                rightAdapter.setNewData(goodsSpec2List);
            } else {
                selectGiftActivityTitleEnitity.setSelected(false);
            }
            selectGiftActivityTitleListEnitities.add(selectGiftActivityTitleEnitity);
        }
        // The left list is filled even when the first promotion has no goods, so the user can
        // still switch to another one.
        leftClassifyAdapter.setNewData(selectGiftActivityTitleListEnitities);
        if (goodsSpec2List == null) {
            ToastUtil.showToast("没有满足条件的赠品");
            return;
        }
        // The first colour of each goods item is pre-selected before binding, so each row opens
        // with that colour's sizes shown.
        setDefaultSpec(goodsSpec2List);
        rightAdapter.setNewData(goodsSpec2List);
    }

    /**
     * Sums the quantities of all sizes in one colour and shows the sum as a badge on that colour's
     * chip, hiding it at zero; for example sizes at 2, 0 and 1 show 3. The chip is found by index,
     * which matches the spec-row index because convert adds one chip per row in order.
     */
    private void allSpecGoodNum(FlowLayout flowLayout, List<GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean.SpecRowsBean.Spe2ListBean> spe2List, int position) {
        int specGoodNum = 0;//同一种颜色的商品总数
        for (int j = 0; j < spe2List.size(); j++) {
            int num = spe2List.get(j).getNum();//当前尺码的数量
            specGoodNum += num;
        }
        TextView tvColor = (TextView) flowLayout.getChildAt(position).findViewById(R.id.tv_goodSpecNum);
        if (specGoodNum > 0) {
            tvColor.setVisibility(View.VISIBLE);
            tvColor.setText(specGoodNum + "");
        } else {
            tvColor.setVisibility(View.GONE);
        }
    }

    private void setSelectData(FlowLayout flowLayout, EditableListLinearLayout llGoodsList, GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean goodsSpec2ListBean, List<GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean.SpecRowsBean> specRows) {
        // Marks the chip of each selected spec row and shows that row's sizes. A selected row with
        // no sizes leaves the size list empty.
        llGoodsList.removeAllViews();
        // Chips and spec rows share indexes, so flowLayout child i is the chip for specRows entry
        // i.
        if (specRows.size() > 0) {
            for (int i = 0; i < specRows.size(); i++) {
                if (specRows.get(i).isSelect()) {
                    flowLayout.getChildAt(i).setSelected(true);
                    List<GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
                    if (spe2List != null && spe2List.size() > 0) {
                        setSpecGoodsAdapter(flowLayout, llGoodsList, spe2List, i, goodsSpec2ListBean, specRows);
                    }
                } else {
                    flowLayout.getChildAt(i).setSelected(false);
                }
            }
        }
    }

    /**
     * Fills the size list of one colour. Each row shows size name or 默认, sale price and a quantity
     * control whose value is written back to the Spe2ListBean. flowLayout, spe2List and position
     * identify the colour chip whose badge to refresh; goodsSpec2ListBean and specRows are needed
     * to recompute the goods total and build the saved entry.
     */
    private void setSpecGoodsAdapter(final FlowLayout flowLayout, EditableListLinearLayout llGoodsList, final List<GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean.SpecRowsBean.Spe2ListBean> spe2List, final int position, final GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean goodsSpec2ListBean, final List<GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean.SpecRowsBean> specRows) {
        llGoodsList.setDataList1(spe2List, R.layout.rapid_order_specgoodlist_layout,
                new EditableListLinearLayout.IConvert<GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean.SpecRowsBean.Spe2ListBean>() {
                    @Override
                    public void convert(View parent, final GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean.SpecRowsBean.Spe2ListBean data) {
                        TextView tvSize = (TextView) parent.findViewById(R.id.tv_size);
                        TextView tvNewPic = (TextView) parent.findViewById(R.id.tv_salePrice);
                        final NumberItem1 numberItem = (NumberItem1) parent.findViewById(R.id.commodity_numberItem);
                        tvSize.setText(StringUtil.isEmpty(data.getSpecval2Name()) ? "默认" : data.getSpecval2Name());
                        tvNewPic.setText(data.getSalePrice() + "");
                        numberItem.setNumber(data.getNum());
                        numberItem.setMinNumber(0);
                        // When User.mIsAddMore is "0" the control is capped at the size's
                        // inventory, a negative inventory being treated as 0; otherwise it has no
                        // upper bound.
                        if ("0".equals(User.mIsAddMore)) {//0： 开单时允许只能按已有库存开单
                            numberItem.setOversizeTip("不能超过库存数");
                            int maxNum = data.getSpecgdsInventory();
                            numberItem.setMaxNumber(maxNum < 0 ? 0 : maxNum);
                        } else {
                            numberItem.setMaxNumber(Integer.MAX_VALUE);
                        }
                        numberItem.setiNumberChangeTypeListener(new NumberItem1.INumberChangeTypeListener() {
                            @Override
                            public void onNumberChangedType(int type, int num, LinearLayout outletNumberLayout) {
                                // type 1：数量增加，2：数量减少
                                if (type == 1) {
                                    // The cap is checked before the new number is stored: with
                                    // maxGiftNum 3 and goods totals summing to 3, the increase is
                                    // refused and the control reset to the stored number; at a sum
                                    // of 2 it is allowed and the sum becomes 3.
                                    if (isExceedMaxGiftNum()) {
                                        ToastUtil.showToast("最多选择" + maxGiftNum + "件赠品");
                                        numberItem.setType(0);
                                        numberItem.setNumber(data.getNum());
                                        return;
                                    }
                                    // Order matters: the number is stored first so the badge, the
                                    // goods total and the saved entry all read the new value.
                                    // Passing true to caculatorTotalNums refreshes the right list
                                    // so the total label updates.
                                    data.setNum(num);
                                    currentSpecGoodNum(flowLayout, spe2List, position);
                                    caculatorTotalNums(goodsSpec2ListBean, specRows, true);
                                    saveNewToList(goodsSpec2ListBean, data, position);
                                } else if (type == 2) {
                                    data.setNum(num);
                                    currentSpecGoodNum(flowLayout, spe2List, position);
                                    caculatorTotalNums(goodsSpec2ListBean, specRows, true);
                                    saveNewToList(goodsSpec2ListBean, data, position);
                                }
                            }
                        });
                        // The number field is not focusable by touch, so a tap opens the dialog
                        // below instead of the keyboard.
                        numberItem.getEdtNumber().setFocusableInTouchMode(false);
                        numberItem.getEdtNumber().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog gets the current number and the inventory as text.
                                ModifyNumberDialog dialog = new ModifyNumberDialog(RapidOrderSelectGiftActivity.this, data.getNum(), data.getSpecgdsInventory() + "", true);
                                dialog.setISetModifyNumberListener(new ModifyNumberDialog.ISetModifyNumberListener() {
                                    @Override
                                    public void onNumber(int number) {
                                        // The new number is applied tentatively and goodsNum
                                        // recomputed without a refresh, so the sum below includes
                                        // it. Example: with maxGiftNum 5 and totals of 2, raising
                                        // a size from 1 to 5 gives a sum of 6, so the old number,
                                        // the old total and the control are all restored.
                                        int oldNum = data.getNum();
                                        data.setNum(number);
                                        caculatorTotalNums(goodsSpec2ListBean, specRows, false);
                                        int giftNum = 0;
                                        for (GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean bean : goodsSpec2List) {
                                            giftNum += bean.getGoodsNum();
                                        }
                                        // Lowering a number, or keeping it the same, is always
                                        // accepted, even if the sum is already over the cap.
                                        if (number > oldNum && giftNum > maxGiftNum) {
                                            ToastUtil.showToast("最多选择" + maxGiftNum + "件赠品");
                                            data.setNum(oldNum);
                                            caculatorTotalNums(goodsSpec2ListBean, specRows, false);
                                            numberItem.setNumber(oldNum);
                                            return;
                                        }
                                        // Accepted changes take the same path as the stepper:
                                        // badge, total with refresh, then upsert into the
                                        // chosen-gift list.
                                        currentSpecGoodNum(flowLayout, spe2List, position);
                                        caculatorTotalNums(goodsSpec2ListBean, specRows, true);
                                        saveNewToList(goodsSpec2ListBean, data, position);
                                    }
                                });
                                dialog.show();
                            }
                        });
                    }
                });
    }

    /**
     * Same sum-and-badge logic as allSpecGoodNum, used after a quantity change for the chip at the
     * given colour index.
     */
    private void currentSpecGoodNum(FlowLayout flowLayout, List<GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean.SpecRowsBean.Spe2ListBean> spe2List, int position) {
        int specGoodNum = 0;//同一种颜色的商品总数
        for (int j = 0; j < spe2List.size(); j++) {
            int num = spe2List.get(j).getNum();
            specGoodNum += num;
        }
        TextView tvColor = (TextView) flowLayout.getChildAt(position).findViewById(R.id.tv_goodSpecNum);
        if (specGoodNum > 0) {
            tvColor.setVisibility(View.VISIBLE);
            tvColor.setText(specGoodNum + "");
        } else {
            tvColor.setVisibility(View.GONE);
        }
    }

    /**
     * Sets goodsNum on one goods item to the sum of every size quantity across all its colours,
     * e.g. colours with sizes (1, 2) and (0, 3) give 6. isNotify false skips refreshing the right
     * list, which is how convert calls it while a row is being bound.
     */
    private void caculatorTotalNums(GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean goodsSpec2List, List<GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean.SpecRowsBean> specRows, boolean isNotify) {
        int totalNum = 0;
        for (int i = 0; i < specRows.size(); i++) {
            List<GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
            int specGoodNum = 0;//同一种颜色的商品总数
            for (int j = 0; j < spe2List.size(); j++) {
                int num = spe2List.get(j).getNum();
                specGoodNum += num;
            }
            totalNum += specGoodNum;
        }
        goodsSpec2List.setGoodsNum(totalNum);
        if (!isNotify){
            return;
        }
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * 是否超过最大赠品数
     *
     * @return
     */
    private boolean isExceedMaxGiftNum() {
        // The total is summed over all goods of the current activity, using each item's
        // goodsNum as last set by caculatorTotalNums.
        List<GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean> data = goodsSpec2List;
        boolean result = false;
        int giftNum = 0;
        for (int i = 0; i < data.size(); i++) {
            giftNum = giftNum + data.get(i).getGoodsNum();
        }
        if (giftNum >= maxGiftNum) {
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Returns the chosen-gift list as a Serializable extra named goodsGiftList with
            // RESULT_OK; the cast works because the field is an ArrayList.
            case R.id.imvRight://提交
                Intent intent = new Intent();
                intent.putExtra("goodsGiftList", (Serializable) goodsGiftList);
                setResult(Activity.RESULT_OK, intent);
                finishToActivity();
                break;
        }
    }

    /**
     * 左端分类
     */
    private class LeftClassifyAdapter extends BaseQuickAdapter<SelectGiftActivity_TitleListEnitity, BaseViewHolder> {

        /**
         * Data arrives later through setNewData in updateUI.
         */
        LeftClassifyAdapter(@Nullable List<SelectGiftActivity_TitleListEnitity> data) {
            super(R.layout.item_left_classify, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SelectGiftActivity_TitleListEnitity item) {
            // Clicks on the item container are delivered to the activity's onItemChildClick.
            helper.addOnClickListener(R.id.linear_classify_item);
            TextView tvLeft = helper.getView(R.id.tv_left);
            tvLeft.setText(item.getActTitleName());
            LinearLayout ll_root = helper.getView(R.id.ll_root);
            View lineView = helper.getView(R.id.line_rigth);
            // Both states use a white background; the selected title is blue with its divider
            // hidden, the others grey with the divider shown.
            if (item.isSelected()) {
                ll_root.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                tvLeft.setTextColor(mContext.getResources().getColor(R.color.com_blue));
                lineView.setVisibility(View.GONE);
            } else {
                ll_root.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                tvLeft.setTextColor(Color.parseColor("#999999"));
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 右端赠品列表
     */
    private class RightAdapter extends BaseQuickAdapter<GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean, BaseViewHolder> {
        RightAdapter(List<GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean> data) {
            super(R.layout.item_rapid_order_rigth_goods, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean item) {
            helper.setText(R.id.tv_name, item.getGoodsName())
                    .setText(R.id.tv_style, item.getGoodsStyleNum())
                    .setText(R.id.tv_num, "库存:" + item.getSpecgdsInventory())
                    .setText(R.id.tv_new_pic, "￥" + item.getSalePrice());//促销价
            // A tag price of "--" or "-" shows no old price.
            if ("--".equals(item.getTagPrice()) || "-".equals(item.getTagPrice())) {
                helper.setText(R.id.tv_old_pic, "");
            } else {
                helper.setText(R.id.tv_old_pic, item.getTagPrice() + "");
            }
            // When tag price and sale price compare equal the old price is hidden, since there is
            // no promotion price to contrast.
            if (item.getTagPrice() == item.getSalePrice()) {// = 阶段定价，无促销价
                helper.getView(R.id.tv_old_pic).setVisibility(View.GONE);
            } else {//促销价
                helper.getView(R.id.tv_old_pic).setVisibility(View.VISIBLE);
            }
            TextView old_pic = (TextView) helper.getView(R.id.tv_old_pic);
            // The strike-through flag is ORed into the existing paint flags, so rebinding a
            // recycled view leaves it set.
            old_pic.getPaint().setFlags(old_pic.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            GlideUtils.loadImage(mContext, item.getMainImgSrc(), (ImageView) helper.getView(R.id.iv_photo));
            final ImageView imgExpanded = (ImageView) helper.getView(R.id.img_expanded);//展开
            final LinearLayout llExpand = (LinearLayout) helper.getView(R.id.ll_expand);
            if (item.isExpand()) {
                imgExpanded.setImageResource(R.drawable.icon_shouqi);
                llExpand.setVisibility(View.VISIBLE);
            } else {
                imgExpanded.setImageResource(R.drawable.icon_zankai);
                llExpand.setVisibility(View.GONE);
            }
            imgExpanded.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isExpand()) {// 展开状态手动收起
                        item.setExpand(false);
                    } else {// 收起状态手动展开
                        // 找到上一个已展开的item，关闭它
                        GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean alreadyItem = getItem(position);
                        if (alreadyItem != null && alreadyItem.isExpand()) {
                            alreadyItem.setExpand(false);
                        }
                        // 展开当前点击的item
                        item.setExpand(true);
                    }
                    // 更新position记录
                    position = helper.getAdapterPosition();
                    // 刷新页面
                    notifyDataSetChanged();
                }
            });
            final FlowLayout flowLayout = (FlowLayout) helper.getView(R.id.flowlayout);
            final EditableListLinearLayout llGoodsList = (EditableListLinearLayout) helper.getView(R.id.llGoodsList);
            flowLayout.setHorizontalSpacing(10);
            flowLayout.setVerticalSpacing(10);
            // Chips and size rows are cleared first because the views are recycled and still hold
            // children from the item they showed before.
            flowLayout.removeAllViews();//清除父类的原有viewgroup组件，因为这些组件都是从缓存中获取的
            llGoodsList.removeAllViews();
            final List<GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean.SpecRowsBean> specRows = item.getSpecRows();
            if (specRows != null && specRows.size() > 0) {
                for (int i = 0; i < specRows.size(); i++) {
                    GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean.SpecRowsBean bean = specRows.get(i);
                    String specval1Name = bean.getSpecval1Name();
                    // Each colour gets one chip appended in spec-row order, which is what lets
                    // other methods address chips by spec-row index.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.addsalegoodactivity_popwindow_colorlayout, null);
                    TextView tvColor = view.findViewById(R.id.tv_color);
                    if (StringUtil.isEmpty(specval1Name)) {
                        specval1Name = "默认";
                    }
                    tvColor.setText(specval1Name);
                    tvColor.setSelected(false);
                    flowLayout.addView(view);
                    final int finalI = i;
                    tvColor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Selecting a colour clears every other row's flag, then rebuilds only
                            // this row's chips and sizes without rebinding the adapter.
                            for (int j = 0; j < specRows.size(); j++) {
                                specRows.get(j).setSelect(false);
                            }
                            specRows.get(finalI).setSelect(true);
                            setSelectData(flowLayout, llGoodsList, item, specRows);
                        }
                    });
                    List<GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean.SpecRowsBean.Spe2ListBean> spe2List = bean.getSpe2List();
                    // Each chip's badge is set from the stored quantities, so counts survive
                    // rebinding.
                    allSpecGoodNum(flowLayout, spe2List, i);
                }
                setSelectData(flowLayout, llGoodsList, item, specRows);
                // goodsNum is recomputed without a refresh because this runs during binding; the
                // total label below reads it.
                caculatorTotalNums(item,specRows,false);
            }
            // A total of 0 hides the label; otherwise it shows the count followed by 件.
            if (item.getGoodsNum() == 0) {
                helper.getView(R.id.tv_all_num).setVisibility(View.GONE);
            } else {
                helper.setText(R.id.tv_all_num, item.getGoodsNum() + "件");
                helper.getView(R.id.tv_all_num).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.linear_classify_item://左端分类
                SelectGiftActivity_TitleListEnitity selectGiftActivityTitleEnitity = (SelectGiftActivity_TitleListEnitity) adapter.getItem(position);
                if (selectGiftActivityTitleEnitity == null) {
                    return;
                }
                // Only one title stays selected: all are cleared before the tapped one is set.
                List<SelectGiftActivity_TitleListEnitity> data = adapter.getData();
                for (SelectGiftActivity_TitleListEnitity enitity : data) {
                    if (enitity != null) {
                        enitity.setSelected(false);
                    }
                }
                selectGiftActivityTitleEnitity.setSelected(true);
                leftClassifyAdapter.notifyDataSetChanged();
                List<GiftDetailsEntity.RowsBean> rows = giftEntity.getRows();
                List<GiftDetailsEntity.RowsBean.SaleActFavTermssBean> saleActFavTermss = rows.get(position).getSaleActFavTermss();
                maxGiftNum = saleActFavTermss.get(0).getPresentNum();
                goodsSpec2List = saleActFavTermss.get(0).getGoodsSpec2List();
                // A promotion without goods empties the right list and shows a toast.
                if (goodsSpec2List == null) {
                    rightAdapter.setNewData(null);
                    ToastUtil.showToast("没有满足条件的赠品");
                    return;
                }
                // The promotion id is copied onto each goods item before binding, as in updateUI.
                for (int i = 0; i < goodsSpec2List.size(); i++) {
                    goodsSpec2List.get(i).setFkSaleActId(saleActFavTermss.get(0).getFkSaleActId());
                }
                setDefaultSpec(goodsSpec2List);
                rightAdapter.setNewData(goodsSpec2List);
                break;
        }
    }

    //默认选中每个商品的第一个规格
    private void setDefaultSpec(List<GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean> goodsSpec2List) {
        // Only marks the first colour of each goods item; other flags are left as they are, and
        // items with no colours are skipped.
        for (int i = 0; i < goodsSpec2List.size(); i++) {
            GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean goodsSpec2ListBean = goodsSpec2List.get(i);
            List<GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean.SpecRowsBean> specRows = goodsSpec2ListBean.getSpecRows();
            if (specRows != null && specRows.size() > 0) {
                GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean.SpecRowsBean bean = specRows.get(0);
                bean.setSelect(true);
            }
        }
    }

    /**
     * null or empty text gives 0; other text goes to Double.parseDouble, which throws
     * NumberFormatException on text that is not a number.
     */
    private double parseDouble(String str) {
        if (str == null || "".equals(str)) {
            return 0;
        }
        return Double.parseDouble(str);
    }

    /**
     * 数据处理
     */
    private void saveNewToList(GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean goodsBean,
                               GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean.SpecRowsBean.Spe2ListBean specBean,
                               int position) {
        // Upserts one size into goodsGiftList by spec-goods id: an existing entry gets the new
        // amount, or is removed when the amount is 0; a new nonzero size is inserted at the front.
        // Example: raising a size from 0 to 2 adds it first; then setting it to 0 removes it.
        ResSelecRetailGoodsListEnitity goodsEntity = toResSelecRetailGoodsListEnitityList(goodsBean, specBean, position);
        // Matches are gathered into deleteList and removed after the loop, because removing while
        // iterating with for-each would throw ConcurrentModificationException.
        List<ResSelecRetailGoodsListEnitity> deleteList = new ArrayList<>();
        boolean isExist = false;
        for (ResSelecRetailGoodsListEnitity enitity : goodsGiftList) {//遍历之前传递的选中的列表
            if (goodsEntity.getFkSpecgdsId().equals(enitity.getFkSpecgdsId())) {//如果选中商品id在之前传递的已选中列表里存在
                isExist = true;
                if (goodsEntity.getAmount() == 0) {//如果选中的商品数量为0,则将此条要删除的条目加入到deleteList中
                    deleteList.add(enitity);
                } else {
                    enitity.setAmount(goodsEntity.getAmount());
                }
            }
        }
        if (!isExist) {//如果要传递的选中的商品不存在,且要传递的选中商品条目数量不为0
            if (goodsEntity.getAmount() != 0) {
                goodsGiftList.add(0, goodsEntity);//添加到要传递的商品列表
            }
        }
        goodsGiftList.removeAll(deleteList);
    }

    /**
     * Builds the chosen-gift entry for one size of a goods item. Goods-level fields come from the
     * goods bean and size-level fields from the size bean; numeric ids and prices are turned into
     * strings. isPresent is "1", and amount is the size's current number.
     */
    private ResSelecRetailGoodsListEnitity toResSelecRetailGoodsListEnitityList(GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean bean,
                                                                                GiftDetailsEntity.RowsBean.SaleActFavTermssBean.GoodsSpec2ListBean.SpecRowsBean.Spe2ListBean spe2List,
                                                                                int position) {
        ResSelecRetailGoodsListEnitity enitity = new ResSelecRetailGoodsListEnitity();
        enitity.setGoodsStyleNum(bean.getGoodsStyleNum());
        enitity.setFkSaleActId(bean.getFkSaleActId());
        enitity.setIsPresent("1");//是否赠送的赠品
        enitity.setSelect(true);//设置选中为true
        enitity.setFkGoodsId(String.valueOf(bean.getPkId()));
        enitity.setGoodsName(bean.getGoodsName());
        enitity.setTer(true);
        // The size's pkId becomes fkSpecgdsId, the key saveNewToList uses to find an existing
        // entry.
        enitity.setFkSpecgdsId(String.valueOf(spe2List.getPkId()));
        enitity.setSpecgdsImgSrc(spe2List.getSpecgdsImgSrc());
        enitity.setSalePrice(String.valueOf(spe2List.getSalePrice()));
        enitity.setAmount(spe2List.getNum());
        enitity.setActGift(false);
        // position is the colour index, so the colour name is read from that spec row of the goods
        // item.
        enitity.setSpecval1Name(bean.getSpecRows().get(position).getSpecval1Name());//color
        enitity.setSpecval2Name(spe2List.getSpecval2Name());//size
        enitity.setFkSpecval1Id(String.valueOf(spe2List.getFkSpecval1Id()));
        enitity.setDiscount(String.valueOf(spe2List.getDiscount()));
        enitity.setSpecgdsInventory(spe2List.getSpecgdsInventory());
        enitity.setTagPrice(String.valueOf(spe2List.getTagPrice()));
        enitity.setPricingFlag(String.valueOf(spe2List.getPricingFlag()));
        return enitity;
    }
}
