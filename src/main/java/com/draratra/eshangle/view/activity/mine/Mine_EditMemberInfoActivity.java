/*
 * An Android screen for editing one member record. It takes a serialized member detail from the
 * intent, fills the form and copies the record's values into the string fields that are later sent
 * to the server. Birthdays are picked in a shared time popup. Sex, grade and address come back
 * from other activities through onActivityResult, keyed by request code. On save, checkData first
 * validates the form and copies it into those same fields, and then saveEditMemberInfo sends them
 * as request "4000010" and closes the screen on success.
 */
package com.draratra.eshangle.view.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.other.AddressEnitity;
import com.draratra.eshangle.model.enitity.response.AddressInfo;
import com.draratra.eshangle.model.enitity.response.Mine_EshangleMemberDetailEnitity;
import com.draratra.eshangle.model.enitity.response.Mine_MemberGradeList_Enitity;
import com.draratra.eshangle.model.enitity.response.ResStaffListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.window.TimePopupWindow;

import java.util.Calendar;
import java.util.List;
import java.util.WeakHashMap;

public class Mine_EditMemberInfoActivity extends BaseActivity {

	/**
	 * Root of the inflated layout; every widget lookup in initView goes through it.
	 */
	private View view;	
	private EditText et_Name;
	private EditText et_qichuyuer;
	private EditText et_qichuScore;
	private EditText et_remark;
	private EditText et_babyName;
	private EditText et_babyThreeName;
	private EditText et_vipNum;
	/**生日*/
	private TextView tv_birth;
	/*会员等级*/
	private TextView tv_memberGrade;
	private EditText et_phone;
	private TextView tv_sex;
	private TextView tv_babySex;
	
	/**
	 * Server code for the first baby's sex: "1" or "2" once loaded or picked, "" before that, and
	 * "0" after checkData runs on an unset slot.
	 */
	private String sexBabyStr = "";
	private TextView tv_babyBirth;
	
	private EditText et_babyTwoName;
	private TextView tv_babyTwoSex;
	private TextView tv_babyTwoBirth;
	
	private String sexTwoBabyStr = "";
	private TextView tv_babyThreeSex;
	private TextView tv_babyThreeBirth;
	private String sexThreeBabyStr = "";
	private TextView tv_address;
	/*销售人员*/
	private TextView tv_salePeople;
	private AlertDialog dateTimeDialog;
	
	private Mine_EshangleMemberDetailEnitity enitity;
	
	/**
	 * 自增主键
	 */
	private String pkId = "";
	/**
	 * 会员名称
	 */
	private String memberName = "";
	/**
	 * 会员电话
	 */
	private String telephone = "";
	/**
	 * 会员卡号
	 */
	private String vipCardNum = "";
	/**
	 * 会员等级id
	 */
	private String fkLevelId = "";
	/**
	 * 销售人员id
	 */
	private String saleMember = "";
	/**
	 * 初始金额
	 */
	private String initAmount = "";
	/**
	 * 初始化积分
	 */
	private String initPoint = "";
	/**
	 * 会员生日
	 */
	private String  memberBirthday = "";
	/**
	 * 会员性别
	 * 1:男；2：女
	 */
	private String memberSex = "";
	/**
	 * 会员所在省代码
	 */
	private String provinceCode = "";
	/**
	 * 会员所在市代码
	 */
	private String cityCode = "";
	/**
	 * 会员所在区代码
	 */
	private String areaCode = "";
	/**
	 * 会员所在详细地址
	 */
	private String fullAddress = "";
	/**
	 * 备注
	 */
	private String remark = "";
	/**
	 * 宝宝生日集合
	 */
	private String babyBirthdays = "";
	/**
	 * 宝宝性别集合
	 * 1：男；2：女
	 */
	private String babySexs = "";
	
	/**
	 * 宝宝名称集合
	 */
	private String babyNames = "";
	
	/**
	 * Read from the "fromEshangle" intent extra, with false when the extra is absent.
	 */
	private boolean fromEshangle;
	
	
	private AddressEnitity provEnitity = new AddressEnitity();
	private AddressEnitity cityEnitity = new AddressEnitity();
	private AddressEnitity areaEnitity = new AddressEnitity();
	
	/**
	 * Address names and detail kept so the address picker can be reopened on the current choice;
	 * they are replaced by the picker's result.
	 */
	private String provinceName;
	private String cityName;
	private String areaName;
	private String detailAddress;

