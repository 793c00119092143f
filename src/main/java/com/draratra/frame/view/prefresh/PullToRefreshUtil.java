/*
 * Wires a PullToRefreshListView, looked up by id, into a list with a search header and a load-more
 * footer, and routes every user action to one OnPullToRefreshListViewListener. A pull from the
 * start, a search or enter key press, and clearing the field all call pullToRefresh with the
 * current search text. The base's middle-item callback calls loadMore, and the footer's retry
 * calls loadData. The search header starts hidden, and the headViewAdded flag records whether it
 * is in the list so it is never added twice.
 */
package com.draratra.frame.view.prefresh;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.ProjectApplication;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ScreenUtil;

public class PullToRefreshUtil{

	private PullToRefreshListView pullRefreshListView;
	private ListView listView;
	private LoadMoreFtView footView;
	private View headView;
	private ImageView imvClear;
	private EditText edtSearch;
	private final TextView good_total;
	/**
	 * Starts false; the constructor adds the header and then hides it, which leaves this false
	 * again.
	 */
	private boolean headViewAdded;

	private OnPullToRefreshListViewListener listener;
	private BaseAdapter baseAdapter;
	
	/**
	 * 新增时再给Footview 设置状态
	 * @param status
	 */
	public void setFootViewStatus(int status){
		// Lets callers set the footer status again after an asynchronous load, since the
		// middle-visible callback sets status 3 as soon as loadMore returns.
		footView.setStatus(status);
	}

