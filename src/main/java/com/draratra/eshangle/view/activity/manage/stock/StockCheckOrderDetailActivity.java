/*
 * Shows one stock-check order: the header fields come from the launching intent, and the goods
 * rows and their totals come from request 004052, keyed by the order's pkId. initData fills the
 * header and sends the request. The success callback stores the rows in responses, binds the list
 * adapter and sums the book and counted quantities and amounts into the footer. Tapping a row
 * opens goods detail for that entry. When the screen is opened with isCaoGao set, the edit icon
 * appears. Tapping it converts the loaded rows into StockCheckTableEnitity objects and hands them
 * to StockCheckActivity for editing.
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.StockCheck_SerializableCaoGaoOrder;
import com.draratra.eshangle.model.enitity.response.StockCheckOrderDetail_GoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.StockCheckTableEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.StockCheckOrderDetail_GoodsAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 盘点单详情
 */
public class StockCheckOrderDetailActivity extends BaseActivity {

	// 主体布局控件
	private TextView tv_orderCode, tv_storageName, tv_checkPeo, tv_checkDate;
	private ListView lv_stockcheckorderdetail_goods;// 商品列表

	// 底部
	private TextView tv_cukunNum, tv_cukunJiner, tv_panDianNum, tv_panDianJiner;

	// 对象
	private ArrayList<StockCheckOrderDetail_GoodsListEnitity> responses;// 商品列表
	private StockCheckOrderDetail_GoodsAdapter adapter;// 商品列表
	/**
	 * These header values are read once from the intent in initData. pkId is also the key of the
	 * goods request and is passed on to the editor.
	 */
	private String pkId, orderCode, wareHouseName, invUserName, createTime;

	/**
	 * Set from the isCaoGao extra. This class makes the edit icon visible only when it is true.
	 */
	private boolean isCaoGao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.stockcheckorderdatail_activity_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		tvTitle.setText("盘点单详情");
		tv_orderCode = (TextView) findViewById(R.id.tv_orderCode);// 盘点单号
		tv_storageName = (TextView) findViewById(R.id.tv_storageName);// 仓库
		tv_checkPeo = (TextView) findViewById(R.id.tv_checkPeo);// 盘点人
		tv_checkDate = (TextView) findViewById(R.id.tv_checkDate);// 盘点时间
		// 商品列表
		lv_stockcheckorderdetail_goods = (ListView) findViewById(R.id.lv_stockcheckorderdetail_goods);
		// 底部
		tv_cukunNum = (TextView) findViewById(R.id.tv_cukunNum);// 出库场盘点数量
		tv_cukunJiner = (TextView) findViewById(R.id.tv_cukunJiner);// 出库场盘点金额
		tv_panDianNum = (TextView) findViewById(R.id.tv_panDianNum);// 盘点点实际数量
		tv_panDianJiner = (TextView) findViewById(R.id.tv_panDianJiner);// 盘点实际金额
	}

	@Override
	protected void initListener() {
		// 商品列表点击事件
		lv_stockcheckorderdetail_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes straight into responses, the list the adapter was built
				// from. Rows exist to tap only after the request has filled it.
				StockCheckOrderDetail_GoodsListEnitity enitity = responses.get(position);
				String pkId = enitity.getFkGoodsId();// 商品id
				String imgUrl = enitity.getMainImgSrc();// 商品图片
				String goodsName = enitity.getGoodsName();// 商品名称
				// For user type "7", goods detail is opened with the spec-goods id instead of the
				// goods id. Both branches pass the goods name as both name arguments and an empty
				// last argument.
				if ("7".equals(User.userType)) {
					pkId = enitity.getFkSpecgdsId();// 规格商品id
					startToGoodsDetail(pkId, imgUrl, goodsName, goodsName, "");
				} else {
					startToGoodsDetail(pkId, imgUrl, goodsName, goodsName, "");
				}
			}
		});
	}

	@Override
	protected void initData() {

		// 如果是从草稿箱跳过来的，可编辑
		isCaoGao = getIntent().getBooleanExtra("isCaoGao", false);
		if (isCaoGao) {
			imvRight.setImageResource(R.drawable.com_ic_modify);
			imvRight.setVisibility(View.VISIBLE);
		}
		// 1.解析数据
		pkId = getIntent().getStringExtra("pkId");
		orderCode = getIntent().getStringExtra("orderCode");
		wareHouseName = getIntent().getStringExtra("warehouseName");
		invUserName = getIntent().getStringExtra("invUserName");
		createTime = getIntent().getStringExtra("createTime");
		// 2.填充数据
		tv_orderCode.setText(orderCode);
		tv_storageName.setText(wareHouseName);
		tv_checkPeo.setText(invUserName);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// createTime must be epoch milliseconds as a decimal string, or Long.parseLong throws
		// here. The date is formatted in the device's default time zone.
		String format = simpleDateFormat.format(new Date(Long.parseLong(createTime)));
		tv_checkDate.setText(format);

		// 3.发送请求获取商品列表
		getDataList();
	}

	@Override
	public void onClick(View v) {
		// 编辑按钮
		if (v == imvRight && responses != null && !responses.isEmpty()) {
			// 转换数据
			translateResponse();
			// 跳到盘点单页面
			Intent intent = new Intent(this, StockCheckActivity.class);
			// translateResponse has just rebuilt list from responses. The editor receives the
			// order id, two true flags and the converted rows.
			intent.putExtra("pkId", pkId);
			intent.putExtra("fromOutIn", true);
			intent.putExtra("isCaoGaoEditoo", true);
			StockCheck_SerializableCaoGaoOrder parsSeria = new StockCheck_SerializableCaoGaoOrder();
			parsSeria.setList(list);
			// The warehouse name is read from the first row, which is why this branch requires a
			// non-empty list.
			String warehouseName=responses.get(0).getWarehouseName();
			responses.get(0).getFkWarehouseId();
			intent.putExtra("warehouseName", warehouseName);
			intent.putExtra("StockCheck_SerializableCaoGaoOrder", parsSeria);
			startActivity(intent);
		}
		// This runs for every click, including the edit icon, so the base class still handles its
		// own views.
		super.onClick(v);
	}
