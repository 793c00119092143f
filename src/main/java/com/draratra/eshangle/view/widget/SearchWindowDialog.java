/*
 * Bottom dialog for editing the sale-order search filters, which live in static fields of
 * ShopSaleOrderSearch and are shared with whatever reads them. On construction it loads the option
 * arrays and restores the date range, spinner type and keyword from those fields. The source grid,
 * the spinner and the calendar popup write their choices straight back as the user picks them.
 * Confirm saves the keyword, clears scan state, posts RefreshSaleOrderEvent on the default
 * EventBus and dismisses. Cancel only dismisses, so picks already made stay in the shared fields.
 */
package com.draratra.eshangle.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draratra.eshangle.app.ShopSaleOrderSearch;
import com.draratra.eshangle.model.enitity.eventbus.RefreshSaleOrderEvent;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.view.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchWindowDialog extends Dialog implements AdapterView.OnItemClickListener ,AdapterView.OnItemSelectedListener,View.OnClickListener{
    /** show item container*/
    private List<String> mTextList = new ArrayList<>();
    /**
     * Grid labels; onItemClick and convert match these exact strings, so a renamed label needs the
     * same change in both switches.
     */
    private String[] text=new String[]{"全部", "衣云", "商城管理"};
    private List<String> spinnerList = new ArrayList<>();
    /**
     * The order here defines ShopSaleOrderSearch.type, because the selected position is stored as
     * is; for example "手机号" is 1.
     */
    private String[] spinners=new String[]{"订单号", "手机号", "商品条码","商品款号","商品名称","会员名称"};

    private Context mContext;
    private TextView tvDate;
    private EditText edi_keyword;
    private LinearLayout ll_select_date ;
    private OrderFromAdapter mFromAdapter;
    public SearchWindowDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        mContext = context;
        // initData must run first because init builds both adapters from mTextList and
        // spinnerList.
        initData();
        init();
    }
    private void initData() {
        mTextList.clear();
        Collections.addAll(mTextList, text);

        spinnerList.clear();
        Collections.addAll(spinnerList, spinners);
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.dialog_search_window, null);
        setContentView(view);
        //设置数据
        GridViewForScrollView orderFromGridView = (GridViewForScrollView) view.findViewById(R.id.gv_order_from);
        mFromAdapter = new OrderFromAdapter(mContext, mTextList, R.layout.item_gridview_textview);
        orderFromGridView.setAdapter(mFromAdapter);
        orderFromGridView.setOnItemClickListener(this);
        //搜索
        Spinner spinner = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter arrayAdapter = new ArrayAdapter(mContext, R.layout.item_spinner_textview, spinnerList);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(this);

        //时间选择
        ll_select_date = view.findViewById(R.id.ll_select_date);
        ll_select_date.setOnClickListener(this);

        //关闭、查询
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        tvDate = view.findViewById(R.id.tv_date);

        //关键字
        edi_keyword = view.findViewById(R.id.edi_keyword);

        // The placeholder shows only when both dates are empty; if just one is set, the label
        // shows that date with nothing on the other side of "～".
        if (TextUtils.isEmpty(ShopSaleOrderSearch.beginDate) && TextUtils.isEmpty(ShopSaleOrderSearch.endDate)){
            tvDate.setText("开始日期～结束日期");
        }else{
            tvDate.setText(ShopSaleOrderSearch.beginDate+"～"+ShopSaleOrderSearch.endDate);
        }
        // The stored type is used directly as a position, so it must lie in 0–5 for the six
        // spinner entries.
        spinner.setSelection(ShopSaleOrderSearch.type);
        edi_keyword.setText(ShopSaleOrderSearch.keyword);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem returns the tapped label; an empty label is ignored and source is left as it
        // was.
        String s = mFromAdapter.getItem(position);
        if (TextUtils.isEmpty(s)){
            return;
        }
        // Maps the label to source: "全部" gives -1, "衣云" gives 1 and "商城管理" gives 0; any other
        // label leaves source unchanged.
        switch (s) {
            case "全部":
                 ShopSaleOrderSearch.source =-1;
                break;
            case "衣云":
                ShopSaleOrderSearch.source =1;
                break;
            case "商城管理":

                ShopSaleOrderSearch.source =0;
                break;
        }
        // Redraws every cell so that convert moves the highlight to the newly chosen source.
        mFromAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        //选择商城搜索方式
        ShopSaleOrderSearch.type=position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_select_date:
                CalendarPopWindow popupWindow = new CalendarPopWindow(mContext);
                popupWindow.setISelectDateListener(new CalendarPopWindow.ISelectDateListener() {
                    @Override
                    public void onSelectDate(String year, String beganTime, String endTime) {
                        // Both ends are passed through DateTimeUtil.formatDate with pattern
                        // yyyy-MM-dd and stored as those strings, which init shows again when the
                        // dialog is reopened.
                        String formatBeganTime = DateTimeUtil.formatDate(beganTime, "yyyy-MM-dd");
                        String formatEndTime = DateTimeUtil.formatDate(endTime, "yyyy-MM-dd");

                        tvDate.setText(formatBeganTime+"～"+formatEndTime);
                        ShopSaleOrderSearch.beginDate=formatBeganTime;
                        ShopSaleOrderSearch.endDate=formatEndTime;
                    }
                });
                // Anchors the calendar popup to the date row.
                popupWindow.showPopupWindow(ll_select_date);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                //点击查询表示没有扫描
                ShopSaleOrderSearch.isScan = false;
                // isScan is reset and scan data cleared before the event, so listeners treat this
                // as a keyword search rather than a scan.
                ShopSaleOrderSearch.cleanScanInfo();

                // The keyword is read only here, on confirm, unlike the other filters, which are
                // stored as they change.
                ShopSaleOrderSearch.keyword =edi_keyword.getText().toString();
                // Posted before dismiss, after all fields are set, so subscribers read the updated
                // static values.
                EventBus.getDefault().post(new RefreshSaleOrderEvent());
                dismiss();
                break;
        }
    }

    /**
     * 选择框
     */
    private class OrderFromAdapter extends BaseCommonAdapter<String> {
        OrderFromAdapter(Context context, List<String> messageItems, int typeInServer) {
            super(context, messageItems, typeInServer);
        }

        @Override
        public void convert(ViewHolder holder, String item) {
            TextView textView = (TextView) holder.getView(R.id.tv_content);
            textView.setText(item.toString());

            // Highlights the cell whose label matches the current source; for a source other than
            // -1, 0 or 1, no branch runs and this cell's background and color are not set here.
            switch (ShopSaleOrderSearch.source) {
                case -1:
                    setTextViewBg(item, textView, "全部");
                    break;
                case 1:
                    setTextViewBg(item, textView, "衣云");
                    break;
                case 0:
                    setTextViewBg(item, textView, "商城管理");
                    break;
            }
        }
    }

    /**
     * Exactly one branch applies per cell: a label equal to type gets the blue background with
     * white text, and every other label gets the gray background with #666666 text.
     */
    private void setTextViewBg(String item, TextView textView, String type) {
        if (type.equals(item.toString())) {
            textView.setBackgroundResource(R.drawable.bg_blue_corner);
            textView.setTextColor(Color.parseColor("#ffffffff"));
        } else {
            textView.setBackgroundResource(R.drawable.bg_gray_corner1);
            textView.setTextColor(Color.parseColor("#ff666666"));
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // After super.show the window is anchored to the bottom and made to fill the screen, and
        // decor padding is removed so the layout reaches the edges.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
    }
}
