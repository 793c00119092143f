/*
 * Builds one sale order on a tab page: the user picks a client, goods, a date, an address and a
 * remark, then posts the order as a draft or as a submitted order. Picked goods live in the static
 * list SelectRetailSaleGoodsListActivity.selectGoods, which other screens fill; onResume rebuilds
 * the visible rows and totals from it, and onDestroy empties it. Choosing a client loads that
 * client's addresses through request 002022 and clears the goods. Results from the client, scan,
 * pay type, goods edit and address screens come back through onActivityResult by request code. The
 * title's right button opens a two-item menu that calls save, which runs check to fill saveEnitity
 * and posts it as request 005010.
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
import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSimpleAddressEnitity;
import com.draratra.eshangle.model.enitity.response.ResSupAddDisListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.common.SelectComInfoListActivity;
import com.draratra.eshangle.view.activity.common.SelectEnitityActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.manage.goods.EditSingelGoodsActivity;
import com.draratra.eshangle.view.activity.manage.sale.SelectRetailSaleGoodsListActivity;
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

/**
 * The host activity must be a TabPageActivity, since initListener casts getActivity() to it to
 * register this fragment as its page listener.
 */
public class SaleAddSingeReturnOrderFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,TabPageActivity.OnPageSelectedListener {
    private int index = 0;
    private View view;
    /**
     * One request body is reused for every save; check overwrites its fields each time, while its
     * pkId is set only by initDetailData when an existing order is loaded.
     */
    private ReqSaveSaleOrderEnitity saveEnitity = new ReqSaveSaleOrderEnitity();
    /**
     * Order lines are rebuilt by setSelectData in the same order as the static selection, so one
     * list position indexes both lists.
     */
    private ArrayList<ReqSaveSaleOrderEnitity.ReqSaveSaleOrderGoodsEnitity> rows = new ArrayList<>();
    private EditItem ediClientName, ediAllMoney, ediActualReceive, ediChange, ediTotal,ediPayStyle,ediData,ediAddress;
    private RemarkEditItem reiMark;
    private TextView tvSelectGoods;
    private ImageView imvScan;
    private SelItemWindow window;
    private ResSupAddDisListEnitity supAddDisEnitity;
    /**
     * Pay type code; initData sets "1" with the cash label, and onActivityResult hides the
     * received and change fields for "2" or "3".
     */
    private String payTypeId="";
    private TimePopupWindow timeWindow;
    /**
     * Quantity and money totals, summed again from zero on every setSelectData call; the money
     * total is also what watcher compares against.
     */
    private int allGoodsTotalAmount = 0;
    private double allGoodsTotalMoney = 0;
    /**
     * Chosen client; it is null until one is picked or loaded, and the scan, goods and address
     * actions refuse to start while it is null. initDetailData builds one holding only id, name
     * and discount.
     */
    private ResClientListEnitity client;
    /**
     * The client's addresses as key (address pkId) and value (full address), filled by
     * getAddressDiscount and handed to SelectEnitityActivity.
     */
    private ArrayList<SimpleEnitity> addressList = new ArrayList<>();
    private List<ResSimpleAddressEnitity> clientAddressListEnitity =  new ArrayList<ResSimpleAddressEnitity>();
    /**
     * Address sent with the order; check sends its key as fkAddressId, or an empty string when it
     * is null.
     */
    private SimpleEnitity address;

    /**
     * Recomputes change from the received amount: with a total of ￥120.00, typing ￥150 gives
     * ￥30.00, while ￥100 gives -20, which the check below clamps to ￥0.00.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {

            // The currency sign is stripped so the text parses as a number; empty text counts as
            // 0.00.
            String stmp = s.toString().replaceAll("￥", "");
            double money = Double.valueOf(StringUtil.isEmpty(stmp) ? "0.00" : stmp)   ;

            double change = money - allGoodsTotalMoney;
            if(change < 0.000000001){
                change = 0;
            }
            // For pay types 1 and 4, an amount below the total also raises a toast and turns the
            // received value red.
            ediChange.setValue(String.format("￥%.2f", change));
            // 判断实收
            if ((payTypeId.equals("1") || payTypeId.equals("4")) && money < allGoodsTotalMoney){
                ToastUtil.showToast("实收金额小于应收金额");
                ediActualReceive.getCtValue().setTextColor(ResUtil.getColor(R.color.com_red));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
    /**
     * Handles the title menu built in initData: the entry with id 0 saves with handle status 1
     * (draft), id 1 saves with status 2 (submit), and id 2 does nothing. The window closes in
     * every case.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int arg2, long id) {
            // The row id is used as an index into datas, so entries must sit in datas in the order
            // the window shows them.
            SelItemWindow.SelectItemEnitity enitity = datas.get((int) id);
            if (enitity.getId() == 0) {
                save(1);
            } else if (enitity.getId() == 1) {
                save(2);
            } else if (enitity.getId() == 2) {

            }
            window.close();
        }
    };
    private ArrayList<SelItemWindow.SelectItemEnitity> datas = new ArrayList<>();
    /**
     * Order passed in the intent under "detail"; initDetailData replaces this value, and it is
     * null when no order is given.
     */
    private ResSaleOrderDetailEnitity detail = new ResSaleOrderDetailEnitity();

