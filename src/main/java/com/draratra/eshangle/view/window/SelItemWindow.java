/*
 * Shows a bottom popup that lists caller-supplied text rows, with a cancel button. The constructor
 * first stores the caller's row list and item-click listener, then wires views to them and builds
 * the adapter over that same list. Row taps go straight to the caller's listener, and cancel
 * closes the window. setNull drops the stored references once the caller is done with them.
 */
package com.draratra.eshangle.view.window;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.base.BaseEnitity;
import com.draratra.frame.base.BasePopupWindow;
import com.draratra.frame.controller.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择列表弹窗
 *
 */
public class SelItemWindow extends BasePopupWindow{

	private TextView tvCancel;
	private ListView lvCommon;
	
	private BaseAdapter baseAdapter;
	private View.OnClickListener clickListener;
	private AdapterView.OnItemClickListener itemClickListener;
	
	/**
	 * Replaced by the caller's list in setData, so the adapter and convert both read the list the
	 * caller passed.
	 */
	private ArrayList<SelectItemEnitity> datas = new ArrayList<>();
	
	public SelItemWindow(Context context,AdapterView.OnItemClickListener itemClickListener,ArrayList<SelectItemEnitity> datas) {
		super(context, R.layout.fixed_view_com_window_select_item);
		// Must run before initListener and initData, which read itemClickListener and datas.
		setData(context, itemClickListener, datas);
		initListener();
		initData();
	}
	
	@Override
	protected void initView() {
		tvCancel = (TextView) mainView.findViewById(R.id.tvCancel);
		lvCommon = (ListView) mainView.findViewById(R.id.lvCommon);
	}

	/**
	 * tvCancel and lvCommon are assigned only by initView, so they must be set before this runs.
	 */
	@Override
	protected void initListener() {
		tvCancel.setOnClickListener(this);
		lvCommon.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void initData() {
		setFocusable(true);
		setPosition(12);
		setAnimation(R.anim.com_window_in_from_bottom,R.anim.com_window_out_to_bottom);
		
		// Built over the same list object held in datas, so convert's last-row check and the
		// adapter measure the same list.
		baseAdapter = new SelectItemAdapter(context,datas,R.layout.layout_com_item_text3);
		lvCommon.setAdapter(baseAdapter);
	}
	
	public void setData(Context context,AdapterView.OnItemClickListener itemClickListener,ArrayList<SelectItemEnitity> datas) {
		// The context must implement View.OnClickListener, or this cast throws ClassCastException.
		this.clickListener = (View.OnClickListener) context;
		this.itemClickListener = itemClickListener;
		this.datas = datas;
	}
	
	public void setNull() {
		clickListener = null;
		itemClickListener = null;
		datas = null;
	}

	@Override
	public void onClick(View v) {
		if(v == tvCancel){
			close();
		}
	}
	
	
	/**
	 * 
	 *@描述：选择弹窗的列表Adapter
	 */
	public class SelectItemAdapter extends BaseCommonAdapter<SelectItemEnitity>{

		public SelectItemAdapter(Context context, List<SelectItemEnitity> mDatas, int layoutId) {
			super(context, mDatas, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, SelectItemEnitity t) {
			
			TextView tvLeft_1 = (TextView) holder.getView(R.id.tvLeftFirst);
			tvLeft_1.setText(t.getText());
			tvLeft_1.setTextColor(t.getTextColor());
			tvLeft_1.setTextSize(t.getTextSize());
			
			View vSplitLine = holder.getView(R.id.vSplitLine);
			// Hides the divider under the last row only; with 3 rows, position 2 equals 3-1, so
			// its line is GONE while rows 0 and 1 show theirs.
			if(holder.getPosition() == datas.size()-1){
				vSplitLine.setVisibility(View.GONE);
			}else{
				vSplitLine.setVisibility(View.VISIBLE);
			}
			
		}
	}
	
	/**
	 * 
	 *@描述：选择列表数据对象
	 */
	public static class SelectItemEnitity extends BaseEnitity{
		
		private String text;
		/**
		 * Evaluated whenever an entity is created, so constructors that take no color keep this
		 * blue; the float and two-argument constructors also keep a size of 15.
		 */
		private int textColor = ResUtil.getColor(R.color.com_blue); 
		private float textSize = 15;
		private int id;
		
		/**
		 * A call such as ("A", 15, 0) with int arguments resolves here, with 15 widened to float,
		 * because the four-argument form needs one more argument.
		 */
		public SelectItemEnitity(String text, float textSize,int id) {
			super();
			this.text = text;
			this.textSize = textSize;
			this.id = id;
		}
		public SelectItemEnitity(String text,int id) {
			super();
			this.text = text;
			this.id = id;
		}
		public SelectItemEnitity(String text, int textColor, float textSize,int id) {
			super();
			this.text = text;
			this.textColor = textColor;
			this.textSize = textSize;
			this.id = id;
		}
		public String getText() {
			return text;
		}
		public void setText(String text) {
			this.text = text;
		}
		public int getTextColor() {
			return textColor;
		}
		public void setTextColor(int textColor) {
			this.textColor = textColor;
		}
		public float getTextSize() {
			return textSize;
		}
		public void setTextSize(float textSize) {
			this.textSize = textSize;
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
	}
	
}
