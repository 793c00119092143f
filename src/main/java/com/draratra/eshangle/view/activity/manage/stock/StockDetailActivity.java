/*
 * Shows stock detail for one goods item passed in as the serializable extra "enitity". The header
 * is filled from that item. Request 004025, sent with its pkId and enId, then loads the top-level
 * rows into an expandable list. Each returned row is wrapped in a DspStockDetailEnitity held in
 * dspData, the list the adapter is built on. Expanding a group sends request 004026 with that
 * group's fkSpecval1Id and attaches the reply as the group's details. All other groups are
 * collapsed, so only one stays open.
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.display.DspStockDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResStockDetail1Enitity;
import com.draratra.eshangle.model.enitity.response.ResStockDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResStockSearchListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.StockDetailExpandAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.ColorTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class StockDetailActivity extends BaseActivity{
	private ImageView imvDefault;
	private ColorTextView tvLeftFirst,tvLeftTwo,tvLeftThree,tvLeftFour,tvLeftFive,tvInStockTotal,tvOutStockTotal;
	private ImageView imvEndIcon;
	private ExpandableListView elvManage;

	private ResStockSearchListEnitity enitity;
	
	/**
	 * responses holds the last group reply. responses1 holds the last detail reply. dspData holds
	 * one display entry per group at matching indexes, and group positions index it directly.
	 */
	private List<ResStockDetailEnitity> responses = new ArrayList<ResStockDetailEnitity>();
	private ArrayList<ResStockDetail1Enitity> responses1 = new ArrayList<>();
	
	/**
	 * Cleared and refilled in place, never reassigned, so it stays the same object that was handed
	 * to the adapter on first bind.
	 */
	private List<DspStockDetailEnitity> dspData = new ArrayList<DspStockDetailEnitity>();
	
	private StockDetailExpandAdapter baseAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_manage_stock_detail);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		imvDefault = (ImageView) findViewById(R.id.imvDefault);
		tvLeftFirst = (ColorTextView) findViewById(R.id.tvLeftFirst);
		tvLeftTwo = (ColorTextView) findViewById(R.id.tvLeftTwo);
		tvLeftThree = (ColorTextView) findViewById(R.id.tvLeftThree);
		tvLeftFour = (ColorTextView) findViewById(R.id.tvLeftFour);
		tvLeftFive = (ColorTextView) findViewById(R.id.tvLeftFive);
		imvEndIcon = (ImageView) findViewById(R.id.imvEndIcon);
		elvManage = (ExpandableListView) findViewById(R.id.elvDetail);
	}

	@Override
	protected void initListener() {
		elvManage.setOnGroupExpandListener(groupExpandListener);
	}

	@Override
	protected void initData() {
		tvTitle.setText("库存明细");
		// The extra is required. If it is missing, enitity is null and the next line throws. Its
		// pkId and enId are reused as keys for both requests.
		enitity = (ResStockSearchListEnitity) getIntent().getSerializableExtra("enitity");
		GlideUtils.loadImage(this, enitity.getMainImgSrc(), imvDefault);
		
		tvLeftFirst.setInitText(enitity.getGoodsName(), ResUtil.getColor(R.color.all_black));
		tvLeftTwo.setInitText("");
		tvLeftTwo.addColorText(enitity.getStyleNum(), ResUtil.getColor(R.color.com_gray));
		tvLeftThree.setInitText("");
		tvLeftThree.addColorText(enitity.getSpecval1() + " " + enitity.getSpecval2(), ResUtil.getColor(R.color.com_gray));
		tvLeftFour.setInitText("价格:￥", ResUtil.getColor(R.color.com_gray));
		tvLeftFour.addColorText(enitity.getCostPrice(), ResUtil.getColor(R.color.com_gray));
		tvLeftFive.setInitText("总库存数量:", ResUtil.getColor(R.color.com_gray));
		tvLeftFive.addColorText(enitity.getInventoryNum(), ResUtil.getColor(R.color.com_orange));
		
		tvLeftFive.setVisibility(View.VISIBLE);
		imvEndIcon.setVisibility(View.GONE);
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	/**
	 * Creates and binds the adapter on the first reply only. Later replies just notify it, since
	 * the data lives in the shared dspData.
	 */
	private void setAdapter(){
		if(null == baseAdapter){
			baseAdapter = new StockDetailExpandAdapter(this, dspData);
			elvManage.setAdapter(baseAdapter);
		}else{
			baseAdapter.notifyDataSetChanged();
		}
	}
	
	private void getData() {
		WeakHashMap<String, Object> param = new WeakHashMap<String, Object>();
		param.put("fkGoodsId", enitity.getPkId());
		param.put("enId", enitity.getEnId());
		RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "004025", param), "004025", className, true, new NetStatusListener() {

			@Override
			public void onFailure() throws Exception {
			}

			@Override
			public void onSuccess(String reqCode, String response) throws Exception {
				// Groups are rebuilt from scratch on each reply. Each response row becomes one
				// display entry with its main part set and no details until that group is
				// expanded.
				responses.clear();
				responses.addAll(ParseResponse.getRespList(response, ResStockDetailEnitity.class));
				
				dspData.clear();
				for(int i = 0; i < responses.size(); i++){
					ResStockDetailEnitity enitity = responses.get(i);
					DspStockDetailEnitity dspEnitity = new DspStockDetailEnitity();
					dspEnitity.setMain(enitity);
					dspData.add(dspEnitity);
				}
				setAdapter();
			}

			@Override
			public void onError(String reqCode, String resultDesc) throws Exception {
				ToastUtil.showToast(resultDesc);
			}
		});
	}
	/**
	 * Loads the detail rows for one group. pos is the expanded group's position and indexes
	 * dspData, so the reply is stored on that entry.
	 */
	private void getData(String fkSpecval1Id,final int pos) {
		WeakHashMap<String, Object> param = new WeakHashMap<String, Object>();
		param.put("fkGoodsId", enitity.getPkId());
		param.put("fkSpecval1Id", fkSpecval1Id);
		param.put("enId", enitity.getEnId());
		RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "004026", param), "004026", className, true, new NetStatusListener() {

			@Override
			public void onFailure() throws Exception {
			}

			@Override
			public void onSuccess(String reqCode, String response) throws Exception {
				// A new list per reply so each group keeps only its own rows.
				responses1 = new ArrayList<>();
				responses1.addAll(ParseResponse.getRespList(response, ResStockDetail1Enitity.class));
				
				DspStockDetailEnitity dspEnitity = dspData.get(pos);
				dspEnitity.setDetails(responses1);
				setAdapter();
			}

			@Override
			public void onError(String reqCode, String resultDesc) throws Exception {
				ToastUtil.showToast(resultDesc);
			}
		});
	}
	
	// 展开一组时加载其明细，并收起其他组
	private ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {  
        // Every expansion sends a new detail request, even for a group that is already loaded. All
        // other groups are then collapsed. Example: with three groups, expanding group 1 collapses
        // groups 0 and 2.
        public void onGroupExpand(int groupPosition) { 
        	DspStockDetailEnitity enitity = dspData.get(groupPosition);
        	String fkSpecval1Id = enitity.getMain().getFkSpecval1Id();
        	getData(fkSpecval1Id,groupPosition);
            for (int i = 0, len = dspData.size(); i != len; ++i) {  
            	if (groupPosition != i) {    
            		elvManage.collapseGroup(i);    
                }    
            }  
        }    
    };  
}
