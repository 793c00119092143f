/*
 * Loads one sale order's return detail by the pkId passed in the intent and splits its rows into
 * goods and gifts by the isPresent flag. Each row gets a stepper whose range is 0 to shipped minus
 * already-returned quantity. Each change is written back into the row entity, and the section
 * totals are recomputed, with goods priced by average price and gifts by sale price. The two lists
 * of row entities are the shared state: the steppers, the quick-fill action, the totals and the
 * commit payload all read or write the same objects. Saving packs the chosen quantities and opens
 * the settlement screen, and this screen closes when settlement reports success.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.request.TerSaleOrderReturnHuoOrMoney_SaveEnitity;
import com.draratra.eshangle.model.enitity.response.ResSaleOrderReturnDetailEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.NumberItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.WeakHashMap;

/**
 * Two parallel sections, goods and gifts, are rendered from the same item layout but priced
 * differently, so changes to one adapter usually need mirroring in the other.
 */
public class TerSaleReturnHuoActivity extends BaseActivity {
    private EditableListLinearLayout llGoodsList;
    private EditableListLinearLayout llGiftList;

    private TextView ediReturnOrderNo;//退货凭证
    private TextView ediSaleOrderNo;//销售凭证
    private TextView edtYeWuTime;//业务日期
    private TextView ediStorage;//仓库
    private LinearLayout li_gifts;
    private TextView tv_quick;


    private TextView ediNum;//退货商品数量
    private TextView ediTotalMoney;//退货金额
    private TextView ediGiftNum;//退货赠品数量
    private TextView ediGiftTotalMoney;//退货赠品金额