	public PullToRefreshUtil(Activity paramActivity,View rootView,int pullRefreshListViewId,OnPullToRefreshListViewListener listener) {
		this.listener = listener;
		if(rootView != null){
			pullRefreshListView = (PullToRefreshListView)rootView.findViewById(pullRefreshListViewId);
		}else{
			pullRefreshListView = (PullToRefreshListView)paramActivity.findViewById(pullRefreshListViewId);
		}
		pullRefreshListView.mMyflag = true;
		// Only pulls from the top are enabled, so loading more comes from the middle-visible
		// callback rather than from a bottom pull.
		pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		listView = pullRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setSelector(R.color.com_transparent);
		
		//添加头部布局
		LayoutInflater headInflater = LayoutInflater.from(ProjectApplication.getAppContext());
		headView = headInflater.inflate(R.layout.frame_layout_com_search_view, null);
		// setHeadViewShow(GONE) removes this header again right after its child views are looked
		// up; it returns only when shown through setHeadViewShow.
		listView.addHeaderView(headView);
		imvClear = (ImageView) headView.findViewById(R.id.iv_clear);
		edtSearch = (EditText) headView.findViewById(R.id.et_search);
		good_total = (TextView)headView.findViewById(R.id.goods_listTotal);
		
		// 默认最上面的搜索控件布局不显示
		setHeadViewShow(View.GONE);
		
		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 如果是键盘中点击"search",那么就开始数据处理
				if (actionId == EditorInfo.IME_ACTION_SEARCH || 
						(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if(PullToRefreshUtil.this.listener != null){
						PullToRefreshUtil.this.listener.pullToRefresh(edtSearch.getText().toString());
					}
					ScreenUtil.showSoftInput(false);
				}
				// Returning false leaves the action unconsumed, so the editor still runs its
				// default handling.
				return false;
			}
		});

		// 清空输入框内容
		imvClear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				edtSearch.setText("");
				if(PullToRefreshUtil.this.listener != null){
					// After the field is cleared, the listener is refreshed with an empty search
					// key.
					PullToRefreshUtil.this.listener.pullToRefresh(edtSearch.getText().toString());
				}
			}
		});

		// 创建FootView
		footView = new LoadMoreFtView(ProjectApplication.getAppContext());
		footView.setStatus(5);

		// 添加尾部布局
		footView.setmLoadagain(new LoadMoreFtView.LoadAgain() {
			@Override
			public void loadDataAgain() {
				// A retry makes the footer visible again and sets status 1 before asking the
				// listener to loadData.
				footView.setVisibility(View.VISIBLE);
				footView.setStatus(1);
				if(PullToRefreshUtil.this.listener != null){
					PullToRefreshUtil.this.listener.loadData();
				}
			}
		});
		listView.addFooterView(footView);

		pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(PullToRefreshUtil.this.listener != null){
					// A pull re-runs the current search text instead of resetting it.
					PullToRefreshUtil.this.listener.pullToRefresh(edtSearch.getText().toString());
				}
			}
		});

		pullRefreshListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {
			@Override
			public void onMiddleVisible() {
				footView.setVisibility(View.VISIBLE);
				footView.setStatus(1);
				if(PullToRefreshUtil.this.listener != null){
					PullToRefreshUtil.this.listener.loadMore();
				}
				// Status 1 holds only while loadMore runs synchronously; once it returns, status 3
				// is set.
				footView.setStatus(3);
			}
		});
	}

	public PullToRefreshListView getPullRefreshListView(){
		return pullRefreshListView;
	}

	public void onRefreshComplete(){
		pullRefreshListView.onRefreshComplete();
	}

	public ListView getListView() {
		return listView;
	}

	public LoadMoreFtView getFootView() {
		return footView;
	}

	public void setHeadView(View view) {
		// Only replaces the view that setHeadViewShow adds and removes; the list and the search
		// fields still refer to the original header.
		this.headView = view;
	}

	public void setListener(OnPullToRefreshListViewListener listener) {
		this.listener = listener;
	}

	/** 设置最上头带EditText的布局显示或隐藏  （默认隐藏） **/
	public void setHeadViewShow(int anInt){
		// Only GONE and INVISIBLE remove the header. Every other value adds headView unless it is already in the list.
		if(anInt != View.GONE && anInt != View.INVISIBLE){
			if(!headViewAdded){
				listView.addHeaderView(headView);
				headViewAdded = true;
			}
		}else{
			listView.removeHeaderView(headView);
			headViewAdded = false;
		}
	}
	
	/** 总记录展示 **/
	public void setGoodTotalViewShow(int anInt){
		// Any value other than GONE or INVISIBLE shows the total.
		if(anInt != View.GONE && anInt != View.INVISIBLE){
			good_total.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE is turned into GONE, so a hidden total takes no space.
			good_total.setVisibility(View.GONE);
		}
	}
	
	public TextView getGoodTotalView(){
		return good_total;
	}
	
	public void setSearchStr(String text) {
		// A null value leaves the current text as it is, while an empty string clears it.
		if(text!=null){	
			this.edtSearch.setText(text);
		}
	}

	public void addHeaderView(View view){
		// Headers added here are not tracked by headViewAdded.
		listView.addHeaderView(view);
	}
	
	public void setSearchHintStr(String text) {
		if(text!=null){	
			this.edtSearch.setHint(text);
		}
	}
	
	public void setLoadingLayoutBkColor(int bkColor){
		// Colours the loading layout from getHeaderLayout, which is separate from the search
		// header headView.
		pullRefreshListView.getHeaderLayout().setBackgroundColor(bkColor);
	}

	public void setPageSize(int pageSize){
		pullRefreshListView.setPageSize(pageSize);
	}
	
	/**
	 * 设置adapter
	 * @param baseAdapter
	 */
	public void setAdapter(BaseAdapter baseAdapter){
		// The adapter is kept so that update can call notifyDataSetChanged.
		this.baseAdapter = baseAdapter ;
		listView.setAdapter(baseAdapter);
	}
	
	/**
	 * 更新
	 */
	public void update(){
		// Before setAdapter is called, update does nothing.
		if(baseAdapter != null){
			baseAdapter.notifyDataSetChanged();
		}
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		listView.setOnItemClickListener(onItemClickListener);
	}
	
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener menuLongClickListener){
		listView.setOnItemLongClickListener(menuLongClickListener);
	}

	/**
	 * 设置刷新状态
	 */
	public void setRefreshing(boolean doScroll) {
		pullRefreshListView.setRefreshing(doScroll);
	}
	
	/**
	 * 设置模式
	 */
	public void setMode(PullToRefreshBase.Mode mode) {
		pullRefreshListView.setMode(mode);
	}

	/**
	 * @description 监听接口
	 *
	 */
	public interface OnPullToRefreshListViewListener{
		/**
		 * 下啦刷新时触发事件
		 * @param searchKey
		 */
		public void pullToRefresh(String searchKey);

		/**
		 * 是上拉加载更多时触发事件
		 */
		public void loadMore();
		
		/**
		 * 非刷新/加载更多 触发 
		 */
		public void loadData();
	}
}
