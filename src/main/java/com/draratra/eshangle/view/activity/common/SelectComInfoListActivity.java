/*
 * A picker that loads a list of name/value entries of the type given by the "codeType" extra,
 * filters it by where it was opened from, and returns the tapped entry as the "enitity" result
 * extra. initData reads the launch extras and starts the request only when codeType is non-empty.
 * The success callback rebuilds the shared responses list in place and then refreshes the adapter
 * bound to it.
 */
package com.draratra.eshangle.view.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.ComInfoAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseEnitity;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class SelectComInfoListActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ListView mLvCommon;
	private BaseAdapter mAdapter;
	/**
	 * The adapter is created around this exact list object, so each load clears and refills it
	 * instead of assigning a new list.
	 */
	private List<ComInfoEnitity> responses = new ArrayList<>();
	private String result = "";
    private String codeType = "";
	private String from = "";
    /**
     * Only the value "0" lets the entry named 缺货调拨 be returned; any other value blocks it with a
     * toast.
     */
    private String isOnline = "";
    /**
     * When non-empty, a synthetic 聚合支付 entry carrying this value is put at the top of the loaded
     * list.
     */
    private String isAllPay = "";
    private boolean fromNewSaleOrder;
	private String buyerName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fixed_activity_com_listview);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds the adapter only on the first successful load; later loads just notify it, since it
	 * already holds the refilled list.
	 */
	private void setAdapter()
	{
		if (mAdapter == null)
		{
			mAdapter = new ComInfoAdapter(this, responses, R.layout.layout_com_item_text);
			mLvCommon.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		
		super.onClick(view);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The row id is used as the index into responses.
		ComInfoEnitity enitity = responses.get((int)id);
        if (enitity.getName().equals("缺货调拨") && !isOnline.equals("0")) {

            ToastUtil.showToast("线下供应商不能缺货调拨，请选择其他方式");
        }
        else {
            Intent intent = new Intent();
            intent.putExtra("enitity", enitity);
            setResult(RESULT_OK, intent);
            finishToActivity();
        }
	}

	@Override
	protected void initView() {
		mLvCommon = (ListView) findViewById(R.id.lvCommon);
	}

	@Override
	protected void initListener() {
		mLvCommon.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {

		// An empty or missing codeType skips the request, so the list stays empty.
		codeType = getIntent().getStringExtra("codeType");
		from = getIntent().getStringExtra("from");
		fromNewSaleOrder = getIntent().getBooleanExtra("fromNewSaleOrder", false);
        isOnline = getIntent().getStringExtra("isOnline");
        isAllPay = getIntent().getStringExtra("isAllPay");
		buyerName = getIntent().getStringExtra("buyerName");
        if (!StringUtil.isEmpty(codeType)) {

            getDataList();
        }
	}

    private void getDataList() {

        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("codeType", codeType);
        // Request code "001007" with codeType as its only parameter; the callback fires once per
        // load.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "001007", params), "001007", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String flag, String result) throws Exception {
                responses.clear();

                responses.addAll(ParseResponse.getRespList(result, ComInfoEnitity.class));
				// Matches are collected here and removed afterwards, because removing from
				// responses while the for-each loop walks it would throw
				// ConcurrentModificationException.
				List<ComInfoEnitity> removeList = new ArrayList<>();
				// Payment-type filtering applies only to TERMINAL_PAY_TYPE lists; other code types
				// keep every parsed entry.
				if (codeType.equals("TERMINAL_PAY_TYPE")) {
					for (ComInfoEnitity comInfoEnitity : responses) {
						if (from.equals("addSaleOrder")) {
							if (comInfoEnitity.name.equals("优惠金额") || comInfoEnitity.name.equals("扣减金额")) {
								removeList.add(comInfoEnitity);
							}
							if ("四舍五入".equals(comInfoEnitity.name)) {
								removeList.add(comInfoEnitity);
							}
						}else if (from.equals("addsaleReturnOrder")){
							// With no buyer, 余额支付 is also hidden for return orders; with a buyer
							// it stays, while the other five names are removed in both cases.
							if (TextUtils.isEmpty(buyerName)) {
								if (comInfoEnitity.name.equals("积分兑换") || comInfoEnitity.name.equals("刷卡") || comInfoEnitity.name.equals("余额支付") || comInfoEnitity.name.equals("优惠金额") || comInfoEnitity.name.equals("扣减金额") || "四舍五入".equals(comInfoEnitity.name)) {
									removeList.add(comInfoEnitity);
								}
							}else {
								if (comInfoEnitity.name.equals("积分兑换") || comInfoEnitity.name.equals("刷卡") || comInfoEnitity.name.equals("优惠金额") || comInfoEnitity.name.equals("扣减金额") || "四舍五入".equals(comInfoEnitity.name)) {
									removeList.add(comInfoEnitity);
								}
							}
						}
					}
					responses.removeAll(removeList);
				}
				if (fromNewSaleOrder) {

					for (ComInfoEnitity comInfoEnitity : responses) {
						if (comInfoEnitity.name.equals("付定金")) {
							// removeList still holds items dropped by the earlier filter; removing
							// them again is a no-op because they are already gone.
							removeList.add(comInfoEnitity);
						}
					}
					responses.removeAll(removeList);
				}
				// Added after all filtering, so this entry is never removed and always shows
				// first.
				if (!TextUtils.isEmpty(isAllPay)) {
					ComInfoEnitity enitity = new ComInfoEnitity();
					enitity.setVal(isAllPay);
					enitity.setName("聚合支付");
					responses.add(0, enitity);
				}
                setAdapter();
            }

            @Override
            public void onError(String flag, String errorCode) throws Exception {
                // The error text from the server is shown as-is.
                ToastUtil.showToast(errorCode);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }
	
	/** 通用常量信息实体类*/
	public static class ComInfoEnitity  extends BaseEnitity
	{
		/**
		 * Filtering and the 缺货调拨 check compare this field by exact string equality.
		 */
		private String name;
		private String val;

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
