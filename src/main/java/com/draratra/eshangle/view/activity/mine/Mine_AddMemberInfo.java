/*
 * Lets the user fill in a new member record and send it to the server. On start it asks the server
 * for a suggested VIP card number and salesperson, and for the member grade list, and shows the
 * grade marked as default. Taps on form fields either open a picker activity, whose result comes
 * back through onActivityResult keyed by request code, or open the shared time popup. That popup's
 * confirm button writes the chosen time into whichever field was last passed to setCurrentTv.
 * Saving runs checkData, which validates the widgets and copies their text into the string fields
 * sent as request parameters, then clears the form and finishes.
 */
package com.draratra.eshangle.view.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.other.AddressEnitity;
import com.draratra.eshangle.model.enitity.response.Mine_MemberGradeList_Enitity;
import com.draratra.eshangle.model.enitity.response.ResStaffListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.window.TimePopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 新增会员信息
 */
public class Mine_AddMemberInfo extends BaseActivity {

    /**
     * Root of the inflated layout; every findViewById in initView searches inside it, so it must
     * be assigned before initView runs.
     */
    private View view;
    private TextView tv26;
    private RelativeLayout rl_detailInfo;

    private EditText et_Name;
    private EditText et_phone;
    private EditText et_vipNum;
    private TextView tv_memberGrade;
    private TextView tv_salePeople;
    private TextView tv_birth;
    private TextView tv_sex;
    private TextView tv_address;
    private TextView tv_babySex;
    private TextView tv_babyBirth;
    private TextView tv_babyTwoSex;
    private TextView tv_babyTwoBirth;
    private TextView tv_babyThreeSex;
    private TextView tv_babyThreeBirth;

    private EditText et_qichuyuer;
    private EditText et_qichuScore;

    private EditText et_remark;

    private EditText et_babyName;
    private EditText et_babyTwoName;
    private EditText et_babyThreeName;

    /**
     * Tracks whether the detail section is expanded; flipped on each tap of tv26.
     */
    private boolean rl_detailInfoFlag;
    private TimePopupWindow timeWindow;
    private AlertDialog dateTimeDialog;

    /**
     * Request values. checkData fills them from the widgets just before a save, and reset puts
     * them back to empty after a successful save.
     */
    private String pkId="";
    private String memberName="";
    private String telephone="";
    private String vipCardNum="";
    /**
     * Server id of the chosen grade. It is set either from the default grade in setMoRenGrade or
     * from the grade picker result (request 777).
     */
    private String fkLevelId="";
    /**
     * Salesperson id. It is set from the userId in the VIP number response or from the staff
     * picker result (request 288), and is sent only when non-empty.
     */
    private String saleMember="";
    private String initAmount="";
    private String initPoint="";
    private String memberBirthday="";
    private String memberSex="";
    private String detailAddress="";
    private String remark="";
    private String babyBirthdays="";
    private String babySexs="";
    private String babyNames="";

    /**
     * Replaced by the objects returned from the address picker (request 261); the three region
     * codes below are read from them.
     */
    private AddressEnitity provEnitity = new AddressEnitity();
    private AddressEnitity cityEnitity = new AddressEnitity();
    private AddressEnitity areaEnitity = new AddressEnitity();
    private String provinceCode = "";
    private String cityCode = "";
    private String areaCode = "";
    /**
     * Written only by the DatePicker dialog in showDateTimeDialog, as a 1-based month and day.
     */
    private int arrive_year ;
    private int arrive_month;
    private int arrive_day;

