/*
 * Runs the form for creating or editing a single sale order: client, date, payment type, address,
 * warehouse, goods rows and the amount received. Chosen goods live in the shared static list
 * SelectRetailSaleGoodsListActivity.selectGoods, so other screens and edit mode add to it. Each
 * onResume rebuilds the rows from that list, and setListData draws them and recomputes the totals.
 * Pickers return through onActivityResult with fixed request codes. The title-bar menu or the back
 * dialog calls save, which runs check to copy the form into saveEnitity and then posts request
 * "005001".
 */
package com.draratra.eshangle.view.fragment;

import android.annotation.SuppressLint;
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
import com.draratra.eshangle.model.enitity.response.ResBaseOptions;
import com.draratra.eshangle.model.enitity.response.ResClientListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSaleOrderDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSimpleAddressEnitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.model.enitity.response.SaleAddSingeOrderFragmentEnitity;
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
import com.draratra.eshangle.view.activity.mine.StorageListActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.RemarkEditItem;
import com.draratra.eshangle.view.window.SelItemWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.PatternUtil;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;
import com.draratra.frame.view.window.TimePopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

public class SaleAddSingeOrderFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,TabPageActivity.OnPageSelectedListener {
    private int index = 0;// 界面索引

    private View view;
    private EditItem ediData, ediClientName, ediPayStyle, ediAllMoney, ediTotal,ediWarehouse
            , ediActualReceive, ediChange,ediAddress;
    private RemarkEditItem reiMark;
    private TextView tvSelectGoods;
    private ImageView imvScan;

    private TimePopupWindow timeWindow;
    private SelItemWindow window;


    /**
     * Request body sent by save. check refills it before every send. initDetailData sets its pkId
     * in edit mode, and getAddressDiscount reads that pkId to decide whether to pick a default
     * address.
     */
    private SaleAddSingeOrderFragmentEnitity saveEnitity = new SaleAddSingeOrderFragmentEnitity();
    /**
     * Order lines built from the shared selection by setSelectData. Entries that compare equal as
     * rows are merged into one line with their quantities added.
     */
    private ArrayList<SaleAddSingeOrderFragmentEnitity.NewReqSaveSaleOrderGoodsEnitity> rows = new ArrayList<>();
    /**
     * Title-bar menu entries. The ids 0 and 1 are mapped to save(1) and save(2) in
     * onItemClickListener.
     */
    private ArrayList<SelItemWindow.SelectItemEnitity> datas = new ArrayList<>();

    private ResClientListEnitity client;// 客户
    private String payTypeId = "";// 支付类型，1:现金
    // 总数量
    private int allGoodsTotalAmount = 0;
    // 总金额
    private double allGoodsTotalMoney = 0;

    // 实收金额比总金额大
    private boolean isActualReceiveBiger;

    private SimpleEnitity address;// 地址

    /**
     * Client addresses as key/value pairs (address id, full address) filled by getAddressDiscount.
     * They are handed to SelectEnitityActivity when the address field is tapped and cleared when
     * the client changes.
     */
    private ArrayList<SimpleEnitity> addressList = new ArrayList<>();
    private List<ResSimpleAddressEnitity> clientAddressListEnitity = new ArrayList<>();

    private boolean isEdit = false;//编辑表单
    /**
     * Warehouse chosen by getDefaultWarehouse or by the picker (request 270). When set, its id
     * goes to the goods picker as "storageId".
     */
    private ResStorageListEnitity storage;
    // Selection entry behind each row, in row order.
    private ArrayList<ResSelecRetailGoodsListEnitity> rowGoods = new ArrayList<>();
    // Selection entry opened for editing.
    private ResSelecRetailGoodsListEnitity editGoods;


    public SaleAddSingeOrderFragment() {

    }

    public SaleAddSingeOrderFragment(int index) {
        this.index = index;
    }

