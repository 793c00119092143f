/*
 * Shows the locked warehouses the user is authorized for and lets them select some and unlock
 * them. getLockStorageList loads the list and keeps only entries whose isAuth is true in
 * showResponses. It then sizes the isOneChecker flag array to match, so a ListView position, a
 * flag index and a showResponses index all refer to the same row. Row taps and the select-all icon
 * update those flags and the storageIds list of selected pkIds, then post to handler, which
 * redraws the count and the select-all icon. The unlock button sends storageIds to the server and
 * reloads the list, and leaving returns showResponses to the caller.
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.StockCheck_LockStorageListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.StockCheck_LockStorageListAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 仓库解锁界面(历史仓库状态有锁定状态的仓库)
 */
public class UnLockStorageActivity extends BaseActivity{

	private ListView lv;
	/**
	 * Full parsed list from the last load, before the isAuth filter is applied.
	 */
	private List<StockCheck_LockStorageListEnitity> responses;
	private List<StockCheck_LockStorageListEnitity> showResponses;//从responses中过滤isAuth为true的

	private StockCheck_LockStorageListAdapter adapter;
	private ImageView iv_unorchecked;
	/**
	 * One flag per row of showResponses, true when that row is selected; it is null until the
	 * first load succeeds, which is why the select-all click checks it for null.
	 */
	private boolean isOneChecker[];
	private boolean isAllCheck;//是否全选中
	/**
	 * Holds the tapped row's flag as it was before the toggle.
	 */
	private boolean isCheck;
	/**
	 * pkIds of the selected rows, in the order they were selected; its size is the count shown and
	 * is what the select-all state is judged by.
	 */
	private ArrayList<String> storageIds;
	private TextView tv_addLockNum;//添加的解锁数量
	private TextView unlock;//解锁按钮

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setContentView(R.layout.stockcheck_unlockstorage_layout);
			super.onCreate(savedInstanceState);
		}

		/**
		 * The count comes straight from storageIds, so it stays correct only while storageIds and
		 * isOneChecker are changed together.
		 */
		protected void sumCheckedStorageNum() {
			tv_addLockNum.setText(storageIds.size()+"");
		}


		@Override
		protected void initView() {
			tvTitle.setText("解锁仓库");
			iv_unorchecked = (ImageView) findViewById(R.id.iv_unorchecked);
			tv_addLockNum = (TextView) findViewById(R.id.tv_addLockNum);
			unlock = (TextView) findViewById(R.id.unlock);
			lv = (ListView) findViewById(R.id.lv);
		}
		
		@Override
		protected void initListener() {
			iv_unorchecked.setOnClickListener(this);
			unlock.setOnClickListener(this);
			lv.setOnItemClickListener(new MyOnItemClickListener());
		}
		
		class MyOnItemClickListener implements AdapterView.OnItemClickListener{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				ImageView checkImage = (ImageView) view.findViewById(R.id.iv_checkor);
				
				// A tap flips the row's flag and adds or removes that row's pkId; List.remove
				// drops only the first equal entry.
				isCheck = isOneChecker[position];
				if(!isCheck){
					checkImage.setImageResource(R.drawable.stockcheck_unlock_checked);
					isOneChecker[position] = true;
					String pkId = showResponses.get(position).getPkId();
					storageIds.add(pkId);
				}else{
					checkImage.setImageResource(R.drawable.stockcheck_unlock_uncheck);
					isOneChecker[position] = false;
					String pkId = showResponses.get(position).getPkId();
					storageIds.remove(pkId);
				}
				
				// The what value is never read; any message makes handler refresh the count and
				// the select-all icon.
				handler.sendEmptyMessage(0);
				
			}
			
		}
		
		@Override
		public void onClick(View v) {
			if(v==unlock){
				
				unLockStorageList();
				
			}
			if(v==iv_unorchecked && isOneChecker != null){
				// isAllCheck changes only here; it is taken from the current selection before each toggle.
				isAllCheck = storageIds.size() == isOneChecker.length;
				if(!isAllCheck){
					allChecked();
					isAllCheck = true;
				}else{
					isAllCheck = false;
					allUnChecked();
				}
			}
			if(v==imvBack){
				Intent in=new Intent();
				// Hands the filtered list back under "data"; showResponses is either null or the
				// ArrayList built by outIsAuthFalse, and ArrayList is Serializable, so the cast
				// holds.
				in.putExtra("data", (Serializable) showResponses);
				setResult(RESULT_OK, in);
				finish();
			}
			super.onClick(v);
		}
		
		/**
		 * Marks every row selected and rebuilds storageIds from scratch in row order, so no pkId
		 * is listed twice.
		 */
		private void allChecked(){
			for (int i = 0; i < isOneChecker.length; i++) {
				isOneChecker[i] = true;
			}
			
			storageIds.clear();
			
			for (int i = 0; i < isOneChecker.length; i++) {
				View childView = lv.getChildAt(i);
				
				// rows scrolled off screen have no child view
				if (childView != null) {
					ImageView iv_checkor = (ImageView) childView.findViewById(R.id.iv_checkor);
					
					iv_checkor.setImageResource(R.drawable.stockcheck_unlock_checked);
				}
				
				String pkId = showResponses.get(i).getPkId();
				storageIds.add(pkId);
				
			}
		
			handler.sendEmptyMessage(0);
		}
		
		/**
		 * Clears every flag and empties storageIds, then repaints the icons of the rows that have
		 * a view.
		 */
		private void allUnChecked(){
			initIsOneCheckerArr();
			
			storageIds.clear();
			
			for (int i = 0; i < isOneChecker.length; i++) {
				View childView = lv.getChildAt(i);
				
				if (childView != null) {
					ImageView iv_checkor = (ImageView) childView.findViewById(R.id.iv_checkor);
					
					iv_checkor.setImageResource(R.drawable.stockcheck_unlock_uncheck);
				}
				
				String pkId = showResponses.get(i).getPkId();
				storageIds.remove(pkId);
			}
			
			handler.sendEmptyMessage(0);
		}

		private void unLockStorageList() {
			
			// The selected pkIds go to request "004045" under the key "enIds".
			WeakHashMap<String,Object> map = new WeakHashMap<String,Object>();
			map.put("enIds", storageIds);
			RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "004045", map), "004045", className, true, new NetStatusListener() {
				
				@Override
				public void onSuccess(String dataCode, String jsonResp) throws Exception {
					ToastUtil.showToast("解仓成功(有草稿单状态的仓库不能解锁)");
					
					// The selection is dropped immediately; a new flag array and adapter are built
					// only when the reload below answers.
					storageIds.clear();
					handler.sendEmptyMessage(0);
					
					// 刷新页面
					getLockStorageList();
					adapter.notifyDataSetChanged();
					
				}
				
				@Override
				public void onFailure() throws Exception {

				}
				
				@Override
				public void onError(String dataCode, String jsonResp) throws Exception {
					ToastUtil.showToast(jsonResp);
				}
			});
		
		}
		
		


		@Override
		protected void initData() {
			// Must exist before any click or handler message reads it.
			storageIds = new ArrayList<String>();
			getLockStorageList();
		}
		
		private void getLockStorageList() {
			WeakHashMap<String,Object> map = new WeakHashMap<String,Object>();
			// Request "004046" is sent with no parameters and answers with the lock list.
			RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "004046", map), "004046", className, true, new NetStatusListener() {
				
				@Override
				public void onSuccess(String dataCode, String jsonResp) throws Exception {

					responses = ParseResponse.getRespList(jsonResp, StockCheck_LockStorageListEnitity.class);
					
					outIsAuthFalse(responses);
					
					adapter = new StockCheck_LockStorageListAdapter(UnLockStorageActivity.this, showResponses, R.layout.stockcheck_lockstoragelist_layout);
					
					// One slot per shown row, all false, so every reload starts with nothing
					// selected.
					isOneChecker = new boolean[showResponses.size()];
					initIsOneCheckerArr();
					
					lv.setAdapter(adapter);
				}
				
				@Override
				public void onFailure() throws Exception {

				}
				
				@Override
				public void onError(String dataCode, String jsonResp) throws Exception {
					ToastUtil.showToast(jsonResp);
				}
			});
		}


		
		private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				
				sumCheckedStorageNum();
				
				// The icon shows checked only when something is selected and every row is: with 3
				// rows, 3 selected shows checked and 2 shows unchecked; with 0 rows it stays
				// unchecked instead of matching 0 == 0.
				if(storageIds.size()==0){
					iv_unorchecked.setImageResource(R.drawable.stockcheck_unlock_uncheck);
				}else{
					if(storageIds.size()==isOneChecker.length){
						iv_unorchecked.setImageResource(R.drawable.stockcheck_unlock_checked);
					}else{
						iv_unorchecked.setImageResource(R.drawable.stockcheck_unlock_uncheck);
					}
				}
			}
		};
		
		
		/**
		 * 初始化isOneChecker中所有元素为false
		 */
		protected void initIsOneCheckerArr() {
			// Requires isOneChecker to be non-null.
			int length = isOneChecker.length;
			
			for (int i = 0; i < length; i++) {
				   isOneChecker[i] = false; 
			}
		}
		
		/**
		 * 去掉isAuth为false的
		 */
		protected void outIsAuthFalse(List<StockCheck_LockStorageListEnitity> responses) {
			// Keeps the response order, so server rows A, B (isAuth false), C become rows A and C
			// at positions 0 and 1.
			showResponses = new ArrayList<StockCheck_LockStorageListEnitity>();
			
			for(int i=0;i<responses.size();i++){
				StockCheck_LockStorageListEnitity themeData = responses.get(i);
				if(themeData.getIsAuth()){
					showResponses.add(themeData);
				}
			}
		}
		
		/**
		 * 返回按钮
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			

			   if (keyCode == KeyEvent.KEYCODE_BACK) {  
			       Intent in=new Intent();
					in.putExtra("data", (Serializable) showResponses);
					setResult(RESULT_OK, in);
					finish();
			   }  
			    
		        // Returns false for every key, including back after the activity has finished.
		        return false;

		}

		
}
