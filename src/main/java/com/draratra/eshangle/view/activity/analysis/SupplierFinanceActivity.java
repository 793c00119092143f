/*
 * Shows a paged, searchable list of suppliers with payable balances, with a footer of totals: all
 * suppliers, suppliers owed, and amount owed. The base class calls initData during onCreate, which
 * builds the pull-to-refresh list and footer and sends the first request. Refresh and load-more
 * both go through getData, which sends the shared page and keyWord fields to the server. The
 * success callback either replaces or extends the shared rows list, then setAdapter updates the
 * totals and the list. Tapping a row opens the detail page with that supplier's pkId.
 */
package com.draratra.eshangle.view.activity.analysis;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ResSupplierFinanceListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.SupplierFinanceAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/** 
 * 
 * @Description: 应付供应商账款
 */
public class SupplierFinanceActivity extends BaseActivity implements View.OnClickListener
{

	private BaseAdapter baseAdapter;//适配器
	private ResSupplierFinanceListEnitity responses=new ResSupplierFinanceListEnitity(); //接口返回实体
	private List<ResSupplierFinanceListEnitity.SupplierEnitity> rows=new ArrayList<ResSupplierFinanceListEnitity.SupplierEnitity>(); //供应商列表
	/**
	 * The 1-based page to request next: reset to 1 on refresh, increased on load more, and rolled
	 * back when a load-more request fails.
	 */
	private int page=1;//页码
	private String keyWord="";//搜索关键字
	private TextView allCustomerNum; //全部供应商数量
	private TextView qkCustomerNum; //应付供应商数量
	private TextView qkMoneyNum; //应付金额
	private LinearLayout bottomView;
	private View view;

