/*
 * Lets the user change one member's grade. The member's details come from the serializable
 * "enitity" intent extra and are only displayed. Tapping the grade opens
 * Mine_MemberGradeListActivity for a result under request code 777, and a confirmed pick replaces
 * fkLevelId and the grade text. The save icon sends request "4000011" with only memberId and
 * fkLevelId, then shows a toast and closes the screen on success.
 */
package com.draratra.eshangle.view.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.Mine_EcloundMemberDetailEnitity;
import com.draratra.eshangle.model.enitity.response.Mine_MemberGradeList_Enitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.WeakHashMap;

public class Mine_EcloundEditMemberInfoActivity extends BaseActivity {
	private View view;
	private TextView tv_Name, tv_phone, tv_address, tv_memberGrade, tv_createTime, tv_remark;
	private Mine_EcloundMemberDetailEnitity enitity;
	// 请求参数
    private String memberId = "";// 会员id
	/**
	 * Starts as the member's current level id from initData, so saving without picking a grade
	 * resends the existing level.
	 */
	private String fkLevelId = "";// 会员等级主键ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		view = LayoutInflater.from(this).inflate(R.layout.mine_ecloundeditmemberinfoactivity_layout, null);
		setContentView(view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		tvTitle.setText("编辑会员信息");
		imvRight.setImageResource(R.drawable.com_ic_save);
		imvRight.setVisibility(View.VISIBLE);
		tv_remark = (TextView) view.findViewById(R.id.tv_remark);
		tv_createTime = (TextView) view.findViewById(R.id.tv_createTime);
		tv_memberGrade = (TextView) view.findViewById(R.id.tv_memberGrade);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_Name = (TextView) view.findViewById(R.id.tv_Name);
	}

	@Override
	protected void initListener() {
		imvRight.setOnClickListener(this);
		tv_memberGrade.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The caller has to supply the "enitity" extra, because every field below is read from it.
		enitity = (Mine_EcloundMemberDetailEnitity) getIntent().getSerializableExtra("enitity");
		memberId = enitity.getPkId();
		fkLevelId = enitity.getLevelId();
		tv_remark.setText(enitity.getRemark());
		tv_address.setText(enitity.getFullAddress());
		// Shows the level name and discount separated by two spaces, e.g. level "Gold" with
		// discount 9 reads "Gold  9".
		tv_memberGrade.setText(enitity.getLevelName() + "  " + enitity.getDiscount());
		tv_createTime.setText(enitity.getCreateTime());
		tv_phone.setText(enitity.getTelephone());
		tv_Name.setText(enitity.getMemberName());
	}

	@Override
	public void onClick(View v) {
		// The base handling runs first, then the two views this screen listens to are matched by
		// identity.
		super.onClick(v);
		if (v == imvRight) {
			save();
		}
		if (v == tv_memberGrade) {
			toMemberGradeListActivity();
		}
	}

	/** 保存 */
	private void save() {
		WeakHashMap<String, Object> param = new WeakHashMap<>();
		param.put("memberId", memberId);
		param.put("fkLevelId", fkLevelId);
		// addParams returns the map that is actually sent, so param is reassigned to it.
		param = RequestParamsManager.addParams(className, "4000011", param);
		RequestManager.reqAPI(this, param, "4000011", className, true,
				new NetStatusListener() {

					@Override
					public void onSuccess(String desc, String response) throws Exception {
						ToastUtil.showToast("保存成功");
						// The screen closes only after a successful save; on error the server
						// message is shown and the user stays on the screen.
						finishToActivity();
					}

					@Override
					public void onFailure() throws Exception {
					}

					@Override
					public void onError(String errCode, String errDesc) throws Exception {
						ToastUtil.showToast(errDesc);
					}
				});
	}

	/** 跳转到会员等级选择界面 */
	private void toMemberGradeListActivity() {
		Intent intent = new Intent(this, Mine_MemberGradeListActivity.class);
		// 777 is the request code that onActivityResult matches.
		startToActivityForResult(intent, 777);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 777) {
			// A cancelled pick leaves fkLevelId and the displayed grade unchanged.
			if (resultCode != Activity.RESULT_OK)
				return;
			// The grade screen returns the chosen item in the "GradeList_Enitity" extra.
			Mine_MemberGradeList_Enitity gradeEnitity = (Mine_MemberGradeList_Enitity) data
					.getSerializableExtra("GradeList_Enitity");
			fkLevelId = gradeEnitity.getId();
			tv_memberGrade.setText(gradeEnitity.getName() + "   折扣：" + gradeEnitity.getDiscount());
		}
	}

}
