/*
 * Lets the user pick one key/value entry from a list and returns it as the "SimpleEnitity" result
 * extra. The list comes from the "simpleEnitityList" extra, or, when a "fkMemberId" extra is
 * present, from request 002022, which turns each address into a key/value pair. In that mode a
 * plus icon opens the add-address screen, and a successful return reloads the list.
 */
package com.draratra.eshangle.view.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.other.SimpleEnitity;
import com.draratra.eshangle.model.enitity.response.ResSimpleAddressEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.mine.AddReceiveAddressForClientActivity;
import com.draratra.eshangle.view.adapter.EnitityAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class SelectEnitityActivity extends BaseActivity implements AdapterView.OnItemClickListener
{

	private ListView mLvCommon;
	private BaseAdapter mAdapter;
	/**
	 * The adapter is bound to this list object, so reloads clear and refill it in place.
	 */
	private ArrayList<SimpleEnitity> enitityList = new ArrayList<>();
	private String mFkMemberId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fixed_activity_com_listview);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView()
	{
		tvTitle.setText("请选择");
		mLvCommon = (ListView) findViewById(R.id.lvCommon);
		// A missing extra yields null, which is replaced by an empty list so the adapter always
		// has a list.
		enitityList = (ArrayList<SimpleEnitity>)getIntent().getSerializableExtra("simpleEnitityList");
		if (enitityList == null) {
			enitityList = new ArrayList<>();
		}
		mFkMemberId = getIntent().getStringExtra("fkMemberId");
		// With a member id, the network result clears and replaces whatever list came in through
		// the intent.
		if(mFkMemberId!=null){
			getAddressDiscount();
			imvRight.setImageResource(R.drawable.com_ic_add);
			imvRight.setVisibility(View.VISIBLE);
		}

	}


	@Override
	protected void initListener()
	{
		mLvCommon.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {

		setAdapter();
	}

	private void setAdapter()
	{
		if (mAdapter == null)
		{
			mAdapter = new EnitityAdapter(this, enitityList);
			mLvCommon.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View view) {
		
		super.onClick(view);
		if(view==imvRight){
			Intent intent = new Intent(this,AddReceiveAddressForClientActivity.class);
			intent.putExtra("FormAddSalaOrder",true);
			intent.putExtra("FkMemberId",mFkMemberId);
			// Request code 10001 is matched in onActivityResult to trigger a reload.
			startToActivityForResult(intent, 10001);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful add refreshes the list; a cancelled screen leaves it unchanged.
		if(resultCode==RESULT_OK&&requestCode==10001){
			getAddressDiscount();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The tapped row's position indexes enitityList directly.
        intent.putExtra("SimpleEnitity", enitityList.get(position));
        setResult(RESULT_OK, intent);
        finishToActivity();
	}
	
	/**
	 * 获取收货地址情况
	 */

	private void getAddressDiscount(){
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		params.put("fkMemberId",mFkMemberId);
		RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002022", params), "002022", className, true, new NetStatusListener() {
			@Override
			public void onSuccess(String flag, String result) throws Exception {
				List<ResSimpleAddressEnitity> resList = ParseResponse.getRespList(result, ResSimpleAddressEnitity.class);
				enitityList.clear();
				for (int index = 0;index<resList.size();index++){
					SimpleEnitity enitity = new SimpleEnitity();
					// Key is the address primary key and value is its full text, so the caller
					// gets the id of the chosen address.
					enitity.setKey(resList.get(index).getPkId());
					enitity.setValue(resList.get(index).getFullAddress());
					enitityList.add(enitity);
				}
				setAdapter();
			}

			@Override
			public void onError(String flag, String errorCode) throws Exception {
				ToastUtil.showToast(errorCode);
			}

			@Override
			public void onFailure() throws Exception {

			}
		});
	}

}