	private PullToRefreshUtil pullToRefrshUtil;
	private TipsLayout tipLayout; //提示布局
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout must be set before super.onCreate, because the base onCreate looks up the
		// toolbar views and runs initData, and both need these views to exist.
		setContentView(R.layout.fixed_activity_com_listview_refresh);
		super.onCreate(savedInstanceState);
	}
	
	@SuppressLint("InflateParams")
	@Override
	protected void initData()
	{
		tvTitle.setText("供应商对账单");// 标题
		
		//列表下拉刷新工具类初始化
		pullToRefrshUtil=new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);
		pullToRefrshUtil.setOnItemClickListener(new ItemClickListenerImpl());
		pullToRefrshUtil.setHeadViewShow(0);
		pullToRefrshUtil.setSearchHintStr("供应商名称/编码/电话/地址");
		
		
		//统计部分
		bottomView=(LinearLayout) super.findViewById(R.id.llBottom);
		// Inflated with no parent, then appended to the bottom container so the totals sit below
		// the list.
		view=LayoutInflater.from(this).inflate(R.layout.layout_analysis_footer_client_finance, null);
		
		allCustomerNum=(TextView) view.findViewById(R.id.lafcf_allClientNum); //全部供应商数量
		qkCustomerNum=(TextView) view.findViewById(R.id.lafcf_qkClientNum); //应付供应商数量
		qkMoneyNum=(TextView) view.findViewById(R.id.lafcf_qkMoneyNum); //应付金额
		
		TextView allCustomer=(TextView) view.findViewById(R.id.lafcf_allClient); //全部供应商
		TextView hqCustomer=(TextView) view.findViewById(R.id.lafcf_qkClient);  //应付供应商
		TextView qkMoney=(TextView) view.findViewById(R.id.lafcf_qkMoney); //应付金额
		
		allCustomer.setText("全部供应商"); //全部供应商
		hqCustomer.setText("应付供应商"); //应付供应商
		qkMoney.setText("应付金额"); //应付金额
		bottomView.addView(view);
		
		getData();//第一次查询数据
	}

	@Override
	protected void initView()
	{
		
	}

	@Override
	protected void initListener()
	{
		
	}
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
	}
	
	@Override
	public void onClick(View view)
	{
		super.onClick(view);
	}
	
	private void setAdapter(){
		// Totals are only overwritten when the response carries the overall count, so a response
		// without it leaves the previous figures on screen.
		if(responses!=null&&responses.getAllSupplierCount()!=null){
			allCustomerNum.setText(responses.getAllSupplierCount()); //全部供应商数量
			qkCustomerNum.setText(responses.getSupplierCount()); //应付供应商数量
			qkMoneyNum.setText("￥"+responses.getSupplierPayAmount()); //应付金额
		}
		// The adapter is built once around the same rows list, and later calls only notify it.
		// This works because rows is changed in place, never replaced.
		if (baseAdapter == null) {
			baseAdapter = new SupplierFinanceAdapter(this, rows, R.layout.layout_analysis_item_supplier_finance);
			pullToRefrshUtil.setAdapter(baseAdapter);
		} else {
			baseAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * desc:下拉刷新事件监听器
	 */
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener=new PullToRefreshUtil.OnPullToRefreshListViewListener() {
		
		@Override
		public void pullToRefresh(String str) 
		{
			//下拉刷新时，恢复页码为起始页
			page=1;
			// A new search term starts a fresh result set from page 1.
			keyWord=str;
			// Turns off the HttpUtil loading indicator for the request that follows.
			HttpUtil.setShowLoading(false);
			getData();
		}
		
		@Override
		public void loadMore() {
			page ++;
			HttpUtil.setShowLoading(false);
			getData();
		}

		@Override
		public void loadData() {
			
		}
	};
	
	/** 
	* @Description: 获取数据
	*/
	private void getData(){
		getDataList(page,keyWord);
	}
	
	/** 
	* @Description: 数据请求(列表)
	*/
	private void getDataList(final int page,String keyword){
		WeakHashMap<String, Object> params=new WeakHashMap<String, Object>();
		params.put("currentPage",page);
		// Each request asks for at most 15 rows.
		params.put("pageSize",15);
		params.put("keyword",keyword);
		RequestManager.reqAPI(SupplierFinanceActivity.this,RequestParamsManager.addParams(className,"008007",params),"008007",className,true,new NetStatusListener()
		{
			
			@Override
			public void onSuccess(String msgCode, String resultData) throws Exception
			{
				// Page 1 replaces the list (a refresh or a new search); later pages are appended.
				if(page==1){
					rows.clear();
				}
				responses=ParseResponse.getRespObj(resultData, ResSupplierFinanceListEnitity.class);
				
				if(responses!=null&&responses.getRows()!=null){
					rows.addAll(responses.getRows());
				}
				setAdapter();
				pullToRefrshUtil.onRefreshComplete();
			}
			
			@Override
			public void onError(String msgCode, String errorMsg) throws Exception {
				// Undoes the load-more increment so the same page is requested again next time: if
				// page 3 fails, page returns to 2 and the next load more asks for 3 again. The
				// equality check skips the rollback if a refresh has already reset the page in the
				// meantime.
				if(page>1&&SupplierFinanceActivity.this.page==page){
					SupplierFinanceActivity.this.page--;
				}
				pullToRefrshUtil.onRefreshComplete();
				ToastUtil.showToast(errorMsg);
			}
			
			@Override
			public void onFailure() throws Exception {
				if(page>1&&SupplierFinanceActivity.this.page==page){
					SupplierFinanceActivity.this.page--;
				}
				pullToRefrshUtil.onRefreshComplete();
			}
		});

	}
	
	class ItemClickListenerImpl implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
		{
			// Looks the row up by the list id and hands that supplier's pkId to the detail screen.
			String pkId=rows.get((int) id).getPkId();
			Intent intent=new Intent(SupplierFinanceActivity.this,SupplierAccountDetailActivity.class);
			intent.putExtra("pkId", pkId);
			startToActivity(intent);
		}

	}
	
}
