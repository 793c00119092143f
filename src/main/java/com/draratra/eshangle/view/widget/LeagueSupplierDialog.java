/*
 * Shows a form for accepting a league request as a supplier. On creation it requests upstream
 * supplier details with function code 002029 for the given list item's pkId and fills the EditItem
 * fields from the reply. The sure button runs agree(), which needs that reply stored in response.
 * agree() has check() read the form plus the reply's region codes into the shared map field, then
 * posts the map with function code 002025. On success it lowers the cached unread count,
 * broadcasts "updateMsg" and hands a message to the ClickSureListener; cancel only dismisses.
 */
package com.draratra.eshangle.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.ResLeagueListItemEnitity;
import com.draratra.eshangle.model.enitity.response.ResUpstreamSupplierEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.PatternUtil;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.WeakHashMap;

/**
 * @Title: LeagueSupplierDialog.java
 * @Description: 同意加盟对话框
 */
public class LeagueSupplierDialog extends Dialog{

	/**
	 * Context kept for the two network requests and for sending the broadcast after a successful
	 * agree.
	 */
	private Context context;
	private ClickSureListener sureListener;
    private Button mBtnCancel,mBtnSure;
    private EditItem suppliersName,suppliersCode,
	area,address,contactName,
	contactPhone,contactEmail,
	contatcQQ,initalBalance;
    private RemarkEditItem reiMark;
    /**
     * Upstream supplier details parsed from the 002029 reply; null until that request succeeds.
     */
    private ResUpstreamSupplierEnitity response;
    private ResLeagueListItemEnitity enitity;
    /**
     * Request parameters built by check() and sent by agree(); rebuilt on each press of the sure
     * button.
     */
    private WeakHashMap<String,Object> map;
    
    
	/**
	 * Builds the layout and starts the upstream request at once, so enitity must be non-null here;
	 * its pkId keys both requests.
	 */
	public LeagueSupplierDialog(Context context, ResLeagueListItemEnitity enitity, View.OnClickListener btnClickLinsenter) {
		super(context, R.style.Alert_Dialog_Style);
		this.context = context;
		this.enitity = enitity;
		init(context);
	}

	private void init(Context context) {
		this.setCanceledOnTouchOutside(false);
		View contentView = View.inflate(context, R.layout.widget_dialog_league_supplier, null);
		this.setContentView(contentView);
		init(contentView);
		
        // The form fills in asynchronously. check() reads response, so the sure button does
        // nothing until this request has succeeded.
        getUpstreamInfo();
	}
	
