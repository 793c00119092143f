/*
 * Shows a drop-down popup with a two-item grid for choosing a source option, tracking the
 * selection by grid position in memory. The caller passes the starting position string to the
 * constructor and gets the new one back in ISelectDepartmentListener. This lets the caller create
 * a later popup with the same highlight. An item click stores the position, redraws the grid so
 * the adapter moves the highlight, reports the label and position, then dismisses.
 */
package com.draratra.eshangle.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.view.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择来源
 */

public class SelectDepartmentPopWindow2 extends PopupWindow implements AdapterView.OnItemClickListener, View.OnClickListener {

    private Context mContext;
    private View conentView;
    private GridViewForScrollView mGridViewForScrollView;
    private SelectDepartmentdAdapter mAdapter;
    private List<String>titleList=new ArrayList<>();
    private String [] title = {"所有来源","选择来源"};
    private ISelectDepartmentListener mISelectDepartmentListener;
    /**
     * Grid position of the highlighted item as a decimal string, for example "1" for the second
     * cell. An empty string means "所有来源" is highlighted.
     */
    private String index="";

    public void setISelectDepartmentListener(ISelectDepartmentListener iSelectDepartmentListener){
        this.mISelectDepartmentListener = iSelectDepartmentListener;
    }

    public interface ISelectDepartmentListener{
        /**
         * Reports both the label and its position string, and the position string can be handed
         * back to the constructor.
         */
        void onSelectDepartment(String text,String index);
    }

    /**
     * The index given here sets the starting highlight. Passing "" highlights the "所有来源" cell.
     */
    public SelectDepartmentPopWindow2(final Context context,String index ) {
        super(context);
        mContext = context;
        this.index =index;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_select_department, null);

        setContentView(conentView);

        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();

        // A transparent background drawable, because colour 0 has zero alpha.
        ColorDrawable dw = new ColorDrawable(0);
        // 点back键和其他地方使其消失
        this.setBackgroundDrawable(dw);

        initView();
    }


    private void initView() {
        initData();
        mGridViewForScrollView = (GridViewForScrollView) conentView.findViewById(R.id.gridView);
        // titleList is filled by initData just before, and the adapter uses that list directly.
        mAdapter = new SelectDepartmentdAdapter(mContext, titleList, R.layout.item_select_date);
        mGridViewForScrollView.setAdapter(mAdapter);
        mGridViewForScrollView.setOnItemClickListener(this);
        conentView.findViewById(R.id.view_null).setOnClickListener(this);
    }

    private void initData(){
        titleList.clear();
        for (int i=0;i<title.length;i++){
            titleList.add(title[i]);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.view_null){
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String bean = mAdapter.getItem(position);
        // The position must be stored before notifyDataSetChanged so that convert sees the new
        // value while redrawing.
        index=position+"";
        mAdapter.notifyDataSetChanged();
        if (mISelectDepartmentListener!=null){
            mISelectDepartmentListener.onSelectDepartment(bean.toString(),index);
        }
        dismiss();
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View v) {
        // A second call while the popup is showing closes it. The x offset is half the anchor's
        // layout-params width under integer division, so MATCH_PARENT (-1) gives 0.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow ,和顶部距离为0
            this.showAsDropDown(v, v.getLayoutParams().width/2, 0);
        } else {
            this.dismiss();
        }
    }

    public  class SelectDepartmentdAdapter extends BaseCommonAdapter<String> {

        public SelectDepartmentdAdapter(Context context, List<String> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(final ViewHolder holder, final String data) {
            TextView tvDate = holder.getView(R.id.tv_date);
            tvDate.setText(data.toString());
            // A non-empty index highlights only the cell at that position. A non-numeric or
            // out-of-range index leaves every cell gray.
            if (!TextUtils.isEmpty(index)){
                if (index.equals(holder.getPosition()+"")){
                    tvDate.setBackgroundResource(R.drawable.bg_blue_corner);
                    tvDate.setTextColor(Color.parseColor("#ffffffff"));
                }else {
                    tvDate.setBackgroundResource(R.drawable.com_elipse_gray_border_background_bg);
                    tvDate.setTextColor(Color.parseColor("#ff666666"));
                }
            }else {
                // With no index, "所有来源" is treated as the default selection.
                if (data.equals("所有来源")){
                    tvDate.setBackgroundResource(R.drawable.bg_blue_corner);
                    tvDate.setTextColor(Color.parseColor("#ffffffff"));
                }else {
                    tvDate.setBackgroundResource(R.drawable.com_elipse_gray_border_background_bg);
                    tvDate.setTextColor(Color.parseColor("#ff666666"));
                }
            }
        }
    }
}
