/*
 * Loads one return bill by the pkId extra, splits its rows into goods and gifts, shows header
 * fields, counts, money totals and a row per item. Tapping a row opens that item's detail page.
 * The save icon builds a save payload from the parsed response and both lists and opens the
 * settlement screen. The screen closes itself when that screen reports success. All display and
 * payload code reads the response and the two lists, so nothing works until the request succeeds.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.request.TerSaleOrderReturnHuoOrMoney_SaveEnitity;
import com.draratra.eshangle.model.enitity.request.TerSaleOrderReturnHuoOrMoney_SaveEnitity.Goods;
import com.draratra.eshangle.model.enitity.response.TerSaleReturnPicEnitity;
import com.draratra.eshangle.model.enitity.response.TerSaleReturnPicEnitity.RowsBean;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.draratra.frame.view.layout.EditableListLinearLayout.IConvert;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

public class TerSaleReturnPicActivity extends BaseActivity {
	
	/**
	 * Header and total views, filled once by setData after the response arrives.
	 */
	private TextView ediReturnOrderNo,ediSaleOrderNo,edtYeWuTime,ediStorage,
	ediNum,ediTotalMoney,ediGiftNum,ediGiftTotalMoney;
	private EditableListLinearLayout llGoodsList,llGiftList;
	
	private LinearLayout liGifts;
	private TextView tvQuick;
	/**
	 * Built by chekData from the response rows; mGoods stays null until a response is parsed,
	 * which onClick uses as its guard.
	 */
	private List<TerSaleReturnPicEnitity.RowsBean> mGoods, mGift;
	private String mPkId;
	/**
	 * Parsed bill kept for both display and building the save payload in initCommitData.
	 */
	private TerSaleReturnPicEnitity response;
	
	/**
	 * Running totals that setData adds to starting from zero; nothing resets them, so they are
	 * correct only for a single setData call.
	 */
	private int returnNum = 0;
	private Double returnMoney = 0.00;
	
	private int giftReturnNum = 0;
	private Double giftReturnMoney = 0.00;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tersale_returnhuo_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		
		// tvTitle and imvRight come from the base activity; the right icon is made the save button
		// handled in onClick.
		tvTitle.setText("退款");
		imvRight.setImageResource(R.drawable.com_ic_save);
		imvRight.setVisibility(View.VISIBLE);
		
		ediReturnOrderNo = (TextView)findViewById(R.id.ediReturnOrderNo);
		ediSaleOrderNo = (TextView)findViewById(R.id.ediSaleOrderNo);
		edtYeWuTime = (TextView) findViewById(R.id.edtYeWuTime);
		ediStorage = (TextView)findViewById(R.id.ediStorage);
		tvQuick = (TextView)findViewById(R.id.tv_quick);
		llGoodsList = (EditableListLinearLayout)findViewById(R.id.llGoodsList);
		
		ediNum = (TextView)findViewById(R.id.ediNum);
		ediTotalMoney = (TextView)findViewById(R.id.ediTotalMoney);
		
		liGifts = (LinearLayout)findViewById(R.id.li_gifts);
		llGiftList = (EditableListLinearLayout)findViewById(R.id.llGiftList);
		
		ediGiftNum = (TextView)findViewById(R.id.ediGiftNum);
		ediGiftTotalMoney = (TextView)findViewById(R.id.ediGiftTotalMoney);
		
		tvQuick.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		// The pkId extra is the only parameter of the load request.
		mPkId = getIntent().getStringExtra("pkId");
		getReturnPic();
	}

	@Override
	protected void initListener() {
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Taps before the response is parsed are ignored, because mGoods is still null then.
		if (v == imvRight && mGoods != null) {
			TerSaleOrderReturnHuoOrMoney_SaveEnitity enitity = initCommitData();
			Intent intent = new Intent(this, TerSaleOrderReturnMoneySettlementActivity.class);
			intent.putExtra("TerSaleOrderReturnHuoOrMoney_SaveEnitity", enitity);
			// The total is read back from the displayed text, e.g. 12.5 shown as "12.50" parses
			// back to 12.5; the gift money total is not passed.
			intent.putExtra("totalMoney", Double.parseDouble(ediTotalMoney.getText().toString()));
			intent.putExtra("type", "1");
			LogUtil.e(enitity.toString());
			// Request code 1000 is the one onActivityResult checks before finishing.
			startToActivityForResult(intent, 1000);
		}
	}
	
	private void getReturnPic() {
		WeakHashMap<String, Object>weakHashMap = new WeakHashMap<String, Object>();
		weakHashMap.put("pkId", mPkId);
		RequestManager.reqAPI(TerSaleReturnPicActivity.this,
				RequestParamsManager.addParams(className, "005027",
						weakHashMap), "005027", className, true,
				new NetStatusListener() {

					@Override
					public void onSuccess(String methodCode, String response)
							throws Exception {
						
						// chekData must run first, since setData, setGoodsData and setGiftData all
						// iterate mGoods and mGift.
						TerSaleReturnPicActivity.this.response =  ParseResponse.getRespObj(response, TerSaleReturnPicEnitity.class);
						chekData(TerSaleReturnPicActivity.this.response);
						setData();
						setGoodsData();
						setGiftData();
					}

					@Override
					public void onError(String methodCode, String error)
							throws Exception {
						// On error the lists stay null, so the save icon stays inert; onFailure
						// does nothing at all.
						ToastUtil.showToast(error);
					}

					@Override
					public void onFailure() throws Exception {
					}
				});
	}
	
	private void setData() {
		ediReturnOrderNo.setText(response.getBillCode()+"");
		ediSaleOrderNo.setText(response.getSaleBillCode());
		edtYeWuTime.setText(response.getServiceTime());
		ediStorage.setText(response.getFkWarehouseName());
		// Example: rows with returnNum "2" and "3" and money "10.5" and "4" give a count of 5 and
		// "14.50"; a count such as "2.0" makes Integer.parseInt throw.
		for (RowsBean rowsBean : mGoods) {
			String returnNum = rowsBean.getReturnNum();
			this.returnNum += Integer.parseInt(returnNum);
			String totalReturnMoney = rowsBean.getTotalReturnMoney();
			returnMoney += Double.parseDouble(totalReturnMoney);
		}
		// US symbols keep the decimal separator a dot on any device locale, which the
		// Double.parseDouble in onClick depends on.
		DecimalFormat decimalFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
		ediNum.setText(this.returnNum +"");
		ediTotalMoney.setText(decimalFormat.format(returnMoney));
		
		// Gift rows are summed the same way into their own totals, kept apart from the goods
		// totals.
		for (RowsBean rowsBean : mGift) {
			String returnNum = rowsBean.getReturnNum();
			this.giftReturnNum += Integer.parseInt(returnNum);
			String totalReturnMoney = rowsBean.getTotalReturnMoney();
			this.giftReturnMoney += Double.parseDouble(totalReturnMoney);
		}
		ediGiftNum.setText(this.giftReturnNum+"");
		ediGiftTotalMoney.setText(decimalFormat.format(this.giftReturnMoney));
		
	}
	
	/**
	 * Only rows whose isPresent is exactly "0" count as goods; any other value, including null,
	 * lands in the gift list. Both lists are recreated on each call.
	 */
	private void chekData(TerSaleReturnPicEnitity enitity) {
		List<RowsBean> rows = enitity.getRows();
		mGoods = new ArrayList<RowsBean>();
		mGift = new ArrayList<RowsBean>();

		for (RowsBean rowsBean : rows) {
			if ("0".equals(rowsBean.getIsPresent())) {
				mGoods.add(rowsBean);
			}else {
				mGift.add(rowsBean);
			}
		}
	}
	
	/**
	 * Binds the goods rows and their click handler; positions index directly into mGoods.
	 */
	private void setGoodsData() {
		llGoodsList.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {

			@Override
			public void OnItemClick(View v, int position) {
				RowsBean rowsBean = mGoods.get(position);
				// User type "7" opens the detail page by spec goods id, any other type by goods
				// id.
				if ("7".equals(User.userType)) {
					startToGoodsDetail(rowsBean.getFkSpecgdsId(), rowsBean.getGoodsMainImg(), rowsBean.getGoodsName(), rowsBean.getGoodsName(), "");
				}else {
					startToGoodsDetail(rowsBean.getFkGoodsId(), rowsBean.getGoodsMainImg(), rowsBean.getGoodsName(), rowsBean.getGoodsName(), "");
				}
			}
		});
		
		// Each row inflates the shared item layout and the converter fills it from one RowsBean.
		llGoodsList.setDataList(mGoods, R.layout.tersale_return_money_item,
				new IConvert<TerSaleReturnPicEnitity.RowsBean>() {

					@Override
					public void convert(View convertView, TerSaleReturnPicEnitity.RowsBean item) {
						
						ImageView ivPic = (ImageView)convertView.findViewById(R.id.iv_pic);
						TextView tvTitle = (TextView)convertView.findViewById(R.id.tv_title);
						TextView tvKuanhao = (TextView)convertView.findViewById(R.id.tv_kuanhao);
						TextView tvSpec = (TextView)convertView.findViewById(R.id.tv_spec);
						TextView tvNum = (TextView)convertView.findViewById(R.id.tv_num);
						TextView tvOutputNum = (TextView)convertView.findViewById(R.id.tv_output_num);
						TextView tvOutputPic = (TextView)convertView.findViewById(R.id.tv_output_pic);
						TextView tvShare = (TextView)convertView.findViewById(R.id.tv_share);
						TextView tvReturnMoney = (TextView)convertView.findViewById(R.id.tv_returnMoney);
						
						GlideUtils.loadImage(TerSaleReturnPicActivity.this, item.getGoodsMainImg(), ivPic);
						tvTitle.setText(item.getGoodsName());
						tvKuanhao.setText("货款:"+item.getSpecgdsNum());
						tvSpec.setText(item.getSpecvalName());
						tvNum.setText("销售数量:"+item.getSpecgdsNum());
						tvOutputNum.setText("未出库数量:"+item.getReturnNum());
						tvOutputPic.setText("未出库金额:"+item.getSpecgdsReturnMoney());
						tvShare.setText("优惠分担:"+item.getPreferMoney());
						tvReturnMoney.setText("退货金额:"+item.getTotalReturnMoney());
					}
				});
	}
	
	private void setGiftData() {
		// The gift section is only ever made visible here, never hidden, so with no gifts it keeps
		// the layout's own visibility.
		if (mGift.size() > 0) {
			liGifts.setVisibility(View.VISIBLE);
		}
		// Same binding as the goods list, indexing into mGift instead.
		llGiftList.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {

			@Override
			public void OnItemClick(View v, int position) {
				RowsBean rowsBean = mGift.get(position);
				if ("7".equals(User.userType)) {
					startToGoodsDetail(rowsBean.getFkSpecgdsId(), rowsBean.getGoodsMainImg(), rowsBean.getGoodsName(), rowsBean.getGoodsName(), "");
				}else {
					startToGoodsDetail(rowsBean.getFkGoodsId(), rowsBean.getGoodsMainImg(), rowsBean.getGoodsName(), rowsBean.getGoodsName(), "");
				}
			}
		});
		llGiftList.setDataList(mGift, R.layout.tersale_return_money_item,
				new IConvert<TerSaleReturnPicEnitity.RowsBean>() {

					@Override
					public void convert(View convertView, TerSaleReturnPicEnitity.RowsBean item) {
						
						ImageView ivPic = (ImageView)convertView.findViewById(R.id.iv_pic);
						TextView tvTitle = (TextView)convertView.findViewById(R.id.tv_title);
						TextView tvKuanhao = (TextView)convertView.findViewById(R.id.tv_kuanhao);
						TextView tvSpec = (TextView)convertView.findViewById(R.id.tv_spec);
						TextView tvNum = (TextView)convertView.findViewById(R.id.tv_num);
						TextView tvOutputNum = (TextView)convertView.findViewById(R.id.tv_output_num);
						TextView tvOutputPic = (TextView)convertView.findViewById(R.id.tv_output_pic);
						TextView tvShare = (TextView)convertView.findViewById(R.id.tv_share);
						TextView tvReturnMoney = (TextView)convertView.findViewById(R.id.tv_returnMoney);
						
						GlideUtils.loadImage(TerSaleReturnPicActivity.this, item.getGoodsMainImg(), ivPic);
						tvTitle.setText(item.getGoodsName());
						tvKuanhao.setText("货款:"+item.getSpecgdsNum());
						tvSpec.setText(item.getSpecvalName());
						tvNum.setText("销售数量:"+item.getSpecgdsNum());
						tvOutputNum.setText("未出库数量:"+item.getReturnNum());
						tvOutputPic.setText("未出库金额:"+item.getSpecgdsReturnMoney());
						tvShare.setText("优惠分担:"+item.getPreferMoney());
						tvReturnMoney.setText("退货金额:"+item.getTotalReturnMoney());
					}
				});

	}
	
	/**
	 * Copies the bill's ids, buyer and money fields from the response, with salesman from the
	 * logged-in user and return type fixed at 1.
	 */
	private TerSaleOrderReturnHuoOrMoney_SaveEnitity initCommitData() {
		TerSaleOrderReturnHuoOrMoney_SaveEnitity enitity = new TerSaleOrderReturnHuoOrMoney_SaveEnitity();
	    enitity.setBillCode(response.getBillCode());
	    //原订单号id
	    enitity.setFkSaleOrderId(response.getOrderId());
	    enitity.setFkSalesmanId(User.userId);
	    enitity.setFkWarehouseId(response.getFkWarehouseId()+"");
	    enitity.setReturnType(1);
	    enitity.setRemark("");
	    //是否已全款结清
	    enitity.setIsAllPay(response.getIsAllPay());
	    //客户
	    enitity.setBuyerName(response.getBuyerName());
	    enitity.setOrderReciveMoney(response.getOrderReciveMoney());
	    enitity.setOrderRefundMoney(response.getOrderRefundMoney());
		// One Goods entry per row, goods first then gifts, each carrying the sale order detail id
		// and the return count parsed as an int.
		ArrayList<Goods> list = new ArrayList<TerSaleOrderReturnHuoOrMoney_SaveEnitity.Goods>();
		
		if (mGoods.size() > 0) {
			for (RowsBean rowsBean : mGoods) {
				// Goods is an inner class, so a fresh outer instance is created only to construct
				// each entry.
				Goods goods = new TerSaleOrderReturnHuoOrMoney_SaveEnitity().new Goods();
			
				//pkId  订单明细id
				goods.setPkId(rowsBean.getSaleOrderDetailId());
				goods.setSpecgdsNum(Integer.parseInt(rowsBean.getReturnNum()));
				list.add(goods);
			}
		}
		
		if (mGift.size() > 0) {
			for (RowsBean rowsBean : mGift) {
				Goods goods = new TerSaleOrderReturnHuoOrMoney_SaveEnitity().new Goods();
			
				goods.setPkId(rowsBean.getSaleOrderDetailId());
				goods.setSpecgdsNum(Integer.parseInt(rowsBean.getReturnNum()));
				list.add(goods);
			}
		}
		enitity.setListsGoods(list);
		return enitity;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request 1000 closes this screen; a cancelled settlement
		// leaves it open.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			finish();
		}
	}
	
}