    /**
     * Child sex codes: "1" for 男 and "2" for 女, set from the sex picker result; checkData turns an
     * empty one into "0".
     */
    private String sexBabyStr = "";
    private String sexTwoBabyStr = "";
    private String sexThreeBabyStr = "";
    /**
     * Sent as pkId in the VIP number request; no method in this class assigns it after this
     * initialiser.
     */
    private String salePeopleId ="";
    /**
     * True while the detail section is shown. Only then does checkData require a birthday, a sex
     * and an address.
     */
    private boolean isBiTianKongZhiShow = false;
    private String keyword = "";
    /**
     * Grade list from the last 4000009 response; emptied and refilled on each success.
     */
    private List<Mine_MemberGradeList_Enitity> gradeResponse = new ArrayList<Mine_MemberGradeList_Enitity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflated by hand so that the root can be kept in view for the lookups in initView.
        view = LayoutInflater.from(this).inflate(R.layout.mine_addmemberinfo_layout,null);
        setContentView(view);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("新增会员信息");
        // The right-hand toolbar image is used as the save button; onClick routes taps on it to
        // saveAddMemberInfo.
        imvRight.setImageResource(R.drawable.com_ic_save);
        imvRight.setVisibility(View.VISIBLE);

        tv26 = (TextView) view.findViewById(R.id.tv26);
        rl_detailInfo = (RelativeLayout) view.findViewById(R.id.rl_detailInfo);

        et_Name = (EditText) view.findViewById(R.id.et_Name);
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

