/*
 * Collects a begin date, an end date and a set of category ids and returns them to the caller.
 * Both date fields share one TimePopupWindow; the selectBeginDate and selectEndDate flags remember
 * which field opened it, and the popup's confirm button, handled by id in onClick, writes the
 * picked time into that field. The type field opens BrandSaleSelectClassificationActivity for a
 * result. onActivityResult turns the returned category tree into display text and into gcList, the
 * ids of the checked children. Search sends both date values and gcList back with RESULT_OK.
 */
package com.draratra.eshangle.view.activity.analysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.draratra.eshangle.model.enitity.response.ResCategoryChildEnitity;
import com.draratra.eshangle.model.enitity.response.ResCategoryEnitity;
import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.window.TimePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:BrandSalesSelectDateActivity</p>
 * <p>Description:热销商品-选择日期，商品分类</p>
 */
public class BrandSalesSelectDateActivity extends BaseActivity implements
        View.OnClickListener {

    public static List<ResSelecRetailGoodsListEnitity> selectGoods = new ArrayList<ResSelecRetailGoodsListEnitity>();
    private List<ResSelecRetailGoodsListEnitity> responses;
    private TipsLayout tipLayout;

    private EditItem beginDate;
    private EditItem endDate;
    private EditItem type;
    private Button search;

    /**
     * Request code matched in onActivityResult to recognise the classification screen's answer.
     */
    public static final int REQUEST_CLASSIFICATION = 101;

    private ArrayList<ResCategoryChildEnitity> cateEniChildList;
    /**
     * Rebuilt from scratch on every classification result and sent unchanged on search; it is
     * empty if no category was ever chosen.
     */
    private ArrayList<String> gcList;//选中的商品种类的id

    private boolean selectBeginDate = false;
    private boolean selectEndDate = false;
    private TimePopupWindow timeWindow;

    public BrandSalesSelectDateActivity() {
        responses = new ArrayList<ResSelecRetailGoodsListEnitity>();
        gcList = new ArrayList<String>();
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
        search = (Button) super.findViewById(R.id.aabssd_search);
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
        timeWindow = new TimePopupWindow(this, this);
        tvTitle.setText("品牌热销查询");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.aabssd_beginDate:
            timeWindow.show();
            // The flags are set as a pair, so exactly one of them is true while the popup is open,
            // and that decides where the confirm button writes.
            selectBeginDate = true;
            selectEndDate = false;
            break;
        case R.id.aabssd_endDate:
            timeWindow.show();
            selectBeginDate = false;
            selectEndDate = true;
            break;
        case R.id.btnTimeEnter:
            // Opening from the begin field sets begin true and end false; the else branch covers
            // opening from the end field, where begin is false.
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
        case R.id.aabssd_type:
            Intent intent = new Intent(this,
                    BrandSaleSelectClassificationActivity.class);
            startToActivityForResult(intent, REQUEST_CLASSIFICATION);
            break;
        case R.id.aabssd_search:
            // Values are sent as the fields show them; unlike ComSelectDateActivity, this path
            // runs no date check.
            Intent seaerch = new Intent();
            seaerch.putExtra("beginDate", beginDate.getValue());
            seaerch.putExtra("endDate", endDate.getValue());
            seaerch.putExtra("gcList", gcList);// 商品种类的id
            setResult(RESULT_OK, seaerch);
            finishToActivity();
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQUEST_CLASSIFICATION:
            // data is read only on RESULT_OK; a cancelled pick leaves the earlier text and gcList
            // untouched.
            if (resultCode == RESULT_OK) {
                StringBuffer sb = new StringBuffer();
                cateEniChildList = (ArrayList<ResCategoryChildEnitity>) data
                        .getSerializableExtra("cateEniChildList");
                // Cleared first so a second classification pass replaces the earlier selection
                // instead of adding to it.
                gcList.clear();
                // Walks every parent and every child, and only children whose isCheck is true
                // contribute. Example: children A checked, B unchecked and C checked give the text
                // "A C " with a trailing space, and gcList holds the ids of A and C in that order.
                for (int i = 0; i < cateEniChildList.size(); i++) {
                    for (int j = 0; j < cateEniChildList.get(i)
                            .getChileCategoryList().size(); j++) {
                        if (cateEniChildList.get(i).getChileCategoryList()
                                .get(j).isCheck()) {
                            sb.append(cateEniChildList.get(i)
                                    .getChileCategoryList().get(j).getGcName());
                            sb.append(" ");
                            gcList.add(cateEniChildList.get(i)
                                    .getChileCategoryList().get(j).getGcId());
                        }
                    }
                }
                type.setValue(sb.toString());
            }
            break;

        }
    }

    private void getData() {

    }

}
