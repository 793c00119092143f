/*
 * Covers content with a status panel, either a loading indicator, a message with an icon, or a
 * caller-supplied view, each centered and filling this layout. initView inflates the standard
 * panel once and adds it. The show methods make the layout visible and switch between the panel's
 * loading and message parts, while hide takes the layout out of the layout pass. Touches are never
 * dispatched to its children.
 */
package com.draratra.frame.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.ey.app.R;

/**
 * <p>初始的网络请求状态Tips</p>
 */
public class TipsLayout extends RelativeLayout
{
	public static final int TIP_LOADING = 1;
	public static final int TIP_LOAD_FAILED = 2;
	public static final int TIP_NET_ERROR = 3;
	public static final int TIP_NO_DATA = 4;

	public TipsLayout(Context context)
	{
		// The shorter constructors chain to the three-argument one, so initView runs once per
		// instance.
		this(context, null);
		this.context = context;
	}
	public TipsLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
		this.context = context;
	}
	public TipsLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	private Context context;
	private View view;
	
	//普通tips
	private FrameLayout fraTip;
	private LinearLayout llloading;
	private ImageView imvLoading;
	private LinearLayout llTip;
	private ImageView imvTip;
	private TextView tvTip;

	private void initView()
	{
		view = LayoutInflater.from(context).inflate(R.layout.frame_layout_com_tip, null);
		fraTip = (FrameLayout) view.findViewById(R.id.fraTip);
		llloading = (LinearLayout) view.findViewById(R.id.llloading);
		imvLoading = (ImageView) view.findViewById(R.id.imvLoading);
		llTip = (LinearLayout) view.findViewById(R.id.llTip);
		imvTip = (ImageView) view.findViewById(R.id.imvTip);
		tvTip = (TextView) view.findViewById(R.id.tvTip);
		setView(view);
	}

	public void show(int type)
	{
		this.setVisibility(View.VISIBLE);
		// An unknown type only makes the layout visible and leaves the panels as they were; no
		// type changes the icon.
		switch (type)
		{
			case TIP_LOADING:
				llloading.setVisibility(View.VISIBLE);
				llTip.setVisibility(View.GONE);
				break;
			case TIP_LOAD_FAILED:
				llloading.setVisibility(View.GONE);
				llTip.setVisibility(View.VISIBLE);
				tvTip.setText("加载失败,请稍候重试");
				break;
			case TIP_NET_ERROR:
				llloading.setVisibility(View.GONE);
				llTip.setVisibility(View.VISIBLE);
				tvTip.setText("网络错误,请稍候重试");
				break;
			case TIP_NO_DATA:
				llloading.setVisibility(View.GONE);
				llTip.setVisibility(View.VISIBLE);
				tvTip.setText("暂无数据哦");
				break;
			default:
				break;
		}
	}
	public void show(int drawableId, String tip)
	{
		this.setVisibility(View.VISIBLE);
		llloading.setVisibility(View.GONE);
		// A null or empty tip keeps whatever text was shown before.
		if(tip != null && tip.length() > 0)
			tvTip.setText(tip);
		imvTip.setImageResource(drawableId);
		llTip.setVisibility(View.VISIBLE);
	}
	/**
	 * Each call adds another child on top of those already present, including earlier custom
	 * views; the standard panel stays attached with both of its parts hidden.
	 */
	public void showCusView(View view)
	{
		this.setVisibility(View.VISIBLE);
		llloading.setVisibility(View.GONE);
		llTip.setVisibility(View.GONE);
		setView(view);
	}
	public void showCusView(int layoutId)
	{
		View cusView = LayoutInflater.from(context).inflate(layoutId, null);
		this.setVisibility(View.VISIBLE);
		llloading.setVisibility(View.GONE);
		llTip.setVisibility(View.GONE);
		setView(cusView);
	}
	public void hide()
	{
		this.setVisibility(View.GONE);
	}
	
	//中间提示
	private void setView(View view)
	{
		// Match-parent size together with centering places the view over the whole area.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(CENTER_IN_PARENT);
		this.addView(view, params);
	}
	
	//事件穿透
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Returning false without dispatching means no child receives a touch, and the parent may
		// pass the event on to views behind this one.
		return false;
	}
}
