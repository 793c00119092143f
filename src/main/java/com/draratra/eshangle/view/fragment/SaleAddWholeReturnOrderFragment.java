/*
 * An order-entry screen: the user picks a customer, collects goods lines, sets the date, address
 * and remark, then saves the order through API 005010 as a draft or as a submitted order. The
 * goods live in the static list SelectWholeSaleGoodsListActivity.selectGoods, which the picker,
 * the barcode flow, the line editor and initDetailData all write to. On every onResume,
 * setSelectData rebuilds the request rows and totals from that list. check then copies the form
 * into saveEnitity just before save posts it. onDestroy empties the shared list so the next screen
 * starts without goods.
 */
package com.draratra.eshangle.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.other.SimpleEnitity;
import com.draratra.eshangle.model.enitity.request.ReqSaveSaleOrderEnitity;
import com.draratra.eshangle.model.enitity.response.ResClientListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSaleOrderDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResSelectWholesaleGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSimpleAddressEnitity;
import com.draratra.eshangle.model.enitity.response.ResSupAddDisListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.common.SelectComInfoListActivity;
import com.draratra.eshangle.view.activity.common.SelectEnitityActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.manage.goods.EditWholeGoodsActivity;
import com.draratra.eshangle.view.activity.manage.sale.SelectWholeSaleGoodsListActivity;
import com.draratra.eshangle.view.activity.mine.ClientListActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.RemarkEditItem;
import com.draratra.eshangle.view.window.SelItemWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;
import com.draratra.frame.view.window.TimePopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

public class SaleAddWholeReturnOrderFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener ,TabPageActivity.OnPageSelectedListener {
    private View view;
    private TextView tvSelectGoods;
    private EditItem ediClientName;
    private ImageView imvScan;
    private EditItem ediData;
    private EditItem ediTotal;
    private EditItem ediAllMoney;
    private EditItem ediActualReceive;
    private EditItem ediChange;
    private SelItemWindow window;
    private RemarkEditItem reiMark;
    private EditItem ediPayStyle;
    private EditItem ediAddress;
    private TimePopupWindow timeWindow;

    private ReqSaveSaleOrderEnitity saveEnitity = new ReqSaveSaleOrderEnitity();
    /**
     * Request lines for the save call. setSelectData rebuilds them in the same order as
     * selectGoods, so a row position also indexes selectGoods. check hands this same list to
     * saveEnitity.
     */
    private ArrayList<ReqSaveSaleOrderEnitity.ReqSaveSaleOrderGoodsEnitity> rows = new ArrayList<>();
    /**
     * The two entries of the top-right menu. The entry with id 0 calls save(1) and the entry with
     * id 1 calls save(2), and that number is sent as the order handle status.
     */
    private ArrayList<SelItemWindow.SelectItemEnitity> datas = new ArrayList<>();
    /**
     * Pay type code from the pay type picker, with "1" set in initData alongside the cash label.
     * "2" and "3" hide the received and change fields, and check sends the code as the order's pay
     * type.
     */
    private String payTypeId = "";
    /**
     * Piece count and money total of all goods lines. setSelectData resets both to zero before
     * summing, so repeated resumes never double count.
     */
    private int allGoodsTotalAmount = 0;
    private double allGoodsTotalMoney = 0;
    private SimpleEnitity address; //客户地址

    /**
     * Address choices for SelectEnitityActivity, keyed by address id and valued by full address
     * text. getAddressDiscount refills it for the current customer, and it is cleared when the
     * customer changes.
     */
    private ArrayList<SimpleEnitity> addressList = new ArrayList<>();
    private List<ResSimpleAddressEnitity> clientAddressListEnitity = new ArrayList<>();

