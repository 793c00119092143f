/*
 * Date-range picker opened for a result by the chart screens, with its title taken from the
 * "title" extra and the category field hidden. Both date fields share one TimePopupWindow, and the
 * selectBeginDate/selectEndDate flags decide which field its confirm button fills. Search runs
 * checkDate and, only if it passes, returns the beginDate and endDate strings with RESULT_OK. The
 * texts "开始时间" and "结束时间" are treated as meaning that no date has been chosen yet.
 */
package com.draratra.eshangle.view.activity.analysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.window.TimePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class ComSelectDateActivity extends BaseActivity  {
    
    public static List<ResSelecRetailGoodsListEnitity> selectGoods = new ArrayList<ResSelecRetailGoodsListEnitity>();
    private String title;
    private List<ResSelecRetailGoodsListEnitity> responses;
    private TipsLayout tipLayout;

    private EditItem beginDate;
    private EditItem endDate;
    private EditItem type;
    private Button search;
    
    private boolean selectBeginDate = false;
    private boolean selectEndDate = false;
    private TimePopupWindow timeWindow;
    
    public ComSelectDateActivity(){
        responses = new ArrayList<ResSelecRetailGoodsListEnitity>();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_analysis_brand_sales_select_date);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        beginDate = (EditItem) super.findViewById(R.id.aabssd_beginDate);
        endDate = (EditItem) super.findViewById(R.id.aabssd_endDate);
        type = (EditItem) super.findViewById(R.id.aabssd_type);
        // The shared layout also serves the brand-sales screen; hiding the type field leaves only
        // the two dates.
        type.setVisibility(View.GONE);
        search = (Button) super.findViewById(R.id.aabssd_search);
        // The popup's confirm and cancel ids are handled in onClick below.
        timeWindow = new TimePopupWindow(this,this);
    }

    @Override
    protected void initListener() {
        beginDate.setOnClickListener(this);
        endDate.setOnClickListener(this);
        search.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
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
        case R.id.btnTimeEnter:
            // Opening from the begin field sets begin true and end false, so the else branch fills
            // the end field.
            if (selectBeginDate && !selectEndDate) {
                String beginTime = timeWindow.getTime();
                beginDate.setValue(beginTime);
                timeWindow.dismiss();
            }
            else if (!selectBeginDate) {
                String endTime = timeWindow.getTime();
                endDate.setValue(endTime);
                timeWindow.dismiss();
            }
            break;
        case R.id.btnTimeCancer:
            timeWindow.dismiss();
            break;
        case R.id.aabssd_search:
            Intent seaerch = new Intent();
            if(!checkDate()){
                // Returning before setResult keeps this screen open, so the user can fix the dates
                // after the toast.
                return;
            }
            // A placeholder would be sent as an empty string; because checkDate rejects
            // placeholders, a search that passes sends the picked values.
            if("开始时间".equals(beginDate.getValue())){
                seaerch.putExtra("beginDate", "");
            }else {
                seaerch.putExtra("beginDate", beginDate.getValue());
            }
            if("结束时间".equals(endDate.getValue())){
                seaerch.putExtra("endDate", "");
            }else {
                seaerch.putExtra("endDate", endDate.getValue());
            }
            setResult(RESULT_OK, seaerch);
            finishToActivity();
            break;
        }
    }
    
    /**
     * 检查输入的日期
     */
    private boolean checkDate(){
        // Either field still showing its placeholder stops the search.
        if("开始时间".equals(beginDate.getValue())||"结束时间".equals(endDate.getValue())){
            ToastUtil.showToast("开始时间或结束时间都不能为空");
            return false;
        }
        String bDate = "";
        String eDate = "";
        if(!"开始时间".equals(beginDate.getValue())){
            // Removing dashes turns each date into a digit string compared as a number, which
            // orders correctly only if both values share the same fixed-width year-month-day
            // layout. Text that is still not numeric makes parseDouble throw
            // NumberFormatException.
            bDate = beginDate.getValue().replaceAll("-", "");
        }
        if(!"结束时间".equals(endDate.getValue())){
            eDate = endDate.getValue().replaceAll("-", "");
        }
        if(!"".equals(bDate)&&!"".equals(eDate)){
            // Equal dates pass; only a begin date strictly greater than the end date is rejected.
            if(Double.parseDouble(bDate)>Double.parseDouble(eDate)){
                ToastUtil.showToast("开始时间不能大于结束时间");
                return false;
            } 
        }
        return true;
    }

}
