/*
 * Shows a goods sales report. It requests statistics from API code "2000015" for a chosen date
 * range, fills three summary totals, and lists the goods rows ranked by one of three metrics.
 * initView wires the views and the three tab layouts, and initData sends the first request for
 * today. Tab clicks change currentIndex, which decides the highlighted tab, the sort order of the
 * rows and how the adapter formats each row, so all four places must agree on what each index
 * means. Picking a range in the date popup updates dataType and the range fields and requests
 * again; each parsed response replaces mStatistics and, when it is not null, is drawn through
 * updateUI.
 */
package com.draratra.eshangle.view.activity.report.goods;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.report.entity.CommoditySalesStatistics;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.eshangle.view.widget.SelectDatePopWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.WeakHashMap;

public class CommoditySalesStatisticsReportActivity extends BaseActivity  {


    private TextView tvSelectDate;
    private RelativeLayout relativeShowPop;

    private TextView tv01;
    private TextView tv02;
    private TextView tv03;

    private TextView text_01_amount;
    private TextView text_02_number;
    private TextView text_03_orderGoodsNum;

    private View indicator01;
    private View indicator02;
    private View indicator03;
    /**
     * Period code sent as "dataType": "1" to "6" for the preset ranges set in showSelectDatePop,
     * and the empty string for a custom range. It starts at "1" so the first load covers today.
     */
    private String dataType = "1";
    /**
     * Holds the popup's last begin and end. Only the custom case passes these to the request;
     * presets send empty strings, so the server gets just dataType.
     */
    private String mBeginTime = "";
    private String mEndTime = "";
    /**
     * Sent as "userIds" only when it holds at least one entry; while it is empty the request
     * carries no user filter.
     */
    private List<String> userList = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private CommoditySalesAdater mAdapter;

    /**
     * Null until a response parses, and set back to null when one fails to parse. Tab clicks check
     * it before sorting.
     */
    private CommoditySalesStatistics mStatistics;

    /**
     * Active metric: 0 is sales amount (layout_01), 1 is quantity sold (layout_03), 2 is purchase
     * count (layout_02). Indexes 1 and 2 are swapped against the layout order, and setIndicator,
     * updateUI, onClick and the adapter's convert all rely on this mapping.
     */
    private int currentIndex = 0;

    /**
     * Progress bar colors by rank: the adapter uses entries 0 to 5 for the first six rows and
     * entry 6 for every row after that.
     */
    private String[] colors = {"#fffeebeb","#fffaebfe","#ffebf3fe","#ffd9f1dc","#fffef3eb","#ffebeffe","#fffeebf8","#ffeeeeee"};
    private TextView tv_list_title;