	/**
	 * One popup serves all four birthday labels; setCurrentTv records which label a confirmed date
	 * is written to.
	 */
	private TimePopupWindow timeWindow;


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The inflated root is kept in view so initView can find each widget through it.
		view = LayoutInflater.from(this).inflate(R.layout.mine_editmemberinfoactivity_layout, null);
		setContentView(view);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		// tvTitle and imvRight come from the base activity; the right image is turned into the
		// save button.
		tvTitle.setText("编辑会员信息");
		imvRight.setVisibility(View.VISIBLE);
		imvRight.setImageResource(R.drawable.com_ic_save);
		
		
		et_Name = (EditText) view.findViewById(R.id.et_Name);
		if(fromEshangle){
			et_Name.setFocusableInTouchMode(true);
		}else{
			et_Name.setFocusableInTouchMode(true);
		}
		et_phone = (EditText) view.findViewById(R.id.et_phone);
		et_vipNum = (EditText) view.findViewById(R.id.et_vipNum);
		tv_memberGrade = (TextView) view.findViewById(R.id.tv_memberGrade);
		tv_salePeople = (TextView) view.findViewById(R.id.tv_salePeople);
		tv_birth = (TextView) view.findViewById(R.id.tv_birth);
		tv_sex = (TextView) view.findViewById(R.id.tv_sex);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_babySex = (TextView) view.findViewById(R.id.tv_babySex);
		tv_babyBirth = (TextView) view.findViewById(R.id.tv_babyBirth);
		tv_babyTwoSex = (TextView) view.findViewById(R.id.tv_babyTwoSex);
		tv_babyTwoBirth = (TextView) view.findViewById(R.id.tv_babyTwoBirth);
		tv_babyThreeSex = (TextView) view.findViewById(R.id.tv_babyThreeSex);
		tv_babyThreeBirth = (TextView) view.findViewById(R.id.tv_babyThreeBirth);
		
		
		et_qichuyuer = (EditText) view.findViewById(R.id.et_qichuyuer);
		et_qichuScore = (EditText) view.findViewById(R.id.et_qichuScore);
		et_remark = (EditText) view.findViewById(R.id.et_remark);
		et_babyName = (EditText) view.findViewById(R.id.et_babyName);
		et_babyTwoName = (EditText) view.findViewById(R.id.et_babyTwoName);
		et_babyThreeName = (EditText) view.findViewById(R.id.et_babyThreeName);
		
		
		timeWindow = new TimePopupWindow(this, this);
		// Lets birthdays go back as far as 1900.
		timeWindow.setStartYear(1900);
	}

	
	@Override
	protected void initListener() {
		// Every listener is this activity, so all clicks land in onClick, which tells the widgets
		// apart by reference.
		imvRight.setOnClickListener(this);
		tv_memberGrade.setOnClickListener(this);
		
		//生日
		tv_birth.setOnClickListener(this);
		//性别
		tv_sex.setOnClickListener(this);

		tv_address.setOnClickListener(this);

		tv_babySex.setOnClickListener(this);
		tv_babyBirth.setOnClickListener(this);
		
		tv_babyTwoSex.setOnClickListener(this);
		tv_babyTwoBirth.setOnClickListener(this);
		
		tv_babyThreeSex.setOnClickListener(this);
		tv_babyThreeBirth.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		// The member is passed serialized under "enitity"; without it the form stays blank and
		// every commit field keeps its "" default.
		enitity = (Mine_EshangleMemberDetailEnitity) getIntent().getSerializableExtra("enitity");
		fromEshangle = getIntent().getBooleanExtra("fromEshangle", false);
		if(enitity != null){
			setData(enitity);
		}
		
	}

	/**
	 * Reads the field this.enitity, which is the same object initData passes in as the argument.
	 */
	private void setData(Mine_EshangleMemberDetailEnitity enitity) {

		et_Name.setText(this.enitity.getMemberName());
		et_phone.setText(this.enitity.getTelephone());
		tv_birth.setText(this.enitity.getMemberBirthday());
		
		String memberSex = this.enitity.getMemberSex();
		// Sex code "1" shows 男 and "2" shows 女; any other code leaves the label unchanged.
		if("1".equals(memberSex)){
			tv_sex.setText("男");
		}else if("2".equals(memberSex)){
			tv_sex.setText("女");
		}
		
		//就是住详细地址
		tv_address.setText(this.enitity.getFullAddress());
		
		et_vipNum.setText(this.enitity.getVipCardNum());
		// The grade label joins name and discount with two spaces; a grade picked later is shown
		// in a different form, with a "   折扣：" prefix.
		tv_memberGrade.setText(this.enitity.getLevelName()+"  "+this.enitity.getDiscount());
		et_remark.setText(this.enitity.getRemark());
		
		tv_salePeople.setText(enitity.getUserName());
		setBabyData(this.enitity.getRows());
		
		// Seeds the commit fields so that values the form never edits, such as pkId, level id,
		// amount, points and address codes, are sent back as loaded.
		initCommitData();
	}
	

	private void initCommitData() {
		pkId = enitity.getPkId();
		memberName = enitity.getMemberName();
		telephone = enitity.getTelephone();
		vipCardNum = enitity.getVipCardNum();
		fkLevelId = enitity.getLevelId();
		initAmount = enitity.getMemberAmount();
		initPoint = enitity.getMemberIntegral();
		
		memberBirthday = enitity.getMemberBirthday();
		memberSex = enitity.getMemberSex();
		provinceCode = enitity.getProvinceCode();
		cityCode = enitity.getCityCode();
		areaCode = enitity.getAreaCode();
		fullAddress = enitity.getFullAddress();
		
		remark = enitity.getRemark();
		provinceName = enitity.getProvinceName();
		cityName = enitity.getCityName();
		areaName = enitity.getAreaName();
		detailAddress = enitity.getDetailAddress();
	}

	/**
	 * Lists of 1, 2 or 3 rows fill the baby fields; a longer list fills the three slots with its
	 * first three rows. An empty list leaves all three slots blank, and a null list throws.
	 */
	private void setBabyData(	 List<Mine_EshangleMemberDetailEnitity.Mine_EshangleMemberBabysRowsEnitity>  list){
		// For each row shown, the sex code sets both the label and the matching sex string used on
		// save.
		if(list.size() ==1){
			et_babyName.setText(list.get(0).getBabyName());
			tv_babyBirth.setText(  (list.get(0).getBabyBirthday()));
			
			String babySex = list.get(0).getBabySex();
			if("1".equals(babySex)){
				tv_babySex.setText("男");
				sexBabyStr ="1";
			}
			
			else if("2".equals(babySex)){
				tv_babySex.setText("女");
				sexBabyStr ="2";
			}
			// This running text is overwritten in checkData, which rebuilds babyNames from the
			// three name fields.
			babyNames +=list.get(0).getBabyName();
		}
		else if(list.size() ==2){
			et_babyName.setText(list.get(0).getBabyName());
			tv_babyBirth.setText(  (list.get(0).getBabyBirthday()));
			String babySex = list.get(0).getBabySex();
			if("1".equals(babySex)){
				tv_babySex.setText("男");
				sexBabyStr ="1";
			}else if("2".equals(babySex)){
				tv_babySex.setText("女");
				sexBabyStr ="2";
			}
			
			et_babyTwoName.setText(list.get(1).getBabyName());
			tv_babyTwoBirth.setText(  (list.get(1).getBabyBirthday()));
			String babySex1 = list.get(1).getBabySex();
			if("1".equals(babySex1)){
				tv_babyTwoSex.setText("男");
				sexTwoBabyStr ="1";
			}else if("2".equals(babySex1)){
				tv_babyTwoSex.setText("女");
				sexTwoBabyStr ="2";
			}
			babyNames+=list.get(0).getBabyName()+","+list.get(1).getBabyName();
			
		}
		else if(list.size() >=3){
			et_babyName.setText(list.get(0).getBabyName());
			tv_babyBirth.setText(  (list.get(0).getBabyBirthday()));
			String babySex = list.get(0).getBabySex();
			if("1".equals(babySex)){
				tv_babySex.setText("男");
				sexBabyStr ="1";
			}else if("2".equals(babySex)){
				tv_babySex.setText("女");
				sexBabyStr ="2";
			}
			
			et_babyTwoName.setText(list.get(1).getBabyName());
			tv_babyTwoBirth.setText(  (list.get(1).getBabyBirthday()));
			String babySex1 = list.get(1).getBabySex();
			if("1".equals(babySex1)){
				tv_babyTwoSex.setText("男");
				sexTwoBabyStr ="1";
			}else if("2".equals(babySex1)){
				tv_babyTwoSex.setText("女");
				sexTwoBabyStr ="2";
			}
			
			
			et_babyThreeName.setText(list.get(2).getBabyName());
			tv_babyThreeBirth.setText(  (list.get(2).getBabyBirthday()));
			String babySex2 = list.get(2).getBabySex();
			if("1".equals(babySex2)){
				tv_babyThreeSex.setText("男");
				sexThreeBabyStr ="1";
			}else if("2".equals(babySex2)){
				tv_babyThreeSex.setText("女");
				sexThreeBabyStr ="2";
			}
			babyNames+=list.get(0).getBabyName()+","+list.get(1).getBabyName()+","+list.get(2).getBabyName();
		}
		
		
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		// The time popup's confirm and cancel buttons are not fields here, so they are matched by
		// id further down.
		if(view ==imvRight){
			saveEditMemberInfo();
		}else if(view ==tv_memberGrade){
			toMemberGradeListActivity();
		}else if(view ==tv_birth){
			
			// The popup is shown and then told its target label; the confirm branch below uses
			// that target.
			timeWindow.show();
			timeWindow.setCurrentTv(tv_birth);
		}else if(view ==tv_sex){
			toSelectMemberSexActivity("tv_sex");
		}
		
		/*宝宝生日*/
		else if(view ==tv_babyBirth){
			timeWindow.show();
			timeWindow.setCurrentTv(tv_babyBirth);
		}else if(view ==tv_address){
			//从省级别开始选择地址
			toMemberDetailAddress();
		}
		
		else if(view ==tv_babySex){
			toSelectMemberSexActivity("tv_babySex");
		}
		else if(view ==tv_babyTwoSex){
			toSelectMemberSexActivity("tv_babyTwoSex");
		}
		else if(view ==tv_babyTwoBirth){
			timeWindow.show();
			timeWindow.setCurrentTv(tv_babyTwoBirth);
		}
		else if(view ==tv_babyThreeSex){
			toSelectMemberSexActivity("tv_babyThreeSex");
		}
		else if(view ==tv_babyThreeBirth){
			timeWindow.show();
			timeWindow.setCurrentTv(tv_babyThreeBirth);
		}
		
		
		else if (view.getId() == R.id.btnTimeEnter) {
			// Only the four birthday labels can receive the date; any other target changes
			// nothing, but the popup still closes.
			String time = timeWindow.getTime();
			TextView currentTv = timeWindow.getCurrentTv();
			
			if (tv_birth == currentTv) {
				tv_birth.setText(time);
			}else if (tv_babyBirth == currentTv) {
				tv_babyBirth.setText(time);
			}
			else if (tv_babyTwoBirth == currentTv) {
				tv_babyTwoBirth.setText(time);
			}
			else if (tv_babyThreeBirth == currentTv) {
				tv_babyThreeBirth.setText(time);
			}
			
			timeWindow.dismiss();
		} else if (view.getId() == R.id.btnTimeCancer) {
			
			timeWindow.dismiss();
		}
		
	}
	
	
	/**
	 * 去选择性别页面
	 * @param str 要回填的性别控件标识
	 */
	private void toSelectMemberSexActivity(String str){
		
		Intent intent = new Intent(this, Mine_SelectMemberSexActivity.class);
		intent.putExtra("sexTv", str);
		// Request code 1025; the sexTv tag is expected back in the result so onActivityResult
		// knows which label to fill.
		startActivityForResult(intent, 1025);
	}
	
	/**
	 * 去选择客户等级页面
	 */
	private void toMemberGradeListActivity(){
	
		Intent intent = new Intent(this, Mine_MemberGradeListActivity.class);
		// The grade choice comes back under request code 777.
		startToActivityForResult(intent, 777);
	}
	
	/**
	 * 去选择详细地址页面
	 */
	private void toMemberDetailAddress(){
	
		Intent intent = new Intent(this, Mine_AddMemberAddressDetail.class);
		
		// Passes the current address only when the label has text, so the picker starts from it;
		// otherwise it opens with no address.
		if(!TextUtils.isEmpty(tv_address.getText())){
			intent.putExtra("addressInfo", new AddressInfo(provinceName, cityName, areaName, detailAddress, provinceCode, cityCode, areaCode));
		}
		startActivityForResult(intent, 261);
	}
	
	
	
	/**
	 * Checks the required fields in order and shows a toast for the first one that fails. It also
	 * copies the form into the commit fields along the way, so even a failed check may already
	 * have changed them.
	 */
	private boolean checkData(){
		/*会员姓名 不能为空*/
		if("".equals(et_Name.getText().toString())){
			ToastUtil.showToast("会员姓名不能为空");
			return  false;
		}
		/*手机号码 不能为空*/
		if("".equals(et_phone.getText().toString())){
			ToastUtil.showToast("手机号码不能为空");
			return  false;
		}
		// All spaces are removed, e.g. "138 0000 0000" becomes "13800000000".
		telephone = et_phone.getText().toString().trim().replaceAll(" ", "");
		
		/*VIP卡号 不能为空*/
		if("".equals(et_vipNum.getText().toString())){
			ToastUtil.showToast("vip卡号不能为空");
			return  false;
		}
		/*会员等级 不能为空*/
		if("".equals(tv_memberGrade.getText().toString())){
			ToastUtil.showToast("会员等级不能为空");
			return  false;
		}
		
		
		memberName = et_Name.getText().toString();//会员姓名 不能为空
		vipCardNum= et_vipNum.getText().toString();//VIP卡号 不能为空
		memberBirthday = tv_birth.getText().toString();
		
		// Maps the sex label back to its code; any other label text leaves memberSex as it was
		// loaded.
		String malve = tv_sex.getText().toString();
		if("男".equals(malve)){
			memberSex = "1";
		}else if("女".equals(malve)){
			memberSex = "2";
		}
		
		fullAddress = tv_address.getText().toString();
		
		
		remark= et_remark.getText().toString();
		
		// Dates switch from '-' to '/', and blank slots are sent as "-", so the value always has
		// three entries, e.g. "2019/05/01,-,-".
		String bb_birth = tv_babyBirth.getText().toString().replaceAll("-", "/");;
		String bb_birth2 = tv_babyTwoBirth.getText().toString().replaceAll("-", "/");;;
		String bb_birth3 = tv_babyThreeBirth.getText().toString().replaceAll("-", "/");;;
		bb_birth = "".equals(bb_birth) ? "-":bb_birth;
		bb_birth2 = "".equals(bb_birth2) ? "-":bb_birth2;
		bb_birth3 = "".equals(bb_birth3) ? "-":bb_birth3;
		babyBirthdays=bb_birth +","+bb_birth2+","+bb_birth3;
		
		
		// Unset slots become "0" and the fields themselves keep that value, e.g. one boy and no
		// other babies gives "1,0,0".
		sexBabyStr = "".equals(sexBabyStr) ? "0":sexBabyStr;
		sexTwoBabyStr = "".equals(sexTwoBabyStr) ? "0":sexTwoBabyStr;
		sexThreeBabyStr = "".equals(sexThreeBabyStr) ? "0":sexThreeBabyStr;
		babySexs=sexBabyStr +","+sexTwoBabyStr+","+sexThreeBabyStr;
		
		
		// Names lose all spaces, and blanks become "-", e.g. "Tom,-,-".
		String bb_name1 = et_babyName.getText().toString().trim().replaceAll(" ", "");
		String bb_name2 = et_babyTwoName.getText().toString().trim().replaceAll(" ", "");
		String bb_name3 = et_babyThreeName.getText().toString().trim().replaceAll(" ", "");
		bb_name1 = "".equals(bb_name1) ? "-":bb_name1;
		bb_name2 = "".equals(bb_name2) ? "-":bb_name2;
		bb_name3 = "".equals(bb_name3) ? "-":bb_name3;
		babyNames =bb_name1 +","+bb_name2 +","+ bb_name3;
		

		/*特殊处理格式 -*/
		memberBirthday = tv_birth.getText().toString().replaceAll("-", "/");
		
		/*会员联系地址 不能为空*/
		if("".equals(fullAddress)){
			ToastUtil.showToast("会员联系地址不能为空");
			return  false;
		}
		/*会员性别  不能为空*/
		if("".equals(memberSex)||"0".equals(memberSex)){
			ToastUtil.showToast("会员性别不能为空");
			return  false;
		}
		/*会员生日 不能为空*/
		if("".equals(memberBirthday)){
			ToastUtil.showToast("会员生日不能为空");
			return  false;
		}
		return true;
	}
	

	
	private void saveEditMemberInfo(){
		if(!checkData()) return;
		// Keys are the server's parameter names; the values are the commit fields just filled by
		// checkData.
		WeakHashMap<String, Object> whm = new WeakHashMap<>();
		whm.put("pkId", pkId);
		whm.put("memberName", memberName);
		whm.put("telephone", telephone);
		whm.put("vipCardNum", vipCardNum);
		whm.put("fkLevelId", fkLevelId);
		if(!"".equals(saleMember)){				//未选择销售人员时不提交
			whm.put("saleMember", saleMember);
		}
		
		whm.put("initAmount", initAmount);
		whm.put("initPoint", initPoint);
		whm.put("memberBirthday", memberBirthday);
		whm.put("memberSex", memberSex);
		whm.put("provinceCode", provinceCode);
		whm.put("cityCode", cityCode);
		whm.put("areaCode", areaCode);
		// The map carries detailAddress, not fullAddress; fullAddress only takes part in the empty
		// check in checkData.
		whm.put("detailAddress", detailAddress);
		
		whm.put("remark", remark);
		whm.put("babyBirthdays", babyBirthdays);
		whm.put("babySexs", babySexs);
		whm.put("babyNames", babyNames);
		
		// On success a toast is shown and the screen closes; on error the server's message is
		// shown; a failure does nothing here.
		RequestManager.reqAPI(this, RequestParamsManager.addParams(className , "4000010", whm), "4000010", className, true, new NetStatusListener() {

			@Override
			public void onSuccess(String code, String message) throws Exception {
				ToastUtil.showToast("保存成功");
				finishToActivity();
			}

			@Override
			public void onError(String code, String message) throws Exception {
				ToastUtil.showToast(message);
			}

			@Override
			public void onFailure() throws Exception {	
			}
		});
	}


	/**
	 * Sets every commit field and every form widget back to empty text, leaving a blank form.
	 */
	private void reset() {
		/**
		 * 自增主键
		 */
		pkId = "";
		/**
		 * 会员名称
		 */
		memberName = "";
		/**
		 * 会员电话
		 */
		telephone = "";
		/**
		 * 会员卡号
		 */
		vipCardNum = "";
		/**
		 * 会员等级id
		 */
		fkLevelId = "";
		/**
		 * 销售人员id
		 */
		saleMember = "";
		/**
		 * 初始金额
		 */
		initAmount = "";
		/**
		 * 初始化积分
		 */
		initPoint = "";
		/**
		 * 会员生日
		 */
		memberBirthday = "";
		/**
		 * 会员性别
		 * 1:男；2：女
		 */
		memberSex = "";
		/**
		 * 会员所在省代码
		 */
		provinceCode = "";
		/**
		 * 会员所在市代码
		 */
		cityCode = "";
		/**
		 * 会员所在区代码
		 */
		areaCode = "";
		/**
		 * 会员所在详细地址
		 */
		fullAddress = "";
		/**
		 * 备注
		 */
		remark = "";
		/**
		 * 宝宝生日集合
		 */
		babyBirthdays = "";
		/**
		 * 宝宝性别集合
		 * 1：男；2：女
		 */
		babySexs = "";
		
		/**
		 * 宝宝名称集合
		 */
		babyNames = "";
		
		
		et_Name.setText("");
		et_phone.setText("");
		et_vipNum.setText("");
		et_babyThreeName.setText("");
		et_remark.setText("");
		et_babyName.setText("");
		et_babyTwoName.setText("");
		tv_salePeople.setText("");
		tv_address.setText("");
		tv_sex.setText("");
		tv_babySex.setText("");
		tv_babyTwoSex.setText("");
		tv_babyThreeSex.setText("");
		tv_babyThreeBirth.setText("");
		tv_babyTwoBirth.setText("");
		tv_birth.setText("");
		tv_memberGrade.setText("");
		tv_babyBirth.setText("");
		
	}

	
	/**
	 * Opens a date dialog that starts on today. On OK, the chosen date is written to tv as
	 * year-month-day with zero padding. DatePicker months count from 0, hence the +1, e.g. 2020,
	 * month index 2, day 5 gives "2020-03-05".
	 */
	private void showDateTimeDialog(final TextView tv) {
		View createDateDialogView = View.inflate(this, R.layout.mine_memberbirthday_datepick_layout, null);
		final DatePicker datePicker = (DatePicker) createDateDialogView.findViewById(R.id.new_act_date_picker);
		Calendar calendar = Calendar.getInstance();
		// 日期初始化
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(createDateDialogView);
		// 设置监听器
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				arrive_year = datePicker.getYear();
				arrive_month = datePicker.getMonth() + 1;
				arrive_day = datePicker.getDayOfMonth();
				String arrive_month_str = arrive_month < 10 ? "0" + arrive_month : "" + arrive_month;
				String arrive_day_str = arrive_day < 10 ? "0" + arrive_day : "" + arrive_day;
				String arrive_date_str = arrive_year + "-" + arrive_month_str + "-" + arrive_day_str;
				/*经过datePicker选择之后在此赋值*/
				tv.setText(arrive_date_str);
			}
		});
		dateTimeDialog = builder.create();
		dateTimeDialog.show();
	}

	/**
	 * Hold the last date confirmed in the date dialog.
	 */
	private int arrive_year;
	private int arrive_month;
	private int arrive_day;
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Address result: anything but RESULT_OK is ignored, and a missing addressInfo leaves
		// codes, names and label unchanged.
		if(requestCode ==261){
			if(resultCode != RESULT_OK) return;
			AddressInfo addressInfo = (AddressInfo) data.getSerializableExtra("addressInfo");
			if (addressInfo!=null) {
				provinceCode = addressInfo.getProvinceCode();
				cityCode = addressInfo.getCityCode();
				areaCode = addressInfo.getAreaCode();
				detailAddress = addressInfo.getDetailAddress();
				provinceName = addressInfo.getProvinceName();
				cityName = addressInfo.getCityName();
				areaName = addressInfo.getAreaName();
				// The codes, names and detail are kept, and the label
				// joins the four parts with no separator.
				tv_address.setText(addressInfo.getProvinceName()+addressInfo.getCityName()+addressInfo.getAreaName()+addressInfo.getDetailAddress());
			}
		
		}else if(requestCode ==777){
			if(resultCode != RESULT_OK) return;
			// Grade result: the new level id replaces the loaded one, and the label shows the
			// grade name with its discount.
			Mine_MemberGradeList_Enitity enitity = (Mine_MemberGradeList_Enitity) data.getSerializableExtra("GradeList_Enitity");
			fkLevelId = enitity.getId();
			tv_memberGrade.setText(enitity.getName()+"   折扣："+enitity.getDiscount());
		}
		
		 else if (requestCode == 288) {
			 if(resultCode != RESULT_OK) return;
			 // Staff result: its id becomes saleMember, which the save request then includes
			 // because it is no longer empty.
			 ResStaffListEnitity staffListEnitity = (ResStaffListEnitity) data.getSerializableExtra("enitity");
			 saleMember = staffListEnitity.getId();
			 String name = staffListEnitity.getName();
			 tv_salePeople.setText(name);
		 }
		else if(requestCode ==1025){
			if(resultCode != RESULT_OK) return;
			// The result carries the chosen text, 男 or 女, and the sexTv tag sent out earlier.
			String sex = data.getStringExtra("sex");
			String sexTv = data.getStringExtra("sexTv");
		
		if("tv_sex".equals(sexTv)){
			// Only the label changes here; checkData later turns this label into memberSex.
			tv_sex.setText(sex);
		}
		else if("tv_babySex".equals(sexTv)){
			tv_babySex.setText(sex);
			// Baby sex codes are set here as well as the label, because checkData reads the baby
			// codes from these fields, not from the labels.
			if("男".equals(sex)){
				sexBabyStr = "1";
			}else if("女".equals(sex)){
				sexBabyStr = "2";
			}
		}
		
		else if("tv_babyTwoSex".equals(sexTv)){
			tv_babyTwoSex.setText(sex);
			if("男".equals(sex)){
				sexTwoBabyStr = "1";
			}else if("女".equals(sex)){
				sexTwoBabyStr = "2";
			}
		}
		
		
		else if("tv_babyThreeSex".equals(sexTv)){
			tv_babyThreeSex.setText(sex);
			if("男".equals(sex)){
				sexThreeBabyStr = "1";
			}else if("女".equals(sex)){
				sexThreeBabyStr = "2";
			}
		}
		}
		
	}
	
	
}
