/*
 * Runs a stock-count screen for one locked warehouse and builds a list of counted goods that is
 * saved as a draft or submitted. A warehouse is first picked from a popup list and locked with
 * request 004044. Goods are then added in three ways: a scanner text field that looks up one
 * barcode (004047), a keyword-search popup where counts are typed per row (004048), and a camera
 * scan whose results come back through onActivityResult. Each path merges into the static
 * mapTotal, newest first, and then copies it into listMain, which backs adapterMain. saveSub sends
 * listMain to 004050, and backReset clears the static state before closing.
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.controller.util.StockCheck_SerializableCaoGaoOrder;
import com.draratra.eshangle.model.enitity.request.StockCheckSubEnitity;
import com.draratra.eshangle.model.enitity.response.ComResponseMsgEnitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.model.enitity.response.StockCheckTableEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.StockCheckTableMainAdapter;
import com.draratra.eshangle.view.adapter.StockCheck_CheckTableAdapter;
import com.draratra.eshangle.view.adapter.StockCheck_ScaleCodeAdapter;
import com.draratra.eshangle.view.adapter.StockCheck_UnLockStockListAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ObjectUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StockCheckActivity extends BaseActivity implements View.OnLayoutChangeListener {
	
    /**
     * Static, so the chosen warehouse name and id outlive this instance until backReset or a new
     * lock replaces them. An empty enId means no warehouse is locked, and every request method
     * checks for that first.
     */
    private static String storName = "";
    private static String enId = "";
	private StockCheckTableMainAdapter adapterMain;
    private EditableListLinearLayout<StockCheckTableEnitity> lv_keysearch;
	private TipsLayout tipLayout;
    private List<ResStorageListEnitity> adapterList;
    private List<ResStorageListEnitity> list;
	private StockCheckActivity thisContext;
    private ArrayList<StockCheckTableEnitity> listInKeys;
    private RelativeLayout rl;
    
    private ImageView iv_clear;
    private ImageView iv_downselectstock;
	private ImageView iv_close;
	private ListView lv;
	private EditText et_selectstock;
    private EditText et_outdevicescalecode;
	private EditText et_inkeysearch;
	private ListView lv_popwindow;
	private ListView lv_total;
	private LinearLayout ll_stockcheck_sub;
	private PopupWindow popupWindow;
	private PopupWindow outDeviceScalePopWindow;
	private PopupWindow inKeySearchPopWindow;
	private View outDevicecontentView;
	private View inkeysearchcontentView;
	private AdapterView.OnItemClickListener downItemClickListener;
	
	private View view;
	private EditText et_subToPanDianTablesearch;
	private TextView tvBarcode;
	private TextView tv_unlockstock;
	private TextView tv_submmit;
	private TextView tv_savecaogao;
	private TextView tv_subToPanDianTable;
	private StockCheck_UnLockStockListAdapter adapter;
	private RelativeLayout rl2;
	
	private List<StockCheckTableEnitity> listMid = new ArrayList<StockCheckTableEnitity>();
	/**
	 * Last barcode sent from the scanner field; comparing against it tells whether a new scan is a
	 * different barcode.
	 */
	private String currentCode = "";
	/**
	 * Results of the latest scanner lookup. The same list instance is cleared and refilled so that
	 * outDevicebaseAdapter, bound to it once, stays in sync.
	 */
	private List<StockCheckTableEnitity> outresponses = new ArrayList<StockCheckTableEnitity>();
	private HashMap<String, StockCheckTableEnitity> mapOutDevice;
	private int pandianNum;
	/**
	 * Read from the launching intent and from the camera result; camera results are merged only
	 * when this is false.
	 */
	private boolean fromOutIn = true;
	private ArrayAdapter<String> filterSearchKeyAdapter;
	private ArrayList<String> filterSearchKeyList = new ArrayList<String>();
	/**
	 * Tracks which input had focus last: 0 for the scanner field, -1 for the keyword field.
	 * onLayoutChange refocuses the scanner field only when it is 0.
	 */
	private int currentCursor = 0;
	private String fkRwgId;
	private StockCheck_CheckTableAdapter baseAdapter;
	private int screenHeight = 0;
	private int keyHeight = 0;
	
	/**
	 * Static data source of adapterMain. It must only be cleared and refilled, never reassigned,
	 * or the adapter would keep showing the old list.
	 */
	private static List<StockCheckTableEnitity> listMain = new ArrayList<StockCheckTableEnitity>();
	/**
	 * Static merged count record, newest entry at index 0. Each merge edits this list first, then
	 * copies it into listMain.
	 */
	private static ArrayList<StockCheckTableEnitity> mapTotal = new ArrayList<StockCheckTableEnitity>();
	
	/**
	 * Rebuilt from listMain by toStockCheckSubEnitity just before each save.
	 */
	private List<StockCheckSubEnitity> listSubEnitity;

	/**
	 * True when an existing draft was opened; switching warehouse is then refused and saves carry
	 * the draft's pkId.
	 */
	private boolean isCaoGaoEditoo;

	private String orderId;

	private String barcode;
    
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate, and the inflated root is kept because
		// ll_stockcheck_sub is looked up from it later.
		view = LayoutInflater.from(this).inflate(R.layout.stockcheckactivity_layout, null);
		setContentView(view);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		tvTitle.setText("库存盘点");
		et_selectstock = (EditText) findViewById(R.id.et_selectstock);
		// Restores the warehouse name kept in the static field when the screen is opened again
		// without a reset.
		if(!"".equals(storName)&&storName!=null){
			et_selectstock.setText(storName);
		}
		tv_unlockstock = (TextView) findViewById(R.id.tv_unlockstock);
		et_outdevicescalecode = (EditText) findViewById(R.id.et_outdevicescalecode);
		et_inkeysearch = (EditText) findViewById(R.id.et_inkeysearch);
		tv_submmit = (TextView) findViewById(R.id.tv_submmit);
		tv_savecaogao = (TextView) findViewById(R.id.tv_savecaogao);
		iv_downselectstock = (ImageView) findViewById(R.id.iv_downselectstock);
		thisContext = this;
		lv_total = (ListView) findViewById(R.id.lv_total);
		
		// The keyword popup's content view is inflated once and reused by every showing of
		// inKeySearchPopWindow.
		inkeysearchcontentView = LayoutInflater.from(this).inflate(R.layout.stockcheck_keywordsearch_popwindow_layout, null);
		iv_close = (ImageView) inkeysearchcontentView.findViewById(R.id.iv_close);
		tv_subToPanDianTable = (TextView) inkeysearchcontentView.findViewById(R.id.tv_subToPanDianTable);
		et_subToPanDianTablesearch = (EditText) inkeysearchcontentView.findViewById(R.id.et_subToPanDianTablesearch);
		lv_keysearch = (EditableListLinearLayout<StockCheckTableEnitity>) inkeysearchcontentView.findViewById(R.id.lv_keysearch);
		
		imvRight.setVisibility(View.VISIBLE);
		imvRight.setImageResource(R.drawable.com_ic_scan_white);
		
		View inflate = LayoutInflater.from(this).inflate(R.layout.storagecheck_popwindow_layout, null);
		// -2 is WRAP_CONTENT for both sizes; the final true makes the warehouse list popup
		// focusable.
		popupWindow = new PopupWindow(inflate, -2, -2, true);
		lv_popwindow = (ListView) inflate.findViewById(R.id.lv_popwindow);
		
		outDevicecontentView = LayoutInflater.from(this).inflate(R.layout.stockcheck_outdevice_popwindow_layout, null);
		lv = (ListView) outDevicecontentView.findViewById(R.id.lv);
		tvBarcode = (TextView) outDevicecontentView.findViewById(R.id.tv_stockcheck_scalecode_muchfec_barcode);
		ll_stockcheck_sub = (LinearLayout) view.findViewById(R.id.ll_stockcheck_sub);
		
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		keyHeight = screenHeight/3;
	}
	
	@Override
	protected void initListener() {
		imvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backReset();
			}
		});
		// These views route to this activity's onClick, which switches on the view id.
		et_selectstock.setOnClickListener(this);
		tv_submmit.setOnClickListener(this);
		tv_savecaogao.setOnClickListener(this);
		tv_subToPanDianTable.setOnClickListener(this);
		downItemClickListener = new MyDownItemOnclickListener();
		iv_close.setOnClickListener(this);
		iv_downselectstock.setOnClickListener(this);
		
		tv_unlockstock.setOnClickListener(this);
		lv_popwindow.setOnItemClickListener(downItemClickListener);
		
		et_outdevicescalecode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Either the IME send action or an Enter key event runs the lookup; returning
				// false leaves the event to default handling too.
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					keyword = et_outdevicescalecode.getText().toString();
					getOutDeviceScaleData(keyword);
				}
				return false;
			}
		});
		
		et_outdevicescalecode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// Marks the scanner field as the last focused input so onLayoutChange may
					// refocus it.
					currentCursor = 0;
				}
			}
		});
		
		et_subToPanDianTablesearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// Searching from inside the popup reuses the shared keyword field, so paging
					// continues with the same term.
					keyword = et_subToPanDianTablesearch.getText().toString();
					
					getData();  //确定网络请求获取数据——>setAdapter()
				}
				return false;
			}
		});
		
		et_inkeysearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// Marks the keyword field as focused, which stops onLayoutChange from pulling
					// focus back to the scanner field while typing.
					currentCursor = -1;
				}
			}
		});
		//查询显示
		et_inkeysearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					keyword = et_inkeysearch.getText().toString();
					
					getData();  //确定网络请求获取数据——>setAdapter()
					// Copies the term into the popup's own search box so the open popup shows what
					// was searched.
					et_subToPanDianTablesearch.setText(keyword);
				}
				return false;
			}
		});
		// Every layout change of the window, such as the soft keyboard opening or closing, reaches
		// onLayoutChange.
		getWindow().getDecorView().addOnLayoutChangeListener(this);
	}
	
	
	/**外接设备扫码获取关键字——>用户获取操作*/
	protected void getOutDeviceScaleData(String barCode) {
		 // Without a locked warehouse the scan is rejected and the field emptied so the next scan
		 // starts clean.
		 if("".equals(enId)){
			 String text = et_outdevicescalecode.getText().toString();
			 ToastUtil.showToast("还没锁定仓库，请选择");
			 if(!"".equals(text)){
				 et_outdevicescalecode.setText("");
			 }
			return;
		}
		 // A different barcode from the previous scan resets pandianNum to 0.
		 if(!currentCode.equals(barCode)){
			pandianNum = 0;
		}
		WeakHashMap<String, Object> weakHashMap = new WeakHashMap<String, Object>();
		ArrayList<String> list2 = new ArrayList<String>();
		list2.add(barCode);
		weakHashMap.put("enId", enId);
		// The server takes a list of barcodes under this key; only the one scanned code is sent.
		weakHashMap.put("bercodes", list2);
		final WeakHashMap<String, Object> jsonString = RequestParamsManager.addParams(className, "004047", weakHashMap);
		RequestManager.reqAPI(this, jsonString, "004047", className, true, new NetStatusListener() {
			
			@Override
			public void onSuccess(String apiURL, String result) throws Exception {
		 		
				// The response is parsed twice: once into the shared outresponses list and once
				// into a local list used only for the empty check.
				outresponses.clear();  //清空外接扫描集合
				outresponses.addAll(ParseResponse.getRespList(result, StockCheckTableEnitity.class));  //添加扫描后的数据
				List<StockCheckTableEnitity> respList = ParseResponse.getRespList(result, StockCheckTableEnitity.class);
				// No match: the user is told, and the field is cleared and refocused for the next
				// scan.
				if(respList==null||respList.size()==0){
					ToastUtil.showToast("没有数据");
					et_outdevicescalecode.setText("");
					et_outdevicescalecode.requestFocus();
				}
				currentCode = barCode;
				
				// Exactly one match is counted directly. If mapTotal already holds an equal entry
				// (by StockCheckTableEnitity.equals) with count "4", it is removed and the fresh
				// object is added at index 0 with count "5"; otherwise it goes in with "1".
				if(outresponses.size()==1){
					StockCheckTableEnitity stockCheckTableEnitity = outresponses.get(0);
					String fkSpecgdsId = stockCheckTableEnitity.getFkSpecgdsId();  //获取规格ID
					
					//判断主列表中是有该条对象数据
					if(mapTotal.contains(stockCheckTableEnitity)){
						int indexOf = mapTotal.indexOf(stockCheckTableEnitity);  //获取存在数据的位置索引
						StockCheckTableEnitity stockCheckTableEnitity2 = mapTotal.get(indexOf);
						String inventoryTruthNum = stockCheckTableEnitity2.getInventoryTruthNum();  //获取真实库存数量
						int parseIntFromString = parseIntFromString(inventoryTruthNum);
						mapTotal.remove(indexOf);  //删除该条存在的数据
						stockCheckTableEnitity.setInventoryTruthNum((parseIntFromString+1)+"");//设置真实库存为原数据加一
						// Moving the entry to index 0 keeps the latest scanned item at the top of
						// the main list.
						mapTotal.add(0, stockCheckTableEnitity);  //在第一个位置添加数据
					}else{
						stockCheckTableEnitity.setInventoryTruthNum(1+""); //设置真实库存初始值
						mapTotal.add(0, stockCheckTableEnitity);//在第一个位置添加数据
					}
					
					//重新添加主集合数据
					listMain.clear();
					for (StockCheckTableEnitity e : mapTotal) {
						listMain.add(e);
					}
					
					et_outdevicescalecode.setText("");
					et_outdevicescalecode.requestFocus();
					adapterMain.notifyDataSetChanged();
				}
				//显示适配器的数据源中存在你所扫码的条形码的列表
				if(outresponses.size()>1){
					
					for (int i = 0; i < outresponses.size(); i++) {
						StockCheckTableEnitity stockCheckTableEnitity = outresponses.get(i);
						stockCheckTableEnitity.setInventoryTruthNum("");
					}
					//显示适配器
					setOutDeviceScaleAdapter();
				}
				
			}
			
			@Override
			public void onError(String apiURL, String error) throws Exception {
				ToastUtil.showToast(error);
			}
			
			@Override
			public void onFailure() throws Exception {
				
			}
		});
		
	}
	
	/**外接设备的适配器*/
	protected void setOutDeviceScaleAdapter() {
		// The adapter is created once over outresponses; later calls only notify it, because
		// outresponses is refilled in place.
		if(outDevicebaseAdapter==null){
			outDevicebaseAdapter = new StockCheck_ScaleCodeAdapter(this, outresponses, R.layout.stockcheck_scalecode_listitem_layout);
			lv.setAdapter(outDevicebaseAdapter);
		}else{
			outDevicebaseAdapter.notifyDataSetChanged();
		}
		ImageView iv_back = (ImageView) outDevicecontentView.findViewById(R.id.iv_stockcheck_scaleback);
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(outDeviceScalePopWindow!=null){
					outDeviceScalePopWindow.dismiss();
				}
			}
		});
		// Shows the scanned barcode in the chooser header; currentCode was set in the response
		// handler before this call.
		tvBarcode.setText(currentCode);
		showOutDeviceScalePopupWindow(outDevicecontentView);
		// Picking a row adds one to that item's count, using the same merge as a single-match
		// scan, then closes the chooser and refocuses the scanner field.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				StockCheckTableEnitity stockCheckTableEnitity = outresponses.get(position);
				String fkSpecgdsId = stockCheckTableEnitity.getFkSpecgdsId();   //规格ID
				
				//第一次点还没有数据，直接添加进主集合
				if(mapTotal.size()==0){
					stockCheckTableEnitity.setInventoryTruthNum(1+"");
					mapTotal.add(0, stockCheckTableEnitity);
					
				}else if(mapTotal.size()>=1){
                	
					if(mapTotal.contains(stockCheckTableEnitity)){  //如果主列表中有该条对象数据进入这里
						int indexOf = mapTotal.indexOf(stockCheckTableEnitity); //得到该条对象数据索引
						StockCheckTableEnitity stockCheckTableEnitity2 = mapTotal.get(indexOf);
						String inventoryTruthNum = stockCheckTableEnitity2.getInventoryTruthNum();  //真实库存
						int parseIntFromString = parseIntFromString(inventoryTruthNum);
						
						mapTotal.remove(indexOf);  //删除主集合中该条对象数据
						stockCheckTableEnitity.setInventoryTruthNum((parseIntFromString+1)+""); //设置加1后的数据
						mapTotal.add(0, stockCheckTableEnitity);//在第一个位置添加数据
						
					}else{  //如果主列表中没有改对象进入这里
						
						stockCheckTableEnitity.setInventoryTruthNum(1+"");  //直接设置1
						mapTotal.add(0, stockCheckTableEnitity);//在第一个位置添加数据
					}
                }
				// The popup is dismissed before the lists are rebuilt; the field is emptied so the
				// next scan starts clean.
				outDeviceScalePopWindow.dismiss(); 
				et_outdevicescalecode.setText("");  //清空外接扫描框
				et_outdevicescalecode.requestFocus(); //外接扫描框获取焦点
				listMain.clear();  //清空主集合
				for (StockCheckTableEnitity e : mapTotal) {
					listMain.add(e);   //添主加主集合
				}
				adapterMain.notifyDataSetChanged();  //添加数据后进行适配器刷新
			}
		});
	}

	
	
	
	
	/**根据可见区域检测，对点击edittext后弹出的键盘进行处理*/
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Compares the decor view's layout with its visible frame to tell whether the soft
		// keyboard is covering part of the window.
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// When the layout bottom is at or above the visible frame bottom, no keyboard is covering
		// it. If the scanner field was the last focused input, focus returns to it so the next
		// scan lands there.
		if(bottom!=0&&oldBottom!=0&&(bottom-rect.bottom)<=0&&currentCursor==0){
			et_outdevicescalecode.requestFocus();
		}
	}

	
	@Override
	protected void initData() {
		//仓库下拉列表
		initStorageList();
         
		// adapterMain wraps the static listMain, so counts kept from an earlier instance show
		// again at once.
		adapterMain = new StockCheckTableMainAdapter(thisContext, listMain, R.layout.stockcheck_checktable_listitem_layout);
		lv_total.setAdapter(adapterMain);
		if(mapTotal!=null&&listMain!=null){
			adapterMain.notifyDataSetChanged();
		}
		mapOutDevice = new HashMap<String, StockCheckTableEnitity>();
		// A draft is opened by passing its id, an edit flag and a serialized draft with its
		// warehouse name.
		orderId = getIntent().getStringExtra("pkId");   //草稿单id
		isCaoGaoEditoo = getIntent().getBooleanExtra("isCaoGaoEditoo", false);  //是否草稿单进入
		//判断是否是草稿再进入编辑的
		StockCheck_SerializableCaoGaoOrder stockCheck_SerializableCaoGaoOrder = (StockCheck_SerializableCaoGaoOrder) getIntent().getSerializableExtra("StockCheck_SerializableCaoGaoOrder");
		String warehouseName = getIntent().getStringExtra("warehouseName"); //仓库名称
		fromOutIn = getIntent().getBooleanExtra("fromOutIn", true);
		// Draft path: its entries are loaded into both lists and its warehouse is locked again.
		// The draft list must hold at least one entry, since the first entry supplies the
		// warehouse id.
		if(stockCheck_SerializableCaoGaoOrder!=null ){
			 List<StockCheckTableEnitity> list = stockCheck_SerializableCaoGaoOrder.getList();  //获得草稿单的集合
			 enId = list.get(0).getEnId();    //获得草稿单的仓库ID
			 // item is null here, so lockStorage does not clear the lists; enId is set directly
			 // above instead.
			 lockStorage(enId,null); //默认锁定仓库
			 
			 storName = warehouseName;
			 et_selectstock.setText(storName);
			 listMain.addAll(list);
			 for (int i = 0; i < list.size(); i++) {
				 StockCheckTableEnitity stockCheckTableEnitity = list.get(i);
				 mapTotal.add(stockCheckTableEnitity);
			 }
			 adapterMain.notifyDataSetChanged();
		}
		
	}
	
	



	/**查询数据*/
	protected void getData() {
		// Keyword search for the locked warehouse; results fill responses and are shown in the
		// keyword popup through setAdapter.
		if("".equals(enId)){
			ToastUtil.showToast("还没锁定仓库，请选择");
			return;
		}
		
		WeakHashMap<String, Object> weakHashMap = new WeakHashMap<String, Object>();
		weakHashMap.put("enId", enId);
		weakHashMap.put("keyword", keyword);
		// pageSize 999 asks for one large page; page changes only through pullRefreshListener.
		weakHashMap.put("currentPage", page);
		weakHashMap.put("pageSize", 999);
		final WeakHashMap<String, Object> jsonString = RequestParamsManager.addParams(className, "004048", weakHashMap);
		RequestManager.reqAPI(this, jsonString, "004048", className, true, new NetStatusListener() {
			
			@Override
			public void onSuccess(String apiURL, String result) throws Exception {
		 		// Page 1 replaces the earlier results; later pages are appended.
		 		if(page==1){
		 			responses.clear();
				}
				responses.addAll(ParseResponse.getRespList(result, StockCheckTableEnitity.class));
				List<StockCheckTableEnitity> respList = ParseResponse.getRespList(result, StockCheckTableEnitity.class);
				if(page==1){
					if(respList!=null&&respList.size()==0){
						ToastUtil.showToast("没有数据");
					}
				}
				// All counts in the results are blanked, appended pages included, so each row's
				// input starts empty.
				if(responses.size()!=0){
					for (int i = 0; i < responses.size(); i++) {
						StockCheckTableEnitity stockCheckTableEnitity = responses.get(i);
						stockCheckTableEnitity.setInventoryTruthNum("");
					}
				}
				// A new positionMap drops counts typed before this load; only rows edited after it
				// are merged by subToCheckTable.
				positionMap = new HashMap<View, StockCheckTableEnitity>();
				setAdapter();
			}

			@Override
			public void onError(String apiURL, String error) throws Exception {
				// A failed load-more undoes the page increment so the same page is asked for
				// again; page 1 is never lowered.
				if(page>1){
					page--;
				}
				ToastUtil.showToast(error);
			}
			
			@Override
			public void onFailure() throws Exception {
				if(page>1){
					page--;
				}
				
			}
		});
		
	}
	/**
	 * Shared search term for getData, written by both search fields and cleared after a successful
	 * save.
	 */
	private String keyword = "";
	private int page = 1;
	private List<StockCheckTableEnitity> responses = new ArrayList<StockCheckTableEnitity>();  //子表集合
	/**
	 * Maps each popup row view to a snapshot of its item with the typed count, so a row edited
	 * several times contributes only its latest value.
	 */
	private HashMap<View, StockCheckTableEnitity> positionMap;
	private StockCheck_ScaleCodeAdapter outDevicebaseAdapter;

	/**
	 * Pull-down resets to page 1 and load-more moves to the next page; both turn off the loading
	 * indicator before fetching.
	 */
	public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

		@Override
		public void pullToRefresh(String label) {
			page = 1;
			HttpUtil.setShowLoading(false);
			getData();
		}

		@Override
		public void loadMore() {
			page++;
			HttpUtil.setShowLoading(false);
			getData();
		}

		@Override
		public void loadData() {
			
		}
	};

	/**
	 * Builds the keyword popup rows from responses, then shows the popup.
	 */
	protected void setAdapter() {
			lv_keysearch.setDataList(responses, R.layout.stockcheck_checktable_listitem_layout, new EditableListLinearLayout.IConvert<StockCheckTableEnitity>(){

				@Override
				public void convert(final View vChild, final StockCheckTableEnitity item) {
					ImageView iv_goods = (ImageView) vChild.findViewById(R.id.iv_goods);
					TextView tv_goodName = (TextView) vChild.findViewById(R.id.tv_goodName);
					TextView tv_kuanhao = (TextView) vChild.findViewById(R.id.tv_kuanhao);
					TextView tv_guige = (TextView) vChild.findViewById(R.id.tv_guige);
					TextView tv_stockNum = (TextView) vChild.findViewById(R.id.tv_stockNum);
					TextView tv_barcode = (TextView) vChild.findViewById(R.id.tv_barcode);
					final EditText et_shipanNum = (EditText) vChild.findViewById(R.id.et_shipanNum);
					
					String mainImgSrc = item.getMainImgSrc();   //图片源
				    String goodsName = item.getGoodsName();     //商品名称
				    String barcode = item.getBarcode();         //条形码
				    String styleNum = item.getStyleNum();       //款号
					String specval1Name = item.getSpecval1Name();   //规格名称1
					String specval2Name = item.getSpecval2Name();   //规格名称2
					String inventoryTruthNum = item.getInventoryTruthNum();  //真实库存
					String specgdsInventory = item.getSpecgdsInventory();    //单品库存
					
					GlideUtils.loadImage(StockCheckActivity.this, mainImgSrc, iv_goods);
					// Fields are set only for non-empty values; reused row views may otherwise
					// keep older text.
					if(!"".equals(goodsName)){
						tv_goodName.setText(goodsName);
					}
					if(!"".equals(barcode)){
						tv_barcode.setText(barcode);
					}
					if(!"".equals(styleNum)){
						tv_kuanhao.setText(styleNum);
					}
					if(!"".equals(specval1Name)&&!"".equals(specval2Name)){
						tv_guige.setText(specval1Name+" "+specval2Name);
					}
					if(!"".equals(specgdsInventory)){
						tv_stockNum.setText(specgdsInventory);
					}
					StockCheckTableEnitity parseItem = parseItem(item);
					// Each typed change writes the value into the item and stores a fresh copy in
					// positionMap under the row view.
					et_shipanNum.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							String ipanNum = et_shipanNum.getText().toString();   //输入框输入盘的值
							String fkSpecgdsId = item.getFkSpecgdsId();        //额外的东西单品ID
						    // The raw text is stored unchecked; parseIntFromString reads it later,
						    // and non-numeric text there throws NumberFormatException.
						    item.setInventoryTruthNum(ipanNum);
							StockCheckTableEnitity parseItem = parseItem(item);
							positionMap.put(vChild, parseItem);
						}
					});
					
				}
			});
		// Showing the popup also hides the bottom bar until the popup is dismissed.
		showInKeySearchPopWindow(inkeysearchcontentView);
	}
	
	/**
	 * Copies the listed fields into a new entity so a positionMap entry, and later mapTotal, is
	 * not the same object that the popup rows keep editing.
	 */
	private StockCheckTableEnitity parseItem(StockCheckTableEnitity item) {
		StockCheckTableEnitity item2 = new StockCheckTableEnitity();
		item2.setAvgCostPrice(item.getAvgCostPrice());  //加权成本价
		item2.setBarcode(item.getBarcode());            //条形码
		item2.setBrandName(item.getBrandName());        //品牌名称
		item2.setCheckTime(item.getCheckTime());        //盘点时间
		item2.setClassName(item.getClassName());        //商品类型名称
		item2.setEnId(item.getEnId());                  //仓库ID
		item2.setFkCheckId(item.getFkCheckId());        //任务单ID
		item2.setFkGoodsId(item.getFkGoodsId());        //商品ID
		item2.setFkSpecgdsId(item.getFkSpecgdsId());    //规格ID
		item2.setGoodsName(item.getGoodsName());        //商品名称
		item2.setGoodsUnitName(item.getGoodsUnitName());//商品单位
		item2.setInventoryProfitLossNum(item.getInventoryProfitLossNum()); //盘亏盈
		item2.setInventoryTruthNum(item.getInventoryTruthNum());           //真实数量
		item2.setMainImgSrc(item.getMainImgSrc());      //主图片地址
		item2.setPkId(item.getPkId());                  //子表ID
		item2.setSpecgdsInventory(item.getSpecgdsInventory());//单品库存
		item2.setSpecval1Name(item.getSpecval1Name());  //规格名称1
		item2.setSpecval2Name(item.getSpecval2Name());  //规格名称2
		item2.setStyleNum(item.getStyleNum());          //款号
		return item2;
	}
	
	
	/**显示InKeySearchPopWindow*/
	private void showInKeySearchPopWindow(View contentView) {
		// A showing popup is dismissed and a new one is built each time.
		if(inKeySearchPopWindow!=null&&inKeySearchPopWindow.isShowing()){
			inKeySearchPopWindow.dismiss();
		}
		inKeySearchPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置可触摸
		inKeySearchPopWindow.setTouchable(true);
		// 设置触摸拦截器
		inKeySearchPopWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("mengdd", "onTouch : ");
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});   
		
		inKeySearchPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				ll_stockcheck_sub.setVisibility(View.VISIBLE);
			}
		});
		inKeySearchPopWindow.setBackgroundDrawable(new BitmapDrawable());
	    // The same content view is reused across popups; a view can have only one parent, so it is
	    // detached from the old one first.
	    if(contentView.getParent()!=null){
        	((ViewGroup)contentView.getParent()).removeView(contentView);
        }
	    // The bottom bar is hidden while the popup is open; the dismiss listener above makes it
	    // visible again.
	    ll_stockcheck_sub.setVisibility(View.GONE);
        inKeySearchPopWindow.setOutsideTouchable(false);
	    // Lets the keyboard show over the popup and resizes it so the search box and count fields
	    // stay reachable.
	    inKeySearchPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); 
	    inKeySearchPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		inKeySearchPopWindow.showAtLocation(tv_unlockstock, Gravity.BOTTOM, 0, 0);
		
	 
	}
	
	
	@Override
	 public void onClick(View v) {  
		// Both the selector field and its arrow open the warehouse list, except in draft mode. If
		// the list has not loaded yet (adapterList null), the popup opens anyway.
		switch (v.getId()) {
		case R.id.iv_downselectstock:  //显示仓库下拉列表
			if(isCaoGaoEditoo){
			  ToastUtil.showToast("草稿单状态不能切换仓库");
			  return;
			}
			if(adapterList!=null&&adapterList.size()==0){
				ToastUtil.showToast("没有仓库可以锁定,请先去解锁仓库");
				return;
			}else{
				showPopupWindow(et_selectstock);
			}
			break;
		case R.id.et_selectstock:  //显示仓库下拉列表
			if(isCaoGaoEditoo){
			  ToastUtil.showToast("草稿单状态不能切换仓库");
			  return;
			}
			if(adapterList!=null&&adapterList.size()==0){
				ToastUtil.showToast("没有仓库可以锁定,请先去解锁仓库");
				return;
			}else{
				showPopupWindow(et_selectstock);
			}
			break;
		case R.id.imvRight:  //使用摄像头进行扫码，获取数据，显示。
			Intent intent2 = new Intent(this,CaptureActivity.class);
			// The camera scanner needs the locked warehouse id; its results return with request
			// code 256 to onActivityResult.
			if("".equals(enId)){
				ToastUtil.showToast("请先选择仓库");
				return;
			}
			intent2.putExtra("enId", enId);
			intent2.putExtra("isFromStockCheckScale", true);
			startToActivityForResult(intent2, 256);
			
			break;
		case R.id.iv_close:  //关闭子表显示框
			inKeySearchPopWindow.dismiss();
			break;
		case R.id.tv_savecaogao:  //存草稿
			saveSub(0);
			break;
		case R.id.tv_submmit:  //提交，盘点结束
			saveSub(1);
			break;
		case R.id.tv_unlockstock:  //去解锁仓库列表中
			startToActivity(UnLockStorageActivity.class);
			break;
		case R.id.tv_subToPanDianTable:  //子表上显示添加进主表里
			showSubToCheckTable();
			break;
		}
		// super.onClick runs for every click after the cases here.
		super.onClick(v);
	} 
	private void backReset(){
		// Asks for confirmation, then clears both static lists and the static warehouse fields so
		// the next opening starts empty.
		TipDialog tipDialog = new TipDialog(this, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mapTotal.clear();
				listMain.clear();
				if(enId!=null){
					enId = "";
				}if(storName!=null){
					storName = null;
				}
				finish();
			}
		});
		tipDialog.setContent("是否退出盘点,并且清空数据？");
		tipDialog.show();
	}
	
	/**
	 * type 0 saves a draft and type 1 submits the finished count; both need a locked warehouse and
	 * a non-empty listMain.
	 */
	private void saveSub(final int type) {
		if("".equals(enId)){
			ToastUtil.showToast("没有选择仓库");
			return;
		}
		WeakHashMap<String, Object> weakHashMap = new WeakHashMap<String, Object>();
		weakHashMap.put("enId", enId);
		weakHashMap.put("type", type);
		// Editing a draft sends its id so the server updates that draft.
		if(isCaoGaoEditoo){
			weakHashMap.put("pkId", orderId);
		}
		if(listMain.size()==0||listMain==null){
			ToastUtil.showToast("还没有数据");
			return;
		}
		// fkRwgId comes from the first entry's pkId.
		String pkId = listMain.get(0).getPkId();
		weakHashMap.put("fkRwgId", pkId);
		// Builds listSubEnitity, which becomes the goodsList array in the data string.
		toStockCheckSubEnitity();  //生产子表集合
		HashMap<String, List<StockCheckSubEnitity>> HashMap2 = new HashMap<String, List<StockCheckSubEnitity>>();
		HashMap2.put("goodsList", listSubEnitity);
		
		JSONObject jsonObject = StockCheckActivity.hashMap2Json(HashMap2);  
		weakHashMap.put("data", jsonObject.toString());
		final WeakHashMap<String, Object> jsonString = RequestParamsManager.addParams(className, "004050", weakHashMap);
		RequestManager.reqAPI(this, jsonString, "004050", className, true, new NetStatusListener() {
			
			@Override
			public void onSuccess(String apiURL, String res) throws Exception {
				
				ComResponseMsgEnitity respObj = ParseResponse.getRespObj(res, ComResponseMsgEnitity.class);
				String status = respObj.getStatus();
				String msg = respObj.getMsg();
				// Both search fields are emptied whatever the status, so no search term is kept
				// after a save attempt.
				String barcode_input = et_inkeysearch.getText().toString();
				String barcode_outdevicescale = et_outdevicescalecode.getText().toString();
				if(!"".equals(barcode_input)){
					et_inkeysearch.setText("");
				}if(!"".equals(barcode_outdevicescale)){
					et_outdevicescalecode.setText("");
				}
				
				// "1" is the success status. Only then are the keyword and both lists cleared
				// afterwards.
				if("1".equals(status)){ 
					ToastUtil.showToast("保存成功");
					keyword = "";
					listMain.clear();
					mapTotal.clear();
	                adapterMain.notifyDataSetChanged();
				}else{
					ToastUtil.showToast(msg);
				}
			}
			
			@Override
			public void onError(String apiURL, String error) throws Exception {
				ToastUtil.showToast(error);
			}
			
			@Override
			public void onFailure() throws Exception {
				
			}
		});
		
	}

	/**
	 * Puts each key's list as a JSON array under the same key; a JSONException is rethrown
	 * unchecked.
	 */
	public static JSONObject hashMap2Json(Map<String, List<StockCheckSubEnitity>> hashMap) {
		try {
			JSONObject data = new JSONObject();
			for(String key : hashMap.keySet()) {
				data.put(key, ObjectUtil.pojoList2JsonArray(hashMap.get(key)));
			}
			return data;
		} catch(JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**生产子表集合*/
	private void toStockCheckSubEnitity() {
		// Each entry's profit or loss is the counted quantity minus the book stock, with empty
		// strings counted as 0. For example, counted "5" and stock "8" give "-3".
		listSubEnitity = new ArrayList<StockCheckSubEnitity>();
		for (int j = 0; j < listMain.size(); j++) {
			StockCheckSubEnitity stockCheckSubEnitity = new StockCheckSubEnitity();
			StockCheckTableEnitity stockCheckTableEnitity = listMain.get(j);
			String fkSpecgdsId = stockCheckTableEnitity.getFkSpecgdsId();   //规格ID
			stockCheckSubEnitity.setFkSpecgdsId(fkSpecgdsId);
			String fkGoodsId = stockCheckTableEnitity.getFkGoodsId();   //商品ID
			stockCheckSubEnitity.setFkGoodsId(fkGoodsId);
			String pkId = stockCheckTableEnitity.getPkId();      //任务单ID
			stockCheckSubEnitity.setFkRwgId(pkId);
			String avgCostPrice = stockCheckTableEnitity.getAvgCostPrice();  //加权成本价
			stockCheckSubEnitity.setAvgCosePrice(avgCostPrice);
			String specgdsInventory = stockCheckTableEnitity.getSpecgdsInventory(); //单品库存
			String inventoryTruthNum = stockCheckTableEnitity.getInventoryTruthNum();  //实际盘点存货数量
			int parseIntFromString = parseIntFromString(inventoryTruthNum);
			int parseIntFromString2 = parseIntFromString(specgdsInventory);
			stockCheckSubEnitity.setInventoryProfitLossNum(parseIntFromString-parseIntFromString2+"");
			stockCheckSubEnitity.setInventoryTruthNum(inventoryTruthNum);
			
			listSubEnitity.add(stockCheckSubEnitity);
		}
		
	}

	/**
	 * Confirmation before typed counts from the keyword popup are moved into the main list.
	 */
	private void showSubToCheckTable() {
		AlertDialog.Builder builder = new AlertDialog.Builder(thisContext);
		builder.setTitle("提示");
		builder.setMessage("是否提交到盘点表？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				subToCheckTable();
				
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	     					
		AlertDialog create = builder.create();
		create.show();
	}

	/**界面Activity将子表数据添加进主表中，但是当key的值存在使用该key值对应对象*/
	protected void subToCheckTable(){
		// The popup's search box is cleared before the merge.
		String etText2 = et_subToPanDianTablesearch.getText().toString();
		if(!"".equals(etText2)){
			et_subToPanDianTablesearch.setText("");   //清空监控显示输入框查询，为等下添加进主列表做准备。
		}
		// Merges each edited row: a new item goes to the front as typed, and a matching item's
		// count is added to the existing count.
		Collection<StockCheckTableEnitity> values = positionMap.values();
	    for (StockCheckTableEnitity temp : values) {
	            String fkSpecgdsId = temp.getFkSpecgdsId();   //规格Id
	            String inventoryTruthNum = temp.getInventoryTruthNum();  //真实库存
	            
	            if(mapTotal.size()==0){   //  列表中获取不到的情况
	            	mapTotal.add(0, temp);
	            }else if(mapTotal.contains(temp)){  // 列表中找到这样的元素
		        	int indexOf = mapTotal.indexOf(temp);  //返回元素temp的索引
		        	StockCheckTableEnitity object = mapTotal.get(indexOf); //返回元素索引为indexOf的对象
			    	String string = object.getInventoryTruthNum();//获取列表中已存在对象的真实库存
			    	int parseIntFromString = parseIntFromString(string);  //主列表对象存
			    	
			    	int parseIntFromString2 = parseIntFromString(inventoryTruthNum);
			    	// Existing count "3" plus typed "2" gives 5, stored on the new snapshot, which
			    	// replaces the old entry at index 0.
			    	int i2 = parseIntFromString+parseIntFromString2;
			    	
			    	mapTotal.remove(indexOf);   //删除已存在的对象
			    	temp.setInventoryTruthNum(i2+"");   //设置重新添加的对象的真实库存数量
			    	mapTotal.add(0, temp);   //在第一个位置添加数据
        			
        		}else{       //表中的元素temp不存在于mapTotal集合中
		        	mapTotal.add(0, temp);
		        } 
		  }
	     // Blanks the counts in the search results so the popup rows show empty inputs after
	     // refresh.
	     int size = responses.size();
	     for (int i = 0; i < size; i++) {
	    	 responses.get(i).setInventoryTruthNum("");
	     }
	     
	     // positionMap is not cleared here, so its entries stay until the next getData builds a
	     // new map.
	     lv_keysearch.refresh();
	     
	     listMain.clear();
	     for (StockCheckTableEnitity e : mapTotal) {
	    	 listMain.add(e);
	     }
	     adapterMain.notifyDataSetChanged();
	     ToastUtil.showToast("提交成功");
	     // Dismissing the popup makes the bottom bar visible again through its dismiss listener.
	     inKeySearchPopWindow.dismiss();
    }

	/**
	 * Treats null or empty text as 0; other text goes to Integer.parseInt, which throws on
	 * non-numeric input.
	 */
	private int parseIntFromString(String targetString) {
		if (!StringUtil.isEmpty(targetString)) {
			return Integer.parseInt(targetString);
		}
		return 0;
	}

	/**
	 * The warehouse list popup is built once in initView; this only sets touch handling and a
	 * background before showing it.
	 */
	private void showPopupWindow(View bindView) {
		// 设置可触摸
		popupWindow.setTouchable(true);
		// 设置触摸拦截器
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("mengdd", "onTouch : ");
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		// 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Shown directly below the warehouse selector field.
		popupWindow.showAsDropDown(bindView);
	}
	
	
	/**显示外接设备扫码结果PopupWindow*/
	private void showOutDeviceScalePopupWindow(View contentView) {
		// A new chooser popup is built for each multi-match scan, reusing outDevicecontentView.
		outDeviceScalePopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置可触摸
		outDeviceScalePopWindow.setTouchable(true);
		// 设置触摸拦截器
		outDeviceScalePopWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("mengdd", "onTouch : ");
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		// 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
		outDeviceScalePopWindow.setBackgroundDrawable(new BitmapDrawable());
		outDeviceScalePopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); 
		outDeviceScalePopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Anchored to the bottom of the window that holds the submit button.
		outDeviceScalePopWindow.showAtLocation(tv_submmit, Gravity.BOTTOM, 0, 0);

	}
	
 
	
	/**获取所有仓库*/
	private void initStorageList() {
		// Loads up to 100 warehouses and lists only those with enableStatus 0 in the selector
		// popup.
		WeakHashMap<String, Object> weakHashMap = new WeakHashMap<String, Object>();
		weakHashMap.put("currentPage", 1);
		weakHashMap.put("pageSize", 100);
		final WeakHashMap<String, Object> jsonString = RequestParamsManager.addParams(className, "002005", weakHashMap);
		RequestManager.reqAPI(this, jsonString, "002005", className, true, new NetStatusListener() {
			@Override
			public void onSuccess(String apiURL, String result) throws Exception {
				list = ParseResponse.getRespList(result, ResStorageListEnitity.class);
				adapterList = new ArrayList<ResStorageListEnitity>();
				for (int i = 0; i < list.size(); i++) {
					ResStorageListEnitity resStorageListEnitity = list.get(i);
					 int enableStatus = resStorageListEnitity.getEnableStatus();
					// Only enableStatus 0 entries go into adapterList; list keeps the full
					// response.
					if(enableStatus==0){
						adapterList.add(resStorageListEnitity);
					}
				}
				adapter = new StockCheck_UnLockStockListAdapter(thisContext, adapterList, R.layout.stockcheck_unlockstocklist_item_layout);
				lv_popwindow.setAdapter(adapter);
			}
			@Override
			public void onError(String apiURL, String error) throws Exception {
				ToastUtil.showToast(error);
			}
			@Override
			public void onFailure() throws Exception {
				
			}
		});
	}
	
	/**获取默认仓库的方法*/
	private void getDefaultWarehouse() {
		// Looks for a usable warehouse and locks it with lockStorage; passing a null item leaves
		// the lists untouched.
		WeakHashMap<String, Object> weakHashMap = new WeakHashMap<String, Object>();
		weakHashMap.put("currentPage", 1);
		weakHashMap.put("pageSize", 50);
		final WeakHashMap<String, Object> jsonString = RequestParamsManager.addParams(className, "002005", weakHashMap);
		RequestManager.reqAPI(this, jsonString, "002005", className, true, new NetStatusListener() {
			@Override
			public void onSuccess(String apiURL, String result) throws Exception {
				List<ResStorageListEnitity> respList = ParseResponse.getRespList(result, ResStorageListEnitity.class);
				String pkId ="";
				for (ResStorageListEnitity resStorageListEnitity : respList) {
					// For the entry with isDefault 0: if it is usable (both flags 0) it is chosen,
					// otherwise the first usable warehouse in the response is chosen instead.
					if(resStorageListEnitity.getIsDefault()==0){
						if(resStorageListEnitity.getEnableStatus()==0&&resStorageListEnitity.getIsInvCheck()==0){//没锁定,没被盘点
							String warehouseName = resStorageListEnitity.getWarehouseName();
							et_selectstock.setText(warehouseName);
							pkId = resStorageListEnitity.getPkId();
						}else{
							//默认的仓库不是没锁定没被盘点的时候，找没锁定没被盘点的仓库
							for (ResStorageListEnitity resStorageListEnitity2 : respList) {
								int enableStatus = resStorageListEnitity2.getEnableStatus();
								int isInvCheck = resStorageListEnitity2.getIsInvCheck();
								if(enableStatus==0&&isInvCheck==0){
									String warehouseName = resStorageListEnitity2.getWarehouseName();
									et_selectstock.setText(warehouseName);
									pkId = resStorageListEnitity2.getPkId();
									break;
								}
							}
						}
					}
				}
				// pkId stays empty when no usable warehouse was found, and the user is told.
				if(!"".equals(pkId)){
				   //调用锁定仓库接口
					lockStorage(pkId,null);
				}else{
					ToastUtil.showToast("仓库不可用或者已锁定");
				}
			}
			@Override
			public void onError(String apiURL, String error) throws Exception {
				ToastUtil.showToast(error);
			}
			@Override
			public void onFailure() throws Exception {
				
			}
		});
	}
	
	/**仓库下拉列表点击监听器*/
	public class MyDownItemOnclickListener implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
			// Positions match adapterList, the filtered list the popup adapter was built from.
			final ResStorageListEnitity item = adapterList.get(index);
			
			String currentWareHouse = et_selectstock.getText().toString();
			// Choosing the already selected warehouse just closes the popup.
			if( !"".equals(currentWareHouse) && (currentWareHouse.equals(item.getWarehouseName()))){
				popupWindow.dismiss();
				return;
			}
			// Switching to another warehouse warns that existing count data will be cleared, which
			// lockStorage does on success.
			if(!"".equals(currentWareHouse)&&!currentWareHouse.equals(item.getWarehouseName())){
				
				AlertDialog.Builder builder = new AlertDialog.Builder(thisContext);
				builder.setTitle("提示");
				builder.setMessage("确定锁定选中的仓库？若已有盘点数据，将被清除！");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String pkId = item.getPkId();
						if(!"".equals(pkId)){
							lockStorage(pkId,item);
						}
						
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				AlertDialog create = builder.create();
				create.show();
			}else{
				
				// With no warehouse selected yet, a plain confirmation is shown before locking.
				AlertDialog.Builder builder = new AlertDialog.Builder(thisContext);
				builder.setTitle("提示");
				builder.setMessage("确定是否锁定选中的仓库？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String pkId = item.getPkId();
						if(!"".equals(pkId)){
							lockStorage(pkId,item);
						}
						
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				AlertDialog create = builder.create();
				create.show();
				
			}
		}
	}
	/**
	 * Locks the warehouse by id. When item is given, a successful lock also stores its name and id
	 * and clears both lists.
	 */
	public void lockStorage(final String pkId,final ResStorageListEnitity item){
		WeakHashMap<String, Object> weakHashMap = new WeakHashMap<String, Object>();
		weakHashMap.put("enId", pkId);
		final WeakHashMap<String, Object> jsonString = RequestParamsManager.addParams(className, "004044", weakHashMap);
		RequestManager.reqAPI(StockCheckActivity.this, jsonString, "004044", className, true, new NetStatusListener() {
			
			@Override
			public void onError(String apiURL, String error) throws Exception {
				// The warehouse list popup closes on every outcome, including errors and failures.
				popupWindow.dismiss();
				ToastUtil.showToast(error);
			}
			
			@Override
			public void onFailure() throws Exception {
				popupWindow.dismiss();
			}

			@Override
			public void onSuccess(String apiURL, String result) throws Exception {
				popupWindow.dismiss();
				String respString = ParseResponse.getRespString(result, "msg");
				// A message containing the text checked here is treated as a refusal and shown;
				// any other message counts as success.
				if(!respString.contains("先锁定")){
					
					// item is null on the draft path, where enId is already set and the loaded
					// draft must stay.
					if(item!=null){
						if(!"".equals(item.getWarehouseName())){
							storName = item.getWarehouseName();
							et_selectstock.setText(storName);
							enId = pkId;
						}
						listMain.clear();
						mapTotal.clear();
						adapterMain.notifyDataSetChanged();
					}
				}else{
					ToastUtil.showToast(respString);
				}
			}
		});
	}

	/**
	 * Click handler that does nothing.
	 */
	public class MyNullOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation through backReset; super.onKeyDown is not called for any key.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			backReset();
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 256 from the camera scanner is handled, and only when the result is OK and
		// the intent has data.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 256:  //CaptureActivity
				if(data !=null){
					Bundle extras = data.getExtras();
					ArrayList<StockCheckTableEnitity> listStockCheckTableEnitity = (ArrayList<StockCheckTableEnitity>) extras.getSerializable("stockCheckSacleList");
					fromOutIn = extras.getBoolean("fromOutIn", true);
					// Scanned entries are merged only when the scanner reports fromOutIn false and
					// returns at least one entry.
					if(!fromOutIn&& listStockCheckTableEnitity!=null&& listStockCheckTableEnitity.size()>0){
						for (StockCheckTableEnitity stockCheckTableEnitity : listStockCheckTableEnitity) {
							
							if(mapTotal.contains(stockCheckTableEnitity)){  //如果主列表中有该条对象数据进入这里
								int indexOf = mapTotal.indexOf(stockCheckTableEnitity); //得到该条对象数据索引
								StockCheckTableEnitity stockCheckTableEnitity2 = mapTotal.get(indexOf);
								String inventoryTruthNum = stockCheckTableEnitity2.getInventoryTruthNum();  //真实库存
								String inventoryTruthNum2 = stockCheckTableEnitity.getInventoryTruthNum();
								int parseIntFromString = parseIntFromString(inventoryTruthNum);
								int parseIntFromString2 = parseIntFromString(inventoryTruthNum2);
								
								mapTotal.remove(indexOf);  //删除主集合中该条对象数据
								// Counts are added: existing "2" plus scanned "3" stores "5" on
								// the scanned object, moved to index 0.
								stockCheckTableEnitity.setInventoryTruthNum((parseIntFromString+parseIntFromString2)+""); //设置相加后的数据
								mapTotal.add(0, stockCheckTableEnitity);//在第一个位置添加数据
								
							}else{  //如果主列表中没有改对象进入这里
								mapTotal.add(0, stockCheckTableEnitity);//在第一个位置添加数据
							}
						}
						// listMain is rebuilt once after all scanned entries are merged.
						listMain.clear();  //清空主集合
						for (StockCheckTableEnitity e : mapTotal) {
							listMain.add(e);   //添主加主集合
						}
						adapterMain.notifyDataSetChanged();  //添加数据后进行适配器刷新
					}
				}
				break;
			}
		}
	}
}
