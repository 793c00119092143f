/*
 * Lets the user pick a begin and an end date and hands them back to the calling screen as a
 * RESULT_OK intent. Tapping either date field opens one shared time popup, and two flags remember
 * which field opened it. The popup's confirm and cancel buttons come back into onClick, where
 * confirm writes the chosen time into the matching field. The search button returns orderType,
 * which was received from the caller, together with both field values. A second path,
 * getCustomerRankingList, queries the ranking API itself and returns the parsed rows instead.
 */
package com.draratra.eshangle.view.activity.analysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.ResCustomerRinkingListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.window.TimePopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 *  客户排行查询
 * 
 */
public class CustomerRankingSelectDateActivity extends BaseActivity implements View.OnClickListener{
	
	private EditItem 																type;
	private EditItem																beginDate;
	private EditItem 																endDate;
	private Button																	search;
	private TimePopupWindow 														timeWindow;
	/**
	 * These two flags record which date field opened the shared popup, so its one confirm button
	 * knows where to write. Tapping a field sets its own flag and clears the other.
	 */
	private boolean 																selectBeginDate = false;
	private boolean 																selectEndDate = false;
	/**
	 * Filled only by getCustomerRankingList, which returns the whole list under the
	 * "CustomerRinkList" extra.
	 */
	private ArrayList<ResCustomerRinkingListEnitity> 								customerRinkingEnitity = new ArrayList<ResCustomerRinkingListEnitity>();
	private String                                                                  orderType;
	private String                                                                  title;
	
	/**
	 * Static, so one list is shared by every instance of this activity and outlives any single
	 * screen.
	 */
	public static List<ResSelecRetailGoodsListEnitity> 							selectGoods = new ArrayList<ResSelecRetailGoodsListEnitity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_analysis_brand_sales_select_date);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		title                                          = this.getIntent().getStringExtra("tvTitle");
		// orderType comes from the caller and is not edited here. It goes back unchanged in the
		// search result and in the API request.
		orderType                                      = this.getIntent().getStringExtra("orderType");
	    beginDate                                      = (EditItem) super.findViewById(R.id.aabssd_beginDate);
	    endDate                                        = (EditItem) super.findViewById(R.id.aabssd_endDate);
	    type                                           = (EditItem)super.findViewById(R.id.aabssd_type);
	    // The type field is hidden but still gets a listener, and its click case does nothing.
	    type.setVisibility(View.GONE);
	    search                                         = (Button) super.findViewById(R.id.aabssd_search);
	}
	
	@Override
	protected void initListener() {
		beginDate.setOnClickListener(this);
		endDate.setOnClickListener(this);
		type.setOnClickListener(this);
		search.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Both arguments are this activity, which is why the popup's btnTimeEnter and
		// btnTimeCancer clicks arrive in onClick below.
		timeWindow = new TimePopupWindow(this,this);
		tvTitle.setText(title);
		tvTitle.setText("客户排行查询");
	}  

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.aabssd_beginDate:
			timeWindow.show();
			selectBeginDate = true;
			selectEndDate = false;
			break;
		case R.id.aabssd_endDate:
			timeWindow.show();
			selectBeginDate = false;
			selectEndDate = true;
			break;
		case R.id.aabssd_type:
		    
			break;
		case R.id.btnTimeEnter: 
			String time;
			// A confirm writes the begin field only while the begin flag is on. Any other confirm
			// goes to the end field, including one made before either field was tapped, when both
			// flags are still false.
			if (selectBeginDate && !selectEndDate) {
				time = timeWindow.getTime();
				beginDate.setValue(time);
				timeWindow.dismiss();
			}else if(!selectBeginDate){
				time = timeWindow.getTime();
				endDate.setValue(time);
				timeWindow.dismiss();
			}
			break;
		case R.id.btnTimeCancer:
			timeWindow.dismiss();
			break;
		case R.id.aabssd_search:
			
			// The dates are not queried here. The caller receives orderType, beginDate and endDate
			// in a RESULT_OK intent, and this screen then closes.
			Intent intent = new Intent();
			intent.putExtra("orderType", orderType);
			intent.putExtra("beginDate",beginDate.getValue());
			intent.putExtra("endDate",endDate.getValue());
			setResult(RESULT_OK, intent);
			finishToActivity();
			break;
			
		default:
			break;
		}
	}
	
	private void getCustomerRankingList(){
		
		WeakHashMap<String, Object>params = new WeakHashMap<String, Object>();
		params.put("orderType",orderType); 
		params.put("beginDate",beginDate.getValue());
		params.put("endDate",endDate.getValue());
		// Sends orderType and the two field values under API code "008001". The reply arrives
		// later in the listener below.
		RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "008001", params), "008001", className,
				true, new NetStatusListener() {
					@Override
					public void onSuccess(String code, String response) throws Exception {
						// addAll appends rather than replaces, so rows from an earlier successful
						// call stay in the list. The combined list is then returned as RESULT_OK
						// and the screen closes.
						customerRinkingEnitity.addAll(ParseResponse.getRespList(response, ResCustomerRinkingListEnitity.class));
						Intent intent = new Intent();
						intent.putExtra("CustomerRinkList",customerRinkingEnitity);
						setResult(RESULT_OK, intent);
						finishToActivity();
					}
					@Override
					public void onError(String code, String message) throws Exception {
						// An API error only shows its message and the screen stays open. A network
						// failure does nothing.
						ToastUtil.showToast(message);
					}
					@Override
					public void onFailure() throws Exception {
						
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	private void getData(){
	}
}
