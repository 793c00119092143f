/*
 * Runs a form for creating or editing a sale order: the user picks a client, goods, payment type,
 * date, warehouse and delivery address, then saves the order as a draft or submits it. The chosen
 * goods live in the static SelectWholeSaleGoodsListActivity.selectGoods list, which this fragment
 * shares with the goods selection and editing screens. On every resume, setSelectData turns that
 * shared list into the rows that are sent and recomputes the totals. Picker screens report back
 * through onActivityResult, matched by request code. Network calls load the client's addresses,
 * the base options and the default warehouse, and save() posts the order that check() assembles.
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
import com.draratra.eshangle.model.enitity.response.ResBaseOptions;
import com.draratra.eshangle.model.enitity.response.ResClientListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSaleOrderDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResSelectWholesaleGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSimpleAddressEnitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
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
import com.draratra.eshangle.view.activity.mine.StorageListActivity;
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
 * Registers itself with the host TabPageActivity as the page listener; its own item-click and
 * pageSelect callbacks are empty, so the menu uses the separate onItemClickListener field.
 */
public class SaleAddWholeOrderFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener ,TabPageActivity.OnPageSelectedListener {


    private int index = 0;
    /**
     * Warehouse set by the default lookup or by request 270; it is only forwarded as storageId
     * when opening goods selection and is never copied into saveEnitity.
     */
    private ResStorageListEnitity storage;
    private SimpleEnitity address; //所选的地址;
    //页面的控件;
    private View view;
    private EditItem ediData;//单据日期;
    private EditItem ediClientName;//客户名称;
    private EditItem ediPayStyle;//支付方式;
    private EditItem ediAllMoney;//商品金额;
    private EditItem ediTotal;//合计;
    private EditItem ediActualReceive;//实收;
    private EditItem ediChange;//找零;
    private EditItem ediWarehouse;//仓库
    private EditItem ediAddress;//寄货地址
    private RemarkEditItem reiMark;//备注;
    private TextView tvSelectGoods;//选择商品;
    private ImageView imvScan;//扫描;
    /**
     * Replaced by the "detail" intent extra in initDetailData, so it is null for a new order.
     */
    private ResSaleOrderDetailEnitity detail = new ResSaleOrderDetailEnitity();

    private TimePopupWindow timeWindow;//时间选择window;

    private SelItemWindow window;
    /**
     * Its pkId is set only when an existing order is loaded, and getAddressDiscount checks it to
     * decide whether to auto-pick an address.
     */
    private ReqSaveSaleOrderEnitity saveEnitity = new ReqSaveSaleOrderEnitity(); //保存实体;
    /**
     * Rebuilt from the shared selection on every setSelectData call; check() hands this same list
     * to saveEnitity.
     */
    private ArrayList<ReqSaveSaleOrderEnitity.ReqSaveSaleOrderGoodsEnitity> rows = new ArrayList<>();
    /**
     * Menu entries for the right-button window; their ids 0 and 1 are mapped to save flags in
     * onItemClickListener.
     */
    private ArrayList<SelItemWindow.SelectItemEnitity> datas = new ArrayList<>();
    private String payTypeId = ""; // 支付方式;

    //客户实体;
    private ResClientListEnitity client;
    private int allGoodsTotalAmount = 0;//商品数量;
    /**
     * Sum of price times quantity over the selection; the watcher compares the received amount
     * against it.
     */
    private double allGoodsTotalMoney = 0;//商品总金额;
    /**
     * Filled only by the address response, so it stays empty until that request succeeds.
     */
    private ArrayList<SimpleEnitity> addressList = new ArrayList<>(); //寄货地址列表
    private List<ResSimpleAddressEnitity> clientAddressListEnitity = new ArrayList<>(); //客户寄货地址实体;
    private boolean isEdit = false;

    private ResSupAddDisListEnitity supAddDisEnitity;//供应商折扣;

