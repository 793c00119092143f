/*
 * Shows one stock goods item passed in through the intent and lets the user enter a cost price,
 * retail price and quantity for it, then submits them with request code 1002003. initData reads
 * the item into good and keeps its pkId for the request. The add button runs validation and the
 * request in insertDataToService. Tapping the image opens the goods detail screen and closes this
 * one, and a successful add opens the stock list screen.
 */
package com.draratra.eshangle.view.activity.manage.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.quicksale.QuickSale_GoodStock_GoodEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * quicksale 添加商品
 */

public class QuickSaleAddGoodsActivity extends BaseActivity {

	private RelativeLayout rl_quicksale_add_head;
	private ImageView iv_quicksale_addimg;
	private TextView tv_goodsname, tv_goodsfeature, tv_goodsbrand,
			tv_goodscode, tv_goodsprovideprice;
	private Button btn_quicksale_add;
	private QuickSale_GoodStock_GoodEntity good;
	private EditText et_cosprice, et_terprice, et_num;
	private String str_cosprice, str_terprice, str_num;

	private int page = 1;
	private String keyword = "";
	private String brandId = "";
	private String classId = "";
	private String pageSize = "";

	private List<QuickSale_GoodStock_GoodEntity> responses = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the superclass call so that the views looked up by id below are
		// already in place during the superclass setup.
		setContentView(R.layout.quicksale_addgoods_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		tvTitle.setText("添加商品");
		rl_quicksale_add_head = (RelativeLayout) findViewById(R.id.rl_quicksale_add_head);
		iv_quicksale_addimg = (ImageView) findViewById(R.id.iv_quicksale_addimg);
		tv_goodsname = (TextView) findViewById(R.id.tv_goodsname);
		tv_goodsfeature = (TextView) findViewById(R.id.tv_goodsfeature);
		tv_goodsbrand = (TextView) findViewById(R.id.tv_goodsbrand);
		tv_goodscode = (TextView) findViewById(R.id.tv_goodscode);
		tv_goodsprovideprice = (TextView) findViewById(R.id.tv_goodsprovideprice);
		btn_quicksale_add = (Button) findViewById(R.id.btn_quicksale_add);
		et_cosprice = (EditText) findViewById(R.id.et_cosprice);
		et_terprice = (EditText) findViewById(R.id.et_terprice);
		et_num = (EditText) findViewById(R.id.et_num);
	}

	@Override
	protected void initListener() {
		btn_quicksale_add.setOnClickListener(this);
		iv_quicksale_addimg.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The extra is cast and used with no null check, and the name, brand, barcode and sale
		// price getters are each followed by toString, so the caller must pass an entity with
		// those fields set.
		good = (QuickSale_GoodStock_GoodEntity) getIntent().getSerializableExtra("quicksale_addgoods");
		tv_goodsname.setText(good.getGoodName().toString());
		// The two spec value names are joined with no separator between them.
		tv_goodsfeature.setText(good.getSpecval1Name()+good.getSpecval2Name());
		tv_goodsbrand.setText(good.getBrandName().toString());
		tv_goodscode.setText(good.getBarcode().toString());
		tv_goodsprovideprice.setText(good.getSalePrice().toString());
		GlideUtils.loadImage(this, good.getMainImgSrc(), iv_quicksale_addimg);
		// Kept for insertDataToService, which sends it as the pkId parameter.
		pkId = good.getPkId();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_quicksale_add:
			insertDataToService();
			break;
		case R.id.iv_quicksale_addimg :
			String goodsId = good.getPkId();
			String mMainImgSrc = good.getMainImgSrc();
			String goodsTitle = good.getGoodName();
			startToGoodsDetail(goodsId, mMainImgSrc, goodsTitle,goodsTitle, "", true, good, true);
			finish();
			break;
		}
		// The superclass handler is still called for every click, after the cases above have run.
		super.onClick(v);
	}

	private String pkId;

	/**
	 * Reads the three inputs, stops with a toast at the first failed check, and otherwise sends
	 * all three as the typed strings. Checks run in order: cost, retail and quantity must be
	 * non-empty, then both prices must parse as doubles and retail must not be below cost. For
	 * cost 10 and retail 9.5 the request is refused, while 10 and 10 passes. Quantity is only
	 * checked for emptiness.
	 */
	private void insertDataToService() {
		str_cosprice = et_cosprice.getText().toString();
		str_terprice = et_terprice.getText().toString();
		str_num = et_num.getText().toString();
		if ("".equals(str_cosprice)) {
			ToastUtil.showToast("成本价不能为空");
			return;
		}
		if ("".equals(str_terprice)) {
			ToastUtil.showToast("零售价不能为空");
			return;
		}
		if ("".equals(str_num)) {
			ToastUtil.showToast("数量不能为空");
			return;
		}
		try {
			if (Double.parseDouble(str_terprice) < Double
					.parseDouble(str_cosprice)) {
				ToastUtil.showToast("零售价不能小于成本价");
				return;
			}
		} catch (NumberFormatException e) {
			// Reached when either price is not a number, for example "1.2.3"; the comparison is
			// skipped and nothing is sent.
			ToastUtil.showToast("价格格式不正确");
			return;
		}
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		params.put("costPrice", str_cosprice);
		params.put("salePrice", str_terprice);
		params.put("number", str_num);
		params.put("pkId", pkId);
		// The request code 1002003 goes both into the built parameters and in as a separate
		// argument; only success and error lead to a visible reaction.
		RequestManager.reqAPI(
				this,
				RequestParamsManager.addParams(className,
						"1002003", params),
				"1002003", className, true,
				new NetStatusListener() {
					@Override
					public void onSuccess(String code, String respEntity)
							throws Exception {
						ToastUtil.showToast("添加成功");
						back();
					}

					@Override
					public void onError(String code, String msg)
							throws Exception {
						ToastUtil.showToast(msg);
					}

					@Override
					public void onFailure() throws Exception {
					}
				});
	}

	/**
	 * Starts the stock list screen; this activity is not finished here, so it stays on the back
	 * stack.
	 */
	protected void back() {
		startActivity(new Intent(this, QuickSaleGoodsStockActivity.class));
	}
}
