/*
 * Loads one goods item's pricing with request "003010" and fills the form from it, switching
 * labels and fields on the item's pricing flag and on User.userType. It shows the item's images in
 * a ViewPager that a timer advances, with a radio group of indicator dots kept in step. Saving
 * runs behind a confirmation dialog: user type "7" validates with check2 and sends "1002005", and
 * every other type validates with check and sends "003011". Each check stores its request
 * parameters in a field that the matching save method then sends. A successful save can be
 * followed by a "003020" sync request when the checkbox flag is set. The parsed response is shared
 * state, and the watcher, validation and sync code all read it.
 */
package com.draratra.eshangle.view.activity.manage.goods;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.ImgCycleAdapter;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseEnitity;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

/**
 * 编辑商品价格
 */
public class EditGoodsPriceActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager vpImg;
    private TextView tvName;
    private EditItem ediSpec, ediPrice1, ediPrice2, ediCostPrice, ediDiscount;
    private RadioGroup ragRedPoint;
    private CheckBox cb_synchronousToEclound;
    /**
     * Flipped on each click of the sync checkbox and read in both save success callbacks to decide
     * whether to also send the sync request.
     */
    private boolean iSynchronousToEclound;
    private Timer timer;
    private ImgCycleAdapter adapter;
    /**
     * Item id taken from the intent extra and sent as fkGoodsId in the load, save and sync
     * requests.
     */
    private String pkId;// 商品id
    /**
     * Null until the load request succeeds; textListener checks for null, while check, check2 and
     * synchronizeToEclound read it without a check.
     */
    private ResGoodsPriceEnitity response;
    /**
     * Intent extras. For user type "7", costPrice and salePrice replace the server values in
     * setData, and check2 overwrites salePrice with the edited text.
     */
    private String fkSpecgdsId,remark,costPrice,salePrice;
    /**
     * Parameters built by check and sent by save; map1 is built by check2 and sent by save2.
     */
    private WeakHashMap<String, Object> map;
    private WeakHashMap<String, Object> map1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manage_edit_goods_price);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        vpImg = (ViewPager) findViewById(R.id.vpImg);
        tvName = (TextView) findViewById(R.id.tvName);
        ediSpec = (EditItem) findViewById(R.id.ediSpec);
        ediPrice1 = (EditItem) findViewById(R.id.ediPrice1);
        ediPrice2 = (EditItem) findViewById(R.id.ediPrice2);
        ediCostPrice = (EditItem) findViewById(R.id.ediCostPrice);
        ediDiscount = (EditItem) findViewById(R.id.ediDiscount);
        ragRedPoint = (RadioGroup) findViewById(R.id.ragRedPoint);
        cb_synchronousToEclound = findViewById(R.id.cb_synchronousToEclound);
        // User type "7" hides the first price field and the discount field, so that type edits
        // only cost and sale price.
        if ("7".equals(User.userType)) {
           quickSale_initView();
        }
        // The sync checkbox is made visible only for user types "7" and "4"; other types keep its
        // layout visibility.
        if ("7".equals(User.userType) || "4".equals(User.userType)) {
            cb_synchronousToEclound.setVisibility(View.VISIBLE);
        }
    }

    //速销更改界面

    private void quickSale_initView() {
        ediPrice1.setVisibility(View.GONE);
        ediDiscount.setVisibility(View.GONE);

    }

    @Override
    protected void initListener() {
        // Both price fields share one watcher, so editing either one recomputes the discount
        // field.
        ediPrice1.getCtValue().addTextChangedListener(textListener);
        ediPrice2.getCtValue().addTextChangedListener(textListener);
        ragRedPoint.setOnCheckedChangeListener(checkedListener);
        // A click listener rather than a checked-change listener, so onClick toggles the sync
        // flag.
        cb_synchronousToEclound.setOnClickListener(this);
    }

    /**
     * 监听编辑框字符改变
     */
    private TextWatcher textListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void afterTextChanged(Editable s) {
            // Recomputes only in pricing flag 0 mode, where the third field is the discount. In
            // the other mode that field holds pricing 3 and must not be overwritten. It also does
            // nothing before the item has loaded.
            if (response == null || response.getRow().getPricingFlag() != 0) {
                return;
            }
            StringUtil.isEmpty(s.toString());
            String a = ediPrice1.getText();
            String b = ediPrice2.getText();
            try {
                // Discount is sale divided by tag: tag "200" and sale "150" give 0.75, shown as
                // "0.75". Empty or non-numeric text makes valueOf throw, and the catch writes
                // "0.0".
                double d1 = Double.valueOf(a);
                double d2 = Double.valueOf(b);
                double ed = d2 / d1;
                String discount = String.format("%.2f", ed);
                ediDiscount.setValue(discount);
            } catch (Exception e) {
                ediDiscount.setValue("0.0");
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Turns the checked button id into a page index by subtracting the same constant that
            // setShowPoint and onPageSelected add, so the button ids must run consecutively from
            // it.
            vpImg.setCurrentItem(checkedId - 2131297919);
        }
    };

    @Override
    protected void initData() {
        tvTitle.setText("编辑商品价格");
        imvRight.setImageResource(R.drawable.com_ic_save);
        imvRight.setVisibility(View.VISIBLE);
        // All four price fields are limited to decimal input before any values are filled in.
        ediCostPrice.setEditInputTypeDecimals();
        ediPrice1.setEditInputTypeDecimals();
        ediPrice2.setEditInputTypeDecimals();
        ediDiscount.setEditInputTypeDecimals();
        // Extras are read before getData so that setData and check2 can use them once the response
        // arrives.
        pkId = getIntent().getStringExtra("pkId");
        remark=getIntent().getStringExtra("remark");
        fkSpecgdsId=getIntent().getStringExtra("fkSpecgdsId");
        costPrice=getIntent().getStringExtra("costPrice");
        salePrice=getIntent().getStringExtra("salePrice");
        getData();
    }

    @Override
    public void onClick(View view) {
        // The save icon asks for confirmation, then runs save2 for user type "7" and save for
        // every other type.
        if (view == imvRight) {
            tipDlg = new TipDialog(this, new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    if ("7".equals(User.userType)) {
                        save2();
                    } else {
                        save();
                    }
                }
            });
            tipDlg.setContent("要保存修改吗");
            tipDlg.show();
        } else if (view == imvBack) {
            // Back also asks for confirmation before leaving, so edits are not dropped by one tap.
            tipDlg = new TipDialog(this, new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    finishToActivity();
                }
            });
            tipDlg.setContent("你确定要退出编辑吗");
            tipDlg.show();
        } else if (view == cb_synchronousToEclound) {
            // Flips the flag on every click instead of reading the checkbox state. The two stay in
            // step only while clicks are the sole way the box changes.
            if (iSynchronousToEclound) iSynchronousToEclound = false;
            else iSynchronousToEclound = true;
        }
    }

    /**
     * Price row parsed from the "003010" response. With pricingFlag 0 the form uses tag, sale and
     * discount, and otherwise pricing1 to pricing3. imageList starts empty and feeds the image
     * adapter. fkOrgId is used to build the sync goods id.
     */
    public class ReqGoodsPriceEnitity extends BaseEnitity {
        private static final long serialVersionUID = 1L;
        private String pkId;
        private String costPrice;
        private String tagPrice;
        private String salePrice;
        private String discount;
        private int pricingFlag;
        private String pricing1;
        private String pricing2;
        private String pricing3;
        private String goodsName;
        private String specval1;
        private String specval2;
        private String styleNum;
        private String fkOrgId;
        private ArrayList<ReqGoodsPriceImgEnitity> imageList = new ArrayList<>();

        public String getFkOrgId() {
            return fkOrgId;
        }

        public void setFkOrgId(String fkOrgId) {
            this.fkOrgId = fkOrgId;
        }

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getStyleNum() {
            return styleNum;
        }

        public void setStyleNum(String styleNum) {
            this.styleNum = styleNum;
        }

        public String getCostPrice() {
            return costPrice;
        }

        public void setCostPrice(String costPrice) {
            this.costPrice = costPrice;
        }

        public String getTagPrice() {
            return tagPrice;
        }

        public void setTagPrice(String tagPrice) {
            this.tagPrice = tagPrice;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public int getPricingFlag() {
            return pricingFlag;
        }

        public void setPricingFlag(int pricingFlag) {
            this.pricingFlag = pricingFlag;
        }

        public String getPricing1() {
            return pricing1;
        }

        public void setPricing1(String pricing1) {
            this.pricing1 = pricing1;
        }

        public String getPricing2() {
            return pricing2;
        }

        public void setPricing2(String pricing2) {
            this.pricing2 = pricing2;
        }

        public String getPricing3() {
            return pricing3;
        }

        public void setPricing3(String pricing3) {
            this.pricing3 = pricing3;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getSpecval1() {
            return specval1;
        }

        public void setSpecval1(String specval1) {
            this.specval1 = specval1;
        }

        public String getSpecval2() {
            return specval2;
        }

        public void setSpecval2(String specval2) {
            this.specval2 = specval2;
        }

        public ArrayList<ReqGoodsPriceImgEnitity> getImageList() {
            return imageList;
        }

        public void setImageList(ArrayList<ReqGoodsPriceImgEnitity> imageList) {
            this.imageList = imageList;
        }

    }

    /**
     * Response wrapper whose row carries the item's pricing, names, specs and images.
     */
    public class ResGoodsPriceEnitity extends BaseEnitity {
        private static final long serialVersionUID = 1L;
        private ReqGoodsPriceEnitity row;

        public ReqGoodsPriceEnitity getRow() {
            return row;
        }

        public void setRow(ReqGoodsPriceEnitity row) {
            this.row = row;
        }

    }

    /**
     * One image entry of the row's image list.
     */
    public class ReqGoodsPriceImgEnitity extends BaseEnitity {
        private static final long serialVersionUID = 1L;
        private String pkId;
        private String imgSrc;
        private String sortval;

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getImgSrc() {
            return imgSrc;
        }

        public void setImgSrc(String imgSrc) {
            this.imgSrc = imgSrc;
        }

        public String getSortval() {
            return sortval;
        }

        public void setSortval(String sortval) {
            this.sortval = sortval;
        }

    }

    /**
     * 获取数据
     */
    private void getData() {
        // Loads pricing by fkGoodsId. On success the body is parsed into response and setData
        // fills the form. Errors show the server text in a toast, and onFailure does nothing.
        WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
        map.put("fkGoodsId", pkId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "003010", map), "003010", className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String desc) throws Exception {
                        response = ParseResponse.getRespObj(desc, ResGoodsPriceEnitity.class);
                        setData();
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }

                    @Override
                    public void onError(String status, String errorInfo) throws Exception {

                        ToastUtil.showToast(errorInfo);
                    }
                });
    }

    /**
     * 填充数据
     */
    private void setData() {
        // Fills the form from response, so it must run after a successful load.
        ReqGoodsPriceEnitity row = response.getRow();
        tvName.setText(row.getGoodsName());
        ediSpec.setValue(row.getSpecval1() + " " + row.getSpecval2());
        // User type "7" shows the cost price passed in the intent instead of the server's.
        if ("7".equals(User.userType)) {
            ediCostPrice.setText(costPrice);
        } else {
            ediCostPrice.setText(row.getCostPrice());
        }
        // Flag 0 labels the fields as tag price, sale price and discount. Any other flag labels
        // them pricing 1 to 3 and shows the third in orange. In both branches type "7" replaces
        // the second field with the intent's sale price.
        if (row.getPricingFlag() == 0) {
            ediPrice1.setTitle("吊牌价:");
            ediPrice2.setTitle("销售价:");
            ediDiscount.setTitle("商品折扣:");
            ediPrice1.setText(row.getTagPrice());
            ediPrice2.setText(row.getSalePrice());
            ediDiscount.setValue(row.getDiscount());
            if ("7".equals(User.userType)) {
                ediPrice2.setText(salePrice);
            }
        } else {
            ediPrice1.setTitle("定价1:");
            ediPrice2.setTitle("定价2:");
            ediDiscount.setTitle("定价3:");
            ediPrice1.setText(row.getPricing1());
            ediPrice2.setText(row.getPricing2());
            ediDiscount.setTextColor(getResources().getColor(R.color.com_orange));
            ediDiscount.setText(row.getPricing3());
            if ("7".equals(User.userType)) {
                ediPrice2.setText(salePrice);
            }
        }
        // The adapter is created only once, so a later setData reuses the first image list.
        if (adapter == null) {
            adapter = new ImgCycleAdapter(this, vpImg, response.getRow().getImageList());
        }
        vpImg.setAdapter(adapter);
        vpImg.setOnPageChangeListener(pageChangeListener);
        // Indicator dots and auto-scrolling are set up only when the adapter reports more than one
        // page.
        if (adapter.getCount() > 1) {
            vpImg.setCurrentItem(0);
            setShowPoint();
            startTimer();
        }
    }

    private void setShowPoint() {
        // Shows one indicator view per image, using ids computed as the constant plus the image
        // index.
        for (int i = 0; i < response.getRow().getImageList().size(); i++) {
            findViewById(2131297919 + i).setVisibility(View.VISIBLE);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeps the radio group checked on the button matching the visible page, using the
            // same id offset as checkedListener.
            ragRedPoint.check(position + 2131297919);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * While true, the timer task skips posting, so the pager is not advanced.
     */
    private boolean isPause = false;

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Handles the message the timer task posts. With nSize 5, pages 1 to 3 cycle: current 3
        // gives 3 % 3 = 0 and moves to page 1, current 1 moves to 2, and current 2 moves to 3.
        // When there are two or fewer pages nothing moves.
        if (msg.what == 0x211) {
            int nSize = adapter.getCount();
            if (nSize > 2) {
                int currentItem = vpImg.getCurrentItem() % (nSize - 2);
                vpImg.setCurrentItem(1 + currentItem, true);
            }
        }
    }

    /**
     * 开启轮播效果
     */
    private void startTimer() {
        // Daemon timer, so it does not keep the process alive. The first tick is after 1 second,
        // then one every 3 seconds.
        timer = new Timer(true);
        timer.schedule(task, 1000, 3 * 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so no more messages are posted once the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Runs on the timer thread, so it posts a UI message instead of touching the pager directly.
     */
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            if (!isPause) {
                sendEmptyUiMessage(0x211);
            }
        }
    };

    /**
     * 检测
     */
    private boolean check() {
        // Validates the form before save. With flag 0, tag must be at least cost, and sale must
        // lie between cost and tag: cost 50, tag 100, sale 80 passes, while sale 120 fails. With
        // other flags the prices must rise in order cost ≤ pricing1 < pricing2 < pricing3.
        // Non-numeric input throws inside the try, so the method returns false with no toast.
        String costPrice = ediCostPrice.getText();
        String price1 = ediPrice1.getText();
        String price2 = ediPrice2.getText();
        String discount = ediDiscount.getText();
        try {
            if (StringUtil.isEmpty(costPrice)) {
                ToastUtil.showToast("请输入成本价");
                return false;
            }
            if (StringUtil.isEmpty(price1)) {
                if (response.getRow().getPricingFlag() == 0) {
                    ToastUtil.showToast("请输入吊牌价");
                    return false;
                }
                ToastUtil.showToast("请输入定价1");
                return false;
            }
            if (!StringUtil.isEmpty(price1)) {
                if (response.getRow().getPricingFlag() == 0) {
                    if (Double.parseDouble(price1) < Double.parseDouble(costPrice)) {
                        ToastUtil.showToast("吊牌价不能小于成本价");
                        return false;
                    }
                } else if (Double.parseDouble(price1) < Double.parseDouble(costPrice)) {
                    ToastUtil.showToast("定价1不能小于成本价");
                    return false;
                }
            }
            if (StringUtil.isEmpty(price2)) {
                if (response.getRow().getPricingFlag() == 0) {
                    ToastUtil.showToast("请输入销售价");
                    return false;
                }
                ToastUtil.showToast("请输入定价2");
                return false;
            }
            if (!StringUtil.isEmpty(price2)) {
                if (response.getRow().getPricingFlag() == 0) {
                    if (Double.parseDouble(price2) > Double.parseDouble(price1) || Double.parseDouble(price2) < Double.parseDouble(costPrice)) {
                        ToastUtil.showToast("销售价不能大于吊牌价或小于成本价");
                        return false;
                    }
                } else {
                    if (Double.parseDouble(price2) <= Double.parseDouble(price1)) {
                        ToastUtil.showToast("定价2不能小于或等于定价1");
                        return false;
                    }
                }
            }
            if (StringUtil.isEmpty(discount) && response.getRow().getPricingFlag() != 0) {
                ToastUtil.showToast("请输入定价3");
                return false;
            }
            if (!StringUtil.isEmpty(discount) && response.getRow().getPricingFlag() != 0) {
                if (Double.parseDouble(discount) <= Double.parseDouble(price2)) {
                    ToastUtil.showToast("定价3不能小于或等于定价2");
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
        // The same field values go out under the tag, sale and discount keys, the pricing keys and
        // the spec-level keys, together with goodsPricingFlag, whatever the flag is.
        WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
        map.put("fkGoodsId", pkId);
        map.put("goodsCostPrice", costPrice);
        map.put("goodsPricingFlag", response.getRow().getPricingFlag());

        map.put("goodsTagPrice", price1);
        map.put("goodsSalePrice", price2);
        map.put("goodsDiscount", discount);

        map.put("specgdsSalePrice", price2);
        map.put("specgdsTagPrice", price1);

        map.put("goodsPricing1", price1);
        map.put("goodsPricing2", price2);
        map.put("goodsPricing3", discount);

        map.put("specgdsPricing1", price1);
        map.put("specgdsPricing2", price2);
        map.put("specgdsPricing3", discount);
        // Stored in the map field so that save can send these parameters once check returns true.
        this.map = RequestParamsManager.addParams(className, "003011", map);
        return true;
    }
    private boolean check2() {
        // Validates only cost and sale price for user type "7". With flag 0 a sale price equal to
        // cost passes, while other flags need it strictly above cost. The edited sale price is
        // kept in the salePrice field.
        String costPrice = ediCostPrice.getText();
         salePrice = ediPrice2.getText();
        try {
            if (StringUtil.isEmpty(costPrice)) {
                ToastUtil.showToast("请输入成本价");
                return false;
            }
            if (StringUtil.isEmpty(salePrice)) {
                if (response.getRow().getPricingFlag() == 0) {
                    ToastUtil.showToast("请输入销售价");
                    return false;
                }
                ToastUtil.showToast("请输入定价");
                return false;
            }
            if (!StringUtil.isEmpty(salePrice)) {
                if (response.getRow().getPricingFlag() == 0) {
                    if (Double.parseDouble(salePrice) < Double.parseDouble(costPrice)) {
                        ToastUtil.showToast("销售价不能小于成本价");
                        return false;
                    }
                } else if (Double.parseDouble(salePrice) <= Double.parseDouble(costPrice)) {
                    ToastUtil.showToast("定价不能小于成本价");
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }

        // Builds the "1002005" parameters, adding the spec id and remark that came in the intent.
        WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
        map.put("fkGoodsId", pkId);
        map.put("costPrice", costPrice);
        map.put("salePrice", salePrice);
        map.put("fkSpecgdsId",fkSpecgdsId);
        map.put("remark",remark);
        // Stored in map1 for save2 to send.
        map1 = RequestParamsManager.addParams(className, "1002005", map);
        return true;
    }

    /**
     * 保存编辑
     */
    private void save() {
        // Sends only after check has filled map. On success it shows a toast, starts the optional
        // sync and closes the screen right away, without waiting for the sync result.
        if (!check()) {
            return;
        }
        RequestManager.reqAPI(this, map, "003011", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String desc) throws Exception {
                ToastUtil.showToast("保存成功");
                if (iSynchronousToEclound) {
                    synchronizeToEclound();
                }
                finishToActivity();
            }

            @Override
            public void onFailure() throws Exception {

            }

            @Override
            public void onError(String status, String errorInfo) throws Exception {
                ToastUtil.showToast(errorInfo);
            }
        });
    }

    private void save2() {
        // Same flow as save, but check2 fills map1 and the request is "1002005".
        if (!check2()) {
            return;
        }
        RequestManager.reqAPI(this, map1, "1002005", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String desc) throws Exception {
                ToastUtil.showToast("保存成功");
                if (iSynchronousToEclound) {
                    synchronizeToEclound();
                }
                finishToActivity();
            }

            @Override
            public void onFailure() throws Exception {

            }

            @Override
            public void onError(String status, String errorInfo) throws Exception {
                ToastUtil.showToast(errorInfo);
            }
        });
    }

    /**
     * 同步到E云
     */
    private void synchronizeToEclound() {
        // Syncs the current sale field value. goodsId joins pkId and the row's fkOrgId with a
        // hyphen, so ids "123" and "45" give "123-45". The other three values are fixed numbers.
        WeakHashMap map = new WeakHashMap();
        map.put("roundName", 2);
        map.put("estore", 0);
        map.put("checkId", 0);
        map.put("price", ediPrice2.getText());
        String fkOrgId = response.getRow().getFkOrgId();
        map.put("goodsId", pkId + "-" + fkOrgId);
        // The sync result is ignored on success, and only an error toast reports a problem, since
        // the screen may already be closing.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "003020", map), "003020", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String desc) throws Exception {
            }

            @Override
            public void onFailure() throws Exception {

            }

            @Override
            public void onError(String status, String errorInfo) throws Exception {
                ToastUtil.showToast(errorInfo);
            }
        });
    }
}
