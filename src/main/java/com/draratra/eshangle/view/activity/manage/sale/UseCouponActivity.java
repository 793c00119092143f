/*
 * Lets the user pick at most one coupon from the settlement details passed in as "details" and
 * returns the choice. initData takes the coupon list, clears every checked flag and shows it, or
 * shows the empty message when there is no list. The row click listener keeps the checked flags
 * single-select, and the confirm button calls useCoupon, which sets the result and finishes.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.SettlementDetailsEntity;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.Coupon_Adapter;
import com.draratra.ey.app.R;

import java.util.List;

public class UseCouponActivity extends BaseActivity {

    private View view;

    private ListView mCouponListView;

    private Coupon_Adapter baseAdapter;
    private List<SettlementDetailsEntity.CouponsListBean> responses;

    private TextView mNo_coupon;

    /**
     * Row last checked by a click, -1 before any click; it lets a second tap on the same row
     * toggle that row off.
     */
    private int mCurrentPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        view = LayoutInflater.from(this).inflate(R.layout.activity_use_coupon, null);
        setContentView(view);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        String title = "使用优惠券";
        tvTitle.setText(title);
        btnRight.setText("确定");
        btnRight.setVisibility(View.VISIBLE);
        mCouponListView = (ListView) view.findViewById(R.id.lv_use_coupon);
        mNo_coupon = (TextView) view.findViewById(R.id.tv_no_coupon);
    }

    @Override
    protected void initListener() {
        btnRight.setOnClickListener(this);
        mCouponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Tapping the current row flips its flag, while tapping another row clears all
                // flags and checks only that one; for example tap row 2 and row 2 is checked, tap
                // it again and it is unchecked with mCurrentPosition still 2, then tap row 0 and
                // only row 0 is checked.
                if (mCurrentPosition == i){
                    responses.get(i).setChecked(!responses.get(i).isChecked());
                }else {

                    for (int k = 0; k < responses.size(); k++) {
                        responses.get(k).setChecked(false);
                    }

                    responses.get(i).setChecked(true);
                    mCurrentPosition = i;

                }

                if (baseAdapter != null){
                    baseAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        SettlementDetailsEntity settlementDetailsEntity = (SettlementDetailsEntity) intent.getSerializableExtra("details");

        // A null coupon list shows the empty message, and the list is made INVISIBLE rather than
        // GONE, so it keeps its layout space.
        responses = settlementDetailsEntity.getCouponsList();
        if (responses != null){
            getCouponList();

        }else {
            mNo_coupon.setVisibility(View.VISIBLE);
            mCouponListView.setVisibility(View.INVISIBLE);
        }

        /**
         * 单选框默认不选中
         */
        if (responses != null) {
            // Every coupon starts unchecked, whatever flag it arrived with.
            for (SettlementDetailsEntity.CouponsListBean settlent : responses) {
                settlent.setChecked(false);
            }
        }
    }

    private void getCouponList() {
        // The adapter is created once around responses, and a later call only refreshes it.
        if (baseAdapter == null ){
            baseAdapter = new Coupon_Adapter(this, responses, R.layout.listview_coupon_item);
            mCouponListView.setAdapter(baseAdapter);
        }else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

        // The confirm button sets the result before the base click handling runs.
        if (v == btnRight){
            useCoupon();
        }
        super.onClick(v);
    }

    /**
     * 处理两种情况，不使用优惠券，使用优惠券
     */
    private void useCoupon () {

        // The choice is read from ListView.getCheckedItemPosition, which reports -1 when the list
        // has no checked item; -1 returns noCoupon true, and any other position returns the coupon
        // at that index under the key coupon.
        int position = mCouponListView.getCheckedItemPosition();
        if (position == -1){//不使用优惠券

            Intent intent = new Intent(this, SettlementActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("noCoupon", true);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }else {//选择使用指定位置的优惠券

            SettlementDetailsEntity.CouponsListBean couponsListBean = responses.get(position);

            Intent intent = new Intent(this, SettlementActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("coupon", couponsListBean);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);

            finish();
        }
    }
}