    // isEdit=false是新建销售单，=true是编辑销售单
    public SaleAddSingeOrderFragment(int index, boolean isEdit) {
        this.index = index;
        this.isEdit = isEdit;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view field is assigned before super.onCreateView because initView, setSelectData and
        // the row list look up their widgets through it.
        view =inflater.inflate(R.layout.fragment_manage_sale_add_single_order,null);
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
        ediWarehouse = view.findViewById(R.id.ediWarehouse);
        ediActualReceive = (EditItem) view.findViewById(R.id.ediActualReceive);
        ediChange = (EditItem) view.findViewById(R.id.ediChange);
        reiMark = (RemarkEditItem) view.findViewById(R.id.reiMark);
        tvSelectGoods = view.findViewById(R.id.tvSelectGoods);
        imvScan = view.findViewById(R.id.imvScan);
        ediAddress = view.findViewById(R.id.ediAddress);
        // The change field stays hidden, but setListData still resets it to ￥0.00 and check still
        // sends its value as orderChange.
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
        // The watcher is attached to the inner text view, so every change to the amount received,
        // typed or set in code, is re-checked against the total.
        ediActualReceive.getCtValue().addTextChangedListener(watcher);
        ediWarehouse.setOnClickListener(this);
        ediAddress.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The popup is given this fragment as its click listener, so its confirm and cancel
        // buttons come back to onClick and are matched there by btnTimeEnter and btnTimeCancer.
        timeWindow = new TimePopupWindow(getActivity(), this);
        ediPayStyle.setValue("现金");
        // The default payment type shown as 现金 is paired with id "1", which the watcher treats as
        // needing the amount received to cover the total.
        payTypeId = "1";
        ediData.setValue(DateTimeUtil.getCurrentTimeString());
        ediActualReceive.setTitle("实收:");
        ediActualReceive.addColorTitle("￥", ResUtil.getColor(R.color.com_orange));
        ediActualReceive.setEditInputTypeDecimals();
        // The list is cleared first so the two menu entries are not added twice if initData runs
        // again.
        datas.clear();
        SelItemWindow.SelectItemEnitity detailSelectItemEnitity = new SelItemWindow.SelectItemEnitity("保存草稿", ResUtil.getColor(R.color.com_red), 15f, 0);
        SelItemWindow.SelectItemEnitity modifySelectItemEnitity = new SelItemWindow.SelectItemEnitity("提交订单", ResUtil.getColor(R.color.com_blue), 15f, 1);
        datas.add(detailSelectItemEnitity);
        datas.add(modifySelectItemEnitity);
        // Edit-mode data is loaded before the options request. initDetailData fills the shared
        // selection, so the next setSelectData in onResume shows the order's goods.
        initDetailData();
        getOptions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from any picker or from the single-goods editor rebuilds the rows here. The
        // goods picker is started without a result code, so its choices reach this screen only
        // through the shared selection.
        setSelectData();
    }