    public SaleAddSingeReturnOrderFragment() {

    }

    public SaleAddSingeReturnOrderFragment(int index) {
        this.index = index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent and hands the view to the base class before returning it.
        view = inflater.inflate(R.layout.fragment_manage_sale_add_single_order, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        // Binds the form's widgets; view must already be set by onCreateView.
        ediData = (EditItem) view.findViewById(R.id.ediData);
        ediClientName = (EditItem) view.findViewById(R.id.ediClientName);
        ediAllMoney = (EditItem) view.findViewById(R.id.ediAllMoney);
        ediTotal = (EditItem) view.findViewById(R.id.ediTotal);
        ediPayStyle = (EditItem)view.findViewById(R.id.ediPayStyle);
        ediActualReceive = (EditItem)view.findViewById(R.id.ediActualReceive);
        ediChange = (EditItem)view.findViewById(R.id.ediChange);
        reiMark = (RemarkEditItem) view.findViewById(R.id.reiMark);
        tvSelectGoods = (TextView) view.findViewById(R.id.tvSelectGoods);
        imvScan = (ImageView) view.findViewById(R.id.imvScan);
        ediAddress = (EditItem)view.findViewById(R.id.ediAddress);
    }

    @Override
    protected void initListener() {
        // Each tappable field routes to onClick, which tells them apart by identity.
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

        // The time window takes this fragment as its click listener, so its confirm and cancel
        // buttons arrive in onClick and are told apart by view id.
        timeWindow = new TimePopupWindow(getActivity(), this);

        // Defaults are cash (pay type "1") and the current time; initDetailData, called last,
        // overwrites them for a loaded order.
        ediPayStyle.setValue("现金");
        payTypeId="1";
        ediData.setValue(DateTimeUtil.getCurrentTimeString());

        // The change, pay style and received fields start hidden; picking a pay type other than 2
        // or 3 in onActivityResult shows received and change again.
        ediChange.setVisibility(View.GONE);
        ediPayStyle.setVisibility(View.GONE);
        ediActualReceive.setVisibility(View.GONE);

        // Cleared first so that running initData again does not stack duplicate menu entries.
        datas.clear();
        // The labels read save draft (id 0) and submit order (id 1), matching the ids tested in
        // onItemClickListener.
        SelItemWindow.SelectItemEnitity enitity1 = new SelItemWindow.SelectItemEnitity("保存草稿", ResUtil.getColor(R.color.com_red), 15, 0);
        SelItemWindow.SelectItemEnitity enitity2 = new SelItemWindow.SelectItemEnitity("提交订单", ResUtil.getColor(R.color.com_blue), 15, 1);
        datas.add(enitity1);
        datas.add(enitity2);
        initDetailData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds on every resume, so lines added by the goods list screen, or edited through
        // request 269, appear when the user returns.
        setSelectData();
    }

    /**
     * Rebuilds rows, the total quantity and the total money from the static selection, then
     * rebinds the list.
     */
    private void setSelectData() {
        rows.clear();
        // Shared static list: entries added by other screens or by initDetailData show up here.
        List<ResSelecRetailGoodsListEnitity> selectGoods = SelectRetailSaleGoodsListActivity.selectGoods;
        allGoodsTotalAmount = 0;
        allGoodsTotalMoney = 0;
        for (ResSelecRetailGoodsListEnitity special : selectGoods) {
            ReqSaveSaleOrderEnitity.ReqSaveSaleOrderGoodsEnitity goods = new ReqSaveSaleOrderEnitity.ReqSaveSaleOrderGoodsEnitity();
            goods.setFkSpecgdsId(special.getFkSpecgdsId());
            goods.setSpecval1Name(special.getSpecval1Name());
            goods.setSpecval2Name(special.getSpecval2Name());
            goods.setFkGoodsId(special.getFkGoodsId());
            goods.setFkSpecgdsId(special.getFkSpecgdsId());
            goods.setStyleNum(special.getGoodsStyleNum());
            goods.setGoodsImageSrc(special.getSpecgdsImgSrc());
            goods.setGoodsName(special.getGoodsName());

            // A picked line has the price the goods list gave it (the customer's, or typed
            // there); a line loaded from the return (initDetailData) keeps its own.
            goods.setSalePrice(special.getSalePrice());
            goods.setSpecgdsNum(special.getAmount());
            rows.add(goods);
            // Each line adds price times amount; getTotalMoney formats with Locale.US so
            // Double.valueOf can read the text back. For example, 12.50 x 2 and 30 x 1 give 25.00
            // + 30.00 = ￥55.00, with a quantity of 3.
            allGoodsTotalMoney += Double.valueOf(getTotalMoney(special.getSalePrice(),special.getAmount()+""));
            allGoodsTotalAmount += special.getAmount();
        }

        // Whenever the goods change, the received amount resets to the full total and the change
        // resets to zero.
        ediAllMoney.setValue(String.format("￥%.2f", allGoodsTotalMoney));
        ediTotal.setValue(allGoodsTotalAmount + "");
        ediActualReceive.setText(String.format("￥%.2f", allGoodsTotalMoney));
        ediChange.setValue("￥0.00");

        // The listeners and the data are attached again on each rebuild.
        EditableListLinearLayout editableListLinearLayout = (EditableListLinearLayout) view.findViewById(R.id.llGoodsList);

        //设置点击监听事件
        editableListLinearLayout.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int position) {
                Intent intent = new Intent(getActivity(), EditSingelGoodsActivity.class);
                // A tap opens the editor on the selection entry at the same position; the edited
                // entity returns under request 269.
                intent.putExtra("enitity", SelectRetailSaleGoodsListActivity.selectGoods.get(position));
                startToActivityForResult(intent, 269);
            }
        });

        //设置长按监听事件
        editableListLinearLayout.setOnItemLongClickListener(new EditableListLinearLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View v, int position) {
                // A long press asks for confirmation first; the position is stored on the dialog
                // with setTag, and the confirm handler reads it back as an Integer.
                tipDlg = new TipDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        // Removing from the static list and then rebuilding keeps the rows, totals
                        // and shown list in step.
                        SelectRetailSaleGoodsListActivity.selectGoods.remove(position);
                        setSelectData();
                    }
                });
                tipDlg.setTag(position);
                tipDlg.setContent("你确定要删除此商品吗");
                tipDlg.show();
            }
        });
        //设置数据源和自定义条目布局
        editableListLinearLayout.setDataList(rows, R.layout.layout_com_item6, new EditableListLinearLayout.IConvert<ReqSaveSaleOrderEnitity.ReqSaveSaleOrderGoodsEnitity>() {
            @Override
            public void convert(View v, ReqSaveSaleOrderEnitity.ReqSaveSaleOrderGoodsEnitity t) {
                ImageView imvDefault, imvEndIcon;
                TextView tvLeftFirst, tvLeftTwo, tvLeftThree, tvLeftFour, tvLeftFive;

				imvDefault = (ImageView) v.findViewById(R.id.imvDefault);
				imvEndIcon = (ImageView) v.findViewById(R.id.imvEndIcon);

				tvLeftFirst = (TextView) v.findViewById(R.id.tvLeftFirst);
				tvLeftTwo = (TextView) v.findViewById(R.id.tvLeftTwo);
				tvLeftThree = (TextView) v.findViewById(R.id.tvLeftThree);
				tvLeftFour = (TextView) v.findViewById(R.id.tvLeftFour);
				tvLeftFive = (TextView) v.findViewById(R.id.tvLeftFive);

                tvLeftFirst.setText(t.getGoodsName());
                tvLeftTwo.setText(t.getStyleNum() + "");
                tvLeftThree.setText(t.getSpecval1Name() + " " + t.getSpecval2Name());
                tvLeftFour.setText("销售价:￥" + t.getSalePrice());

                tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFive.setTextColor(ResUtil.getColor(R.color.com_gray));

                // For example, amount 2 at price 12.50 shows as "[2] x 12.50 = ￥25.00".
                tvLeftFive.setText("[" + t.getSpecgdsNum() + "] x " + t.getSalePrice() + " = ￥" + getTotalMoney(t.getSpecgdsNum()+"", t.getSalePrice()));
                tvLeftFive.setVisibility(View.VISIBLE);
                imvEndIcon.setImageResource(R.drawable.fixed_ic_go);
                GlideUtils.loadImage(getActivity(), t.getGoodsImageSrc(), imvDefault);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The selection lists are static and outlive this fragment, so they are emptied here;
        // otherwise the next order screen would open with these goods.
        SelectRetailSaleGoodsListActivity.selectGoods.clear();
        SelectWholeSaleGoodsListActivity.selectGoods.clear();
        super.onDestroy();
    }

    /**
     * Drops every selected line from both lists and rebuilds, leaving zero totals;
     * onActivityResult uses it when the client changes.
     */
    private void clearData() {
        SelectRetailSaleGoodsListActivity.selectGoods.clear();
        SelectWholeSaleGoodsListActivity.selectGoods.clear();
        setSelectData();

    }

    /**
     * Multiplies two numeric strings and returns the product to two decimals with a dot, e.g. "3"
     * and "9.99" give "29.97"; empty or unparseable input gives "0".
     */
    private String getTotalMoney(String amount, String price) {
        if(StringUtil.isEmpty(amount) || StringUtil.isEmpty(price)){
            return "0";
        }
        String result;
        try {
            double rs = Double.valueOf(amount) *  Double.valueOf(price);
            result = String.format(Locale.US, "%.2f", rs);
        } catch (Exception e) {
            result = "0";
        }
        return result;

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Scanning and picking goods both need a client, because the goods list receives the
        // client's id and discount.
        if (v == imvScan) {

            if(client == null){
                ToastUtil.showToast("请先选择客户");
                return;
            }

            startToActivityForResult(CaptureActivity.class, 256);
        } else if (v == tvSelectGoods) {

            if(client == null){
                ToastUtil.showToast("请先选择客户");
                return;
            }

            Intent it = new Intent(getActivity(), SelectRetailSaleGoodsListActivity.class);
            it.putExtra("buyerId", client.getPkId());
            it.putExtra("clientDiscount", client.getDiscount());

            startToActivity(it);
        }else if(v == ediClientName){
            // The picked client comes back under request 266.
            Intent it = new Intent(getActivity(), ClientListActivity.class);
            it.putExtra("type", 1);
            startToActivityForResult(it, 266);


        }else if(v == ediPayStyle){
            // Pay types come from the PAY_TYPE code list, and the choice comes back under request
            // 267.
            Intent it = new Intent(getActivity(), SelectComInfoListActivity.class);
            it.putExtra("codeType", "PAY_TYPE");
            startToActivityForResult(it,267);
        }else if(v == ediData){
            timeWindow.show();
        }
        else if (v.getId() == R.id.btnTimeEnter) {
            // The time window's confirm button writes the chosen time into the date field.
            String time = timeWindow.getTime();
            ediData.setValue(time);
            timeWindow.dismiss();

        } else if (v.getId() == R.id.btnTimeCancer) {
            timeWindow.dismiss();
        }else if(v == ediAddress){
            if(client == null){
                ToastUtil.showToast("请先选择客户");
                return;
            }
            // addressList stays empty until getAddressDiscount gets its reply, so the picker opens
            // only after that request returns at least one address.
            if(addressList == null || addressList.size() <1){
                ToastUtil.showToast("该客户无地址信息");
                return;
            }
            Intent it = new Intent(getActivity(), SelectEnitityActivity.class);
            it.putExtra("simpleEnitityList", addressList);
            startToActivityForResult(it, 278);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled screen changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 256:
                    if (resultCode != Activity.RESULT_OK) return;
                    // The scanned code reopens the goods list, filtered by that barcode, for the
                    // current client.
                    String code = data.getStringExtra("code");
                    Intent it = new Intent(getActivity(), SelectRetailSaleGoodsListActivity.class);
                    it.putExtra("buyerId", client.getPkId());
                    it.putExtra("clientDiscount", client.getDiscount());
                    it.putExtra("barcode", code);
                    startToActivity(it);
                    break;
                case 269:
                    if (resultCode != Activity.RESULT_OK) return;
                    ResSelecRetailGoodsListEnitity goods = (ResSelecRetailGoodsListEnitity) data.getSerializableExtra("enitity");
                    // The edited entity replaces the entry that indexOf finds, which matches by
                    // the entity's equals.
                    int index = SelectRetailSaleGoodsListActivity.selectGoods.indexOf(goods);
                    SelectRetailSaleGoodsListActivity.selectGoods.set(index, goods);
                    break;
                case 266:
                    if (resultCode != Activity.RESULT_OK) return;
                    ResClientListEnitity clientEnitity = (ResClientListEnitity) data.getSerializableExtra("enitity");
                    if (clientEnitity != null ) {
                        // Picking the same client again keeps the goods and the address; a
                        // different client resets both.
                        if(client != null && clientEnitity.getPkId().equals(client.getPkId())){
                            break;
                        }
                        // client is assigned before getAddressDiscount runs, because that request
                        // reads client's id.
                        client = clientEnitity;
                        address = null;
                        addressList.clear();
                        ediAddress.setValue("");
                        clearData();
                        // The label shows the member name followed by the client's discount in
                        // brackets.
                        ediClientName.setValue(client.getMemberName()+"(折扣:"+client.getDiscount()+")");
                        getAddressDiscount();

                    }
                    break;
                case 267:
                    if (resultCode != Activity.RESULT_OK) return;
                    SelectComInfoListActivity.ComInfoEnitity  enitity = (SelectComInfoListActivity.ComInfoEnitity)data.getSerializableExtra("enitity");
                    payTypeId = enitity.getVal();
                    ediPayStyle.setValue(enitity.getName());
										// Pay types 2 and 3 hide the received and change fields;
										// any other type shows them.
										if(payTypeId.equals("2")||payTypeId.equals("3")){
                        ediActualReceive.getCtValue().setTextColor(ResUtil.getColor(R.color.com_orange));
                        ediActualReceive.setVisibility(View.GONE);
                        ediChange.setVisibility(View.GONE);

										}else{
                        ediActualReceive.setVisibility(View.VISIBLE);
                        ediChange.setVisibility(View.VISIBLE);
										}
                    break;
                case 278:
                    if (resultCode != Activity.RESULT_OK) return;
                    // The picked address replaces the current one, and its full text is shown.
                    address = (SimpleEnitity) data.getSerializableExtra("SimpleEnitity");
                    ediAddress.setValue(address.getValue());
            }
        }
    }


    @Override
    public void pageSelect(int index) {

    }

    @Override
    public boolean leftClick(ImageView left) {
        return false;
    }

    @Override
    public void rightClick(Button right, ImageView view) {
        // The menu window is built on the first tap and reused afterwards.
        if (window == null) {
            window = new SelItemWindow(getActivity(), onItemClickListener, datas);
        }
        window.show(tvTitle);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowid) {

    }

    /**
     * 请求客户地址列表
     */
    private void getAddressDiscount() {

        // Requests the client's addresses by member id; the reply fills addressList
        // asynchronously.
        WeakHashMap<String, Object> params=new WeakHashMap<>();
        params.put("fkMemberId",client.getPkId());
        WeakHashMap<String, Object> map = RequestParamsManager.addParams(this.className, "002022", params);
        RequestManager.reqAPI(getActivity(), map, "002022", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String flag, String result) throws Exception {
                clientAddressListEnitity = ParseResponse.getRespList(result, ResSimpleAddressEnitity.class);

                // Cleared first so a repeated request does not duplicate entries.
                addressList.clear();
                // Only the first address becomes the default, and only when saveEnitity has no
                // pkId, so a loaded order keeps its own address.
                boolean first = true;
                for(ResSimpleAddressEnitity ent : clientAddressListEnitity){
                    SimpleEnitity enitity = new SimpleEnitity();
                    enitity.setKey(ent.getPkId());
                    enitity.setValue(ent.getFullAddress());
                    addressList.add(enitity);

                    //默认第一条地址
                    if (first && StringUtil.isEmpty(saveEnitity.getPkId())) {
                        address = new SimpleEnitity();
                        address.setValue(ent.getFullAddress());
                        address.setKey(ent.getPkId());
                        ediAddress.setValue(address.getValue());
                        first = false;
                    }
                }
            }

            @Override
            public void onError(String state, String error) throws Exception {
                // Server errors are shown as a toast; onFailure does nothing.
                ToastUtil.showToast(error);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }


    private boolean check() {
        // Requires a shown client name and at least one row; on failure the request is neither
        // filled nor sent.
        if (StringUtil.isEmpty(ediClientName.getValue())) {
            ToastUtil.showToast("请先选择客户");
            return false;
        }
        if (rows.size() == 0) {
            ToastUtil.showToast("请先选择商品");
            return false;
        }
        // Copies the current form state into saveEnitity, so each save sends what is on screen at
        // that moment.
        saveEnitity.setPayType(payTypeId);
        saveEnitity.setBuyerId(client.getPkId());
        if(address != null){
            saveEnitity.setFkAddressId(address.getKey());//收货地址id
        }else{
            saveEnitity.setFkAddressId("");
        }
        saveEnitity.setOrderType("1");//单据类型
        saveEnitity.setFkSalesmanId("");//销售员id
        saveEnitity.setOrderType("1");
        saveEnitity.setServiceTime(ediData.getValue());//送货时间
        saveEnitity.setRemark(reiMark.getRemark());//remark
        // The currency sign is stripped so that plain numbers are sent.
        saveEnitity.setOrderReceiveMoney(ediActualReceive.getText().replace("￥",""));
        saveEnitity.setOrderChange(ediChange.getValue().replace("￥",""));
        saveEnitity.setRows(rows);
        return true;
    }

    private void save(int orderHandleStatus) {
        if (!check()) return;
        // The status is 1 for a draft and 2 for a submit, as chosen in the menu.
        saveEnitity.setOrderHandleStatus(orderHandleStatus + "");
        WeakHashMap<String, Object> map = RequestParamsManager.addParamsObject(className, "005010", saveEnitity);
        RequestManager.reqAPI(getActivity(), map, "005010", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String flag, String result) throws Exception {
                // On success the host activity finishes, which also ends this fragment, so
                // onDestroy clears the selection.
                ToastUtil.showToast("保存成功");
                getActivity().finish();
            }

            @Override
            public void onError(String state, String error) throws Exception {
                ToastUtil.showToast(error);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }

    private void initDetailData() {
        // The "detail" extra comes from the host activity's intent; null means a new order, and
        // the form keeps its defaults.
        detail = (ResSaleOrderDetailEnitity) getActivity().getIntent().getSerializableExtra("detail");
        if(detail != null){
            ResSelecRetailGoodsListEnitity goods ;
            // Each saved line is copied into the static selection, so setSelectData shows it with
            // its own saved price, amount and discount.
            for (ResSaleOrderDetailEnitity.ResSaleOrderDetailGoodsEnitity rowEnt : detail.getRows()) {
                goods = new ResSelecRetailGoodsListEnitity();
                goods.setFkGoodsId(rowEnt.getFkGoodsId());
                goods.setSpecval1Name(rowEnt.getSpecval1Name());
                goods.setSpecval2Name(rowEnt.getSpecval2Name());
                goods.setGoodsStyleNum(rowEnt.getGoodsStyleNum());
                goods.setFkSpecgdsId(rowEnt.getFkSpecgdsId());
                goods.setSpecgdsImgSrc(rowEnt.getSpecgdsImgSrc());
                goods.setPricingFlag(rowEnt.getPricingFlag());
                goods.setGoodsName(rowEnt.getGoodsName());

                goods.setSalePrice(rowEnt.getSalePrice());

                goods.setTagPrice(rowEnt.getTagPrice());
                goods.setAmount(rowEnt.getSpecgdsNum());
                goods.setDiscount(rowEnt.getDiscount());

                SelectRetailSaleGoodsListActivity.selectGoods.add(goods);
            }
            ediData.setValue(detail.getServiceTime());
            ediClientName.setValue(detail.getBuyerName());
            // A stub client with id, name and discount lets the client-gated actions and check's
            // buyer id work without a new pick.
            client = new ResClientListEnitity();
            client.setPkId(detail.getBuyerId());
            client.setMemberName(detail.getBuyerName());
            client.setDiscount(detail.getBuyerDiscount());
            ediPayStyle.setValue(detail.getPayTypeName());
            ediActualReceive.setValue(detail.getOrderReceiveMoney());
            ediChange.setText(detail.getOrderChange());

            reiMark.setRemark(detail.getRemark());
            // The pkId goes into every later save request and stops getAddressDiscount from
            // replacing the loaded address.
            saveEnitity.setPkId(detail.getPkId());
            payTypeId = detail.getPayType();

            // The address key comes from the order and its label from sendAddress; the addresses
            // are then loaded so the user can change it.
            address = new SimpleEnitity();
            address.setKey(detail.getFkAddressId());
            ediAddress.setValue(detail.getSendAddress());
            getAddressDiscount();
        }
    }

}