    private ResSupAddDisListEnitity supAddDisEnitity;

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String strActual = s.toString().replaceAll("￥", "");
            if (StringUtil.isEmpty(strActual)) {
                strActual = "0.00";
            }
            double actual = Double.valueOf(strActual);
            double changes = actual - allGoodsTotalMoney;
            if (changes < 0.000000001 ) { //无需找零
                changes = 0.00;
            }
            ediChange.setValue(String.format("￥%.2f", changes));
            if (payTypeId.equals("1") || payTypeId.equals("4")) {
                if (actual < allGoodsTotalMoney) {
                    ToastUtil.showToast("实收金额小于应收金额");
                    ediActualReceive.getCtValue().setTextColor(ResUtil.getColor(R.color.com_red));
                }
            }
        }
    };
    /**
     * Selected customer. It is set by the customer picker (result 266), or built from the loaded
     * order in initDetailData. Scanning, picking goods and choosing an address all refuse to run
     * while it is null, because they need its id or discount.
     */
    private ResClientListEnitity client;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent. The view is kept in a field because initView and
        // setSelectData look up their widgets through it.
        view = inflater.inflate(R.layout.fragment_manage_sale_add_single_order, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        ediData = (EditItem) view.findViewById(R.id.ediData);
        ediClientName = (EditItem) view.findViewById(R.id.ediClientName);
        ediPayStyle = (EditItem) view.findViewById(R.id.ediPayStyle);
        ediAllMoney= (EditItem) view.findViewById(R.id.ediAllMoney);
        ediTotal = (EditItem) view.findViewById(R.id.ediTotal);
        ediActualReceive = (EditItem) view.findViewById(R.id.ediActualReceive);
        ediChange = (EditItem) view.findViewById(R.id.ediChange);
        reiMark = (RemarkEditItem) view.findViewById(R.id.reiMark);
        tvSelectGoods = (TextView) view.findViewById(R.id.tvSelectGoods);
        imvScan = (ImageView) view.findViewById(R.id.imvScan);
        ediAddress = (EditItem) view.findViewById(R.id.ediAddress);
    }
    private int index = 0;
    public SaleAddWholeReturnOrderFragment() {
    }

    public SaleAddWholeReturnOrderFragment(int index) {
        this.index = index;
    }

    @Override
    protected void initListener() {
        tvSelectGoods.setOnClickListener(this);
        imvScan.setOnClickListener(this);
        ediClientName.setOnClickListener(this);
        ediData.setOnClickListener(this);
        ediPayStyle.setOnClickListener(this);
        ((TabPageActivity) getActivity()).setPageSelectedListener(this);
        ediAddress.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // The window is created with this fragment as its click listener. Its confirm and cancel
        // buttons (btnTimeEnter, btnTimeCancer) therefore arrive in onClick.
        timeWindow = new TimePopupWindow(getActivity(), this);

        // Defaults for a new order: cash pay type "1", the current time, and the pay, received and
        // change fields hidden. initDetailData runs last so that a loaded order can overwrite
        // these values.
        ediPayStyle.setValue("现金");
        payTypeId = "1";
        ediData.setValue(DateTimeUtil.getCurrentTimeString());
        ediChange.setVisibility(View.GONE);
        ediPayStyle.setVisibility(View.GONE);
        ediActualReceive.setVisibility(View.GONE);

        // The list is cleared before adding, so calling initData again still leaves exactly the
        // two menu entries.
        datas.clear();
        SelItemWindow.SelectItemEnitity selectItemEnitity = new SelItemWindow.SelectItemEnitity("保存草稿", ResUtil.getColor(R.color.com_red), 15, 0);
        SelItemWindow.SelectItemEnitity selectItemEnitity2 = new SelItemWindow.SelectItemEnitity("提交订单", ResUtil.getColor(R.color.com_blue), 15, 1);
        datas.add(selectItemEnitity);
        datas.add(selectItemEnitity2);

        initDetailData();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Goods picked in SelectWholeSaleGoodsListActivity come back only through the static
        // selectGoods list, with no result Intent. Rebuilding on each resume is what makes new,
        // edited or preloaded lines appear.
        setSelectData();
    }
    private ResSaleOrderDetailEnitity detail = new ResSaleOrderDetailEnitity();

    /**
     * Converts each selected goods entry into a request row and sums the totals. It then refreshes
     * the total fields and rebinds the list widget. Example: one entry with amount 3 at price
     * "12.50" gives "37.50" from getTotalMoney, so the total money becomes ￥37.50 and the piece
     * total becomes 3. An empty selection shows ￥0.00 and 0.
     */
    private void setSelectData(){
        rows.clear();
        List<ResSelectWholesaleGoodsListEnitity.ResWhoSpecGoodsEnitity> selectGoods = SelectWholeSaleGoodsListActivity.selectGoods;
        allGoodsTotalAmount = 0;
        allGoodsTotalMoney = 0;
        for (ResSelectWholesaleGoodsListEnitity.ResWhoSpecGoodsEnitity detail : selectGoods) {
            ReqSaveSaleOrderEnitity.ReqSaveSaleOrderGoodsEnitity saleGoodsEnitity = new ReqSaveSaleOrderEnitity.ReqSaveSaleOrderGoodsEnitity();
            saleGoodsEnitity.setSpecval1Name(detail.getSpecval1Name());
            saleGoodsEnitity.setSpecval2Name(detail.getSpecval2Name());
            saleGoodsEnitity.setFkGoodsId(detail.getFkGoodsId());
            saleGoodsEnitity.setFkSpecval1Id(detail.getFkSpecval1Id());
            saleGoodsEnitity.setFkSpecgdsId(detail.getFkSpecgdsId());
            saleGoodsEnitity.setStyleNum(detail.getGoodsStyleNum());
            saleGoodsEnitity.setGoodsImageSrc(detail.getSpecgdsImgSrc());
            saleGoodsEnitity.setGoodsName(detail.getGoodsName());
            // A picked line has the price the goods list gave it (the customer's, or typed
            // there); a line loaded from the return (initDetailData) keeps its own.
            saleGoodsEnitity.setSalePrice(detail.getSalePrice());
            saleGoodsEnitity.setSpecgdsNum(detail.getAmount());
            rows.add(saleGoodsEnitity);
            // getTotalMoney is called here with price and amount in the opposite order from its
            // parameter names. The product is the same either way, and the US-formatted result
            // always parses back with Double.valueOf.
            allGoodsTotalMoney += Double.valueOf(getTotalMoney(detail.getSalePrice(), detail.getAmount() + ""));
            allGoodsTotalAmount += detail.getAmount();
        }
        ediAllMoney.setValue(String.format("￥%.2f", allGoodsTotalMoney));
        ediTotal.setValue(allGoodsTotalAmount + "");
        // Received money is reset to the new total and the change to zero whenever the goods
        // change.
        ediActualReceive.setText(String.format("￥%.2f", allGoodsTotalMoney));
        ediChange.setValue("￥0.00");

        // 设置item的点击事件
        EditableListLinearLayout itemGoods = (EditableListLinearLayout) view.findViewById(R.id.llGoodsList);
        // A tap opens the line editor for the selectGoods entry at the same position, which works
        // because rows mirrors selectGoods index for index. The edited entry comes back as result
        // 269.
        itemGoods.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), EditWholeGoodsActivity.class);
                intent.putExtra("enitity", SelectWholeSaleGoodsListActivity.selectGoods.get(position));
                startToActivityForResult(intent, 269);
            }
        });
        // 设置item的长按事件
        itemGoods.setOnItemLongClickListener(new EditableListLinearLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position) {
                // The confirm handler reads the row position back from the tag set below. It
                // removes that entry from the shared list and then calls setSelectData again to
                // redraw the rows and totals.
                tipDlg = new TipDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int index = (int) view.getTag();
                        //进行删除操作
                        SelectWholeSaleGoodsListActivity.selectGoods.remove(index);
                        setSelectData();
                    }
                });
                tipDlg.setTag(position);
                tipDlg.setContent("你确定要删除此商品吗");
                tipDlg.show();
            }
        });
        // 设置数据集合
        itemGoods.setDataList(rows, R.layout.layout_com_item6, new EditableListLinearLayout.IConvert<ReqSaveSaleOrderEnitity.ReqSaveSaleOrderGoodsEnitity>() {
            @Override
            public void convert(View convertView, ReqSaveSaleOrderEnitity.ReqSaveSaleOrderGoodsEnitity detail) {
                ImageView imvDefault = (ImageView) convertView.findViewById(R.id.imvDefault);
                ImageView imvEndIcon = (ImageView) convertView.findViewById(R.id.imvEndIcon);
                TextView tvLeftFirst = (TextView) convertView.findViewById(R.id.tvLeftFirst);
                TextView tvLeftTwo = (TextView) convertView.findViewById(R.id.tvLeftTwo);
                TextView tvLeftThree = (TextView) convertView.findViewById(R.id.tvLeftThree);
                TextView tvLeftFour = (TextView) convertView.findViewById(R.id.tvLeftFour);
                TextView tvLeftFive = (TextView) convertView.findViewById(R.id.tvLeftFive);
                tvLeftFirst.setText(detail.getGoodsName());
                tvLeftTwo.setText(detail.getStyleNum() + "");
                tvLeftThree.setText(detail.getSpecval1Name() + " " + detail.getSpecval2Name());
                tvLeftFour.setText("销售价:￥" + detail.getSalePrice());
                tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFive.setTextColor(ResUtil.getColor(R.color.com_gray));
                // Shows the line as quantity times price, for example "[3] x 12.50 = ￥37.50".
                tvLeftFive.setText("[" + detail.getSpecgdsNum() + "] x " + detail.getSalePrice() + " = ￥" + getTotalMoney((detail.getSpecgdsNum() + ""), detail.getSalePrice()));
                tvLeftFive.setVisibility(View.VISIBLE);
                imvEndIcon.setImageResource(R.drawable.fixed_ic_go);

                GlideUtils.loadImage(getActivity(), detail.getGoodsImageSrc(), imvDefault);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The selection is static and outlives this fragment. Clearing it here keeps goods from
        // this order out of the next one.
        SelectWholeSaleGoodsListActivity.selectGoods.clear();
        super.onDestroy();
    }

    /**
     * Used when the customer changes: the goods were picked with the previous customer's id and
     * discount, so they are dropped and the empty list is redrawn.
     */
    private void clearData() {
        SelectWholeSaleGoodsListActivity.selectGoods.clear();
        setSelectData();
    }

    /**
     * Multiplies two numeric strings and formats the result to two decimals with a dot separator,
     * for example "3" and "12.5" give "37.50". An empty argument, or a value Double.valueOf cannot
     * parse, yields "0".
     */
    private String getTotalMoney(String nums, String price) {
        String temPrice = "0";
        if (!StringUtil.isEmpty(nums) && !StringUtil.isEmpty(price)) {
            try {
                double goodNums = Double.valueOf(nums);
                double goodPrices = Double.valueOf(price);
                temPrice = String.format(Locale.US, "%.2f", goodNums * goodPrices);
            } catch (Exception e) {
                temPrice = "0";
            }
        }
        return temPrice;
    }

    @Override
    public void onClick(View v) {
        // The base class sees each click first. The branches below then compare against this
        // fragment's own widgets and the time window's button ids.
        super.onClick(v);
        if (v == imvScan) {
            // Scanning and picking goods both pass the customer id and discount to the goods list,
            // so a customer is required first.
            if (client == null) {
                ToastUtil.showToast("请先选择客户");
                return;
            }
            // 先跳转到扫一扫
            startToActivityForResult(CaptureActivity.class, 256);

        } else if (v == tvSelectGoods) {
            if (client == null) {
                ToastUtil.showToast("请先选择客户");
                return;
            }
            // 跳转到选择商品界面
            Intent intent = new Intent(getActivity(), SelectWholeSaleGoodsListActivity.class);
            intent.putExtra("buyerId", client.getPkId());
            intent.putExtra("clientDiscount", client.getDiscount());
            startToActivity(intent);
        } else if (v == ediClientName) {
            Intent intent = new Intent(getActivity(), ClientListActivity.class);
            intent.putExtra("type", 1);
            startToActivityForResult(intent, 266);
        } else if (v == ediPayStyle) {
            // 选择支付方式
            Intent intent = new Intent(getActivity(), SelectComInfoListActivity.class);
            intent.putExtra("codeType", "PAY_TYPE");
            startToActivityForResult(intent, 267);
        } else if (v == ediData) {
            // 选择时间
            timeWindow.show();
        } else if (v.getId() == R.id.btnTimeEnter) {
            String strTime = timeWindow.getTime();
            ediData.setValue(strTime);
            timeWindow.dismiss();
        } else if (v.getId() == R.id.btnTimeCancer) {
            timeWindow.dismiss();
        } else if (v == ediAddress) {
            if (client == null) {
                ToastUtil.showToast("请先选择客户");
                return;
            }
            // addressList is filled only by getAddressDiscount. The choice screen is opened only
            // when that lookup returned at least one address.
            if (addressList == null || addressList.size() < 1) {
                ToastUtil.showToast("该客户无地址信息");
                return;
            }
            Intent intent = new Intent(getActivity(), SelectEnitityActivity.class);
            intent.putExtra("simpleEnitityList", addressList);
            startToActivityForResult(intent, 278);
        }
    }

    @Override
    public void pageSelect(int index) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, are ignored without changing
        // any state.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        ResClientListEnitity clientEnitity ;
        switch (requestCode) {
            // The scanned code goes to the goods list for the current customer. As with manual
            // picking, the chosen goods arrive via the shared list on the next resume.
            case 256:
                // 根据条码跳转到商品选择页面
                String barcode = data.getStringExtra("code");
                Intent intent = new Intent(getActivity(), SelectWholeSaleGoodsListActivity.class);
                intent.putExtra("buyerId", client.getPkId());
                intent.putExtra("clientDiscount", client.getDiscount());
                intent.putExtra("barcode", barcode);
                startToActivity(intent);
                break;
            case 266:
                // 会员选择成功返回
                clientEnitity = (ResClientListEnitity) data.getSerializableExtra("enitity");
                if (clientEnitity != null) {
                    // Only a different customer (by pkId) resets the address, the address choices
                    // and the goods, and starts a new address lookup. Picking the same customer
                    // again keeps everything.
                    if (client == null || !clientEnitity.getPkId().equals(client.getPkId())) {
                        client = clientEnitity;
                        address = null;
                        addressList.clear();
                        ediAddress.setValue("");
                        clearData();
                        ediClientName.setValue(client.getMemberName() + "(折扣:" + client.getDiscount() + ")");
                        getAddressDiscount();
                    }
                }
                break;
            case 267:
                // 支付方式选择成功返回
                SelectComInfoListActivity.ComInfoEnitity payTypeEnitity = (SelectComInfoListActivity.ComInfoEnitity) data.getSerializableExtra("enitity");
                payTypeId = payTypeEnitity.getVal();
                ediPayStyle.setValue(payTypeEnitity.getName());
                // Pay types "2" and "3" hide the received and change fields. Every other code
                // shows them.
                if (payTypeId.equals("2") || payTypeId.equals("3")) {
                    ediActualReceive.getCtValue().setTextColor(ResUtil.getColor(R.color.com_orange));
                    ediActualReceive.setVisibility(View.GONE);
                    ediChange.setVisibility(View.GONE);
                } else {
                    ediActualReceive.setVisibility(View.VISIBLE);
                    ediChange.setVisibility(View.VISIBLE);
                }
                break;
            case 269:
                //编辑商品成功返回
                ResSelectWholesaleGoodsListEnitity.ResWhoSpecGoodsEnitity goodsDetail = (ResSelectWholesaleGoodsListEnitity.ResWhoSpecGoodsEnitity) data.getSerializableExtra("enitity");
                // The returned entry replaces the list element that indexOf finds equal to it. The
                // rebuild on resume then shows the new price or amount.
                SelectWholeSaleGoodsListActivity.selectGoods.set(SelectWholeSaleGoodsListActivity.selectGoods.indexOf(goodsDetail),goodsDetail);
                break;
            case 278:
                // The chosen address's key is what check sends as the address id, and its value is
                // what the field displays.
                address = (SimpleEnitity) data.getSerializableExtra("SimpleEnitity");
                ediAddress.setValue(address.getValue());
                break;
        }

    }

    @Override
    public boolean leftClick(ImageView imvLeftIcon) {
        return false;
    }

    @Override
    public void rightClick(Button tvRightTopic, ImageView imvRightIcon) {
        // The menu window is created on the first tap and reused afterwards, so it always shows
        // the datas entries built in initData.
        if (window == null) {
            window = new SelItemWindow(getActivity(), onItemClickListener, datas);
        }
        window.show(tvTitle);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row id selects the entry, and the entry's own id chooses the flag: id 0 saves
            // with 1, id 1 saves with 2. The window is closed in either case.
            SelItemWindow.SelectItemEnitity enitity = datas.get((int) id);
            if (enitity.getId() == 0) {
                save(1);
            } else if (enitity.getId() == 1) {
                save(2);
            }
            window.close();
        }
    };

    /**
     * Fetches the customer's addresses (API 002022, keyed by member id) and rebuilds the address
     * choices. For a new order, meaning saveEnitity has no pkId, the first address returned is
     * selected and displayed. A loaded order keeps the address set in initDetailData. An empty
     * reply leaves no choices and selects nothing.
     */
    private void getAddressDiscount() {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("fkMemberId", client.getPkId());

        WeakHashMap<String, Object> options = RequestParamsManager.addParams(className, "002022", map);

        RequestManager.reqAPI(getActivity(), options, "002022", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String apiCode, String result) throws Exception {
                clientAddressListEnitity = ParseResponse.getRespList(result, ResSimpleAddressEnitity.class);
                addressList.clear();
                boolean isAddress = true;
                for (ResSimpleAddressEnitity address : clientAddressListEnitity) {
                    SimpleEnitity simpleEnitity = new SimpleEnitity();
                    simpleEnitity.setKey(address.getPkId());
                    simpleEnitity.setValue(address.getFullAddress());
                    addressList.add(simpleEnitity);
                    // isAddress becomes false after the first pick, so at most one address is
                    // auto-selected per reply.
                    if (isAddress && StringUtil.isEmpty(saveEnitity.getPkId())) {
                        isAddress = false;
                        SaleAddWholeReturnOrderFragment.this.address = new SimpleEnitity();
                        SaleAddWholeReturnOrderFragment.this.address.setValue(address.getFullAddress());
                        SaleAddWholeReturnOrderFragment.this.address.setKey(address.getPkId());
                        ediAddress.setValue(SaleAddWholeReturnOrderFragment.this.address.getValue());
                    }
                }
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });

    }

    /**
     * Requires a customer name and at least one goods row, showing a toast and returning false
     * otherwise. When both are present it copies the form into saveEnitity. The money values are
     * sent with the ￥ sign removed, and the address id is empty when no address is chosen.
     */
    private boolean check() {
        if (StringUtil.isEmpty(ediClientName.getValue())) {
            ToastUtil.showToast("请先选择客户");
            return false;
        }
        if (rows.size() == 0) {
            ToastUtil.showToast("请先选择商品");
            return false;
        }
        saveEnitity.setPayType(payTypeId);
        saveEnitity.setBuyerId(client.getPkId());
        saveEnitity.setFkAddressId(address != null ? address.getKey() : "");
        saveEnitity.setOrderType("1");
        saveEnitity.setFkSalesmanId("");
        saveEnitity.setOrderType("0");
        saveEnitity.setServiceTime(ediData.getValue());
        saveEnitity.setRemark(reiMark.getRemark());
        saveEnitity.setOrderReceiveMoney(ediActualReceive.getText().replace("￥", ""));
        saveEnitity.setOrderChange(ediChange.getValue().replace("￥", ""));
        saveEnitity.setRows(rows);
        return true;
    }

    /**
     * Validates and fills the request through check, sets the handle status from optFlag (1 or 2
     * from the menu) and posts it as API 005010. On success it shows a toast and closes the host
     * activity. On a server error it shows the server message.
     */
    private void save(final int optFlag) {
        if (!check()) {
            return;
        }

        saveEnitity.setOrderHandleStatus(optFlag + "");
        WeakHashMap map = RequestParamsManager.addParamsObject(className, "005010", saveEnitity);
        RequestManager.reqAPI(getActivity(), map, "005010", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String apiCode, String result) throws Exception {
                ToastUtil.showToast("保存成功");
                getActivity().finish();
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 初始化详情数据
     */
    private void initDetailData() {
        // An order passed as the "detail" extra of the host activity's Intent is loaded for
        // editing. Without it the form stays a new order.
        detail = (ResSaleOrderDetailEnitity) getActivity().getIntent().getSerializableExtra("detail");
        if (detail != null) {
            // Each order line becomes an entry in the shared selection list, with amount taken
            // from the line's piece count. The setSelectData call on the following resume turns
            // these entries into rows and totals.
            for (ResSaleOrderDetailEnitity.ResSaleOrderDetailGoodsEnitity detail : detail.getRows()) {
                ResSelectWholesaleGoodsListEnitity.ResWhoSpecGoodsEnitity goods = new ResSelectWholesaleGoodsListEnitity.ResWhoSpecGoodsEnitity();
                goods.setFkGoodsId(detail.getFkGoodsId());
                goods.setSpecval1Name(detail.getSpecval1Name());
                goods.setSpecval2Name(detail.getSpecval2Name());
                goods.setGoodsStyleNum(detail.getGoodsStyleNum());
                goods.setFkSpecgdsId(detail.getFkSpecgdsId());
                goods.setFkSpecval1Id(detail.getFkSpecval1Id());
                goods.setSpecgdsImgSrc(detail.getSpecgdsImgSrc());
                goods.setPricingFlag(detail.getPricingFlag());
                goods.setGoodsName(detail.getGoodsName());
                goods.setSalePrice(detail.getSalePrice());
                goods.setTagPrice(detail.getTagPrice());
                goods.setAmount(detail.getSpecgdsNum());
                goods.setSizeNum(detail.getSizeNum());
                goods.setDiscount(detail.getDiscount());
                SelectWholeSaleGoodsListActivity.selectGoods.add(goods);
            }
            ediData.setValue(detail.getServiceTime());
            ediClientName.setValue(detail.getBuyerName());
            // A minimal customer holding just id, name and discount is built. This lets the
            // customer guards pass and gives check the buyer id.
            client = new ResClientListEnitity();
            client.setPkId(detail.getBuyerId());
            client.setMemberName(detail.getBuyerName());
            client.setDiscount(detail.getBuyerDiscount());
            ediPayStyle.setValue(detail.getPayTypeName());
            ediActualReceive.setValue(detail.getOrderReceiveMoney());
            ediChange.setText(detail.getOrderChange());
            reiMark.setRemark(detail.getRemark());
            // Setting pkId marks the request as an existing order. It also stops
            // getAddressDiscount from replacing the loaded address with the customer's first one.
            saveEnitity.setPkId(detail.getPkId());
            payTypeId = detail.getPayType();

            // The address key comes from the order's address id and the displayed text from its
            // send address. The lookup that follows only refills the choice list.
            address = new SimpleEnitity();
            address.setKey(detail.getFkAddressId());
            ediAddress.setValue(detail.getSendAddress());
            getAddressDiscount();
        }
    }
}