/**
 * Rebuilt by translateResponse on each edit tap and handed to the editor inside
 * StockCheck_SerializableCaoGaoOrder.
 */
private List<StockCheckTableEnitity> list;
	/**
	 * Maps each loaded row, in order, to a StockCheckTableEnitity. The row's cost price becomes
	 * the average cost price, its warehouse id goes into enId and its fkRwgId becomes the pkId.
	 * The profit/loss count starts blank instead of carrying a value over.
	 */
	private void translateResponse() {
		list = new ArrayList<StockCheckTableEnitity>();
		for (int i = 0; i < responses.size(); i++) {
			StockCheckTableEnitity stockCheck_CartListEnitity = new StockCheckTableEnitity();
			StockCheckOrderDetail_GoodsListEnitity stockCheckOrderDetail_GoodsListEnitity = responses.get(i);
			stockCheck_CartListEnitity.setAvgCostPrice(stockCheckOrderDetail_GoodsListEnitity.getCostPrice());
			stockCheck_CartListEnitity.setBarcode(stockCheckOrderDetail_GoodsListEnitity.getBarcode());
			stockCheck_CartListEnitity.setGoodsName(stockCheckOrderDetail_GoodsListEnitity.getGoodsName());
			stockCheck_CartListEnitity.setGoodsUnitName(stockCheckOrderDetail_GoodsListEnitity.getGoodsUnitName());
			stockCheck_CartListEnitity.setFkGoodsId(stockCheckOrderDetail_GoodsListEnitity.getFkGoodsId());
			stockCheck_CartListEnitity.setBrandName(stockCheckOrderDetail_GoodsListEnitity.getBrandName());
			stockCheck_CartListEnitity.setInventoryTruthNum(stockCheckOrderDetail_GoodsListEnitity.getInventoryTruthNum());
			stockCheck_CartListEnitity.setFkSpecgdsId(stockCheckOrderDetail_GoodsListEnitity.getFkSpecgdsId());
			stockCheck_CartListEnitity.setEnId(stockCheckOrderDetail_GoodsListEnitity.getFkWarehouseId());
			stockCheck_CartListEnitity.setMainImgSrc(stockCheckOrderDetail_GoodsListEnitity.getMainImgSrc());
			String fkRwgId = stockCheckOrderDetail_GoodsListEnitity.getFkRwgId();
			stockCheck_CartListEnitity.setPkId(fkRwgId);
			// 盈亏数设置为""
			stockCheck_CartListEnitity.setInventoryProfitLossNum("");
			stockCheck_CartListEnitity.setSpecgdsInventory(stockCheckOrderDetail_GoodsListEnitity.getSpecgdsInventory());

			stockCheck_CartListEnitity.setSpecval1Name(stockCheckOrderDetail_GoodsListEnitity.getSpecval1Name());
			stockCheck_CartListEnitity.setSpecval2Name(stockCheckOrderDetail_GoodsListEnitity.getSpecval2Name());
			stockCheck_CartListEnitity.setStyleNum(stockCheckOrderDetail_GoodsListEnitity.getStyleNum());

			list.add(stockCheck_CartListEnitity);
		}
	}

	/**
	 * 发送请求获取商品列表
	 */
	private void getDataList() {
		// Request 004052 sends only the order's pkId.
		WeakHashMap<String, Object> param = new WeakHashMap<String, Object>();
		param.put("pkId", pkId);
		
		RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "004052", param), "004052", className, true, new NetStatusListener() {
			
			@Override
			public void onSuccess(String reqCode, String response) throws Exception {
				// 1.解析数据
				responses = ParseResponse.getRespList(response,
						StockCheckOrderDetail_GoodsListEnitity.class);
				// 2.设置适配器
				adapter = new StockCheckOrderDetail_GoodsAdapter(StockCheckOrderDetailActivity.this, responses,
						R.layout.stockcheckorderdetail_goodslist_layout);
				// Each success builds a fresh adapter over the newly parsed list. The same list
				// replaces the responses field that the row-click listener and the edit branch
				// read.
				lv_stockcheckorderdetail_goods.setAdapter(adapter);
				// 3.算出 出库场盘点数量 出库场盘点金额盘点实际数量 盘点实际金额
				int cukunNumTotal = 0;
				double cukunJiner = 0;
				int panDianNum = 0;
				double panDianJiner = 0;
				// For each row, the book quantity (specgdsInventory) and the counted quantity
				// (inventoryTruthNum) are both priced at the row's cost price. Example: cost
				// "12.5", book "4" and counted "3" add 4 and 3 to the counts, 50.0 to the book
				// amount and 37.5 to the counted amount. Blank fields count as 0, and a quantity
				// such as "3.0" makes Integer.parseInt throw.
				for (int i = 0; i < responses.size(); i++) {
					String str_cukunNum = responses.get(i).getSpecgdsInventory();
					String str_panDianNum = responses.get(i).getInventoryTruthNum();
					String str_cukunJiner = responses.get(i).getCostPrice();
					// 出库场盘点数
					int i_cukunNum = parseIntFromString(str_cukunNum);
					// 实际盘点数
					int i_panDianNum = parseIntFromString(str_panDianNum);
					// 成本价
					double i_cukunJiner = parseDoubleFromString(str_cukunJiner);
					// 累加出库场盘点数量
					cukunNumTotal += i_cukunNum;
					// 累加盘点实际数量
					panDianNum += i_panDianNum;
					// 累加 出库场盘点金额
					cukunJiner += (i_cukunJiner * i_cukunNum);
					// 累加实际盘点金额
					panDianJiner += (i_cukunJiner * i_panDianNum);
				}

				// Counts are shown with a trailing comma. Amounts are rounded to two decimals
				// using the default locale, so 37.5 shows as ￥37.50 where that locale uses a
				// period.
				tv_cukunNum.setText(cukunNumTotal + ",");
				tv_panDianNum.setText(panDianNum + ",");
				tv_cukunJiner.setText("￥" + String.format("%.2f", cukunJiner));
				tv_panDianJiner.setText("￥" + String.format("%.2f", panDianJiner));
			}
			
			@Override
			public void onFailure() throws Exception {
				
			}
			
			@Override
			public void onError(String reqCode, String resultDesc) throws Exception {
				ToastUtil.showToast(resultDesc);
			}
		});
		
	}

	/**
	 * Blank input, as judged by StringUtil.isEmpty, gives 0. Any other text must parse as a
	 * double, or Double.parseDouble throws.
	 */
	private double parseDoubleFromString(String str) {
		if (!StringUtil.isEmpty(str)) {
			return Double.parseDouble(str);
		} else
			return 0;
	}

	/**
	 * This is the integer counterpart. Decimal or out-of-range text throws NumberFormatException
	 * instead of returning 0.
	 */
	private int parseIntFromString(String str) {
		if (!StringUtil.isEmpty(str)) {
			return Integer.parseInt(str);
		} else
			return 0;
	}

}
