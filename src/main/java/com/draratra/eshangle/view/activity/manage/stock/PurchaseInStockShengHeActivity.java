/*
 * Lets the user approve or reject a purchase in-stock entry and submit the decision with request
 * "004017". The entry arrives as a serialized request entity in the "enitity" extra. Two rows
 * switch isAgree and their check icons. commit sets the audit fields and, on success, decrements
 * the "采购入库" count in User.msgAmount when it is positive, broadcasts "updateMsg" and opens the
 * purchase in-stock list.
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.model.enitity.request.ReqPurchaseInStockSaveEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseInStockListActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

/**
 * 采购入库申核
 */
public class PurchaseInStockShengHeActivity extends BaseActivity {

	private RelativeLayout rl1,rl2;
	private EditText et_ShengHeNotAgreeReson;
	private TextView tv_commit;
	private ImageView iv1,iv2;
	/**
	 * Starts true, so committing without tapping a row sends an approval.
	 */
	private boolean isAgree = true;//审核是否通过
	/**
	 * Refreshed from the text box on each commit.
	 */
	private String suggest = "";//不通过原因

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_manage_caigouruku_shenghe_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		tvTitle.setText(("审核"));
		
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		rl2 = (RelativeLayout) findViewById(R.id.rl2);
		et_ShengHeNotAgreeReson = (EditText) findViewById(R.id.et_ShengHeNotAgreeReson);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
	}

	@Override
	protected void initListener() {
		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		tv_commit.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		// commit writes into this entity, so the caller must supply the extra.
		enitity = (ReqPurchaseInStockSaveEnitity) getIntent().getSerializableExtra("enitity");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == rl1) {
			iv1.setBackgroundResource(R.drawable.ic_select);
			iv2.setBackgroundResource(R.drawable.jiesuanunchoose);
			isAgree = true;
		}
		else if (v == rl2) {
			iv2.setBackgroundResource(R.drawable.ic_select);
			iv1.setBackgroundResource(R.drawable.jiesuanunchoose);
			isAgree = false;
		}
		else if (v == tv_commit) {
			commit();
		}
	}

	private void commit() {
			// The text is read even for approval but is replaced by "" in that case.
			suggest = et_ShengHeNotAgreeReson.getText().toString();	
			// Only an exactly empty reason is rejected; a single space passes.
			if (!isAgree && "".equals(suggest)) {
				ToastUtil.showToast("不同意的原因不能为空");
				return;
			}
			// Rejection sends status "2" with the reason; approval sends "1" with the
			// suggestion field cleared.
			if (!isAgree) {
				enitity.setAuditSuggest(suggest);
				enitity.setAuditStatus("2");
			}else {
				enitity.setAuditSuggest("");
				enitity.setAuditStatus("1");
			}
			RequestManager.reqAPI(this, RequestParamsManager.addParamsObject(className,

					"004017", enitity), "004017",
					className, true, new NetStatusListener() {
						@Override
						public void onSuccess(String requestCode, String jsonStr) throws Exception {
							
							// Each check guards against a missing map, a missing key or a zero
							// count. A count of 3 becomes 2.
							if (User.msgAmount !=null && User.msgAmount.get("采购入库") != null && User.msgAmount.get("采购入库") >0) {
								User.msgAmount.put("采购入库", User.msgAmount.get("采购入库")-1);
							}
							
							sendBroadcast(new Intent("updateMsg"));
							ToastUtil.showToast("保存成功!");
							toPurchaseInStockList();
						}

						@Override
						public void onError(String requestCode, String message) throws Exception {
							ToastUtil.showToast(message);
						}

						// On failure nothing happens and the user stays on this screen.
						@Override
						public void onFailure() throws Exception {
							
						}
					});
	}

	private ReqPurchaseInStockSaveEnitity enitity;

	private void toPurchaseInStockList() {
		startToActivity(PurchaseInStockListActivity.class);
	}
}