    /**
     * 设置选择的数据
     */
    private void setSelectData() {
        List<ResSelecRetailGoodsListEnitity> selectGoods = SelectRetailSaleGoodsListActivity.selectGoods;
        // Rows are rebuilt from the whole selection each time.
        rows.clear();
        // Both lists are cleared and filled together. Index i in rowGoods is the selection entry
        // behind row i, which the click and long-click handlers depend on.
        rowGoods.clear();
        for (int i = 0; i < selectGoods.size(); i++) {
            ResSelecRetailGoodsListEnitity resSelecRetailGoodsListEnitity = selectGoods.get(i);
            resSelecRetailGoodsListEnitity.getFkSpecgdsId();
            SaleAddSingeOrderFragmentEnitity.NewReqSaveSaleOrderGoodsEnitity newReqSaveSaleOrderGoodsEnitity = new SaleAddSingeOrderFragmentEnitity.NewReqSaveSaleOrderGoodsEnitity();
            newReqSaveSaleOrderGoodsEnitity.setSpecgdsNum(resSelecRetailGoodsListEnitity.getAmount());
            newReqSaveSaleOrderGoodsEnitity.setSpecval1Name(resSelecRetailGoodsListEnitity.getSpecval1Name());
            newReqSaveSaleOrderGoodsEnitity.setSpecval2Name(resSelecRetailGoodsListEnitity.getSpecval2Name());

            newReqSaveSaleOrderGoodsEnitity.setFkGoodsId(resSelecRetailGoodsListEnitity.getFkGoodsId());
            newReqSaveSaleOrderGoodsEnitity.setFkSpecgdsId(resSelecRetailGoodsListEnitity.getFkSpecgdsId());
            newReqSaveSaleOrderGoodsEnitity.setFkSpecval1Id(resSelecRetailGoodsListEnitity.getFkSpecval1Id());
            newReqSaveSaleOrderGoodsEnitity.setStyleNum(resSelecRetailGoodsListEnitity.getGoodsStyleNum());
            newReqSaveSaleOrderGoodsEnitity.setGoodsImageSrc(resSelecRetailGoodsListEnitity.getSpecgdsImgSrc());
            newReqSaveSaleOrderGoodsEnitity.setGoodsName(resSelecRetailGoodsListEnitity.getGoodsName());
            newReqSaveSaleOrderGoodsEnitity.setSalePrice(resSelecRetailGoodsListEnitity.getSalePrice());
            // 是否已经存在,如果存在就累加数量
            if (rows.size() != 0 && rows.indexOf(newReqSaveSaleOrderGoodsEnitity) != -1 && rows.get(rows.indexOf(newReqSaveSaleOrderGoodsEnitity)) != null) {
                SaleAddSingeOrderFragmentEnitity.NewReqSaveSaleOrderGoodsEnitity newReqSaveSaleOrderGoodsEnitity2 = rows.get(rows.indexOf(newReqSaveSaleOrderGoodsEnitity));
                newReqSaveSaleOrderGoodsEnitity2.setSpecgdsNum(newReqSaveSaleOrderGoodsEnitity2.getSpecgdsNum() + newReqSaveSaleOrderGoodsEnitity.getSpecgdsNum());

            } else {
                rows.add(newReqSaveSaleOrderGoodsEnitity);
                rowGoods.add(resSelecRetailGoodsListEnitity);
            }
        }
        // Final so the anonymous listeners below can redraw the same container after a delete.
        final EditableListLinearLayout<SaleAddSingeOrderFragmentEnitity.NewReqSaveSaleOrderGoodsEnitity> llParent = view.findViewById(R.id.llGoodsList);
        llParent.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), EditSingelGoodsActivity.class);
                // The selection entry is kept so that case 269 in onActivityResult can find it
                // again with indexOf and replace it with the edited copy. For a merged row, only
                // the first entry is opened.
                editGoods = rowGoods.get(position);
                intent.putExtra("enitity", editGoods);
                startToActivityForResult(intent, 269);
            }
        });

        llParent.setOnItemLongClickListener(new EditableListLinearLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position) {
                // The clicked position travels as a tag: tipDlg.setTag stores it, and the confirm
                // handler reads it back from the clicked view's tag.
                tipDlg = new TipDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int tag = 0;
                        tag = (int) view.getTag();
                        rows.remove(tag);
                        // The row and its paired selection entry are removed together. removeAll
                        // with a one-item list drops every selection element equal to that entry,
                        // so the next onResume does not bring it back.
                        SelectRetailSaleGoodsListActivity.selectGoods.removeAll(Collections.singletonList(rowGoods.remove(tag)));
                        // Redraws from the trimmed rows without rebuilding them, which also
                        // recomputes the totals.
                        setListData(llParent);
                    }
                });
                tipDlg.setTag(position);
                tipDlg.setContent("你确定要删除此商品吗");
                tipDlg.show();
            }
        });
        setListData(llParent);
    }

    /**
     * 设置listData的值
     *
     * @param llParent
     */
    private void setListData(final EditableListLinearLayout<SaleAddSingeOrderFragmentEnitity.NewReqSaveSaleOrderGoodsEnitity> llParent) {
        // Binds each row to layout_com_item6. The fifth line reads "[quantity] x price = ￥line
        // total". Example: quantity 3 at price "12.5" becomes "[3] x 12.5 = ￥37.50".
        llParent.setDataList(rows, R.layout.layout_com_item6, new EditableListLinearLayout.IConvert<SaleAddSingeOrderFragmentEnitity.NewReqSaveSaleOrderGoodsEnitity>() {
            @Override
            public void convert(View view, final SaleAddSingeOrderFragmentEnitity.NewReqSaveSaleOrderGoodsEnitity enitity) {
                ImageView imvDefault = (ImageView) view.findViewById(R.id.imvDefault);
                ImageView imvEndIcon = (ImageView) view.findViewById(R.id.imvEndIcon);

                TextView tvLeftFirst = (TextView) view.findViewById(R.id.tvLeftFirst);
                TextView tvLeftTwo = (TextView) view.findViewById(R.id.tvLeftTwo);
                TextView tvLeftThree = (TextView) view.findViewById(R.id.tvLeftThree);
                TextView tvLeftFour = (TextView) view.findViewById(R.id.tvLeftFour);
                TextView tvLeftFive = (TextView) view.findViewById(R.id.tvLeftFive);
                tvLeftFirst.setText(enitity.getGoodsName());

                tvLeftTwo.setText(enitity.getStyleNum() + "");

                tvLeftThree.setText(enitity.getSpecval1Name() + " " + enitity.getSpecval2Name());
                tvLeftFour.setText("销售价:￥" + enitity.getSalePrice());
                tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFive.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFive.setText("[" + enitity.getSpecgdsNum() + "] x " + enitity.getSalePrice() + " = ￥" + getTotalMoney(enitity.getSpecgdsNum() + "", enitity.getSalePrice()));
                tvLeftFive.setVisibility(View.VISIBLE);
                imvEndIcon.setImageResource(R.drawable.fixed_ic_go);
                GlideUtils.loadImage(getActivity(), enitity.getGoodsImageSrc(), imvDefault);
                imvDefault.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startToGoodsDetail(enitity.getFkGoodsId(), enitity.getGoodsImageSrc(), enitity.getGoodsName(), enitity.getGoodsName(), "");
                    }
                });
            }

        });
        // 计算总数量和总金额
        allGoodsTotalAmount = 0;
        // Totals are recomputed from scratch after every redraw. Example: rows of 2 at 10.00 and 1
        // at 5.5 give a total of 25.50 and a quantity of 3.
        allGoodsTotalMoney = 0;
        for (int i = 0; i < rows.size(); i++) {
            // getTotalMoney returns a string with a "." decimal, or "0" on empty or bad input, so
            // Double.valueOf here gets a number it can parse. The swapped argument order gives the
            // same product.
            allGoodsTotalMoney = allGoodsTotalMoney + Double.valueOf(getTotalMoney(rows.get(i).getSalePrice(), rows.get(i).getSpecgdsNum() + ""));
            allGoodsTotalAmount = allGoodsTotalAmount + rows.get(i).getSpecgdsNum();
        }
        ediAllMoney.setValue(String.format("￥%.2f", allGoodsTotalMoney));
        ediTotal.setValue("" + allGoodsTotalAmount);
        // The amount received is reset to the new total on every redraw, so any amount typed
        // earlier is overwritten after each return to the screen.
        ediActualReceive.setText(String.format("%.2f", allGoodsTotalMoney));
        ediChange.setValue("￥0.00");

    }

    @Override
    public void onDestroy() {
        // Both shared selections are emptied when the fragment is destroyed, so the next order
        // screen does not inherit these goods.
        SelectRetailSaleGoodsListActivity.selectGoods.clear();
        SelectWholeSaleGoodsListActivity.selectGoods.clear();
        super.onDestroy();
    }

    /**
     * 清除数据
     */
    private void clearData() {
        // Empties both shared selections and then rebuilds, leaving no rows and zero totals. It is
        // called when a different client is picked.
        SelectRetailSaleGoodsListActivity.selectGoods.clear();
        SelectWholeSaleGoodsListActivity.selectGoods.clear();
        setSelectData();
    }

    /**
     * Multiplies quantity by unit price and formats the result with two decimals in Locale.US, so
     * the decimal mark is always ".". Example: "2" and "19.9" give "39.80". An empty argument, or
     * text Double.valueOf rejects, gives "0".
     */
    private String getTotalMoney(String singlePrice, String amount) {
        if (StringUtil.isEmpty(amount) || StringUtil.isEmpty(singlePrice)) {
            return "0";
        }
        try {
            return String.format(Locale.US, "%.2f",
                    Double.valueOf(amount) * Double.valueOf(singlePrice));
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Scanning and picking goods both need a client first, because the goods picker is given
        // the client's id and discount.
        if (view == imvScan) {// 扫码
            if (client == null) {
                ToastUtil.showToast("请先选择客户");
                return;
            }
            startToActivityForResult(CaptureActivity.class, 256);
        } else if (view == tvSelectGoods) {// 选择商品
            if (client == null) {
                ToastUtil.showToast("请先选择客户");
                return;
            }
            Intent intent = new Intent(getActivity(), SelectRetailSaleGoodsListActivity.class);
            intent.putExtra("buyerId", client.getPkId());
            // The warehouse id is optional and is sent only once a warehouse has been chosen,
            // either automatically or by the user.
            if(null != storage){
                intent.putExtra("storageId", storage.getPkId());
            }
            intent.putExtra("clientDiscount", client.getDiscount());
            startToActivity(intent);
        } else if (view == ediClientName) {// 选择客户
            Intent intent = new Intent(getActivity(), ClientListActivity.class);
            intent.putExtra("type", 1);
            startToActivityForResult(intent, 266);
        } else if (view == ediPayStyle) {// 选择支付类型
            Intent intent = new Intent(getActivity(), SelectComInfoListActivity.class);
            intent.putExtra("codeType", "PAY_TYPE");
            startToActivityForResult(intent, 267);
        } else if (view == ediData) {
            timeWindow.show();
        } else if (view.getId() == R.id.btnTimeEnter) {
            String time = timeWindow.getTime();
            ediData.setValue(time);
            timeWindow.dismiss();
        } else if (view.getId() == R.id.btnTimeCancer) {
            timeWindow.dismiss();
        } else if (view == ediAddress) {// 地址
            if (client == null) {
                ToastUtil.showToast("请先选择客户");
                return;
            }
            // Addresses come from getAddressDiscount. If that request has not returned yet, or the
            // client has none, the picker is not opened.
            if (addressList == null || addressList.size() < 1) {
                ToastUtil.showToast("该客户无地址信息");
                return;
            }
            Intent intent = new Intent(getActivity(), SelectEnitityActivity.class);
            intent.putExtra("simpleEnitityList", addressList);
            startToActivityForResult(intent, 278);
        }else if(view == ediWarehouse){
            Intent intent = new Intent(getActivity(), StorageListActivity.class);
            intent.putExtra("type", 1);
            startToActivityForResult(intent, 270);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancelled picker, changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 256: // 获取扫描的结果
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // The scanned code is not looked up here. It is passed as "barcode" to the goods
                // picker along with the client and optional warehouse, and the picker adds goods
                // to the shared selection.
                String result = data.getStringExtra("code");
                Intent intent = new Intent(getActivity(), SelectRetailSaleGoodsListActivity.class);
                intent.putExtra("buyerId", client.getPkId());
                if(null != storage){
                    intent.putExtra("storageId", storage.getPkId());
                }
                intent.putExtra("barcode", result);
                intent.putExtra("clientDiscount", client.getDiscount());
                startToActivity(intent);
                break;
            case 266:// 客户
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                ResClientListEnitity clientInfo = (ResClientListEnitity) data.getSerializableExtra("enitity");
                if (clientInfo != null) {
                    // Picking the same client again keeps the form as it is. A different client
                    // resets the address and empties the goods before loading that client's
                    // addresses.
                    if (client == null || !clientInfo.getPkId().equals(client.getPkId())) {
                        client = clientInfo;
                        address = null;
                        addressList.clear();
                        ediAddress.setValue("");
                        clearData();
                        ediClientName.setValue(client.getMemberName() + "(折扣:" + client.getDiscount() + ")");
                        // 请求接口获取地址
                        getAddressDiscount();
                    }
                }
                break;
            case 267:// 支付类型
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                SelectComInfoListActivity.ComInfoEnitity enitity = (SelectComInfoListActivity.ComInfoEnitity) data.getSerializableExtra("enitity");
                payTypeId = enitity.getVal();
                ediPayStyle.setValue(enitity.getName());
                // Payment ids "2" and "3" hide the amount-received field. Any other id shows it,
                // titled 实刷 for "4" and 实收 otherwise.
                if (payTypeId.equals("2") || payTypeId.equals("3")) {
                    ediActualReceive.getCtValue().setTextColor(ResUtil.getColor(R.color.com_orange));
                    ediActualReceive.setVisibility(View.GONE);
                } else {
                    ediActualReceive.setVisibility(View.VISIBLE);
                    if ("4".equals(payTypeId)) {
                        ediActualReceive.setTitle("实刷");
                    } else {
                        ediActualReceive.setTitle("实收");
                    }
                }
                break;

            case 269: // 单个商品
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                ResSelecRetailGoodsListEnitity resSelecRetailGoodsListEnitity = (ResSelecRetailGoodsListEnitity) data.getSerializableExtra("enitity");
                // The returned copy replaces the entry that was opened for editing, and onResume
                // rebuilds the rows from the selection. An entry no longer in the list is skipped.
                int goodsIndex = SelectRetailSaleGoodsListActivity.selectGoods.indexOf(editGoods);
                if (goodsIndex != -1) {
                    SelectRetailSaleGoodsListActivity.selectGoods.set(goodsIndex, resSelecRetailGoodsListEnitity);
                }

                break;
            case 270:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // Only the stored warehouse changes here. It is used as "storageId" on later goods
                // picks.
                storage = (ResStorageListEnitity) data.getSerializableExtra("enitity");
                break;
            case 278: // 获取客户地址
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // The chosen address's key is sent as fkAddressId by check, and its value is what
                // the field shows.
                address = (SimpleEnitity) data.getSerializableExtra("SimpleEnitity");
                ediAddress.setValue(address.getValue());
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void pageSelect(int position) {
    }

    @Override
    public void rightClick(Button btnRight, ImageView imvRight) {
        // The menu window is created once and reused, anchored under the title view.
        if (window == null) {
            window = new SelItemWindow(getActivity(), onItemClickListener, datas);
        }
        window.show(tvTitle);
    }

    // 右上角菜单：保存草稿 / 提交订单
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row id is used as an index into datas. Entry id 0 saves a draft (status 1) and
            // id 1 submits the order (status 2).
            SelItemWindow.SelectItemEnitity selectItemEnitity = datas.get((int) id);
            if (selectItemEnitity.getId() == 0) {
                save(1);
            } else if (selectItemEnitity.getId() == 1) {
                save(2);
            } else if (selectItemEnitity.getId() == 2) {

            }
            window.close();
        }
    };

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The ￥ sign is stripped before validation. Text that PatternUtil.numberFloag rejects
            // only shows a toast and leaves the color and flag unchanged.
            String s = editable.toString().replaceAll("￥", "");
            if (!PatternUtil.numberFloag(s)) {
                ToastUtil.showToast("实收金额只能是整数或者小数");
                return;
            }
            double d = 0d;
            try {
                d = Double.parseDouble(s);
            } catch (Exception e) {

            }
            // Only payment ids "1" and "4" are compared against the total. Example: with a total
            // of 25.50, typing 20 turns the text red and clears the flag, while 25.50 or more
            // turns it orange and sets the flag. Unparseable text counts as 0.
            if (payTypeId.equals("1") || payTypeId.equals("4")) {
                if (d < allGoodsTotalMoney) {
                    ediActualReceive.getCtValue().setTextColor(ResUtil.getColor(R.color.com_red));
                    isActualReceiveBiger = false;
                } else {
                    ediActualReceive.getCtValue().setTextColor(ResUtil.getColor(R.color.com_orange));
                    isActualReceiveBiger = true;
                }
            }

        }
    };

    /**
     * Loads the current client's addresses with request "002022", keyed by fkMemberId. client must
     * be set before this call.
     */
    private void getAddressDiscount() {
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("fkMemberId", client.getPkId());
        paramsMap = RequestParamsManager.addParams(className, "002022", paramsMap);
        RequestManager.reqAPI(getActivity(), paramsMap, "002022", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {
                clientAddressListEnitity = ParseResponse.getRespList(response, ResSimpleAddressEnitity.class);
                // The list is rebuilt from the response on every call, so switching clients never
                // mixes their addresses.
                addressList.clear();
                boolean isDefault=true;
                for (ResSimpleAddressEnitity addressEnitity : clientAddressListEnitity) {
                    SimpleEnitity attributeEnitity = new SimpleEnitity();
                    attributeEnitity.setKey(addressEnitity.getPkId());
                    attributeEnitity.setValue(addressEnitity.getFullAddress());
                    addressList.add(attributeEnitity);
                    // 设置地址
                    if(isDefault){
                        if (StringUtil.isEmpty(saveEnitity.getPkId())) {// 只要是编辑单据，就不能自动设置默认地址
                            address = new SimpleEnitity();
                            address.setValue(addressEnitity.getFullAddress());
                            address.setKey(addressEnitity.getPkId());
                            ediAddress.setValue(address.getValue());
                            isDefault=false;
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Returns false, with a toast, when no client name is shown or there are no rows. Otherwise it
     * copies the form into saveEnitity. The client name is only filled together with client (case
     * 266 and initDetailData), so client is set once the name check passes.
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
        saveEnitity.setFkAddressId(address == null ? "" : address.getKey());
        // The salesman is always sent empty and the order type always as "1".
        saveEnitity.setFkSalesmanId("");
        saveEnitity.setOrderType("1");
        saveEnitity.setServiceTime(ediData.getValue());
        saveEnitity.setRemark(reiMark.getRemark());
        // The ￥ sign is stripped so that only the number is sent. The change comes from the hidden
        // field, which setListData keeps at ￥0.00.
        saveEnitity.setOrderReceiveMoney(ediActualReceive.getText().replace("￥", ""));
        saveEnitity.setOrderChange(ediChange.getValue().replace("￥", ""));
        saveEnitity.setRows(rows);
        return true;
    }

    /**
     * 草稿 1,提交 2
     *
     * @param type
     */
    private void save(int type) {
        if (!check()) {
            return;
        }
        // The type becomes orderHandleStatus: "1" for a draft and "2" for a submitted order. Both
        // the menu and the back dialog call this method.
        saveEnitity.setOrderHandleStatus(type + "");
        final WeakHashMap<String, Object> paramsMap = RequestParamsManager.addParamsObject(className, "005001", saveEnitity);
        RequestManager.reqAPI(getActivity(), paramsMap, "005001", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {
                ToastUtil.showToast("保存成功");
                // On success the host activity closes. onDestroy then empties the shared
                // selections. An error only shows the server message and keeps the form.
                getActivity().finish();
            }

            @Override
            public void onError(String errorCode, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Replaced in initDetailData by the host intent's "detail" extra. It stays null when the
     * screen opens for a new order.
     */
    private ResSaleOrderDetailEnitity detail = new ResSaleOrderDetailEnitity();

    /**
     * Edit mode is chosen by the presence of a "detail" extra in the host activity's intent. Each
     * detail row is turned into a selection entry and appended to the shared selection, so the
     * next onResume shows it as a row.
     */
    private void initDetailData(){
        detail = (ResSaleOrderDetailEnitity) getActivity().getIntent().getSerializableExtra("detail");
        if(null != detail){
            for(ResSaleOrderDetailEnitity.ResSaleOrderDetailGoodsEnitity item:detail.getRows()){
                ResSelecRetailGoodsListEnitity item2 = new ResSelecRetailGoodsListEnitity();
                item2.setFkGoodsId(item.getFkGoodsId());
                item2.setSpecval1Name(item.getSpecval1Name());
                item2.setSpecval2Name(item.getSpecval2Name());
                item2.setGoodsStyleNum(item.getGoodsStyleNum());
                item2.setFkSpecgdsId(item.getFkSpecgdsId());
                item2.setSpecgdsImgSrc(item.getSpecgdsImgSrc());
                item2.setPricingFlag(item.getPricingFlag());
                item2.setGoodsName(item.getGoodsName());
                item2.setSalePrice(item.getSalePrice());
                item2.setTagPrice(item.getTagPrice());
                item2.setAmount(item.getSpecgdsNum());
                item2.setDiscount(item.getDiscount());
                SelectRetailSaleGoodsListActivity.selectGoods.add(item2);
            }
            ediData.setValue(detail.getServiceTime());
            ediClientName.setValue(detail.getBuyerName());
            // A minimal client is rebuilt from the detail (id, name, discount), which is enough
            // for check, goods picking and the address request.
            client = new ResClientListEnitity();
            client.setPkId(detail.getBuyerId());
            client.setMemberName(detail.getBuyerName());
            client.setDiscount(detail.getBuyerDiscount());
            ediPayStyle.setValue(detail.getPayTypeName());
            ediActualReceive.setValue(detail.getOrderReceiveMoney());
            ediChange.setText(detail.getOrderChange());
            reiMark.setRemark(detail.getRemark());
            // The order's id goes into the request body. That id also makes getAddressDiscount
            // keep the saved address instead of picking a default one.
            saveEnitity.setPkId(detail.getPkId());
            payTypeId = detail.getPayType();
            address = new SimpleEnitity();
            address.setKey(detail.getFkAddressId());//地址id
            ediAddress.setValue(detail.getSendAddress());//地址

            // Addresses are still loaded so the user can pick another one, but the saved address
            // key set just above stays in use.
            getAddressDiscount();
        }
    }

    @Override
    public boolean leftClick(ImageView imvLeft) {
        // With no client or no rows, the method returns false and leaves the back action to the
        // caller. Otherwise a dialog offers to keep the order as a draft.
        if (StringUtil.isEmpty(ediClientName.getValue()) || rows.size() == 0) {
            return false;
        } else {
            TipDialog tipDlg = new TipDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // "Save" runs save(1), which closes the screen only if the request succeeds.
                    // "Don't save" closes it at once and keeps nothing.
                    save(1);
                }
            });
            tipDlg.setCancelOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    getActivity().finish();
                }
            });
            tipDlg.setContent("是否保存为草稿？");
            tipDlg.setSureStr("保存");
            tipDlg.setCancelStr("不保存");
            tipDlg.show();
            return true;
        }
    }

    /**
     * 获得常用参数表
     */
    public void getOptions() {
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        // Requests the common options ("000001"). Only the autoSaleOut value is read: "0" shows
        // the warehouse field and loads a default warehouse, and any other value hides it.
        paramsMap = RequestParamsManager.addParams(className, "000001", paramsMap);
        RequestManager.reqAPI(getActivity(), paramsMap, "000001", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {
                ResBaseOptions baseInfoEnitity = ParseResponse.getRespObj(response, ResBaseOptions.class);
                if("0".equals(baseInfoEnitity.getAutoSaleOut())){
                    ediWarehouse.setVisibility(View.VISIBLE);
                    getDefaultWarehouse();
                }else{
                    ediWarehouse.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String errorCode, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }


    private void getDefaultWarehouse(){
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        // Only the first page of up to 100 warehouses is fetched, so the search below sees at most
        // those.
        paramsMap.put("currentPage", 1);
        paramsMap.put("pageSize", 100);
        paramsMap = RequestParamsManager.addParams(className, "002005", paramsMap);
        RequestManager.reqAPI(getActivity(), paramsMap, "002005", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {
                List<ResStorageListEnitity> list = ParseResponse.getRespList(response, ResStorageListEnitity.class);
                // For each item whose isDefault is 0, that item is used if its enableStatus and
                // isInvCheck are both 0. Otherwise the first item in the whole list with both 0 is
                // used. Example: for [A, B, C] where only B has isDefault 0 but B fails the test,
                // A is chosen if it passes, else C. The loop does not stop, so a later match
                // overwrites an earlier one.
                for(ResStorageListEnitity item:list){
                    if(0 == item.getIsDefault()){
                        if(0 == item.getEnableStatus() && 0 == item.getIsInvCheck()){
                            storage = item;
                            ediWarehouse.setValue(item.getWarehouseName());
                        }else{
                            for(ResStorageListEnitity item2:list){
                                if(0 == item2.getEnableStatus() && 0 == item2.getIsInvCheck()){
                                    storage = item2;
                                    ediWarehouse.setValue(item2.getWarehouseName());
                                    break;
                                }
                            }
                        }

                    }
                }

            }

            @Override
            public void onError(String errorCode, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }
}