	private void init(View view){
		suppliersName = (EditItem) findViewById(R.id.wdls_supliersName);
		suppliersCode = (EditItem) findViewById(R.id.wdls_supliersCode);
		area = (EditItem) findViewById(R.id.wdls_supliersArea);
		address = (EditItem) findViewById(R.id.wdls_supliersAddress);
		contactName = (EditItem) findViewById(R.id.wdls_supliers_contactName);
		contactPhone = (EditItem) findViewById(R.id.wdls_supliers_contactPhone);
		contactPhone.setEditInputType(InputType.TYPE_CLASS_PHONE);
		contactPhone.setEditInputLength(11);
		contactEmail = (EditItem) findViewById(R.id.wdls_supliers_contactEmail);
		contatcQQ = (EditItem) findViewById(R.id.amds_supliers_contactQQ);
		initalBalance = (EditItem) findViewById(R.id.wdls_supliers_initalBalance);
		reiMark = (RemarkEditItem) findViewById(R.id.wdls_supliers_remark);
		
		// Buttons are looked up on the inflated view while the form items use the dialog's
		// findViewById; both work because setContentView already ran.
		mBtnCancel = view.findViewById(R.id.wdls_cancel);
		mBtnSure = view.findViewById(R.id.wdls_sure);
		mBtnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				agree();
			}
		});

		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	    Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // 对话框宽、高，屏幕宽度自适应
        p.gravity = Gravity.CENTER;
        p.alpha = 1.0f;
        // Width is the screen width less 50 and height the screen height less 150, in the units
        // ScreenUtil returns.
        p.width = ScreenUtil.getScreenWidth() - 50;
        p.height = ScreenUtil.getScreenHeight() - 150;
        dialogWindow.setAttributes(p);
	}
	
    public void setClickSureListener(ClickSureListener listener){
    	sureListener = listener;
    }
	
    /**
	 * 获取上游供应商信息，用于填充默认值
	 */
	private void getUpstreamInfo() {
		// Local map shadowing the field; it only carries pkId for this lookup and never touches
		// the map used by agree().
		WeakHashMap<String,Object> map = new WeakHashMap<>();
		map.put("pkId", enitity.getPkId());
		WeakHashMap<String,Object> params = RequestParamsManager.addParams("", "002029", map);
		RequestManager.reqAPI(context, params,"002029","", true, new NetStatusListener(){
			public void onSuccess(String functionCode, String result) throws Exception {
				response = ParseResponse.getRespObj(result, ResUpstreamSupplierEnitity.class);
				setDataValue();
			}
			public void onError(String functionCode, String errorMsg) throws Exception {ToastUtil.showToast(errorMsg);}
			// On failure nothing is shown and response stays null, so the form keeps its layout
			// defaults.
			public void onFailure() throws Exception {}
		});
	}
	
	private void setDataValue(){
		suppliersName.setText(response.getSupplierName());
		// Supplier code is always cleared for the user to type; initial balance starts at "0" and
		// the remark empty.
		suppliersCode.setText("");
		// Only the joined province, city and area names are shown; the matching codes stay in
		// response and check() reads them from there.
		area.setValue(response.getProvinceName() + response.getCityName() + response.getAreaName());
		address.setText(response.getDetailAddress());
		contactName.setText(response.getContactsName());
		if (response.getTelephone() == null){
			contactPhone.setText("");
		}else {
			contactPhone.setText(response.getTelephone());
		}
		contactEmail.setText(response.getEmail());
		contatcQQ.setText(response.getSupplierQq());
		initalBalance.setText("0");
		reiMark.setRemark("");
	}
	
	private boolean check(){
		String code = suppliersCode.getText();
		String name = suppliersName.getText();
		String contactsName = contactName.getText();
		String phone = contactPhone.getText();
		String email = contactEmail.getText();
		String supplierQq = contatcQQ.getText();
		// Region codes come from the upstream reply, not the form, since the area item only
		// displays names; nulls become empty strings below.
		String provinceCode = response.getProvinceCode();
		String cityCode = response.getCityCode();
		String areaCode = response.getAreaCode();
		String detailAddress = address.getText();
		String initAmount = initalBalance.getText();
		String remark = reiMark.getRemark();
		
		WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
		map.put("supplierCode", code);
		map.put("supplierName", name);
		map.put("contactsName", contactsName);
		map.put("initAmount", initAmount);
		map.put("email",email);
		map.put("telephone",phone);
		map.put("supplierQq", supplierQq);
		map.put("provinceCode",provinceCode == null ? "":provinceCode);
		map.put("cityCode",cityCode == null ? "" : cityCode);
		map.put("areaCode",areaCode == null ? "" : areaCode);
		map.put("detailAddress",detailAddress);
		map.put("remark",remark); 
		map.put("leagId",enitity.getPkId());
        // The map is stored before the phone is validated, so a failed check still replaces it,
        // but agree() then returns without sending it.
        this.map = RequestParamsManager.addParams("", "002025", map);
        
		// The phone is the only field validated; every other field is sent as typed, even when
		// empty.
		if (!PatternUtil.isMobileNO11(phone)){
			ToastUtil.showToast("请输入正确的手机号码!");
			return false;
		}
		return true;
	}
	
	/**
	 * 同意加盟
	 */
	private void agree() {
		// The null test must run first, because check() dereferences response.
		if (response == null || !check()){
			return;
		}
		RequestManager.reqAPI(context, map,"002025","", true, new NetStatusListener(){
			public void onSuccess(String functionCode, String result) throws Exception {
				// Decrements the cached unread count under the "加盟管理" key only when the map and
				// entry exist and the count is positive, so this path never takes it below zero.
				if(User.msgAmount != null && User.msgAmount.get("加盟管理") != null && User.msgAmount.get("加盟管理") > 0) {
					User.msgAmount.put("加盟管理", User.msgAmount.get("加盟管理") - 1);
				}
				// Broadcasts action "updateMsg" after the count change, then reports the result;
				// the dialog does not dismiss itself here.
				context.sendBroadcast(new Intent("updateMsg"));
				sureListener.createSuppliers("已同意加盟");
			}
			public void onError(String functionCode, String errorMsg) throws Exception {ToastUtil.showToast(errorMsg);}
			public void onFailure() throws Exception {}
		});
	}
	
	
	/**
	 * Receives a fixed message after a successful agree; setClickSureListener must be called
	 * before the user confirms, since onSuccess invokes it without a null check.
	 */
	public interface ClickSureListener{
		  void createSuppliers(String msg);
    }
}