    /**
     * US symbols keep the decimal separator a dot on any device locale, so 3 becomes "3.00"; the
     * save step later parses the goods total back from this text with Double.parseDouble.
     */
    private DecimalFormat format;//保留两位小数
    /**
     * Holds the very entities the goods list renders, so stepper edits mutate these objects and
     * both the totals and the commit payload read the edited quantities from them.
     */
    private ArrayList<ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1> goods = new ArrayList<>();
    private ArrayList<ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1> gifts = new ArrayList<>();
    /**
     * Stays null until the detail request succeeds; setData and initCommitData both dereference
     * it.
     */
    private ResSaleOrderReturnDetailEnitity respObj;
    /**
     * Falls back to an empty string when the intent carries no pkId, so the request map still gets
     * a non-null value.
     */
    private String pkId;
    /**
     * Not used on this screen except to be forwarded unchanged to the settlement screen.
     */
    private String buyerName="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate runs, so the views already exist if the
        // base class looks them up during its own onCreate.
        setContentView(R.layout.activity_tersale_returnhuo_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ediReturnOrderNo = (TextView) findViewById(R.id.ediReturnOrderNo);
        ediSaleOrderNo = (TextView) findViewById(R.id.ediSaleOrderNo);
        edtYeWuTime = (TextView) findViewById(R.id.edtYeWuTime);
        ediStorage = (TextView) findViewById(R.id.ediStorage);
        ediNum = (TextView) findViewById(R.id.ediNum);
        ediTotalMoney = (TextView) findViewById(R.id.ediTotalMoney);
        ediGiftNum = (TextView) findViewById(R.id.ediGiftNum);
        ediGiftTotalMoney = (TextView) findViewById(R.id.ediGiftTotalMoney);
        llGoodsList = (EditableListLinearLayout) findViewById(R.id.llGoodsList);
        llGiftList = (EditableListLinearLayout) findViewById(R.id.llGiftList);

        // The title bar's right image becomes the save button; its clicks reach the imvRight
        // branch of onClick.
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_save);
        li_gifts = (LinearLayout) findViewById(R.id.li_gifts);
        tv_quick=(TextView) findViewById(R.id.tv_quick);
    }

    @Override
    protected void initListener() {
        // Both the save icon and the quick-fill text route to this activity's onClick, which tells
        // them apart by view identity.
        imvRight.setOnClickListener(this);
        tv_quick.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //初始化保留两位小数
        format = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
        tvTitle.setText("退货");
        pkId = getIntent().getStringExtra("pkId");
        buyerName = getIntent().getStringExtra("buyerName");
        if (pkId == null) {
            pkId = "";
        }
        getData();
    }

    private void getData() {
        WeakHashMap<String, Object> mapParams = new WeakHashMap<>();
        mapParams.put("pkId", pkId );//    订单详情ID
        // Sends action 005023 with the order detail id. On success the response is parsed into
        // respObj and the screen is filled. A server error only shows its message, and a network
        // failure is ignored, leaving the screen empty.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005023", mapParams), "005023", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String actionCode, String result) throws Exception {
                respObj = ParseResponse.getRespObj(result, ResSaleOrderReturnDetailEnitity.class);
                setData();
            }

            @Override
            public void onError(String actionCode, String errorMsg) throws Exception {
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Fills the header fields, then partitions the returned rows in server order, with no
     * deduplication, into the goods and gifts lists before binding them.
     */
    private void setData() {
        ediReturnOrderNo.setText(respObj.getSaleReturnBillCode());
        ediSaleOrderNo.setText(respObj.getBillCode());
        edtYeWuTime.setText(respObj.getServiceTime());
        ediStorage.setText(respObj.getFkWarehouseName());

        ArrayList<ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1> listsGoods = respObj.getRows();
        if (listsGoods != null && listsGoods.size() > 0) {
            for (int i = 0; i < listsGoods.size(); i++) {
                ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1 goodsEnitity = listsGoods.get(i);
                // Only an isPresent value of exactly 1 counts as a gift; 0 or any other value
                // lands in goods.
                if (goodsEnitity.getIsPresent() == 1) {//赠品
                    gifts.add(goodsEnitity);
                } else {//商品
                    goods.add(goodsEnitity);
                }
            }
        }

        // The goods section is always bound, even when empty. The gift section stays hidden unless
        // at least one gift row exists.
        setGoodsAdapter();//设置商品适配器

        if (gifts.size() > 0) {
            li_gifts.setVisibility(View.VISIBLE);
            setGiftsAdapter();//设置赠品适配器
        }

    }

    /**
     * Binds the gift rows and wires item taps. User type "7" opens the detail by spec-goods id,
     * and every other type opens it by goods id.
     */
    private void setGiftsAdapter() {
        llGiftList.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View itemView, int position) {
                ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1 item = gifts.get(position);
                if ("7".equals(User.userType)) {
                    startToGoodsDetail(item.getFkSpecgdsId(), item.getSpecgdsImgSrc(), item.getGoodsName(), item.getGoodsName(), "");
                } else {
                    startToGoodsDetail(item.getFkGoodsId(), item.getSpecgdsImgSrc(), item.getGoodsName(), item.getGoodsName(), "");
                }
            }
        });
        llGiftList.setDataList(gifts, R.layout.tersale_returnhuo_goodlist_itemlayout, new EditableListLinearLayout.IConvert<ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1>() {
            @Override
            public void convert(View itemView, final ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1 data) {
                TextView tvTitle = (TextView)itemView.findViewById(R.id.tv_title);
                ImageView imageView = (ImageView)itemView.findViewById(R.id.iv_pic);
                TextView tvNum = (TextView)itemView.findViewById(R.id.tv_kuanhao);
                TextView tvSpec = (TextView)itemView.findViewById(R.id.tv_spec);
                TextView tvMoney = (TextView)itemView.findViewById(R.id.tv_num);
                //已退货数量
                TextView tvYiTuiHuoNum = (TextView)itemView.findViewById(R.id.tv_yiTuiHuoNum);
                //已退货金额
                TextView tvYiTuiHuoMoney = (TextView)itemView.findViewById(R.id.tv_yiTuiHuoMoney);
                final NumberItem giftNumberItem = (NumberItem)itemView.findViewById(R.id.commodity_numberItem);
                final TextView tvReturnMoney = (TextView) itemView.findViewById(R.id.tv_returnMoney);

                tvTitle.setText(data.getGoodsName());
                tvNum.setText("货款:" + data.getGoodsStyleNum());
                tvSpec.setText(data.getSpecval1Name() + "," + data.getSpecval2Name());
                tvMoney.setText("商品数量:" + data.getSpecgdsNum());
                //已退货数量
                tvYiTuiHuoNum.setText("已退货数量:" + data.getSpecgdsReturnNum());
                giftNumberItem.setMinNumber(0);
                // The stepper cap is shipped minus already returned; for example, 10 shipped and 3
                // returned allows 0 to 7 more.
                final int ycsxNum =data.getSpecgdsOutNum();//获取订单出库数量
                final int tuihuoNum =data.getSpecgdsReturnNum();//获取已退货数量

                //单价
                final double salePrice = parseSalePrice(data.getSalePrice());

                giftNumberItem.setMaxNumber(ycsxNum - tuihuoNum);
                //计算退货金额
                double returnMoney = data.getSpecgdsSetReturnNum() *salePrice;
                tvReturnMoney.setText("退货金额:" + format.format(returnMoney));

                GlideUtils.loadImage(TerSaleReturnHuoActivity.this, data.getSpecgdsImgSrc(), imageView);
                //设置退货数量
                giftNumberItem.setNumber(data.getSpecgdsSetReturnNum());
                giftNumberItem.setINumberChangeListener(new NumberItem.INumberChangeListener() {
                    @Override
                    public void onNumberChanged(int number, LinearLayout layoutAdd) {
                        //设置退货数量
                        data.setSpecgdsSetReturnNum(number);
                        //计算退货金额
                        caculatorGiftNumMoney();
                        double returnMoney = data.getSpecgdsSetReturnNum() *salePrice;
                        String format1 = format.format(returnMoney);
                        tvReturnMoney.setText("退货金额:" + format1);
                    }
                });
                //已退货金额
                tvYiTuiHuoMoney.setText("已退货金额:" + format.format(tuihuoNum*salePrice));
                // Totals are recomputed after every row bind, so after the last row is bound they
                // cover all gifts.
                caculatorGiftNumMoney();
            }
        });
    }

    /**
     * Binds the goods rows the same way as gifts, except that money uses the average price instead
     * of the sale price.
     */
    private void setGoodsAdapter() {
        llGoodsList.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View itemView, int position) {
                ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1 item = goods.get(position);
                if ("7".equals(User.userType)) {
                    startToGoodsDetail(item.getFkSpecgdsId(), item.getSpecgdsImgSrc(), item.getGoodsName(), item.getGoodsName(), "");
                } else {
                    startToGoodsDetail(item.getFkGoodsId(), item.getSpecgdsImgSrc(), item.getGoodsName(), item.getGoodsName(), "");
                }
            }
        });
        llGoodsList.setDataList(goods, R.layout.tersale_returnhuo_goodlist_itemlayout, new EditableListLinearLayout.IConvert<ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1>() {
            @Override
            public void convert(View itemView, final ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1 data) {

                TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                ImageView imageView = (ImageView)itemView.findViewById(R.id.iv_pic);

                TextView tvNum = (TextView)itemView.findViewById(R.id.tv_kuanhao);
                TextView tvSpec = (TextView)itemView.findViewById(R.id.tv_spec);
                TextView tvMoney = (TextView)itemView.findViewById(R.id.tv_num);

                TextView tvYiTuiHuoNum = (TextView)itemView.findViewById(R.id.tv_yiTuiHuoNum);
                //已退货金额
                TextView tvYiTuiHuoMoney = (TextView)itemView.findViewById(R.id.tv_yiTuiHuoMoney);
                final NumberItem giftNumberItem = (NumberItem)itemView.findViewById(R.id.commodity_numberItem);
                final TextView tvReturnMoney = (TextView) itemView.findViewById(R.id.tv_returnMoney);
                tvTitle.setText(data.getGoodsName());
                tvNum.setText("货款:" + data.getGoodsStyleNum());
                tvSpec.setText(data.getSpecval1Name() + "," + data.getSpecval2Name());
                tvMoney.setText("商品数量:" + data.getSpecgdsNum());
                //已退货数量
                tvYiTuiHuoNum.setText("已退货数量:" + data.getSpecgdsReturnNum());

                giftNumberItem.setMinNumber(0);

                final int ycsxNum =data.getSpecgdsOutNum();//获取出库数量
                final int tuihuoNum =data.getSpecgdsReturnNum();//获取已退货数量
                giftNumberItem.setMaxNumber(ycsxNum - tuihuoNum);
                //计算退货金额
                final int num =data.getSpecgdsSetReturnNum();
                final String avgPrice = data.getAvgPrice();
                //均价
                final double price = parseSalePrice(avgPrice);
                double returnMoney = num *price;
                tvReturnMoney.setText("退货金额:" + format.format(returnMoney));
                GlideUtils.loadImage(TerSaleReturnHuoActivity.this, data.getSpecgdsImgSrc(), imageView);
                //设置退货数量
                giftNumberItem.setNumber(data.getSpecgdsSetReturnNum());

                giftNumberItem.setINumberChangeListener(new NumberItem.INumberChangeListener() {
                    @Override
                    public void onNumberChanged(int number, LinearLayout layoutAdd) {
                        // The entity is written back before recomputing, for the same reason as in
                        // the gift list.
                        data.setSpecgdsSetReturnNum(number);
                        caculatorNumMoney();
                        double returnMoney = data.getSpecgdsSetReturnNum() *price;
                        String format1 = format.format(returnMoney);
                        tvReturnMoney.setText("退货金额:" + format1);
                    }
                });
                // Already-returned goods money also uses the average price; for example, 4 × 12.25
                // = 49.00.
                tvYiTuiHuoMoney.setText("已退货金额:" + format.format(tuihuoNum*price));
                caculatorNumMoney();

            }
        });


    }

    /**
     * 计算商品退货数量、金额
     */
    private void caculatorNumMoney() {
        // Sums the stored return counts and count × average price over all goods rows. Rows 2 @
        // 10.00 and 1 @ 5.50 give quantity 3 and money "25.50".
        int number = 0;
        double money = 0.00;
        for (int i = 0; i < goods.size(); i++) {
            ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1 goodsEnitity = goods.get(i);
            int num = goodsEnitity.getSpecgdsSetReturnNum();
            double price = parseSalePrice(goodsEnitity.getAvgPrice());
            number += num;
            money += num * price;
        }
        // The shared format field, so the goods total and the gift total look the same.
        String m = format.format(money);
        ediNum.setText(number + "");
        ediTotalMoney.setText(m);
    }

    /**
     * 计算赠品退货数量、金额
     */
    private void caculatorGiftNumMoney() {
        // Same summation for gifts, priced by sale price; these totals are not part of the
        // settlement amount passed on save.
        int number = 0;
        double money = 0.00;
        for (int i = 0; i < gifts.size(); i++) {
            ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1 goodsEnitity = gifts.get(i);
            int num = goodsEnitity.getSpecgdsSetReturnNum();
            double price = parseSalePrice(goodsEnitity.getSalePrice());
            number += num;
            money += num * price;
        }
        String m = format.format(money);
        ediGiftNum.setText(number + "");
        ediGiftTotalMoney.setText(m);
    }

    /**
     * A null or empty string yields 0.0. Any other text goes to Double.parseDouble, which throws
     * NumberFormatException when it is not numeric.
     */
    private Double parseSalePrice(String avgPrice) {
        return (avgPrice == null || "".equals(avgPrice)) ? 0.00 : Double.parseDouble(avgPrice);
    }

    @Override
    public void onClick(View v) {
        //调用默认方法
        super.onClick(v);
        // Save reads the counts back from the total text views, treating empty text as 0, rather
        // than summing the lists again.
        if (v == imvRight) {
            String num = ediNum.getText().toString();
            String giftNum = ediGiftNum.getText().toString();
            int num_i;
            int giftNum_i;
            if (TextUtils.isEmpty(num)) {
                num_i = 0;
            } else {
                num_i = Integer.valueOf(num);
            }
            if (TextUtils.isEmpty(giftNum)) {
                giftNum_i = 0;
            } else {
                giftNum_i = Integer.valueOf(giftNum);
            }
            // Both sections at zero blocks saving with a prompt; a gift-only return is enough to
            // proceed.
            if (num_i + giftNum_i == 0) {
                ToastUtil.showToast("请选择退货商品");
                return;
            }
            //进入退货结算页面
            TerSaleOrderReturnHuoOrMoney_SaveEnitity enitity = initCommitData();
            //退货金额
            double totalMoney = parseSalePrice(ediTotalMoney.getText().toString());
            Intent intent = new Intent(this, TerSaleOrderReturnMoneySettlementActivity.class);
            intent.putExtra("TerSaleOrderReturnHuoOrMoney_SaveEnitity", enitity);
            intent.putExtra("totalMoney", totalMoney);
            intent.putExtra("buyerName", buyerName);
            // Request code 1001 is matched in onActivityResult to close this screen after
            // settlement.
            startToActivityForResult(intent, 1001);
        }else if(v==tv_quick){
            setQuickLuRuData();
        }
    }

    /**
     * Copies the order header fields from respObj and marks the bill as return type 0. Each goods
     * and gift row is added as its row pkId plus its chosen return count.
     */
    private TerSaleOrderReturnHuoOrMoney_SaveEnitity initCommitData() {
        TerSaleOrderReturnHuoOrMoney_SaveEnitity enitity = new TerSaleOrderReturnHuoOrMoney_SaveEnitity();
        enitity.setFkWarehouseId(respObj.getFkWarehouseId());
        enitity.setBillCode(respObj.getSaleReturnBillCode());
        enitity.setFkSaleOrderId(respObj.getPkId());
        enitity.setFkSalesmanId(User.userId);
        enitity.setReturnType(0);//退货
        enitity.setIsAllPay(respObj.getIsAllPay());
        enitity.setBuyerName(respObj.getBuyerName());
        enitity.setOrderReciveMoney(respObj.getOrderReciveMoney());
        enitity.setOrderRefundMoney(respObj.getOrderRefundMoney());

        ArrayList<TerSaleOrderReturnHuoOrMoney_SaveEnitity.Goods> goodsList = new ArrayList<>();
        if (goods.size() > 0) {
            for (int i = 0; i < goods.size(); i++) {
                // Goods is an inner class and needs an outer instance, so a separate throwaway
                // save entity is built for each row. The rows are attached to enitity only through
                // setListsGoods.
                TerSaleOrderReturnHuoOrMoney_SaveEnitity.Goods g = new TerSaleOrderReturnHuoOrMoney_SaveEnitity().new Goods();
                ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1 goodsEnitity = goods.get(i);
                g.setPkId(goodsEnitity.getPkId());
                g.setSpecgdsNum(goodsEnitity.getSpecgdsSetReturnNum());
                goodsList.add(g);
            }
        }
        if (gifts.size() > 0) {
            for (int i = 0; i < gifts.size(); i++) {
                TerSaleOrderReturnHuoOrMoney_SaveEnitity.Goods g = new TerSaleOrderReturnHuoOrMoney_SaveEnitity().new Goods();
                ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1 goodsEnitity = gifts.get(i);
                g.setPkId(goodsEnitity.getPkId());
                g.setSpecgdsNum(goodsEnitity.getSpecgdsSetReturnNum());
                goodsList.add(g);
            }
        }
        enitity.setListsGoods(goodsList);
        return enitity;
    }
    /**
     * Sets every row's return count to its full returnable quantity, shipped minus returned. Both
     * lists are then rebound so the steppers, row money and totals show the new counts.
     */
    private void setQuickLuRuData() {
        //一键录入：退货数量设为全部可退数量
        if (goods.size() > 0) {
            for (int i = 0; i < goods.size(); i++) {
                ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1 goodsEnitity = goods.get(i);
                goodsEnitity.setSpecgdsSetReturnNum(goodsEnitity.getSpecgdsOutNum()-goodsEnitity.getSpecgdsReturnNum());
            }
        }
        setGoodsAdapter();//设置商品适配器
        if (gifts.size() > 0) {
            for (int i = 0; i < gifts.size(); i++) {
                ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1 goodsEnitity = gifts.get(i);
                goodsEnitity.setSpecgdsSetReturnNum(goodsEnitity.getSpecgdsOutNum()-goodsEnitity.getSpecgdsReturnNum());
            }
        }
        // Rebinds the gift list even when it is empty; the gift section's visibility is left as
        // setData set it.
        setGiftsAdapter();//设置赠品适配器
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the settlement request closes this screen; cancelling
        // there leaves the edited quantities in place.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            finish();
        }

    }
}