        // The popup reports its confirm and cancel buttons back to this activity's onClick, which
        // handles them by view id (btnTimeEnter, btnTimeCancer).
        timeWindow = new TimePopupWindow(this, this);
        // Lets birth dates go back to 1900 in the time popup.
        timeWindow.setStartYear(1900);
    }

    @Override
    protected void initListener() {
        // All taps go to this activity's onClick, which tells the views apart by identity.
        tv26.setOnClickListener(this);
        imvRight.setOnClickListener(this);
        rl_detailInfo.setOnClickListener(this);

        tv_memberGrade.setOnClickListener(this);
        tv_salePeople.setOnClickListener(this);

        tv_birth.setOnClickListener(this);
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
        // Both requests start at once; each fills its own fields when its response arrives.
        initVipNum();
        getMoRenGradeData();
    }

    /**
     * 获取vip卡号
     */
    private void initVipNum() {
        // Request 4000008. On success it prefills the card number, the salesperson label and
        // saleMember, so the salesperson check in checkData can pass without opening the picker.
        WeakHashMap<String, Object> params = new WeakHashMap<String,Object>();
        params.put("pkId",salePeopleId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "4000008", params),"4000008", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String function, String response) throws Exception {
               String vipNum = ParseResponse.getRespString(response,"vipNumber");
               String userId = ParseResponse.getRespString(response,"userId");
               String userName = ParseResponse.getRespString(response,"userName");
                et_vipNum.setText(vipNum);
                tv_salePeople.setText(userName);
                // Keeps the salesperson id in step with the label shown above; the save sends this
                // id.
                saleMember = userId;
            }

            @Override
            public void onError(String errorCode, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the tap first, for its own shared controls.
        super.onClick(v);
        if (v == imvRight) {
            saveAddMemberInfo();
        }else if(v==tv26){
            // Shows or hides the detail section. The same flag switches the extra required-field
            // checks in checkData.
            if (rl_detailInfoFlag) {
                rl_detailInfoFlag = false;
                rl_detailInfo.setVisibility(View.GONE);
                isBiTianKongZhiShow = false;

            } else {
                rl_detailInfoFlag = true;
                rl_detailInfo.setVisibility(View.VISIBLE);
                isBiTianKongZhiShow = true;
            }
        }else if(v==tv_memberGrade){
            toMemberGradeListActivity();
        }else if(v==tv_salePeople){
            // Request code 288; the chosen staff entry comes back in onActivityResult.
            Intent terminalIntent = new Intent(Mine_AddMemberInfo.this,Mine_TerSelectSalePeopleListActivity.class);
            startActivityForResult(terminalIntent, 288);
        }else if(v==tv_birth){
            timeWindow.show();
            // Records which field should receive the date when the popup's confirm button is
            // pressed.
            timeWindow.setCurrentTv(tv_birth);
        }else if(v==tv_sex){
            // The label passed here is echoed back by the sex picker as "sexTv", so the result can
            // be routed to the matching field.
            toSelectMemberSexActivity("tv_sex");
        }else if(v==tv_babyBirth){
            timeWindow.show();
            timeWindow.setCurrentTv(tv_babyBirth);
        }else if(v==tv_address){
           toMemberDetailAddress();
        }else if(v==tv_babySex){
            toSelectMemberSexActivity("tv_babySex");
        }else if(v==tv_babyTwoSex){
            toSelectMemberSexActivity("tv_babyTwoSex");
        }else if(v==tv_babyTwoBirth){
            timeWindow.show();
            timeWindow.setCurrentTv(tv_babyTwoBirth);
        }else if(v==tv_babyThreeSex){
            toSelectMemberSexActivity("tv_babyThreeSex");
        } else if (v==tv_babyThreeBirth) {
            timeWindow.show();
            timeWindow.setCurrentTv(tv_babyThreeBirth);
        } else if (v.getId() == R.id.btnTimeEnter) {
            //确定
            String timeR = timeWindow.getTime();
            TextView currentTv = timeWindow.getCurrentTv();
            if(tv_birth==currentTv){
                tv_birth.setText(timeR);
            }else if(tv_babyBirth==currentTv){
                tv_babyBirth.setText(timeR);
            }else if(tv_babyTwoBirth==currentTv){
                tv_babyTwoBirth.setText(timeR);
            }else if(tv_babyThreeBirth==currentTv){
                tv_babyThreeBirth.setText(timeR);
            }
            timeWindow.dismiss();
        } else if (v.getId() == R.id.btnTimeCancer) {
            //取消
            timeWindow.dismiss();
        }
    }

    /**
     * 去选择性别界面
     */
    private  void toSelectMemberSexActivity(String tvName){
        Intent sexIntent = new Intent(Mine_AddMemberInfo.this,Mine_SelectMemberSexActivity.class);
        // Sent so that the picker can return it unchanged; onActivityResult matches it against the
        // four field labels.
        sexIntent.putExtra("sexTv",tvName);
        startActivityForResult(sexIntent, 1025);
    }

    /**
     * 去会员等级界面
     */
    private  void toMemberGradeListActivity(){
        Intent gradeIntent = new Intent(Mine_AddMemberInfo.this,Mine_MemberGradeListActivity.class);
        // Uses the base class's start method rather than startActivityForResult; the result still
        // arrives under request code 777.
        startToActivityForResult(gradeIntent, 777);
    }

    /**
     * 去会员详细地址界面
     */
    private  void toMemberDetailAddress(){
        Intent addressIntent = new Intent(Mine_AddMemberInfo.this,Mine_AddMemberAddressDetail.class);
        // Request code 261; the address text and the three region objects come back in
        // onActivityResult.
        startActivityForResult(addressIntent, 261);
    }

    /**
     * 获取默认会员等级
     */
    private void getMoRenGradeData(){
        // Request 4000009 with an empty keyword. The parsed list replaces gradeResponse, then the
        // default grade is shown.
        WeakHashMap<String, Object> params = new WeakHashMap<String,Object>();
        params.put("keyword",keyword);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "4000009", params),"4000009", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String function, String response) throws Exception {
               gradeResponse.clear();
               gradeResponse.addAll(ParseResponse.getRespList(response,Mine_MemberGradeList_Enitity.class));
               setMoRenGrade();
            }

            @Override
            public void onError(String errorCode, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 获取并显示默认会员等级
     */
    private void setMoRenGrade(){
        // Checks every grade. If more than one is marked "1", the last one wins. If none is
        // marked, fkLevelId and the label keep their old values, so an empty label fails
        // checkData.
        for(int i=0;i<gradeResponse.size();i++){
            if("1".equals(gradeResponse.get(i).getIsDefault())){
                fkLevelId = gradeResponse.get(i).getId();
                String discount = gradeResponse.get(i).getDiscount();
                String name = gradeResponse.get(i).getName();
                // Shows the name and discount joined by three spaces, without the "折扣：" prefix
                // that the grade picker result uses.
                tv_memberGrade.setText(name+"   "+discount);
            }
        }
    }

    /**
     * 保存新增的会员信息
     */
    private void saveAddMemberInfo() {
        // checkData also copies the form into the request fields, so it must run before the map is
        // built.
        if(!checkData()){
            return;
        }
        WeakHashMap<String, Object> params = new WeakHashMap<String,Object>();
        params.put("pkId",pkId);
        params.put("memberName",memberName);
        params.put("telephone",telephone);
        params.put("vipCardNum",vipCardNum);
        params.put("fkLevelId",fkLevelId);
        // Leaves saleMember out of the request entirely when no salesperson id is known, instead
        // of sending an empty value.
        if(!"".equals(saleMember)){
            params.put("saleMember",saleMember);
        }
        params.put("initAmount",initAmount);
        params.put("initPoint",initPoint);
        params.put("memberBirthday",memberBirthday);
        params.put("memberSex",memberSex);
        params.put("provinceCode",provinceCode);
        params.put("cityCode",cityCode);
        params.put("areaCode",areaCode);
        params.put("detailAddress",detailAddress);
        params.put("remark",remark);
        params.put("babyBirthdays",babyBirthdays);
        params.put("babySexs",babySexs);
        params.put("babyNames",babyNames);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "4000010", params),"4000010", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String function, String response) throws Exception {
                ToastUtil.showToast("保存成功");
                // Clears the fields and widgets before the screen finishes.
                reset();
                finishToActivity();
            }

            @Override
            public void onError(String errorCode, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 重置
     */
    private void reset(){
        // Empties the request strings and form widgets. The child sex codes, the address objects
        // and the grade list keep their values.
        pkId="";
        memberName="";
        telephone="";
        vipCardNum="";
        fkLevelId="";
        saleMember="";
        initAmount="";
        initPoint="";
        memberBirthday="";
        memberSex="";
        provinceCode="";
        cityCode="";
        areaCode="";
        detailAddress="";
        remark="";
        babyBirthdays="";
        babySexs="";
        babyNames="";

        et_Name.setText("");
        et_phone.setText("");
        et_qichuScore.setText("");
        et_vipNum.setText("");
        et_babyThreeName.setText("");
        et_qichuyuer.setText("");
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
     * 检查数据
     */
    private  boolean checkData(){
        // The first five checks only test for empty text, in form order, and stop at the first
        // failure with a toast naming the field.
        if("".equals(et_Name.getText().toString())){
            ToastUtil.showToast("会员姓名不能为空");
            return false;
        }
        if("".equals(et_phone.getText().toString())){
            ToastUtil.showToast("手机号码不能为空");
            return false;
        }
        if("".equals(et_vipNum.getText().toString())){
            ToastUtil.showToast("vip卡号不能为空");
            return false;
        }
        if("".equals(tv_memberGrade.getText().toString())){
            ToastUtil.showToast("会员等级不能为空");
            return false;
        }
        if("".equals(tv_salePeople.getText().toString())){
            ToastUtil.showToast("销售员不能为空");
            return false;
        }
        memberName = et_Name.getText().toString();
        // Strips spaces before checking the length. For example, "138 0000 0000" becomes
        // "13800000000", which has 11 characters and passes; only the length is checked, not the
        // characters.
        String tel = et_phone.getText().toString().trim().replace(" ", "");
        if (tel.length() > 11 || tel.length() < 11) {
            ToastUtil.showToast("电话号码位数不符");
            return false;
        }else{
            telephone = tel;
        }
        vipCardNum = et_vipNum.getText().toString();
        initAmount = et_qichuyuer.getText().toString();
        initPoint = et_qichuScore.getText().toString();
        memberBirthday = tv_birth.getText().toString();
        String sex = tv_sex.getText().toString();
        // Maps the picker's label to a code. Any other text leaves memberSex at its previous
        // value, which starts as empty.
        if("男".equals(sex)){
            memberSex = "1";
        }else if("女".equals(sex)){
            memberSex = "2";
        }
        detailAddress = tv_address.getText().toString();
        remark = et_remark.getText().toString();
        // Child birth dates use "/" in place of "-", and a blank one becomes the placeholder "-".
        // The three are always joined in fixed order with commas, so only a first child's date
        // gives "yyyy/MM/dd,-,-".
        String babyBirthTime = tv_babyBirth.getText().toString().replaceAll("-", "/");
        String babyTwoBirth = tv_babyTwoBirth.getText().toString().replaceAll("-", "/");
        String babyThreeBirth = tv_babyThreeBirth.getText().toString().replaceAll("-", "/");
        if("".equals(babyBirthTime)){
            babyBirthTime = "-";
        }
        if("".equals(babyTwoBirth)){
            babyTwoBirth = "-";
        }
        if("".equals(babyThreeBirth)){
            babyThreeBirth = "-";
        }
        babyBirthdays = babyBirthTime+","+babyTwoBirth+","+babyThreeBirth;
        // A child without a chosen sex is sent as "0". The field itself keeps the "0", so the
        // result is for example "1,0,0".
        if("".equals(sexBabyStr)){
            sexBabyStr = "0";
        }
        if("".equals(sexTwoBabyStr)){
            sexTwoBabyStr = "0";
        }
        if("".equals(sexThreeBabyStr)){
            sexThreeBabyStr = "0";
        }
        babySexs = sexBabyStr+","+sexTwoBabyStr+","+sexThreeBabyStr;
        // Spaces are removed from the whole name, not just trimmed at the ends. A blank name
        // becomes "-", which keeps three comma-separated slots, as in "Ann,-,-".
        String babyName = et_babyName.getText().toString().trim().replaceAll(" ", "");
        String babyTwoName = et_babyTwoName.getText().toString().trim().replaceAll(" ", "");
        String babyThreeName = et_babyThreeName.getText().toString().trim().replaceAll(" ", "");
        if("".equals(babyName)){
            babyName = "-";
        }
        if("".equals(babyTwoName)){
            babyTwoName = "-";
        }
        if("".equals(babyThreeName)){
            babyThreeName = "-";
        }
        babyNames = babyName+","+babyTwoName+","+babyThreeName;

        // Overwrites the raw value read earlier with a "/" separated one, so yyyy-MM-dd becomes
        // yyyy/MM/dd.
        memberBirthday = tv_birth.getText().toString().replaceAll("-", "/");
        // These checks run after all fields are filled. A failure here leaves the request fields
        // updated, but nothing is sent.
        if(isBiTianKongZhiShow){
            if("".equals(memberBirthday)){
                ToastUtil.showToast("完善信息部分会员生日未填写");
                return false;
            }
            if("".equals(memberSex)){
                ToastUtil.showToast("完善信息部分会员性别未填写");
                return false;
            }
            if("".equals(detailAddress)){
                ToastUtil.showToast("完善信息部分会员详细地址未填写");
                return false;
            }
        }
        return true;
    }


    /**
     * Opens a DatePicker dialog starting at today's date. Pressing OK writes the choice into tv as
     * yyyy-MM-dd.
     */
    private void showDateTimeDialog(final TextView tv) {
        View view = View.inflate(this, R.layout.mine_memberbirthday_datepick_layout, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.new_act_date_picker);

        // 设置当前日期
        Calendar calendar = Calendar.getInstance();
        // Passing a null listener means the dialog reads the picker only when OK is pressed.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                arrive_year = datePicker.getYear();
                // DatePicker months are zero-based, so 1 is added. Month index 4 becomes 5, then
                // the padding below makes it "05".
                arrive_month = datePicker.getMonth() + 1;
                arrive_day = datePicker.getDayOfMonth();

                String strMonth = "";
                if(arrive_month < 10) strMonth = "0" + arrive_month;
                else strMonth = "" + arrive_month;

                String strDay = "";
                // Pads single-digit days, so 7 becomes "07" and every date has the fixed
                // yyyy-MM-dd width.
                if(arrive_day < 10) strDay = "0" + arrive_day;
                else strDay = "" + arrive_day;

                String date = "" + arrive_year + "-" + strMonth + "-" + strDay;
                tv.setText(date);
            }
        });
        dateTimeDialog = builder.create();
        dateTimeDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case returns early on any result other than RESULT_OK, so cancelling a picker
        // leaves the earlier choice untouched.
        switch (requestCode) {
            case 261://详细地址界面返回
                if (resultCode != RESULT_OK) {// 响应返回结果
                    return;
                }
                String address = data.getStringExtra("address");
                provEnitity = (AddressEnitity) data.getSerializableExtra("provEnitity");
                cityEnitity = (AddressEnitity) data.getSerializableExtra("cityEnitity");
                areaEnitity = (AddressEnitity) data.getSerializableExtra("areaEnitity");
                // The address is stored as three region codes plus the display text. The text is
                // what the required-address check tests.
                provinceCode = provEnitity.getAreaCode();
                cityCode = cityEnitity.getAreaCode();
                areaCode = areaEnitity.getAreaCode();
                tv_address.setText(address);
                break;
            case 288://销售员选择界面返回
                if (resultCode != RESULT_OK) {// 响应返回结果
                    return;
                }
                ResStaffListEnitity resStaffListEnitity = (ResStaffListEnitity) data
                        .getSerializableExtra("enitity");
                // Replaces any salesperson prefilled by the VIP number request.
                saleMember = resStaffListEnitity.getId();
                String staffName = resStaffListEnitity.getName();
                tv_salePeople.setText(staffName);
                break;
            case 777://会员等级选择返回
                if (resultCode != RESULT_OK) {// 响应返回结果
                    return;
                }
                Mine_MemberGradeList_Enitity gradeEnitity = (Mine_MemberGradeList_Enitity) data
                        .getSerializableExtra("GradeList_Enitity");
                fkLevelId = gradeEnitity.getId();
                String gradeName = gradeEnitity.getName();
                String discount = gradeEnitity.getDiscount();

                // This label includes a "折扣：" prefix, unlike the default grade label set in
                // setMoRenGrade.
                tv_memberGrade.setText(gradeName+"   "+"折扣："+discount);
                break;
            case 1025://性别选择返回
                if (resultCode != RESULT_OK) {// 响应返回结果
                    return;
                }
                String sex = data.getStringExtra("sex");
                String sexTv = data.getStringExtra("sexTv");
                // The main member's sex is stored only as label text; checkData turns it into a
                // code when saving. Each child's sex label and code are both updated here.
                if("tv_sex".equals(sexTv)){
                    tv_sex.setText(sex);
                }else if("tv_babySex".equals(sexTv)){
                    tv_babySex.setText(sex);
                    if("男".equals(sex)){
                        sexBabyStr = "1";
                    }else if("女".equals(sex)){
                        sexBabyStr = "2";
                    }
                }else if("tv_babyTwoSex".equals(sexTv)){
                    tv_babyTwoSex.setText(sex);
                   if("男".equals(sex)){
                        sexTwoBabyStr = "1";
                    }else if("女".equals(sex)){
                        sexTwoBabyStr = "2";
                    }
                }else if("tv_babyThreeSex".equals(sexTv)){
                    tv_babyThreeSex.setText(sex);
                    if("男".equals(sex)){
                        sexThreeBabyStr = "1";
                    }else if("女".equals(sex)){
                        sexThreeBabyStr = "2";
                    }
                }
                break;
            default:
                break;
        }
    }
}