    private TextView tv_list_proportion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist for anything the
        // base class does with them during creation.
        setContentView(R.layout.activity_commodity_sales_statistics_report);

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the cached "datemark" entry when the screen is destroyed, so the stored value does
        // not outlive this screen.
        ACacheUtil.get(this).remove("datemark");
    }

    @Override
    protected void initView() {
        FrameLayout layout01=findViewById(R.id.layout_01);
        FrameLayout layout02=findViewById(R.id.layout_02);
        FrameLayout layout03=findViewById(R.id.layout_03);

        tv01=findViewById(R.id.text_01);
        tv02=findViewById(R.id.text_02);
        tv03=findViewById(R.id.text_03);

        text_01_amount=findViewById(R.id.text_01_amount);
        text_02_number=findViewById(R.id.text_02_number);
        text_03_orderGoodsNum=findViewById(R.id.text_03_orderGoodsNum);

        indicator01=findViewById(R.id.indicator_01);
        indicator02=findViewById(R.id.indicator_02);
        indicator03=findViewById(R.id.indicator_03);

        // Each tab layout reports clicks to this activity's onClick, which dispatches on the view
        // id.
        bindClickEvent(layout01);
        bindClickEvent(layout02);
        bindClickEvent(layout03);
        // Highlights the tab for the starting index 0 before any data arrives.
        setIndicator(currentIndex);

        relativeShowPop = findViewById(R.id.relative_show_pop);
        tvSelectDate = findViewById(R.id.tv_select_date);

        mRecyclerView=findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mAdapter=new CommoditySalesAdater();
        mRecyclerView.setAdapter(mAdapter);

        tv_list_title=findViewById(R.id.tv_list_title);
        tv_list_proportion=findViewById(R.id.tv_list_proportion);

    }

    public void bindClickEvent(View view) {
        // Skips views that findViewById did not find, so a layout without that id is left
        // unclickable instead of crashing.
        if (view != null) {
            view.setOnClickListener(this);
        }
    }


    /**
     * Clears all three tabs first, then colors only the one for the given index. An index outside
     * 0 to 2 leaves every tab unhighlighted. Case 1 lights the third tab and case 2 the second,
     * following the currentIndex mapping.
     */
    public void setIndicator(int currentIndex){
        resetIndicator();
        switch (currentIndex){
            case 0:
                indicator01.setVisibility(View.VISIBLE);
                tv01.setTextColor(getResources().getColor(R.color.com_blue));
                text_01_amount.setTextColor(getResources().getColor(R.color.com_blue));
                break;
            case 1:
                indicator03.setVisibility(View.VISIBLE);
                tv03.setTextColor(getResources().getColor(R.color.com_blue));
                text_03_orderGoodsNum.setTextColor(getResources().getColor(R.color.com_blue));
                break;
            case 2:
                indicator02.setVisibility(View.VISIBLE);
                tv02.setTextColor(getResources().getColor(R.color.com_blue));
                text_02_number.setTextColor(getResources().getColor(R.color.com_blue));
                break;
        }
    }

    /**
     * Hides every underline and resets every label and value to the default color, so setIndicator
     * never leaves two tabs highlighted.
     */
    public void resetIndicator(){
        indicator01.setVisibility(View.GONE);
        indicator02.setVisibility(View.GONE);
        indicator03.setVisibility(View.GONE);

        tv01.setTextColor(getResources().getColor(R.color.light_black));
        tv02.setTextColor(getResources().getColor(R.color.light_black));
        tv03.setTextColor(getResources().getColor(R.color.light_black));


        text_01_amount.setTextColor(getResources().getColor(R.color.light_black));
        text_02_number.setTextColor(getResources().getColor(R.color.light_black));
        text_03_orderGoodsNum.setTextColor(getResources().getColor(R.color.light_black));

    }

    @Override
    protected void initListener() {
        tvSelectDate.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        tvTitle.setText("商品销售统计");

        // The label shows today's date in the DATE_FORMAT_DATE pattern, matching the default
        // dataType "1".
        tvSelectDate.setText("今日（"+DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE)+"）"+"  \u2228");

        // These headers match tab 0, the amount view selected at start.
        tv_list_title.setText("商品名称／销售金额（销售量）");

        tv_list_proportion.setText("金额占比");

        // First load uses dataType "1", an empty range and an empty user list, so only dataType is
        // sent.
        request2000015(dataType,mBeginTime,mEndTime,userList);
    }


    /**
     * Builds the request parameters and leaves out beginTime, endTime and userIds when they are
     * empty. Presets therefore send only dataType, while a custom range sends the dates alongside
     * an empty dataType.
     */
    private void request2000015(String dataType,String beginTime,String endTime,List<String> userIds) {
        WeakHashMap<String,Object> map=new WeakHashMap<>();
        // dataType is put every time, even when it is empty for a custom range.
        map.put("dataType",dataType);
        if(!TextUtils.isEmpty(beginTime)){
            map.put("beginTime",beginTime);
        }
        if(!TextUtils.isEmpty(endTime)){
            map.put("endTime",endTime);
        }
        if(userIds.size()>0){
            map.put("userIds",userIds);
        }
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "2000015",map), "2000015", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String json) throws Exception {
                // A null parse result still overwrites mStatistics. The old totals and list stay
                // on screen, but tab clicks stop re-sorting until a good response arrives.
                mStatistics= ParseResponse.getRespObj(json,CommoditySalesStatistics.class);
                if(mStatistics==null)return;
                updateUI();
            }

            @Override
            public void onError(String code, String desc) throws Exception {
                // Server-reported errors are shown as a toast. onFailure below does nothing, so
                // the screen keeps whatever it showed before.
                ToastUtil.showToast(desc);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Fills the three header totals, then sorts the row list in place by the active metric,
     * largest first, and hands it to the adapter. Sorting changes the list held in mStatistics, so
     * a later tab click re-sorts that same list. These per-index sorts repeat the ones in onClick
     * and must be kept identical to them.
     */
    private void updateUI(){
        text_01_amount.setText("￥"+mStatistics.getGoodsTotalMoney());
        text_02_number.setText(mStatistics.getNumberOfPen());
        text_03_orderGoodsNum.setText(mStatistics.getOrderGoodsNum());
        switch (currentIndex){
            case 0:
                List<CommoditySalesStatistics.OrderGoodsNumRowsBean> orderGoodsNumRows = mStatistics.getOrderGoodsNumRows();
                // Sorts descending by amount using Double.compare on the parsed values: rows with
                // 120.5, 499 and 30 come out as 499, 120.5, 30.
                Collections.sort(orderGoodsNumRows, new Comparator<CommoditySalesStatistics.OrderGoodsNumRowsBean>() {
                    @Override
                    public int compare(CommoditySalesStatistics.OrderGoodsNumRowsBean orderGoodsNumRowsBean, CommoditySalesStatistics.OrderGoodsNumRowsBean t1) {
                        return Double.compare(Double.valueOf(t1.getGoodsTotalMoney()),Double.valueOf(orderGoodsNumRowsBean.getGoodsTotalMoney()));

                    }
                });

                mAdapter.setNewData(orderGoodsNumRows);
                break;
            case 1:
                List<CommoditySalesStatistics.OrderGoodsNumRowsBean> orderGoodsNumRows2 = mStatistics.getOrderGoodsNumRows();
                Collections.sort(orderGoodsNumRows2, new Comparator<CommoditySalesStatistics.OrderGoodsNumRowsBean>() {
                    @Override
                    public int compare(CommoditySalesStatistics.OrderGoodsNumRowsBean orderGoodsNumRowsBean, CommoditySalesStatistics.OrderGoodsNumRowsBean t1) {
                        // Sorts descending by quantity, but the difference is cast to int, so gaps
                        // under 1 count as equal. For example, 2.5 against 2.0 gives (int)0.5 = 0,
                        // and the two rows keep their incoming order because Collections.sort is
                        // stable.
                        return (int)(Double.valueOf(t1.getOrderGoodsNum())-Double.valueOf(orderGoodsNumRowsBean.getOrderGoodsNum()));

                    }
                });
                mAdapter.setNewData(orderGoodsNumRows2);
                break;
            case 2:
                List<CommoditySalesStatistics.OrderGoodsNumRowsBean> orderGoodsNumRows3 = mStatistics.getOrderGoodsNumRows();
                Collections.sort(orderGoodsNumRows3, new Comparator<CommoditySalesStatistics.OrderGoodsNumRowsBean>() {
                    @Override
                    public int compare(CommoditySalesStatistics.OrderGoodsNumRowsBean orderGoodsNumRowsBean, CommoditySalesStatistics.OrderGoodsNumRowsBean t1) {
                        // Uses the same truncated-difference comparison on purchase counts,
                        // descending.
                        return (int)(Double.valueOf(t1.getNumberOfPen())-Double.valueOf(orderGoodsNumRowsBean.getNumberOfPen()));

                    }
                });
                mAdapter.setNewData(orderGoodsNumRows3);
                break;

        }
    }

    @Override
    public void onClick(View view) {
        // Runs the base class's click handling first. Ids not listed below fall through the switch
        // with no effect here.
        super.onClick(view);
        switch (view.getId()){
            case R.id.tv_select_date:
                showSelectDatePop();
                break;
            case R.id.layout_01:
                // Each tab case sets the list headers, records the index, moves the highlight and
                // re-sorts the data already loaded, without sending a new request.
                tv_list_title.setText("商品名称／销售金额（销售量）");

                tv_list_proportion.setText("金额占比");
                currentIndex=0;
                setIndicator(currentIndex);
                // data not loaded yet
                if(mStatistics==null)break;
                List<CommoditySalesStatistics.OrderGoodsNumRowsBean> orderGoodsNumRows = mStatistics.getOrderGoodsNumRows();
                Collections.sort(orderGoodsNumRows, new Comparator<CommoditySalesStatistics.OrderGoodsNumRowsBean>() {
                    @Override
                    public int compare(CommoditySalesStatistics.OrderGoodsNumRowsBean orderGoodsNumRowsBean, CommoditySalesStatistics.OrderGoodsNumRowsBean t1) {
                        return Double.compare(Double.valueOf(t1.getGoodsTotalMoney()),Double.valueOf(orderGoodsNumRowsBean.getGoodsTotalMoney()));

                    }
                });

                // setNewData makes the adapter rebind every row. convert reads currentIndex, which
                // was already updated above, so the rows reformat for the new tab.
                mAdapter.setNewData(orderGoodsNumRows);

                break;
            case R.id.layout_02:
                tv_list_title.setText("商品名称／消费次数（销量）");

                tv_list_proportion.setText("次数占比");
                // The purchase-count tab uses index 2, not 1.
                currentIndex=2;
                setIndicator(currentIndex);
                if(mStatistics==null)break;
                List<CommoditySalesStatistics.OrderGoodsNumRowsBean> orderGoodsNumRows2 = mStatistics.getOrderGoodsNumRows();
                Collections.sort(orderGoodsNumRows2, new Comparator<CommoditySalesStatistics.OrderGoodsNumRowsBean>() {
                    @Override
                    public int compare(CommoditySalesStatistics.OrderGoodsNumRowsBean orderGoodsNumRowsBean, CommoditySalesStatistics.OrderGoodsNumRowsBean t1) {
                        return (int)(Double.valueOf(t1.getNumberOfPen())-Double.valueOf(orderGoodsNumRowsBean.getNumberOfPen()));

                    }
                });

                mAdapter.setNewData(orderGoodsNumRows2);
                break;
            case R.id.layout_03:
                tv_list_title.setText("商品名称／销售量（销售金额）");

                tv_list_proportion.setText("销量占比");
                // The quantity tab uses index 1, not 2.
                currentIndex=1;
                setIndicator(currentIndex);
                if(mStatistics==null)break;
                List<CommoditySalesStatistics.OrderGoodsNumRowsBean> orderGoodsNumRows3 = mStatistics.getOrderGoodsNumRows();
                Collections.sort(orderGoodsNumRows3, new Comparator<CommoditySalesStatistics.OrderGoodsNumRowsBean>() {
                    @Override
                    public int compare(CommoditySalesStatistics.OrderGoodsNumRowsBean orderGoodsNumRowsBean, CommoditySalesStatistics.OrderGoodsNumRowsBean t1) {
                        return (int)(Double.valueOf(t1.getOrderGoodsNum())-Double.valueOf(orderGoodsNumRowsBean.getOrderGoodsNum()));

                    }
                });

                mAdapter.setNewData(orderGoodsNumRows3);
                break;
        }
    }

    private void showSelectDatePop() {
        // A new popup is built on every tap of the date label.
        SelectDatePopWindow selectDatePop = new SelectDatePopWindow(this);

        selectDatePop.setISelectDateListener(new SelectDatePopWindow.ISelectDateListener() {
            @Override
            public void onSelectDate(String dateType, String beginTime, String endTime) {
                // Dispatches on the label text returned by the popup. A label with no case here
                // changes nothing and sends no request.
                switch (dateType) {
                    //今日、昨日、最近七天、本周、上周、本月、自定义
                    case "今日":
                        // Single-day choices show only beginTime in the label.
                        tvSelectDate.setText("今日（" + beginTime + "）"+"  \u2228");
                        dataType="1";
                        mBeginTime=beginTime;
                        mEndTime=endTime;
                        // Preset ranges pass empty dates, so only dataType reaches the request
                        // even though the popup's dates were stored above.
                        request2000015(dataType,"","",userList);
                        break;
                    case "昨日":
                        tvSelectDate.setText("昨日（" + beginTime + "）"+"  \u2228");
                        dataType="2";
                        mBeginTime=beginTime;
                        mEndTime=endTime;
                        request2000015(dataType,"","",userList);
                        break;
                    case "最近七天":
                        dataType="3";
                        mBeginTime=beginTime;
                        mEndTime=endTime;
                        tvSelectDate.setText("最近七天（" + beginTime + "-" + endTime + "）"+"  \u2228");
                        request2000015(dataType,"","",userList);
                        break;
                    case "本周":
                        dataType="4";
                        mBeginTime=beginTime;
                        mEndTime=endTime;
                        tvSelectDate.setText("本周（" + beginTime + "-" + endTime + "）"+"  \u2228");
                        request2000015(dataType,"","",userList);

                        break;
                    case "上周":
                        dataType="5";
                        mBeginTime=beginTime;
                        mEndTime=endTime;
                        tvSelectDate.setText("上周（" + beginTime + "-" + endTime + "）"+"  \u2228");
                        request2000015(dataType,"","",userList);
                        break;
                    case "本月":
                        dataType="6";
                        mBeginTime=beginTime;
                        mEndTime=endTime;
                        tvSelectDate.setText("本月（" + beginTime + "-" + endTime + "）"+"  \u2228");
                        request2000015(dataType,"","",userList);

                        break;
                    case "自定义":
                        // The custom range is reformatted to yyyy-MM-dd before it is shown and
                        // sent.
                        String timeStart = DateTimeUtil.formatDate(beginTime,"yyyy-MM-dd");
                        String timeEnd = DateTimeUtil.formatDate(endTime,"yyyy-MM-dd");
                        tvSelectDate.setText("自定义（" + timeStart + "-" + timeEnd + "）"+"  \u2228");
                        // dataType is cleared and the stored dates are passed instead; this is the
                        // only case that hands real dates to request2000015.
                        dataType="";
                        mBeginTime=timeStart;
                        mEndTime=timeEnd;
                        request2000015(dataType,mBeginTime,mEndTime,userList);
                        break;
                }

            }
        });
        // The popup is anchored to relativeShowPop.
        selectDatePop.showPopupWindow(relativeShowPop);
    }


    /**
     * Row adapter for the goods list. It has no data until updateUI or a tab click calls
     * setNewData, and it formats each row according to the activity's currentIndex.
     */
    private class CommoditySalesAdater extends BaseQuickAdapter<CommoditySalesStatistics.OrderGoodsNumRowsBean,BaseViewHolder> {

        public CommoditySalesAdater() {
            // Passing null starts the adapter with an empty item list.
            super(R.layout.item_commodity_statistics_list,null);
        }

        @Override
        protected void convert(BaseViewHolder helper, CommoditySalesStatistics.OrderGoodsNumRowsBean item) {

            // Rank is shown from 1: adapter position 0 displays "1", matching the descending sort.
            helper.setText(R.id.tv_number,""+(helper.getAdapterPosition()+1));

            ImageView imageView=helper.getView(R.id.img_goods);

            GlideUtils.loadImage(mContext,item.getMainImgSrc(),imageView);

            helper.setText(R.id.tv_goods_name,item.getGoodsName());
            // Default value text. Every case below overwrites it, so it stays only when
            // currentIndex is outside 0 to 2.
            helper.setText(R.id.tv_value,"￥"+item.getGoodsTotalMoney()+"("+item.getOrderGoodsNum()+")");

            NumberProgressBar numberProgressBar=helper.getView(R.id.number_progress_bar);
            // Rows 0 to 5 get their own color; row 6 and beyond all use colors[6].
            if(helper.getLayoutPosition()<6){
                numberProgressBar.setReachedBarColor(Color.parseColor(colors[helper.getLayoutPosition()]));
            }else {
                numberProgressBar.setReachedBarColor(Color.parseColor(colors[6]));

            }

            switch (currentIndex){
                case 0:// ￥499.00(1)             9.00%
                    helper.setText(R.id.tv_value,"￥"+item.getGoodsTotalMoney()+"("+item.getOrderGoodsNum()+")");
                    helper.setText(R.id.tv_proportion,item.getGoodsTotalMoneyZb()+"%");
                    // The share is parsed and truncated to a whole percent, so 9.99 fills the bar
                    // to 9 while the text still reads 9.99%.
                    numberProgressBar.setProgress((int) Double.valueOf(item.getGoodsTotalMoneyZb()).doubleValue());

                    break;
                case 1:
                    // Quantity comes first, then amount: 2 units worth 998.00 read "(2) ￥998.00".
                    helper.setText(R.id.tv_value,"("+item.getOrderGoodsNum()+")"+" ￥"+item.getGoodsTotalMoney());
                    helper.setText(R.id.tv_proportion,item.getOrderGoodsNumZb()+"%");
                    numberProgressBar.setProgress((int) Double.valueOf(item.getOrderGoodsNumZb()).doubleValue());

                    break;
                case 2:
                    // Purchase count comes first, then units: 3 purchases of 5 units read "3次/5件".
                    helper.setText(R.id.tv_value,item.getNumberOfPen()+"次/"+item.getOrderGoodsNum()+"件");
                    helper.setText(R.id.tv_proportion,item.getNumberOfPenZb()+"%");
                    numberProgressBar.setProgress((int) Double.valueOf(item.getNumberOfPenZb()).doubleValue());

                    break;
            }

        }
    }
}
