/*
 * Builds a purchase return order: the user picks a supplier, return type, date, an optional pay
 * type and goods, then saves it as a draft or submits it through request code "006011". Chosen
 * goods live in the static SelectWholePurGoodsListActivity.selectGoods list. The goods picker and
 * edit screens fill that list, and setSelectData reads it back on every onResume to rebuild the
 * line items, totals and list rows. Picking a different supplier clears the list and fetches that
 * supplier's addresses and discount ("002020"). That discount lowers a line price wherever it is
 * below the item's own discount. When the host intent carries a "detail" extra, initDetailData
 * preloads that order into the same list and form.
 */
package com.draratra.eshangle.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.request.ReqSavePurchaseOrderEnitity;
import com.draratra.eshangle.model.enitity.response.ResPurchaseReturnOrderDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResSelectWholePurGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSupAddDisListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSuppliersListItemEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.common.SelectComInfoListActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.manage.goods.EditWholePurGoodsActivity;
import com.draratra.eshangle.view.activity.manage.purchase.SelectSingelPurGoodsListActivity;
import com.draratra.eshangle.view.activity.manage.purchase.SelectSupplierAddListActivity;
import com.draratra.eshangle.view.activity.manage.purchase.SelectWholePurGoodsListActivity;
import com.draratra.eshangle.view.activity.mine.SuppliersListActivity;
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
import java.util.Locale;
import java.util.WeakHashMap;

/**
 *整件退货下单
 */
public class PurchaseAddWholeReturnOrderFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, TabPageActivity.OnPageSelectedListener {
    /**
     * Form fields whose displayed values check later copies into saveEnitity: discount, address,
     * date and the supplier text it validates.
     */
    private EditItem ediData, ediSupplier, ediStyle, ediPayType, ediDiscount, ediAllMoney, ediTotal, ediReceiveAddress;
    private RemarkEditItem reiMark;
    private TextView tvSelectGoods ;
    private ImageView imvScan;
    private View view;
    private TimePopupWindow timeWindow;
    /**
     * Optional audit type read from the host intent in initDetailData; check copies it into the
     * request only when it is non-empty.
     */
    private String auditType;
    private int index = 0;
    /**
     * Chosen supplier, null until one returns under request 268 or is built from a preloaded
     * detail; scanning, goods selection and address picking refuse to start while it is null.
     */
    private ResSuppliersListItemEnitity supplier;
    private SelItemWindow window;
    /**
     * Supplier addresses and discount from the "002020" response; while it is null, setSelectData
     * keeps each item's own purchase price.
     */
    private ResSupAddDisListEnitity supAddDisEnitity;
    /**
     * A single request object reused across save attempts; check overwrites its fields each time,
     * and initDetailData sets its pkId when an existing order is preloaded.
     */
    private ReqSavePurchaseOrderEnitity saveEnitity = new ReqSavePurchaseOrderEnitity();
    /**
     * Line items sent with the order and shown in llGoodsList, rebuilt from the shared
     * selected-goods list by every setSelectData call.
     */
    private ArrayList<ReqSavePurchaseOrderEnitity.ReqSavePurchaseOrderGoodsEnitity> purOrderDetailCallDtos = new ArrayList<>();
    /**
     * The two menu entries built in initData; their ids 0 and 1 are what onItemClickListener maps
     * to save statuses.
     */
    private ArrayList<SelItemWindow.SelectItemEnitity> datas = new ArrayList<>();
    /**
     * Return type value sent as purType; it starts as "3" in initData and is replaced by a picked
     * value or a preloaded detail's purType.
     */
    private String purTypeId = "";
    /**
     * Pay type value, empty until chosen; check rejects it as empty only when User.userType is
     * "4".
     */
    private String payTypeId = "";
    /**
     * Request code for the pay type picker, handled in onActivityResult alongside the literal
     * codes 256, 267, 268 and 269.
     */
    public static final int PAY_TYPE = 100;
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row id is cast to an index into datas; entry id 0 saves with status 1 and id 1
            // with status 2, and the window closes either way, even when check fails and nothing
            // is sent.
            SelItemWindow.SelectItemEnitity selectItemEnitity = datas.get((int) id);
            if (selectItemEnitity.getId() == 0) {
                save(1);
            } else if (selectItemEnitity.getId() == 1) {
                save(2);
            }
            window.close();
        }
    };
    /**
     * Replaced in initDetailData by the intent's "detail" extra, so it is null when the host
     * passes none; getAddressDiscount tests it for null before preferring its address.
     */
    private ResPurchaseReturnOrderDetailEnitity detail = new ResPurchaseReturnOrderDetailEnitity();
    public PurchaseAddWholeReturnOrderFragment(){

    }
    public PurchaseAddWholeReturnOrderFragment(int index) {
        super();
        this.index = index;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_manage_purchase_add_single_order, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        ediData = (EditItem) view.findViewById(R.id.ediData);
        ediSupplier = (EditItem) view.findViewById(R.id.ediSupplier);
        ediStyle = (EditItem) view.findViewById(R.id.ediStyle);
        ediPayType = (EditItem) view.findViewById(R.id.ediPayType);
        ediDiscount = (EditItem) view.findViewById(R.id.ediDiscount);
        ediAllMoney = (EditItem) view.findViewById(R.id.ediAllMoney);
        ediTotal = (EditItem) view.findViewById(R.id.ediTotal);
        ediReceiveAddress = (EditItem) view.findViewById(R.id.ediReceiveAddress);
        reiMark = (RemarkEditItem) view.findViewById(R.id.reiMark);
        tvSelectGoods = (TextView) view.findViewById(R.id.tvSelectGoods);
        imvScan = (ImageView) view.findViewById(R.id.imvScan);
    }

    @Override
    protected void initListener() {
        // All form clicks go to onClick; the host activity must be a TabPageActivity, since
        // getActivity() is cast to it to register this fragment as the page listener.
        tvSelectGoods.setOnClickListener(this);
        imvScan.setOnClickListener(this);
        ediSupplier.setOnClickListener(this);
        ediData.setOnClickListener(this);
        ediReceiveAddress.setOnClickListener(this);
        ediStyle.setOnClickListener(this);
        ediPayType.setOnClickListener(this);
        ((TabPageActivity) getActivity()).setPageSelectedListener(this);
    }

    @Override
    protected void initData() {
        // The time window gets this fragment as its click listener, so its confirm and cancel
        // buttons arrive in onClick as btnTimeEnter and btnTimeCancer.
        timeWindow = new TimePopupWindow(getActivity(), this);
        // Defaults for a new order: the type label and purTypeId are set together so the shown
        // text matches the value sent, and the date starts at the current time.
        ediStyle.setValue("其它");
        purTypeId = "3";
        ediData.setValue(DateTimeUtil.getCurrentTimeString());
        ediReceiveAddress.setValue("");
        ediStyle.setTitle("退货类型:");
        isShowPayType();
        // Cleared before adding so a repeated initData leaves no duplicate menu entries; the last
        // constructor argument is the id onItemClickListener checks.
        datas.clear();
        SelItemWindow.SelectItemEnitity selectItemEnitity = new SelItemWindow.SelectItemEnitity("保存草稿", ResUtil.getColor(R.color.com_red), 15, 0);
        SelItemWindow.SelectItemEnitity selectItemEnitity1 = new SelItemWindow.SelectItemEnitity("提交订单", ResUtil.getColor(R.color.com_blue), 15, 1);
        datas.add(selectItemEnitity);
        datas.add(selectItemEnitity1);
        // Runs last so a preloaded order's values overwrite the defaults set above.
        initDetailData();
    }

    /**
     * 是否显示付款方式
     */
    private void isShowPayType() {
        // The pay type row is shown only for user type "4", the same condition under which check
        // demands a pay type.
        if (User.userType.equals("4")) {
            ediPayType.setVisibility(View.VISIBLE);
        } else {
            ediPayType.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here picks up goods added or edited in other screens, which write the shared
        // static list while this fragment is paused.
        setSelectData();
    }

    private void setSelectData() {
        // Cleared and refilled in place, so the same list instance is handed to llGoodsList here
        // and to saveEnitity in check.
        purOrderDetailCallDtos.clear();
        double allMoney = 0;
        int total = 0;
        // Each selected entry becomes one request line; amounts add up into total and line totals
        // into allMoney.
        for (ResSelectWholePurGoodsListEnitity.ResWhoPurSpecGoodsEnitity enitity : SelectWholePurGoodsListActivity.selectGoods) {
            ReqSavePurchaseOrderEnitity.ReqSavePurchaseOrderGoodsEnitity saveGoods = new ReqSavePurchaseOrderEnitity.ReqSavePurchaseOrderGoodsEnitity();
            saveGoods.setFkSpecgds1Id(enitity.getFkSpecval1Id());
            saveGoods.setSpecval1Name(enitity.getSpecval1Name());
            saveGoods.setSpecval2Name(enitity.getSpecval2Name());
            saveGoods.setFkGoodsId(enitity.getFkGoodsId());
            saveGoods.setStyleNum(enitity.getStyleNum());
            saveGoods.setGoodsImageSrc(enitity.getSpecGdsImgSrc());
            saveGoods.setGoodsName(enitity.getGoodsName());
            // The supplier discount applies only when it is lower than the item's own discount.
            // With supplier "0.8", item "0.9" and price "100", the line price is
            // getTotalMoney("100","0.8") = "80.00"; otherwise the item price is kept.
            if (supAddDisEnitity != null && supAddDisEnitity.getDiscount() != null) {
                if (Double.parseDouble(supAddDisEnitity.getDiscount()) < Double.parseDouble(enitity.getDiscount())) {

                    saveGoods.setPurPrice(getTotalMoney(enitity.getPurPrice(), supAddDisEnitity.getDiscount()));
                } else {

                    saveGoods.setPurPrice(enitity.getPurPrice());
                }
            } else {
                saveGoods.setPurPrice(enitity.getPurPrice());
            }
            saveGoods.setSpecgdsNum(enitity.getAmount());
            purOrderDetailCallDtos.add(saveGoods);


            // The money total repeats the same discount choice. Continuing the example with amount
            // 3, allMoney grows by getTotalMoney("80.00","3") = 240.00.
            if (supAddDisEnitity != null && supAddDisEnitity.getDiscount() != null) {
                if (Double.parseDouble(supAddDisEnitity.getDiscount()) < Double.parseDouble(enitity.getDiscount())) {
                    allMoney += Double.valueOf(getTotalMoney(getTotalMoney(enitity.getPurPrice(), supAddDisEnitity.getDiscount()), enitity.getAmount() + ""));
                } else {
                    allMoney += Double.valueOf(getTotalMoney(enitity.getPurPrice(), enitity.getAmount() + ""));
                }
            } else {
                allMoney += Double.valueOf(getTotalMoney(enitity.getPurPrice(), enitity.getAmount() + ""));
            }
            total += enitity.getAmount();
        }

        // Each added part comes from getTotalMoney in US format so Double.valueOf can parse it;
        // the final sum is shown with two decimals.
        ediAllMoney.setValue(String.format("￥%.2f", allMoney));
        ediTotal.setValue(total + "");
        EditableListLinearLayout linearLayout = (EditableListLinearLayout) view.findViewById(R.id.llGoodsList);
        linearLayout.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int index) {
                // Tapping a row edits the entry at the same index in the shared list, which lines
                // up with purOrderDetailCallDtos because both are built in the same order; the
                // edit returns as request 269.
                Intent intent = new Intent(getActivity(), EditWholePurGoodsActivity.class);
                intent.putExtra("enitity", SelectWholePurGoodsListActivity.selectGoods.get(index));
                startToActivityForResult(intent, 269);
            }
        });
        linearLayout.setOnItemLongClickListener(new EditableListLinearLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, final int index) {
                // The row index is stored as the dialog's tag and read back from the clicked
                // view's tag; confirming removes that entry from the shared list and rebuilds
                // everything.
                tipDlg = new TipDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        SelectWholePurGoodsListActivity.selectGoods.remove(pos);
                        setSelectData();
                    }
                });
                tipDlg.setTag(index);
                tipDlg.setContent("你确定要删除此商品吗");
                tipDlg.show();

            }
        });
        // Each row shows name, style number, both spec names, price, and a "quantity x price =
        // line total" text computed with getTotalMoney.
        linearLayout.setDataList(purOrderDetailCallDtos, R.layout.layout_com_item6, new EditableListLinearLayout.IConvert<ReqSavePurchaseOrderEnitity.ReqSavePurchaseOrderGoodsEnitity>() {
            @Override
            public void convert(View view, ReqSavePurchaseOrderEnitity.ReqSavePurchaseOrderGoodsEnitity enitity) {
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
                tvLeftFour.setText("采购价:￥" + enitity.getPurPrice());
                tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFive.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvLeftFive.setText("[" + enitity.getSpecgdsNum() + "] x " + enitity.getPurPrice() + " = ￥" + getTotalMoney(enitity.getSpecgdsNum() + "", enitity.getPurPrice()));
                tvLeftFive.setVisibility(View.VISIBLE);
                imvEndIcon.setImageResource(R.drawable.fixed_ic_go);
                GlideUtils.loadImage(getActivity(), enitity.getGoodsImageSrc(), imvDefault);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Both selection lists are static, so they are emptied here to keep the next order from
        // starting with these goods.
        SelectSingelPurGoodsListActivity.selectGoods.clear();
        SelectWholePurGoodsListActivity.selectGoods.clear();
        super.onDestroy();
    }

    /**
     * Used when the supplier changes: goods picked for the previous supplier are dropped and the
     * empty list is redrawn with zero totals.
     */
    private void clearData() {
        SelectSingelPurGoodsListActivity.selectGoods.clear();
        SelectWholePurGoodsListActivity.selectGoods.clear();
        setSelectData();
    }

    /**
     * Multiplies two decimal strings and returns the product with two decimals in US format, e.g.
     * ("3","12.5") gives "37.50". Empty or unparseable input gives "0", and operand order does not
     * matter.
     */
    private String getTotalMoney(String count, String money) {
        if (StringUtil.isEmpty(count) || StringUtil.isEmpty(money)) return "0";
        try {
            double total = Double.valueOf(count) * Double.valueOf(money);
            return String.format(Locale.US, "%.2f", total);
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public void onClick(View v) {
        // Scanning, goods selection and address picking all need a chosen supplier, because each
        // passes on the supplier id or its address list.
        super.onClick(v);
        if (v == imvScan) {
            if (supplier == null) {
                ToastUtil.showToast("请先选择供应商");
                return;
            }
            // The scan result returns under request 256, which opens the goods list filtered by
            // the scanned code.
            startToActivityForResult(CaptureActivity.class, 256);
        } else if (v == tvSelectGoods) {
            if (supplier == null) {
                ToastUtil.showToast("请先选择供应商");
                return;
            }
            Intent intent = new Intent(getActivity(), SelectWholePurGoodsListActivity.class);
            intent.putExtra("supplierId", supplier.getPkId());
            // Started without a result code; the picked goods reach this fragment through the
            // shared static list and appear on the next onResume.
            startToActivity(intent);
        } else if (v == ediSupplier) {
            Intent intent = new Intent(getActivity(), SuppliersListActivity.class);
            //进入供应商选择
            intent.putExtra("type", 3);
            startToActivityForResult(intent, 268);
        } else if (v == ediStyle) {
            Intent intent = new Intent(getActivity(), SelectComInfoListActivity.class);
            //进入退货类型类型
            intent.putExtra("codeType", "PUR_RETURN_TYPE");
            startToActivityForResult(intent, 267);
        } else if (v == ediPayType) {
            Intent intent = new Intent(getActivity(), SelectComInfoListActivity.class);
            //进入支付方式
            intent.putExtra("codeType", "PAY_TYPE");
            startToActivityForResult(intent, PAY_TYPE);
        } else if (v == ediData) {
            timeWindow.show();
        } else if (v == ediReceiveAddress) {
            if (supplier == null) {
                ToastUtil.showToast("请先选择供应商");
                return;
            }
            // Addresses come from the "002020" response, so the picker opens only once that
            // response has arrived with at least one row.
            if (supAddDisEnitity != null && supAddDisEnitity.getRows().size() > 0) {
                Intent intent = new Intent(getActivity(), SelectSupplierAddListActivity.class);
                intent.putExtra("list", supAddDisEnitity.getRows());
                startToActivity(intent);
            }else{
                ToastUtil.showToast("该供应商无地址信息");
            }
        } else if (v.getId() == R.id.btnTimeEnter) {
            // Confirm copies the time window's chosen time into the date field; cancel only
            // dismisses it.
            String time = timeWindow.getTime();
            ediData.setValue(time);
            timeWindow.dismiss();
        } else if (v.getId() == R.id.btnTimeCancer) {
            timeWindow.dismiss();
        }
    }

    @Override
    public void pageSelect(int position) {
    }

    @Override
    public boolean leftClick(ImageView backImage) {
        return false;
    }

    @Override
    public void rightClick(Button btnRight, ImageView imageRight) {
        // The menu window is created on first use with the shared datas list, then reused; it is
        // anchored to the inherited tvTitle.
        if (window == null)
            window = new SelItemWindow(getActivity(), onItemClickListener, datas);
        window.show(tvTitle);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results returned with RESULT_OK are handled; the request code picks the branch.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 268:
                ResSuppliersListItemEnitity supplier = (ResSuppliersListItemEnitity) data.getSerializableExtra("enitity");
                if (supplier != null) {
                    // Choosing the same supplier again changes nothing and keeps the current
                    // goods; a different supplier clears them and reloads addresses and discount.
                    if (this.supplier != null && this.supplier.getPkId().equals(supplier.getPkId()))
                        return;
                    this.supplier = supplier;
                    // Falls back to the organisation name when the supplier name is empty.
                    if (!StringUtil.isEmpty(this.supplier.getSupplierName())) {
                        ediSupplier.setValue(this.supplier.getSupplierName());
                    } else {
                        ediSupplier.setValue(this.supplier.getOrgName());
                    }
                    clearData();
                    getAddressDiscount();
                }
                break;
            case 267:
                SelectComInfoListActivity.ComInfoEnitity enitity = (SelectComInfoListActivity.ComInfoEnitity) data.getSerializableExtra("enitity");
                // The picked value is sent and its name shown, keeping the label and purTypeId in
                // step.
                purTypeId = enitity.getVal();
                ediStyle.setValue(enitity.getName());
                break;
            case PAY_TYPE:
                SelectComInfoListActivity.ComInfoEnitity enitity1 = (SelectComInfoListActivity.ComInfoEnitity) data.getSerializableExtra("enitity");
                payTypeId = enitity1.getVal();
                ediPayType.setValue(enitity1.getName());
                break;
            case 256:
                // Reopens the goods list for the current supplier, with the scanned code as a
                // barcode filter.
                String code = data.getStringExtra("code");
                Intent intent = new Intent(getActivity(), SelectWholePurGoodsListActivity.class);
                intent.putExtra("supplierId", this.supplier.getPkId());
                intent.putExtra("barcode", code);
                startToActivity(intent);
                break;
            case 269:
                ResSelectWholePurGoodsListEnitity.ResWhoPurSpecGoodsEnitity selectGoods = (ResSelectWholePurGoodsListEnitity.ResWhoPurSpecGoodsEnitity) data.getSerializableExtra("enitity");
                // The edited entry is found with indexOf, so matching depends on how the entity
                // defines equals; setSelectData redraws the list in onResume.
                int pos = SelectWholePurGoodsListActivity.selectGoods.indexOf(selectGoods);
                SelectWholePurGoodsListActivity.selectGoods.set(pos, selectGoods);
                break;
        }
    }

    /**
     * 获取供应商地址、折扣率
     */
    private void getAddressDiscount() {
        // Requests the current supplier's addresses and discount; supplier must be set first
        // because its pkId is read here.
        WeakHashMap<String, Object> dataMap = new WeakHashMap<>();
        dataMap.put("fkSupplierId", supplier.getPkId());
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "002020", dataMap);
        RequestManager.reqAPI(getActivity(), params, "002020", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String resStatus, String apiMsg) throws Exception {
                // The parsed response is kept for setSelectData's discount rule and the address
                // picker, and its discount is shown in the form.
                supAddDisEnitity = ParseResponse.getRespObj(apiMsg, ResSupAddDisListEnitity.class);
                ediDiscount.setValue(supAddDisEnitity.getDiscount());
                // A preloaded order keeps its own address; otherwise the first address row fills
                // the field, and nothing changes when the supplier has no rows.
                if (detail != null && !StringUtil.isEmpty(detail.getReceiveAddress())) {
                    if (supAddDisEnitity.getRows().size() > 0) {
                        ediReceiveAddress.setValue(detail.getReceiveAddress());
                    }else{
                        ediReceiveAddress.setValue(detail.getReceiveAddress());
                    }
                } else if (supAddDisEnitity != null && supAddDisEnitity.getRows() != null && supAddDisEnitity.getRows().size() > 0) {
                    ediReceiveAddress.setValue(supAddDisEnitity.getRows().get(0).getFullAddress());
                }
            }

            @Override
            public void onError(String resStatus, String errMsg) throws Exception {
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private boolean check() {
        // The supplier check reads the displayed supplier text, filled either by the picker or by
        // a preloaded detail.
        String orderTime = ediSupplier.getValue();
        ediReceiveAddress.getValue();
        // Checks run in order and stop at the first failure with a toast: supplier, then goods,
        // then pay type for user type "4".
        if (StringUtil.isEmpty(orderTime)) {
            ToastUtil.showToast("请先选择供应商");
            return false;
        }
        if (purOrderDetailCallDtos.size() == 0) {
            ToastUtil.showToast("请先选择商品");
            return false;
        }
        if (User.userType.equals("4")&&payTypeId.equals("")) {
            ToastUtil.showToast("请选择付款方式");
            return false;
        }
        // The request is filled only after every check passes; save then overwrites the order
        // status set here.
        saveEnitity.setDiscount(ediDiscount.getValue());
        saveEnitity.setFkSupplierId(supplier.getPkId());
        saveEnitity.setOrderStatus("1");
        saveEnitity.setOrderType("0");
        saveEnitity.setPurType(purTypeId);
        saveEnitity.setPayType(payTypeId);
        saveEnitity.setReceiveAddress(ediReceiveAddress.getValue());
        saveEnitity.setRemark(reiMark.getRemark());
        saveEnitity.setServiceTime(ediData.getValue());
        if (!StringUtil.isEmpty(auditType)) {
            saveEnitity.setAuditType(auditType);
        }
        // Passes the live line list, so the request carries the goods as setSelectData last
        // rebuilt them.
        saveEnitity.setPurOrderDetailCallDtos(purOrderDetailCallDtos);
        return true;
    }

    private void save(final int type) {
        // Status 1 comes from the draft entry and 2 from the submit entry; on success the host
        // activity finishes with RESULT_OK, and on error the form stays as it is for another try.
        if (!check()) return;
        saveEnitity.setOrderStatus(type + "");
        WeakHashMap<String, Object> par = RequestParamsManager.addParamsObject(className, "006011", saveEnitity);
        RequestManager.reqAPI(getActivity(), par, "006011", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String resStatus, String apiMsg) throws Exception {
                ToastUtil.showToast("保存成功");
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void onError(String resStatus, String errMsg) throws Exception {
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private void initDetailData() {
        // Reads the optional "detail" and "auditType" extras from the host intent; without a
        // detail the form stays a new order.
        detail = (ResPurchaseReturnOrderDetailEnitity) getActivity().getIntent().getSerializableExtra("detail");
        auditType = getActivity().getIntent().getStringExtra("auditType");
        if (detail != null) {
            // Each existing row becomes an entry in the shared list, with the order's seller
            // discount as the item discount that setSelectData compares against.
            for (ResPurchaseReturnOrderDetailEnitity.ResPurReturnOrderDetailGoodsEnitity enitity : detail.getRows()) {
                ResSelectWholePurGoodsListEnitity.ResWhoPurSpecGoodsEnitity goods = new ResSelectWholePurGoodsListEnitity.ResWhoPurSpecGoodsEnitity();
                goods.setFkGoodsId(enitity.getFkGoodsId());
                goods.setSpecval1Name(enitity.getSpecName());
                goods.setStyleNum(enitity.getStyleNum());
                goods.setFkSpecval1Id(enitity.getFkSpecval1Id());
                goods.setSpecval1Name(enitity.getSpecval1Name());
                goods.setSpecval2Name(enitity.getSpecval2Name());
                goods.setSpecGdsImgSrc(enitity.getSpecGdsImgSrc());
                goods.setGoodsName(enitity.getGoodsName());
                goods.setPurPrice(enitity.getPurPrice());
                goods.setAmount(enitity.getSpecgdsNum());
                goods.setSizeNum(enitity.getSizeNum());
                goods.setDiscount(detail.getSellerDiscount());
                SelectWholePurGoodsListActivity.selectGoods.add(goods);
            }
            ediData.setValue(detail.getServiceTime());
            ediSupplier.setValue(detail.getSupplierName());
            // The supplier field is disabled, and a minimal supplier holding only id and name is
            // built, which is enough for the supplier checks, the goods pickers and
            // getAddressDiscount.
            ediSupplier.setEnabled(false);
            ediStyle.setValue(detail.getPurName());
            ediDiscount.setValue(detail.getSellerDiscount());
            ediReceiveAddress.setValue(detail.getReceiveAddress());
            reiMark.setRemark(detail.getRemark());
            supplier = new ResSuppliersListItemEnitity();
            supplier.setPkId(detail.getFkSupplierId());
            supplier.setSupplierName(detail.getSupplierName());
            // Setting pkId makes the later save carry the existing order's id.
            saveEnitity.setPkId(detail.getPkId());
            purTypeId = detail.getPurType();
            getAddressDiscount();
        }
    }
}
