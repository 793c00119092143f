/*
 * Shows the addresses passed in the intent extra "list" and returns the tapped one. initData reads
 * the list and builds AddressAdapter, which shows each entry's full address. onItemClick puts the
 * chosen entry under the extra "enitity" and finishes with RESULT_OK. No data is loaded from the
 * network.
 */
package com.draratra.eshangle.view.activity.manage.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResSupAddDisListEnitity;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择可用地址
 */
public class SelectSupplierAddListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	/**
	 * This is replaced in initData by the list from the intent. If that extra is absent the field
	 * is null and no adapter is set.
	 */
	private List<ResSupAddDisListEnitity.ResAddListEnitity> responses = new ArrayList<ResSupAddDisListEnitity.ResAddListEnitity>();
	private ListView mLvCommon;
    private BaseAdapter mAdapter;
    private String result = "";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fixed_activity_com_listview);
		super.onCreate(savedInstanceState);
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
		responses = (ArrayList<ResSupAddDisListEnitity.ResAddListEnitity>) getIntent().getSerializableExtra("list");
		if(responses != null){
			setAdapter();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The entry is looked up by the row id cast to an int, not by the position argument.
		ResSupAddDisListEnitity.ResAddListEnitity enitity = responses.get((int)id);
		Intent intent = new Intent();
		intent.putExtra("enitity", enitity);
		setResult(RESULT_OK, intent);		
		finishToActivity();
	}
	
	/**
     * 设置适配器
     */
    private void setAdapter() {
		// The adapter is created on the first call only, while notifyDataSetChanged runs on every
		// call.
		if (mAdapter == null) {
			mAdapter = new AddressAdapter(this, responses, R.layout.layout_com_item_text);
			mLvCommon.setAdapter(mAdapter);
		}
		
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 自定义适配器
	 */
	class AddressAdapter extends BaseCommonAdapter<ResSupAddDisListEnitity.ResAddListEnitity>{

		public AddressAdapter(Context context,List<ResSupAddDisListEnitity.ResAddListEnitity> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public void convert(ViewHolder helper, ResSupAddDisListEnitity.ResAddListEnitity item) {
			((TextView)helper.getView(R.id.tvLeftFirst)).setText(item.getFullAddress());
		}
		
	}

}