    public SaleAddWholeOrderFragment() {

    }

    public SaleAddWholeOrderFragment(int index) {
        this.index = index;
    }

    public SaleAddWholeOrderFragment(int index, boolean isEdit) {
        this.index = index;
        this.isEdit = isEdit;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_manage_sale_add_single_order, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {

        ediData = view.findViewById(R.id.ediData);
        ediClientName = view.findViewById(R.id.ediClientName);
        ediPayStyle = view.findViewById(R.id.ediPayStyle);
        ediAllMoney = view.findViewById(R.id.ediAllMoney);
        ediTotal = view.findViewById(R.id.ediTotal);
        ediActualReceive = view.findViewById(R.id.ediActualReceive);
        ediChange = view.findViewById(R.id.ediChange);
        reiMark = view.findViewById(R.id.reiMark);

        ediWarehouse = view.findViewById(R.id.ediWarehouse);
        tvSelectGoods = view.findViewById(R.id.tvSelectGoods);
        imvScan = view.findViewById(R.id.imvScan);
        ediAddress = view.findViewById(R.id.ediAddress);
        // The change row starts hidden and nothing in this class shows it again, but the watcher
        // still updates its value and check() sends it.
        ediChange.setVisibility(View.GONE);

    }

    @Override
    protected void initListener() {
        tvSelectGoods.setOnClickListener(this);
        imvScan.setOnClickListener(this);
        ediClientName.setOnClickListener(this);
        ediData.setOnClickListener(this);
        ediPayStyle.setOnClickListener(this);
        ((TabPageActivity) getActivity()).setPageSelectedListener(this);
        // Listens on the inner edit field so that each typed amount recalculates the change.
        ediActualReceive.getCtValue().addTextChangedListener(watcher);
        ediAddress.setOnClickListener(this);
        ediWarehouse.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        timeWindow = new TimePopupWindow(getActivity(), this);
        // The label and payTypeId are set as a pair; request 267 later replaces both together.
        ediPayStyle.setValue("现金");
        payTypeId = "1";
        ediData.setValue(DateTimeUtil.getCurrentTimeString());
        ediActualReceive.setTitle("实收:");
        ediActualReceive.addColorTitle("￥", ResUtil.getColor(R.color.com_orange));
        ediActualReceive.setEditInputTypeDecimals();
        // Cleared first so that running initData again does not duplicate the two menu entries.
        datas.clear();

        // The last argument is the id that onItemClickListener reads: 0 saves with flag 1 and 1
        // saves with flag 2.
        SelItemWindow.SelectItemEnitity enitity1 = new SelItemWindow.SelectItemEnitity("保存草稿", ResUtil.getColor(R.color.com_red), 15, 0);
        SelItemWindow.SelectItemEnitity enitity2 = new SelItemWindow.SelectItemEnitity("提交订单", ResUtil.getColor(R.color.com_blue), 15, 1);

        datas.add(enitity1);
        datas.add(enitity2);
        // Refills the shared selection from an order being edited; the next setSelectData turns it
        // into rows.
        initDetailData();
        getOptions();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on resume picks up any changes the goods selection or editing screens made to
        // the shared list.
        setSelectData();
    }

    /**
     * Recomputes rows and totals from the shared list. For example, 2 × 35.00 plus 1 × 12.50 gives
     * a money total of 82.50 and a quantity total of 3.
     */
    private void setSelectData() {
        rows.clear();
        List<ResSelectWholesaleGoodsListEnitity.ResWhoSpecGoodsEnitity> goodsList = SelectWholeSaleGoodsListActivity.selectGoods;
        allGoodsTotalAmount = 0;
        allGoodsTotalMoney = 0;
        for (ResSelectWholesaleGoodsListEnitity.ResWhoSpecGoodsEnitity goodsEnitity : goodsList) {
            ReqSaveSaleOrderEnitity.ReqSaveSaleOrderGoodsEnitity enitity = new ReqSaveSaleOrderEnitity.ReqSaveSaleOrderGoodsEnitity();
            enitity.setSpecval1Name(goodsEnitity.getSpecval1Name());
            enitity.setSpecval2Name(goodsEnitity.getSpecval2Name());
            enitity.setFkGoodsId(goodsEnitity.getFkGoodsId());
            enitity.setFkSpecval1Id(goodsEnitity.getFkSpecval1Id());
            enitity.setFkSpecgdsId(goodsEnitity.getFkSpecgdsId());
            enitity.setStyleNum(goodsEnitity.getGoodsStyleNum());
            enitity.setGoodsImageSrc(goodsEnitity.getSpecgdsImgSrc());
            enitity.setGoodsName(goodsEnitity.getGoodsName());
            enitity.setSalePrice(goodsEnitity.getSalePrice());
            enitity.setSpecgdsNum(goodsEnitity.getAmount());
            rows.add(enitity);
            // The formatted product is parsed back to a double, so a price that cannot be parsed
            // adds 0.
            allGoodsTotalMoney += Double.valueOf(getTotalMoney(goodsEnitity.getSalePrice(), goodsEnitity.getAmount() + ""));
            allGoodsTotalAmount += goodsEnitity.getAmount();
        }
        ediAllMoney.setValue(String.format("￥%.2f", allGoodsTotalMoney));
        ediTotal.setValue(allGoodsTotalAmount + "");
        // Overwrites any typed amount with the goods total; this fires the watcher, which sets the
        // change to 0.00.
        ediActualReceive.setText(String.format("%.2f",allGoodsTotalMoney));
        ediChange.setValue("￥0.00");


        // Listeners and data are attached again on each rebuild, so the list always reflects the
        // current rows.
        EditableListLinearLayout eList = view.findViewById(R.id.llGoodsList);
        eList.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), EditWholeGoodsActivity.class);
                // Positions in the list match indexes in selectGoods because rows is built from it
                // in the same order; the edited item comes back under request 269.
                intent.putExtra("enitity", SelectWholeSaleGoodsListActivity.selectGoods.get(position));
                startToActivityForResult(intent, 269);
            }
        });
        eList.setOnItemLongClickListener(new EditableListLinearLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position) {
                // The confirm handler reads the position from the clicked view's tag, removes that
                // entry from the shared list and rebuilds the rows and totals.
                tipDlg = new TipDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = (Integer) view.getTag();
                        SelectWholeSaleGoodsListActivity.selectGoods.remove(pos);
                        setSelectData();
                    }
                });
                tipDlg.setTag(position);
                tipDlg.setContent("你确定要删除此商品吗");
                tipDlg.show();
            }
        });
        eList.setDataList(rows, R.layout.layout_com_item6, new EditableListLinearLayout.IConvert<ReqSaveSaleOrderEnitity.ReqSaveSaleOrderGoodsEnitity>() {
            @Override
            public void convert(View convertView, final ReqSaveSaleOrderEnitity.ReqSaveSaleOrderGoodsEnitity data) {
                ImageView ivImg = convertView.findViewById(R.id.imvDefault);
                ImageView ivCount = convertView.findViewById(R.id.imvEndIcon);

                TextView tvLeftFirst = convertView.findViewById(R.id.tvLeftFirst);
                TextView tvLeftTwo = convertView.findViewById(R.id.tvLeftTwo);
                TextView tvLeftThree = convertView.findViewById(R.id.tvLeftThree);
                TextView tvLeftFour = convertView.findViewById(R.id.tvLeftFour);
                TextView tvLeftFive = convertView.findViewById(R.id.tvLeftFive);
                tvLeftFirst.setText(data.getGoodsName());
                tvLeftTwo.setText(data.getStyleNum() + "");
                tvLeftThree.setText(data.getSpecval1Name() + " " + data.getSpecval2Name());
                tvLeftFour.setText("销售价:￥" + data.getSalePrice());
                tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFive.setTextColor(ResUtil.getColor(R.color.com_gray));
                // Shows quantity, unit price and line total, for example "[3] x 12.50 = ￥37.50".
                tvLeftFive.setText("[" + data.getSpecgdsNum() + "] x " + data.getSalePrice() + " = ￥" + getTotalMoney(data.getSpecgdsNum() + "", data.getSalePrice()));
                tvLeftFive.setVisibility(View.VISIBLE);
                ivCount.setImageResource(R.drawable.fixed_ic_go);
                GlideUtils.loadImage(getActivity(), data.getGoodsImageSrc(), ivImg);
                ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startToGoodsDetail(data.getFkGoodsId(), data.getGoodsImageSrc(), data.getGoodsName(), data.getGoodsName(), "");
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the static list here keeps the next order screen from starting with this
        // order's goods.
        SelectWholeSaleGoodsListActivity.selectGoods.clear();
        super.onDestroy();
    }

    /**
     * 清空选择的商品;
     */
    private void clearData() {
        // Used when a different client is picked, so goods chosen for the previous client are
        // dropped and the totals reset to zero.
        SelectWholeSaleGoodsListActivity.selectGoods.clear();
        setSelectData();
    }

    /**
     * 计算单个商品的总金额;
     *
     * @param count
     * @param price
     * @return
     */
    private String getTotalMoney(String count, String price) {
        // Empty count or price yields "0" rather than an exception.
        if (StringUtil.isEmpty(price) || StringUtil.isEmpty(count)) {
            return "0";
        }
        try {
            // The product does not depend on argument order, so callers pass count and price
            // either way; for "3" and "12.5" the result is "37.50".
            double d = Double.valueOf(price) * Double.valueOf(count);
            // Locale.US keeps a dot as the decimal separator, so setSelectData can parse the
            // string back with Double.valueOf.
            return String.format(Locale.US, "%.2f", d);
        } catch (Exception e) {
            return "0";
        }

    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == imvScan) {
            // The scan result opens goods selection with the client's id and discount, so a client
            // must exist first.
            if (client == null) {
                ToastUtil.showToast("请先选择客户");
            } else {
                startToActivityForResult(CaptureActivity.class, 256);
            }

        } else if (view == tvSelectGoods) {
            if (client == null) {
                ToastUtil.showToast("请先选择客户");
            } else {
                Intent intent = new Intent(getActivity(), SelectWholeSaleGoodsListActivity.class);
                // buyerId and clientDiscount are always sent; storageId is sent only once a
                // warehouse is known.
                intent.putExtra("buyerId", client.getPkId());
                if (storage != null) {
                    intent.putExtra("storageId", storage.getPkId());
                }
                intent.putExtra("clientDiscount", client.getDiscount());
                startToActivity(intent);
            }
        } else if (view == ediClientName) {
            Intent intent = new Intent(getActivity(), ClientListActivity.class);
            intent.putExtra("type", 1);
            startToActivityForResult(intent, 266);
        } else if (view == ediPayStyle) {
            Intent intent = new Intent(getActivity(), SelectComInfoListActivity.class);
            intent.putExtra("codeType", "PAY_TYPE");
            startToActivityForResult(intent, 267);
        } else if (view == ediData) {
            timeWindow.show();
        } else if (view.getId() == R.id.btnTimeEnter) {
            String message = timeWindow.getTime();
            ediData.setValue(message);
            timeWindow.dismiss();
        } else if (view.getId() == R.id.btnTimeCancer) {
            timeWindow.dismiss();
        } else if (view == ediAddress) {
            if (client == null) {
                ToastUtil.showToast("请先选择客户");
            } else {
                // An empty list usually means the address request has not returned or the client
                // has no addresses.
                if (addressList == null || addressList.size() < 1) {
                    ToastUtil.showToast("该客户无地址信息");
                } else {
                    Intent intent = new Intent(getActivity(), SelectEnitityActivity.class);
                    intent.putExtra("simpleEnitityList", addressList);
                    startToActivityForResult(intent, 278);
                }
            }

        } else if (view == ediWarehouse) {
            Intent intent = new Intent(getActivity(), StorageListActivity.class);
            intent.putExtra("type", 1);
            startToActivityForResult(intent, 270);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves every field unchanged for all request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 266:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                final ResClientListEnitity clientTmp = (ResClientListEnitity) data.getSerializableExtra("enitity");
                if (clientTmp != null) {
                    // Picking the same client again keeps the current goods and address.
                    if (client != null && clientTmp.getPkId().equals(client.getPkId())) {
                        return;
                    }
                    client = clientTmp;
                    // The address and goods are reset before the new client's addresses are
                    // fetched, because that fetch may auto-select the first address.
                    address = null;
                    addressList.clear();
                    ediAddress.setValue("");
                    // 清空选择的数据;
                    clearData();
                    ediClientName.setValue(client.getMemberName() + "(折扣:" + client.getDiscount() + ")");
                    //请求客户的详细地址数据;
                    getAddressDiscount();
                }
                break;
            case 267:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                SelectComInfoListActivity.ComInfoEnitity enitity = (SelectComInfoListActivity.ComInfoEnitity) data.getSerializableExtra("enitity");
                payTypeId = enitity.getVal();
                ediPayStyle.setValue(enitity.getName());
                // For ids "2" and "3" the receive and change rows are hidden; any other id shows
                // the receive row, with a different title for "4".
                if (payTypeId.equals("2") || payTypeId.equals("3")) {
                    ediActualReceive.getCtValue().setTextColor(ResUtil.getColor(R.color.com_orange));
                    ediActualReceive.setVisibility(View.GONE);
                    ediChange.setVisibility(View.GONE);
                } else {
                    ediActualReceive.setVisibility(View.VISIBLE);
                    if ("4".equals(payTypeId)) {
                        ediActualReceive.setTitle("实刷");
                    } else {
                        ediActualReceive.setTitle("实收");
                    }
                }
                break;
            case 269:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // 用编辑后的商品替换已选列表中的商品;
                ResSelectWholesaleGoodsListEnitity.ResWhoSpecGoodsEnitity goodsEnitity = (ResSelectWholesaleGoodsListEnitity.ResWhoSpecGoodsEnitity) data.getSerializableExtra("enitity");
                // indexOf finds the entry by equals on the returned object; the replaced item
                // shows up when onResume rebuilds the list after this result.
                SelectWholeSaleGoodsListActivity.selectGoods.set(SelectWholeSaleGoodsListActivity.selectGoods.indexOf(goodsEnitity), goodsEnitity);
                break;
            case 256:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // The scanned code is passed to goods selection as the "barcode" extra, together
                // with the same client and warehouse extras used when picking goods by hand.
                String code = data.getStringExtra("code");
                Intent intent = new Intent(getActivity(), SelectWholeSaleGoodsListActivity.class);
                // client is non-null here because the scanner is only started after the client
                // check in onClick.
                intent.putExtra("buyerId", client.getPkId());
                if (storage != null) {
                    intent.putExtra("storageId", storage.getPkId());
                }
                intent.putExtra("barcode", code);
                intent.putExtra("clientDiscount", client.getDiscount());
                startToActivity(intent);
                break;
            case 270: //选择仓库;
                if (resultCode != Activity.RESULT_OK) return;
                storage = (ResStorageListEnitity) data.getSerializableExtra("enitity");
                ediWarehouse.setValue(storage.getWarehouseName());
                break;
            case 278:
                if (resultCode != Activity.RESULT_OK) return;
                // SelectEnitityActivity returns the choice under the "SimpleEnitity" key; its key
                // becomes fkAddressId in check().
                address = (SimpleEnitity) data.getSerializableExtra("SimpleEnitity");
                ediAddress.setValue(address.getValue());
                break;
        }
    }


    @Override
    public void rightClick(Button ibnRight, ImageView imvRight) {
        // Created lazily on first use and then reused for later clicks.
        if (window == null)
            window = new SelItemWindow(getActivity(), onItemClickListener, datas);
        window.show(tvTitle);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The entry is looked up by the row id l; any id other than 0 or 1 only closes the
            // window.
            SelItemWindow.SelectItemEnitity enitity = datas.get((int) l);
            if (enitity.getId() == 0) { //保存草稿,提交订单
                save(1);
            } else if (enitity.getId() == 1) {
                save(2);
            } else if (enitity.getId() == 2) {

            }
            window.close();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * 获取客户的详细地址;
     */
    private void getAddressDiscount() {
        // Loads the client's addresses into addressList. For a new order (no pkId) it also selects
        // and shows the first address. When editing, the address taken from the order is kept.
        WeakHashMap<String, Object> weakhMap = new WeakHashMap<>();
        weakhMap.put("fkMemberId", client.getPkId());
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "002022", weakhMap);
        RequestManager.reqAPI(getActivity(), params, "002022", className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String apiCode, String response) throws Exception {
                        // Replaces the previous list; an error response only shows a toast and
                        // leaves addressList as it was.
                        clientAddressListEnitity = ParseResponse.getRespList(response, ResSimpleAddressEnitity.class);
                        addressList.clear();
                        boolean flag = true;
                        for (ResSimpleAddressEnitity enitity : clientAddressListEnitity) {
                            SimpleEnitity enitityTmp = new SimpleEnitity();
                            enitityTmp.setKey(enitity.getPkId());
                            enitityTmp.setValue(enitity.getFullAddress());
                            addressList.add(enitityTmp);
                            // flag limits the auto-selection to the first address in the response.
                            if (flag && StringUtil.isEmpty(saveEnitity.getPkId())) {
                                address = new SimpleEnitity();
                                address.setValue(enitity.getFullAddress());
                                address.setKey(enitity.getPkId());
                                ediAddress.setValue(address.getValue());
                                flag = false;
                            }
                        }
                    }

                    @Override
                    public void onError(String apiCode, String memo) throws Exception {
                        ToastUtil.showToast(memo);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                }
        );

    }

    /**
     * 检测是否填写了信息;
     *
     * @return true代表验证通过;
     */
    private boolean check() {
        // Validation uses the displayed client name, which initDetailData also sets, so an edited
        // order passes without a new pick.
        if (StringUtil.isEmpty(ediClientName.getValue())) {
            ToastUtil.showToast("请先选择客户");
            return false;
        }
        if (rows.size() == 0) {
            ToastUtil.showToast("请先选择商品");
            return false;
        }
        // From here check() copies the current form state into the shared saveEnitity, so it must
        // run right before each save.
        saveEnitity.setPayType(payTypeId);
        saveEnitity.setBuyerId(client.getPkId());
        // A missing address is sent as an empty id rather than null.
        saveEnitity.setFkAddressId(address != null ? address.getKey() : "");
        saveEnitity.setOrderType("1");
        saveEnitity.setFkSalesmanId("");
        saveEnitity.setOrderType("0");
        saveEnitity.setServiceTime(ediData.getValue());
        saveEnitity.setRemark(reiMark.getRemark());
        // The currency sign is stripped so that only the number is sent, for example "￥82.50"
        // becomes "82.50".
        saveEnitity.setOrderReceiveMoney(ediActualReceive.getText().replace("￥", ""));
        saveEnitity.setOrderChange(ediChange.getValue().replace("￥", ""));
        saveEnitity.setRows(rows);
        return true;
    }

    private void save(int flag) { // 保存订单; flag = 1 保存草稿.flag = 2 提交订单
        if (!check()) {
            return;
        }

        // The flag is sent as a string: "1" for a draft and "2" for submission.
        saveEnitity.setOrderHandleStatus(flag + "");
        WeakHashMap<String, Object> params = RequestParamsManager.addParamsObject(className, "005001", saveEnitity);
        RequestManager.reqAPI(getActivity(), params, "005001", className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String apiCode, String response) throws Exception {
                        ToastUtil.showToast("保存成功");
                        // On success the host activity closes, and onDestroy then clears the
                        // shared selection.
                        getActivity().finish();
                    }

                    @Override
                    public void onError(String apiCode, String memo) throws Exception {
                        ToastUtil.showToast(memo);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                }
        );
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The amount is parsed after removing the currency sign; empty or unparsable text
            // counts as 0.
            String content = s.toString().replaceAll("￥", "");
            if (StringUtil.isEmpty(content)) {
                content = "0.00";
            }
            double money;
            try {
                money = Double.valueOf(content);
            } catch (NumberFormatException e) {
                money = 0;
            }
            double tmp = money - allGoodsTotalMoney;
            // With a total of 82.50, receiving 100 gives a change of 17.50, while receiving 50
            // gives -32.50, which is clamped to 0.
            if (tmp < 0.000000001) tmp = 0;
            ediChange.setValue(String.format("￥%.2f", tmp));
            // The red or orange colour is applied only for pay type ids "1" and "4".
            if (payTypeId.equals("1")||payTypeId.equals("4")) {
                if (money < allGoodsTotalMoney) {
                    ediActualReceive.getCtValue().setTextColor(ResUtil.getColor(R.color.com_red));
                    isActualReceiveBiger = false;
                } else {
                    ediActualReceive.getCtValue().setTextColor(ResUtil.getColor(R.color.com_orange));
                    isActualReceiveBiger = true;
                }
            }
        }
    };

    private boolean isActualReceiveBiger;

    /**
     * Reads the "detail" extra. When it is present, the order's rows become the shared selection,
     * the form fields are filled in, and a client is built from the buyer id, name and discount so
     * the client checks pass.
     */
    private void initDetailData() {
        //获取详情数据,

        detail = (ResSaleOrderDetailEnitity) getActivity().getIntent().getSerializableExtra("detail");
        if (detail != null) {
            SelectWholeSaleGoodsListActivity.selectGoods.clear();
            for (ResSaleOrderDetailEnitity.ResSaleOrderDetailGoodsEnitity goodsEnitity : detail.getRows()) {
                ResSelectWholesaleGoodsListEnitity.ResWhoSpecGoodsEnitity enitity = new ResSelectWholesaleGoodsListEnitity.ResWhoSpecGoodsEnitity();
                enitity.setFkGoodsId(goodsEnitity.getFkGoodsId());
                enitity.setSpecval1Name(goodsEnitity.getSpecval1Name());
                enitity.setSpecval2Name(goodsEnitity.getSpecval2Name());
                enitity.setGoodsStyleNum(goodsEnitity.getGoodsStyleNum());
                enitity.setFkSpecgdsId(goodsEnitity.getFkSpecgdsId());
                enitity.setFkSpecval1Id(goodsEnitity.getFkSpecval1Id());
                enitity.setSpecgdsImgSrc(goodsEnitity.getSpecgdsImgSrc());
                enitity.setPricingFlag(goodsEnitity.getPricingFlag());
                enitity.setGoodsName(goodsEnitity.getGoodsName());
                enitity.setSalePrice(goodsEnitity.getSalePrice());
                enitity.setTagPrice(goodsEnitity.getTagPrice());
                // The order's spec quantity becomes the entry's amount, and setSelectData maps it
                // back to specgdsNum when rebuilding rows.
                enitity.setAmount(goodsEnitity.getSpecgdsNum());
                enitity.setSizeNum(goodsEnitity.getSizeNum());
                enitity.setDiscount(goodsEnitity.getDiscount());
                SelectWholeSaleGoodsListActivity.selectGoods.add(enitity);
            }
            ediData.setValue(detail.getServiceTime());
            ediClientName.setValue(detail.getBuyerName());
            client = new ResClientListEnitity();
            client.setPkId(detail.getBuyerId());
            client.setMemberName(detail.getBuyerName());
            client.setDiscount(detail.getBuyerDiscount());
            ediPayStyle.setValue(detail.getPayTypeName());
            // Every setSelectData call writes the goods total into this field afterwards.
            ediActualReceive.setValue(detail.getOrderReceiveMoney());
            ediChange.setText(detail.getOrderChange());
            reiMark.setRemark(detail.getRemark());
            // Setting pkId makes this save update the loaded order and stops getAddressDiscount
            // from replacing the address.
            saveEnitity.setPkId(detail.getPkId());
            payTypeId = detail.getPayType();
            address = new SimpleEnitity();
            address.setKey(detail.getFkAddressId());
            ediAddress.setValue(detail.getSendAddress());
            //请求客户的详细地址数据;
            getAddressDiscount();
        }
    }

    @Override
    public boolean leftClick(ImageView ibnLeft) {
        if (StringUtil.isEmpty(ediClientName.getValue()) || rows.size() == 0) {
            return false;
        }
        TipDialog dlg = new TipDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save(1);
            }
        });

        dlg.setCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        dlg.setContent("是否保存为草稿？");
        dlg.setSureStr("保存");
        dlg.setCancelStr("不保存");
        dlg.show();
        return true;
    }

    @Override
    public void pageSelect(int index) {

    }


    /**
     * Loads the base options; the warehouse row is shown, and the default warehouse looked up,
     * only when autoSaleOut is "0".
     */
    public void getOptions() {
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "000001", weakHashMap);
        RequestManager.reqAPI(getActivity(), params, "000001", className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String apiCode, String response) throws Exception {
                        ResBaseOptions options = ParseResponse.getRespObj(response, ResBaseOptions.class);
                        if ("0".equals(options.getAutoSaleOut())) {
                            ediWarehouse.setVisibility(View.VISIBLE);
                            getDefaultWarehouse();
                        } else {
                            ediWarehouse.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String apiCode, String memo) throws Exception {
                        ToastUtil.showToast(memo);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                }
        );

    }

    /**
     * Requests the first page of up to 100 warehouses in a single call.
     */
    private void getDefaultWarehouse() {
        WeakHashMap<String, Object> weakhMap = new WeakHashMap<>();
        weakhMap.put("currentPage", 1);
        weakhMap.put("pageSize", 100);
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "002005", weakhMap);
        RequestManager.reqAPI(getActivity(), params, "002005", className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String apiCode, String response) throws Exception {
                        List<ResStorageListEnitity> list = ParseResponse.getRespList(response, ResStorageListEnitity.class);
                        for (ResStorageListEnitity enitity : list) {
                            // For each entry whose isDefault is 0, the entry is used if its enable
                            // status and inventory-check flag are both 0. Otherwise the first
                            // entry in the whole list that meets both conditions is used. Later
                            // matches overwrite earlier ones.
                            if (enitity.getIsDefault() == 0) {
                                if (enitity.getEnableStatus() == 0 && enitity.getIsInvCheck() == 0) {
                                    storage = enitity;
                                    ediWarehouse.setValue(enitity.getWarehouseName());
                                } else {
                                    for (ResStorageListEnitity stg : list) {
                                        if (stg.getEnableStatus() == 0 && stg.getIsInvCheck() == 0) {
                                            storage = stg;
                                            ediWarehouse.setValue(stg.getWarehouseName());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String apiCode, String memo) throws Exception {
                        ToastUtil.showToast(memo);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                }
        );
    }
}
