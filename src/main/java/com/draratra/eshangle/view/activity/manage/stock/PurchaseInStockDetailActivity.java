/*
 * Shows one purchase in-stock record, fetched by the "pkId" extra with request "004015" each time
 * the screen resumes, as labelled fields plus a goods list. It links to the in-stock screen and
 * the purchase order detail screen. The print icon fetches a template (type "302") with request
 * "000002" and then prints the loaded record through a static SmartPrint Bluetooth link. If no
 * link is usable, print builds one: it asks to enable Bluetooth or to pick a device, and mHandler
 * calls print again once message 4 reports a connection. The response and printEntity fields carry
 * data between these callbacks.
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendario.print.DeviceListActivity;
import com.fendario.print.SmartPrint;
import com.draratra.eshangle.app.ProjectApplication;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.printer.PrintEntity;
import com.draratra.eshangle.model.enitity.response.ResPurchaseInStockDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResPurchaseInStockDetailEnitity.ResPurchaseInStockDetailGoodsEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.manage.printer.PrinterUtils;
import com.draratra.eshangle.view.activity.manage.purchase.PurchaseOrderDetailActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.RemarkEditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.WeakHashMap;

public class PurchaseInStockDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private String pkId;

	private EditItem ediOutStockOrderNo, ediSaleOrderNo, ediTime,
			ediStorage, ediAmount, ediMoney, ediAddress, ediSupplierName;

	private RemarkEditItem remark;

	private TextView tvOutStock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_manage_sale_outstock_detail);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		ediOutStockOrderNo = (EditItem) findViewById(R.id.ediOutStockOrderNo);
		ediSaleOrderNo = (EditItem) findViewById(R.id.ediSaleOrderNo);
		ediSupplierName = (EditItem) findViewById(R.id.ediSupplierName);
		ediTime = (EditItem) findViewById(R.id.ediTime);
		ediStorage = (EditItem) findViewById(R.id.ediStorage);
		ediAmount = (EditItem) findViewById(R.id.ediAmount);
		ediMoney = (EditItem) findViewById(R.id.ediMoney);
		ediAddress = (EditItem) findViewById(R.id.ediAddress);

		tvOutStock = (TextView) findViewById(R.id.tvOutStock);
		remark = (RemarkEditItem) findViewById(R.id.amsod_reiMark);

		// imvRight2 is a base-activity field; here it becomes the print button that onClick checks
		// for.
		imvRight2 = (ImageView) findViewById(R.id.imvRight2);
		imvRight2.setVisibility(View.VISIBLE);
		imvRight2.setImageResource(R.drawable.navigation_bar_print);
	}

	@Override
	protected void initListener() {
		tvOutStock.setOnClickListener(this);
		ediSaleOrderNo.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tvTitle.setText(("采购入库详情"));
		// If the extra is missing, pkId is null and is still sent as the request parameter.
		pkId = getIntent().getStringExtra("pkId");

		ediOutStockOrderNo.setTitle("入库单号:");
		ediSaleOrderNo.setTitle("采购单号:");
		tvOutStock.setText("入库");
		ediTime.setTitle("入库时间:");
	}

	@Override
	protected void onResume() {
		// Reloading in onResume refreshes the record after returning from the in-stock screen or
		// the order detail screen.
		getData();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// response stays null until the first "004015" reply is parsed, so taps on these two views
		// before then do nothing.
		if (v == tvOutStock && response != null) {
			Intent intent = new Intent(this, PurchaseInStockActivity.class);
			intent.putExtra("pkId", response.getPkId());
			startToActivity(intent);
		}
		if (v == imvRight2) {
			getPrintData();
		}
		if (v == ediSaleOrderNo && response != null) {

			Intent intent = new Intent(this, PurchaseOrderDetailActivity.class);
			// Both navigation targets receive the in-stock record's own pkId taken from the
			// response.
			intent.putExtra("pkId", response.getPkId());
			startActivity(intent);
		}
	}

	/**
	 * Holds the last parsed detail. It is read by onClick, by the goods-row click listener and by
	 * the print thread.
	 */
	private ResPurchaseInStockDetailEnitity response;

	/**
	 * 获取采购入库单详情
	 */
	private void getData() {
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		params.put("pkId", pkId);

		RequestManager.reqAPI(this, RequestParamsManager.addParams(className,
				"004015",
				params), "004015", className, true, new NetStatusListener() {

			@Override
			public void onSuccess(String requestCode, String jsonStr)
					throws Exception {
				response = ParseResponse.getRespObj(jsonStr,
						ResPurchaseInStockDetailEnitity.class);
				// setData reads response right away, so it runs only after a successful parse.
				setData();
			}

			// On failure nothing changes, and any previously shown data stays on screen.
			@Override
			public void onFailure() throws Exception {

			}

			@Override
			public void onError(String requestCode, String message)
					throws Exception {
				ToastUtil.showToast(message);
			}
		});
	}

	/**
	 * 给界面赋值
	 */
	private void setData() {

		ediOutStockOrderNo.setValue(response.getInCode());
		ediSaleOrderNo.setValue(response.getPurCode());
		ediTime.setValue(response.getServiceTime());
		ediStorage.setValue(response.getWarehouseName());

		ediAmount.setValue(response.getOutInNum());
		// The amount gets a yuan sign prefix; a value of 120.5 shows as "￥120.5".
		ediMoney.setValue("￥" + response.getOutInMoney());
		ediAddress.setValue(response.getOrderAddress());
		remark.setRemark(response.getRemark());
		// The remark is display-only on this screen.
		remark.setEditEnable(false);
		ediSupplierName.setValue(response.getSupplierName());

		//入库按钮显示隐藏
		if (response.getOrderStatus().equals("3") || response.getOrderStatus().equals("4")) {
			tvOutStock.setVisibility(View.VISIBLE);
		}else {
			tvOutStock.setVisibility(View.GONE);
		}
		
		// The click listener and the row data are set again on every reload, replacing what the
		// previous setData call set.
		EditableListLinearLayout llGoodsList = (EditableListLinearLayout) findViewById(R.id.llGoodsList);
		llGoodsList
				.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
					@Override
					public void OnItemClick(View view, int position) {
						// position indexes response.getRows(), the same list passed to setDataList
						// below. The goods name is passed for both name arguments.
						ResPurchaseInStockDetailGoodsEnitity enitity = response
								.getRows().get(position);
						startToGoodsDetail(enitity.getFkGoodsId(),
								enitity.getMainImgSrc(), enitity.getGoodsName(),enitity.getGoodsName(),"");
					}
				});
		// convert runs once per row, binding that row's goods entity into a layout_com_item6 view.
		llGoodsList
				.setDataList(
						response.getRows(),
						R.layout.layout_com_item6,
						new EditableListLinearLayout.IConvert<ResPurchaseInStockDetailGoodsEnitity>() {

							@Override
							public void convert(
									View itemView,
									ResPurchaseInStockDetailGoodsEnitity enitity) {
								ImageView imvDefault, imvEndIcon;
								TextView tvLeftFirst, tvLeftTwo, tvLeftThree, tvLeftFour, tvLeftFive;
								imvDefault = (ImageView) itemView
										.findViewById(R.id.imvDefault);
								imvEndIcon = (ImageView) itemView
										.findViewById(R.id.imvEndIcon);
								tvLeftFirst = (TextView) itemView
										.findViewById(R.id.tvLeftFirst);
								tvLeftTwo = (TextView) itemView
										.findViewById(R.id.tvLeftTwo);
								tvLeftThree = (TextView) itemView
										.findViewById(R.id.tvLeftThree);
								tvLeftFour = (TextView) itemView
										.findViewById(R.id.tvLeftFour);
								tvLeftFive = (TextView) itemView
										.findViewById(R.id.tvLeftFive);
								
								
								tvLeftFirst.setText(enitity.getGoodsName());
								// Concatenating with "" turns the style number into text.
								tvLeftTwo.setText("" + enitity.getStyleNum());
								tvLeftThree.setText(enitity.getSpecval1() + " "
										+ enitity.getSpecval2());
								tvLeftFour.setText("采购数量:" + enitity.getPurNum());
								tvLeftFive.setText("已入库数量:" + enitity.getGoodsNum());

								// 进行样式修改
								tvLeftTwo
										.setTextColor(ResUtil
												.getColor(R.color.com_gray));
								tvLeftThree
										.setTextColor(ResUtil
												.getColor(R.color.com_gray));
								tvLeftFour
										.setTextColor(ResUtil
												.getColor(R.color.com_gray));
								tvLeftFive
										.setTextColor(ResUtil
												.getColor(R.color.com_gray));
								// tvLeftFive is forced visible, so the received quantity always
								// shows.
								tvLeftFive.setVisibility(View.VISIBLE);

								GlideUtils.loadImage(
										PurchaseInStockDetailActivity.this,
										enitity.getMainImgSrc(), imvDefault);
							}
						});
	}

	/**
	 * 获取打印数据(采购入库)
	 */
	private void getPrintData() {
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		params.put("templType", "302");

		RequestManager.reqAPI(this, RequestParamsManager.addParams(className,
				"000002", params),
				"000002", className, true,
				new NetStatusListener() {

					@Override
					public void onSuccess(String requestCode, String jsonStr)
							throws Exception {
						// The template is kept in a field so mHandler can call print again after a
						// connection completes.
						printEntity = ParseResponse.getRespObj(jsonStr,
								PrintEntity.class);
						print(printEntity);
					}

					@Override
					public void onFailure() throws Exception {

					}

					@Override
					public void onError(String requestCode, String message)
							throws Exception {
						ToastUtil.showToast(message);
					}
				});
	}

	/**
	 * Because the field is static, one SmartPrint and its link are shared by every instance of
	 * this screen.
	 */
	private static SmartPrint mSmartPrint = null;
	private static final int REQUEST_ENABLE_BT = 0;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 4 means a connection succeeded. The device address is saved in
			// ProjectApplication.printerMac02 for later connections, and printing is retried with
			// the stored template.
			case 4: {
				String str = msg.getData().getString("device_name");
				// This check runs before the address is saved, so the toast shows only when no
				// address was stored yet.
				if (ProjectApplication.printerMac02 == null)
					ToastUtil.showToast("成功连接到 " + str);

				sendEmptyUiMessage(544);
				ProjectApplication.printerMac02 = mSmartPrint.DSGetBTAddress();
				print(printEntity);
				break;
			}
			// Message 5 means the connection failed. The saved address and the SmartPrint are
			// cleared, so the next print starts over with device selection.
			case 5:
				ToastUtil.showToast("连接设备失败，请重试！");

				sendEmptyUiMessage(544);
				ProjectApplication.printerMac02 = null;
				mSmartPrint = null;
				break;
			default:
				break;
			}
		}
	};

	protected PrintEntity printEntity;

	private void print(final PrintEntity printEntity) {
		// A link state of 2 means a connection attempt is still pending, so this request is
		// dropped.
		if (mSmartPrint != null && mSmartPrint.DSIsLinkedBT() == 2) {
			ToastUtil.showToast("正在连接，请稍候");
			return;
		}
		// Any other non-zero state counts as connected. Printing then runs off the UI thread,
		// wrapped by UI messages 513 and 514.
		if (mSmartPrint != null && mSmartPrint.DSIsLinkedBT() != 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					sendEmptyUiMessage(513);
					PrinterUtils.printPurchaseInStockDetail(printEntity,
							response, mSmartPrint);
					sendEmptyUiMessage(514);
				}
			}).start();
			return;
		} else {
			// A state of 0 replaces any existing SmartPrint with a new one bound to mHandler.
			mSmartPrint = new SmartPrint(PurchaseInStockDetailActivity.this,
					mHandler, 1);
		}
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			ToastUtil.showToast("您的设备不支持蓝牙");
			return;
		} else if (!mBluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// Setup continues in onActivityResult once the user answers the enable request.
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
			return;
		}
		mSmartPrint.DSOpenBT(PurchaseInStockDetailActivity.this);
		// A saved address is reused directly. Without one, the device list opens under request
		// code 291.
		if (ProjectApplication.printerMac02 != null) {
			sendEmptyUiMessage(537);
			mSmartPrint.DSLinkBT(ProjectApplication.printerMac02);
		} else {
			Intent serverIntent = new Intent(
					PurchaseInStockDetailActivity.this, DeviceListActivity.class);
			startActivityForResult(serverIntent, 291);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a device is picked, DSLinkBT is called with no address argument, and the outcome
		// arrives at mHandler as message 4 or 5.
		if (requestCode == 291
				&& resultCode == Activity.RESULT_OK) {
			sendEmptyUiMessage(537);
			mSmartPrint.DSLinkBT();
		}
		// Once Bluetooth is turned on, the same steps run as at the end of print.
		if (requestCode == REQUEST_ENABLE_BT) {
			if (resultCode == Activity.RESULT_OK) {
				mSmartPrint.DSOpenBT(this);
				if (ProjectApplication.printerMac02 != null) {
					sendEmptyUiMessage(537);
					mSmartPrint.DSLinkBT(ProjectApplication.printerMac02);
				} else {
					Intent serverIntent = new Intent(this,
							DeviceListActivity.class);
					startActivityForResult(serverIntent, 291);
				}
			} else {
				ToastUtil.showToast("蓝牙没有打开");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mSmartPrint is static and so shared by every instance of this screen; its Bluetooth link
		// is closed and the field cleared when this one is destroyed.
		if (mSmartPrint != null) {
			mSmartPrint.DSCloseBT();
			mSmartPrint = null;
		}
	}
}
