/*
 * Creates a new client or shows and edits an existing one. initData reads "clientId" from the
 * intent: when present it loads the detail (action 002003) and fills the fields read-only through
 * setData, and the toolbar icon switches to edit mode through setDataEdit on the first tap and
 * saves on the second; when absent it fetches page 1 of staff (action 001023) to preset the
 * salesperson and the icon saves at once. Pickers for level, contact, address, pricing option and
 * salesperson are started for a result, and onActivityResult merges their answers into the fields
 * and into response and memAddMap. save runs check, which validates and fills
 * reqSaveClientEnitity, then posts it as action 002001 and finishes on success.
 */
package com.draratra.eshangle.view.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.other.ReceiveAddressEnitity;
import com.draratra.eshangle.model.enitity.other.SimpleEnitity;
import com.draratra.eshangle.model.enitity.request.ReqSaveClientEnitity;
import com.draratra.eshangle.model.enitity.response.ResClientDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResClientLevelListEnitity;
import com.draratra.eshangle.model.enitity.response.ResStaffListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectEnitityActivity;
import com.draratra.eshangle.view.activity.manage.sale.TerSelectStaffListActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.RemarkEditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.PatternUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.draratra.frame.view.widget.ListViewForScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class ClientEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the level picker; its result comes back as the "enitity" extra. The
     * contact, pricing and salesperson pickers use the literal codes 260, 278 and 288.
     */
    public static final int REQUEST_CLIENT_LEVEL = 101;
    public static final int REQUEST_CLIENT_ADDRESS = 102;//跳转地址管理页面
    private EditItem ediLevel, ediName, ediLinkMan, ediLinkPhone, ediAuthorizationLimit,
            ediInitalBalance,ediClentIntegrel, ediReceiveAddress,ediCompanyName,ediSetPrice;
    private EditableListLinearLayout<ReceiveAddressEnitity> llParent;
    private ListViewForScrollView addressLv;
    private EditItem ediDataInfo;
    private RemarkEditItem reiMark;
    //业务员
    private EditItem ediYuanGong;
    /**
     * Empty means a new client. It picks the title and toolbar behaviour, and in check whether the
     * loaded detail's staff id is reused.
     */
    private String clientId = "";
    /**
     * Starts as an empty instance, so check can read pkId, fkLevelId and the address list for new
     * clients too. It is replaced by the parsed detail once loaded, and address changes are
     * written back into it.
     */
    private ResClientDetailEnitity response = new ResClientDetailEnitity();
    /**
     * Working address list. After a detail load it is the same list object as response's (see
     * setData), so set and add change what is saved.
     */
    private List<ReceiveAddressEnitity> memAddMap = new ArrayList<>();
    private ReceiveAddressEnitity addressEnitity;
    /**
     * Level picked on this screen; while null, check falls back to the loaded detail's level id.
     */
    private ResClientLevelListEnitity enitity;
    /**
     * Index of the address being edited; used only while isEditAddress is true, to replace rather
     * than append.
     */
    private int addressPosition;
    private ReqSaveClientEnitity reqSaveClientEnitity = new ReqSaveClientEnitity();
    /**
     * The three pricing options offered by SelectEnitityActivity, built in initData.
     */
    private ArrayList<SimpleEnitity> simpleEnitityList = new ArrayList<>();
    /**
     * Stays false until the toolbar is tapped on an existing client; it gates the second toolbar
     * tap into save and the address row click and long click.
     */
    private boolean isEdit = false;
    private LinearLayout llAddressInfo;
    /**
     * True only between opening an existing address and receiving the address result.
     */
    private boolean isEditAddress = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_add_client);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ediLevel = (EditItem) findViewById(R.id.ediLevel);
        ediName = (EditItem) findViewById(R.id.ediName);
        ediLinkMan = (EditItem) findViewById(R.id.ediLinkMan);
        ediLinkPhone = (EditItem) findViewById(R.id.ediLinkPhone);
        // The 11-character input limit matches the 3 to 11 length range that check enforces.
        ediLinkPhone.setEditInputType(EditorInfo.TYPE_CLASS_PHONE);
        ediLinkPhone.setEditInputLength(11);
        ediSetPrice = (EditItem) findViewById(R.id.ediSetPrice);
        ediYuanGong = (EditItem) findViewById(R.id.ediYuanGong);
        ediDataInfo = (EditItem) findViewById(R.id.ediDataInfo);
        //授信额度
        ediAuthorizationLimit = (EditItem) findViewById(R.id.ediAuthorizationLimit);
        // Decimal input alone does not ensure a positive amount; check still tests the pattern and
        // requires a value greater than 0.
        ediAuthorizationLimit.setEditInputTypeDecimals();
        //期初余额
        ediInitalBalance = (EditItem) findViewById(R.id.ediInitalBalance);
        ediInitalBalance.setEditInputTypeDecimals();
        //客户积分
        ediClentIntegrel = (EditItem) findViewById(R.id.ediClentIntegrel);
        ediClentIntegrel.setEditInputTypeDecimals();
        reiMark = (RemarkEditItem) findViewById(R.id.reiMark);
        ediReceiveAddress = (EditItem) findViewById(R.id.ediReceiveAddress);
        ediCompanyName = (EditItem) findViewById(R.id.ediCompanyName);
        llParent = (EditableListLinearLayout<ReceiveAddressEnitity>) findViewById(R.id.amdc_llAddressList);
        llAddressInfo = (LinearLayout) findViewById(R.id.llAddressInfo);

    }

    @Override
    protected void initListener() {
        ediLevel.setOnClickListener(this);
        ediLinkMan.setOnClickListener(this);
        ediReceiveAddress.setOnClickListener(this);
        ediSetPrice.setOnClickListener(this);
        ediYuanGong.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // imvRight and tvTitle come from BaseActivity; the right icon acts as both the save and
        // the modify button.
        imvRight.setImageResource(R.drawable.com_ic_save);
        imvRight.setVisibility(View.VISIBLE);
        clientId = getIntent().getStringExtra("clientId");
        //编辑
        if (!StringUtil.isEmpty(clientId)) {
            tvTitle.setText("客户信息");
            // With the edit permission the icon shows "modify" and the first tap enters edit mode;
            // without it the icon is hidden, so the client stays read-only.
            if(hasAuthorize("based:customer:information:edit")){
                imvRight.setImageResource(R.drawable.com_ic_modify);
            }else {
                imvRight.setVisibility(View.GONE);
            }
            getClientDetail();
        } else {
            //新增
            tvTitle.setText("新增客户");
            imvRight.setImageResource(R.drawable.com_ic_save);
            // Page 1 of staff is loaded so the default salesperson is preset for a new client.
            getDefaulYuanGong(1);
        }
        // Keys equal values; only the chosen value reaches ediSetPrice and, through check, the
        // request's pricingOpt.
        SimpleEnitity simpleEnitity=new SimpleEnitity();
        simpleEnitity.setKey("1");
        simpleEnitity.setValue("1");
        SimpleEnitity simpleEnitity2=new SimpleEnitity();
        simpleEnitity2.setKey("2");
        simpleEnitity2.setValue("2");
        SimpleEnitity simpleEnitity3=new SimpleEnitity();
        simpleEnitity3.setKey("3");
        simpleEnitity3.setValue("3");
        simpleEnitityList.add(simpleEnitity);
        simpleEnitityList.add(simpleEnitity2);
        simpleEnitityList.add(simpleEnitity3);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // New client: save straight away. Existing client: the first tap switches to edit mode and
        // the save icon, the next tap saves.
        if (v == imvRight) {

            if (StringUtil.isEmpty(clientId)) {
                save();
            } else {
                if (isEdit) {
                    save();
                } else {
                    isEdit = true;
                    imvRight.setImageResource(R.drawable.com_ic_save);
                    setDataEdit();
                }
            }

        } else if (v == ediLevel) {
            // Without the level permission the tap is ignored with no message.
            if(!hasAuthorize("based:customer:level")){
                return;
            }
            Intent intent = new Intent(this, ClientLevelListActivity.class);
            intent.putExtra("type", 1);
            startToActivityForResult(intent, REQUEST_CLIENT_LEVEL);
        } else if (v == ediLinkMan) {
            // ACTION_PICK on the contacts URI returns a contact URI, which contactsResult reads
            // under request code 260.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setData(ContactsContract.Contacts.CONTENT_URI);
            startToActivityForResult(intent, 260);
        } else if (v == ediReceiveAddress) {
            //新增地址
            startToActivityForResult(AddReceiveAddressForClientActivity.class, REQUEST_CLIENT_ADDRESS);
        } else if (v == ediSetPrice) {
            //商品定价
            Intent intent = new Intent(this, SelectEnitityActivity.class);
            // The list goes as a Serializable ArrayList; the chosen item comes back as the
            // "SimpleEnitity" extra under 278.
            intent.putExtra("simpleEnitityList", simpleEnitityList);
            startToActivityForResult(intent, 278);
        } else if (v == ediYuanGong) {
            //业务员选择
            Intent intent = new Intent(this, TerSelectStaffListActivity.class);
            intent.putExtra("type", 1);
            // The picked staff comes back as the "enitity" extra under 288.
            startToActivityForResult(intent, 288);
        }
    }

    /**
     * Registers the row click and long click handlers, then binds one row per address.
     * onActivityResult clears the rows and calls this again after each address change.
     */
    private void setAddressList(List<ReceiveAddressEnitity> beans){
        llParent.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // For a new client isEdit is never set, so address rows added there can be neither
                // opened nor removed.
                if (!isEdit) {
                    return;
                }

                addressPosition = position;
                Intent intent = new Intent(ClientEditActivity.this, AddReceiveAddressForClientActivity.class);
                // position indexes response's address list, so rows must stay in the same order as
                // that list.
                intent.putExtra(ReceiveAddressEnitity.class.getSimpleName(), (Serializable) response.getMemAddMap().get(position));

                startToActivityForResult(intent, REQUEST_CLIENT_ADDRESS);
                // Set after launching; the result arrives later, so onActivityResult still sees
                // true and replaces the entry at addressPosition.
                isEditAddress = true;
            }
        });


        llParent.setOnItemLongClickListener(new EditableListLinearLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position) {
                if (!isEdit) {
                    return;
                }

                //删除地址
                final TipDialog dialog = new TipDialog(ClientEditActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion is soft: the row is hidden and the entry is marked with delFlag
                        // "1", but it stays in the list and is sent with the next save.
                        llParent.getItem(position).setVisibility(View.GONE);
                        response.getMemAddMap().get(position).setDelFlag("1");
                    }
                });
                dialog.setContent("是否删除此地址？");
                dialog.show();

            }
        });
        // Each entry is bound to layout_mine_item_address, and every field gets a fixed label
        // prefix.
        llParent.setDataList(beans, R.layout.layout_mine_item_address, new EditableListLinearLayout.IConvert<ReceiveAddressEnitity>() {
            @Override
            public void convert(View view, ReceiveAddressEnitity receiveAddressEnitity) {
                TextView contactName = (TextView) view.findViewById(R.id.lmia_contactName);
                TextView linkAddress = (TextView) view.findViewById(R.id.lmia_linkAddress);
                TextView detailAddress = (TextView) view.findViewById(R.id.lmia_detailAddress);
                TextView telephone = (TextView) view.findViewById(R.id.lmia_telephone);


                linkAddress.setText("联系地址:" + receiveAddressEnitity.getAreaAddress());
                contactName.setText("联系人:" + receiveAddressEnitity.getConsigneeName());
                detailAddress.setText("详细地址:" + receiveAddressEnitity.getDetailAddress());
                telephone.setText("联系手机:" + receiveAddressEnitity.getTelephone());


            }
        });
    }


    /**
     * 非空检查
     */
    private boolean check() {
        // Stays empty for a new client, because the placeholder response has no pkId.
        String memberid = "";
        if (!StringUtil.isEmpty(response.getPkId())) {
            memberid = response.getPkId();
        }
        String memberName = ediName.getText();
        String authAmount = ediAuthorizationLimit.getText();
        String initAmount = ediInitalBalance.getText();
        String contactsName = ediLinkMan.getText();
        String companyName= ediCompanyName.getText();
        String telephone = ediLinkPhone.getText();
        String fkLevelId = "";
        // A newly picked level wins; otherwise the level id from the loaded detail is kept.
        if (enitity == null) {
            fkLevelId = response.getFkLevelId();
        } else {
            fkLevelId = enitity.getPkId();
        }
        String initPoint = ediClentIntegrel.getText();
        String remark = reiMark.getRemark();
        String priceSet = ediSetPrice.getValue();
        // Checks run in order; the first failure shows a toast and returns false before any
        // request field is written.
        if (StringUtil.isEmpty(ediLevel.getValue().toString())) {
            ToastUtil.showToast("请输入客户级别");
            return false;
        } else if (StringUtil.isEmpty(ediSetPrice.getValue().toString())) {
            ToastUtil.showToast("请输入商品定价");
            return false;
        } else if(StringUtil.isEmpty(ediName.getText().toString())) {
        ToastUtil.showToast("请输入客户名称");
        return false;
        }else if (StringUtil.isEmpty(telephone)) {
            ToastUtil.showToast("请输入电话号码");
            return false;
        } else if (!(telephone.toString().trim().length() >= 3 && telephone.toString().trim().length() <= 11)) {
            ToastUtil.showToast("请输入3到11位的电话号码");
            return false;
        }else if (!StringUtil.isEmpty(authAmount.toString()) && (!PatternUtil.numberFloag(authAmount.toString()) || Double.parseDouble(authAmount.toString()) <= 0)) {
            ToastUtil.showToast("授权额度大于0！");
            return false;
        } else if (authAmount.toString().length() > 15) {
            ToastUtil.showToast("授权额度不能超过15位！");
            return false;
        } else if (!StringUtil.isEmpty(initAmount.toString()) && (!PatternUtil.numberFloag(initAmount.toString()) || Double.parseDouble(initAmount.toString()) <= 0)) {
            ToastUtil.showToast("期初余额大于0！");
            return false;
        } else if (initAmount.toString().length() > 15) {
            ToastUtil.showToast("期初余额不能超过15位！");
            return false;
        } else if (!StringUtil.isEmpty(initPoint.toString()) && (!PatternUtil.numberFloag(initPoint.toString()) || Double.parseDouble(initPoint.toString()) <= 0)) {
            ToastUtil.showToast("客户积分大于0！");
            return false;
        } else if (initPoint.toString().length() > 11) {
            ToastUtil.showToast("客户积分不能超过11位！");
            return false;
        } else if (StringUtil.getWordCount(remark) > 50) {
            ToastUtil.showToast("备注信息过长");
            return false;
        }
        // Reached only when every check passed. The request object is a field, so values from an
        // earlier attempt stay in it unless overwritten here.
        reqSaveClientEnitity.setPkId(memberid);
        reqSaveClientEnitity.setMemberCode("");
        reqSaveClientEnitity.setMemberName(memberName);
        reqSaveClientEnitity.setAuthAmount(authAmount);
        reqSaveClientEnitity.setInitAmount(initAmount);
        reqSaveClientEnitity.setContactsName(contactsName);
        reqSaveClientEnitity.setCompanyName(companyName);
        reqSaveClientEnitity.setTelephone(telephone);
        reqSaveClientEnitity.setFkLevelId(fkLevelId);
        // A salesperson picked on this screen wins; otherwise an existing client uses the staff id
        // from the loaded detail, and a new client keeps the default salesperson.
        if (staff==null && !StringUtil.isEmpty(clientId)){
            reqSaveClientEnitity.setFkStaffId(response.getFkStaffId());
        }else if (staff!=null) {
            reqSaveClientEnitity.setFkStaffId(staff.getId());
        }
        reqSaveClientEnitity.setInitPoint(initPoint);
        reqSaveClientEnitity.setRemark(remark);
        reqSaveClientEnitity.setPricingOpt(priceSet);
        // The list includes soft-deleted entries so the server receives their delFlag; a null list
        // is sent as an empty one.
        if (response.getMemAddMap()!=null) {
            reqSaveClientEnitity.setMemberAddrAppDtos(response.getMemAddMap());
        }
        else
        {
            reqSaveClientEnitity.setMemberAddrAppDtos(new ArrayList<ReceiveAddressEnitity>());
        }
        return true;
    }

    /**
     * 保存客户增加/编辑接口
     */
    private void save() {
        // check must run first: besides validating, it is what fills reqSaveClientEnitity.
        if (!check()) {
            return;
        }
        // On success the screen closes; on error the server's text is shown as a toast; onFailure
        // does nothing.
        RequestManager.reqAPI(this, RequestParamsManager.addParamsObject(className, "002001", reqSaveClientEnitity),
                "002001", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String actionId, String response) throws Exception {
                        finishToActivity();
                    }

                    @Override
                    public void onError(String actionId, String response) throws Exception {
                        ToastUtil.showToast(response);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * 获取业务员
     */
    private void getDefaulYuanGong(final int page) {
        // Asks for 15 staff per page with no keyword; this screen only ever requests page 1.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("currentPage", page);
        params.put("pageSize", 15);
        params.put("keyword", "");
        RequestManager.reqAPI(ClientEditActivity.this, RequestParamsManager.addParams(className, "001023", params),
                "001023", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String actionId, String response) throws Exception {
                        // Page 1 clears the list so it holds just this response.
                        if (page == 1) {
                            stffLists.clear();
                        }
                        List<ResStaffListEnitity> list = ParseResponse.getRespList(response, ResStaffListEnitity.class);
                        stffLists.addAll(list);

                        if (stffLists.size() > 0) {
                            for (int i = 0; i < stffLists.size(); i++) {
                                ResStaffListEnitity bean = stffLists.get(i);
                                // The first staff member whose isDefault is 0 becomes the shown
                                // salesperson and its id goes into the request; check keeps that
                                // id for a new client, since staff is null and clientId is empty.
                                // If none matches, nothing is set.
                                if (bean.getIsDefault() == 0) {
                                    ediYuanGong.setValue(bean.getName());
                                    reqSaveClientEnitity.setFkStaffId(bean.getId());
                                    break;
                                }
                            }

                        } else {
                            return;
                        }
                    }

                    @Override
                    public void onError(String actionId, String response) throws Exception {
                        ToastUtil.showToast(response);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }


    /**
     * 获取客户详情
     */
    private void getClientDetail() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", clientId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002003", params),
                "002003", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String actionId, String response) throws Exception {
                        // Replaces the placeholder with the parsed detail; setData then shows it
                        // and takes its address list.
                        ClientEditActivity.this.response = ParseResponse.getRespObj(response, ResClientDetailEnitity.class);
                        setData();
                    }

                    @Override
                    public void onError(String actionId, String response) throws Exception {
                        ToastUtil.showToast(response);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * Read-only view: level and pricing are not clickable, the remark is disabled, and adding
     * addresses is disabled with arrow mode 1.
     */
    private void setData() {
        ediLevel.setClickable(false);
        ediSetPrice.setClickable(false);
        ediLevel.setValue(response.getLevelName());
        ediSetPrice.setValue(response.getPricingOpt());
        ediName.setValue(response.getMemberName());
        ediLinkMan.setValue(response.getContactsName());
        ediLinkPhone.setValue(response.getTelephone());
        ediCompanyName.setValue(response.getCompanyName());
        ediAuthorizationLimit.setValue(response.getAuthAmount());
        ediInitalBalance.setValue(response.getInitAmount());
        ediClentIntegrel.setValue(response.getMemberIntegral());
        ediYuanGong.setValue(response.getFkStaffName());
        reiMark.setEditEnable(false);
        reiMark.setRemark(response.getRemark());
        ediReceiveAddress.setEnabled(false);

        ediReceiveAddress.setArrMode(1);
        // Aliases response's list, so later set and add in onActivityResult change the list that
        // check sends.
        memAddMap = response.getMemAddMap();
        setAddressList(response.getMemAddMap());
    }

    /**
     * Refills the fields and unlocks level, pricing and remark. Adding addresses is unlocked only
     * with the address permission.
     */
    private void setDataEdit() {
        ediLevel.setClickable(true);
        ediSetPrice.setClickable(true);
        ediLevel.setValue(response.getLevelName());
        ediSetPrice.setValue(response.getPricingOpt());
        ediName.setText(response.getMemberName());
        ediLinkMan.setText(response.getContactsName());
        ediLinkPhone.setText(response.getTelephone());
        ediCompanyName.setText(response.getCompanyName());
        ediAuthorizationLimit.setText(response.getAuthAmount());
        ediInitalBalance.setValue(response.getInitAmount());
        ediClentIntegrel.setValue(response.getMemberIntegral());
        reiMark.setEditEnable(true);

        if(hasAuthorize("based:customer:information:address")){
            ediReceiveAddress.setEnabled(true);
            ediReceiveAddress.setArrMode(0);
        }else {
            ediReceiveAddress.setEnabled(false);
            ediReceiveAddress.setArrMode(1);
        }
        reiMark.setRemark(response.getRemark());
        setAddressList(response.getMemAddMap());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CLIENT_LEVEL:
                // A cancelled pick leaves the previous level and enitity unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    enitity = (ResClientLevelListEnitity) data.getSerializableExtra("enitity");
                    ediLevel.setValue(enitity.getLevelName());
                }
                break;
            case REQUEST_CLIENT_ADDRESS:
                if (resultCode == Activity.RESULT_OK) {
                    addressEnitity = (ReceiveAddressEnitity) data.getSerializableExtra(ReceiveAddressEnitity.class.getSimpleName());
                    // An edit replaces the entry at addressPosition; a new address is appended.
                    // The list is then written back to response, which for a new client is the
                    // first time response gets it, and the rows are rebuilt.
                    if (isEditAddress) {
                        memAddMap.set(addressPosition,addressEnitity);
                    } else {
                        memAddMap.add(addressEnitity);
                    }
                    response.setMemAddMap(memAddMap);
                    llParent.removeAllViews();
                    setAddressList(response.getMemAddMap());
                }
                // Reset whatever the result, so a cancelled edit cannot make the next new address
                // overwrite an entry.
                isEditAddress = false;
                break;
            case 260:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // The returned contact URI is read by contactsResult, which fills the contact name
                // and phone fields.
                contactsResult(data.getData());
                break;
            case 278:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // Only the option's value is shown and later saved as pricingOpt.
                SimpleEnitity simpleEnitity= (SimpleEnitity) data.getSerializableExtra("SimpleEnitity");
                ediSetPrice.setValue(simpleEnitity.getValue());
                break;
            case 288:
                // This branch checks only for missing data, not resultCode; a missing extra leaves
                // staff null, so the earlier salesperson choice is dropped.
                if (data==null){
                    return;
                }
                staff = (ResStaffListEnitity) data.getSerializableExtra("enitity");
                if (staff!=null){
                    ediYuanGong.setValue(staff.getName());
                }
                break;

        }
    }
    /**
     * Salesperson picked on this screen; check prefers its id over the loaded or default one.
     */
    private ResStaffListEnitity staff;

    /**
     * Staff rows from the 001023 request, used to find the default salesperson.
     */
    private List<ResStaffListEnitity> stffLists=new ArrayList<>();
    //读取联系人
    private void contactsResult(Uri contactData) {
        try {
            // The first row of the picked contact gives its _ID, which is used as CONTACT_ID to
            // query that contact's phone rows.
            Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    String number = null;
                    String contactName = null;

                    Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + cursor.getInt(cursor.getColumnIndex(ContactsContract.RawContacts.Data._ID)), null, null);
                    try {
                        // Rows are scanned in order; the first with both a number and a display
                        // name wins, with spaces removed from the number.
                        if (phone.getCount() > 0) {
                            for (int index = 0; index < phone.getCount(); index++) {
                                phone.moveToPosition(index);
                                number = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                contactName = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                                if (number != null && contactName != null) {
                                    number = number.replaceAll(" ", "");
                                    break;
                                }
                            }
                        }
                    } finally {
                        phone.close();
                    }
                    if (null != number) {
                        // For example "+86 138-0013-8000" becomes "+86138-0013-8000" after space
                        // removal, then "13800138000" here. Every "+86" in the text is removed,
                        // not only a leading one.
                        String phoneNumber = number.replace("+86", "").replaceAll("-", "");
                        ediLinkMan.setText(contactName);
                        ediLinkPhone.setText(phoneNumber);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Linear scan of User.authorizes for an exact string match; returns true at the first hit and
     * false when none matches.
     */
    public boolean hasAuthorize(String authorize) {
       boolean bol = false;
        for (int i = 0; i < User.authorizes.length; i++) {
            if (User.authorizes[i].equals(authorize)) {
                bol = true;
                break;

            }
        }
        return bol;
    }

}
