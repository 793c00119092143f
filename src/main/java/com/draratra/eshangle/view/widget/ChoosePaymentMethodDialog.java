/*
 * Shows a bottom-anchored dialog listing payment methods; tapping a row stores that method's name
 * in ACache and reports it to the listener. The cache key depends on User.userType: "4" uses
 * "paymentmethod", "2" or "3" use "paymentmethod2", and any other type stores nothing. The adapter
 * reads the same key back while binding each row, so the row whose name equals the stored value
 * gets the checked icon. The "积分兑换" and "余额支付" rows are drawn greyed out and ignore taps while the
 * member id is empty.
 */
package com.draratra.eshangle.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.view.activity.manage.rapidorder.entity.PaymentMethodInfo;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;

import java.util.List;

public class ChoosePaymentMethodDialog extends Dialog implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private ChoosePaymentMethodAdapter methodAdapter;
    private List<PaymentMethodInfo> dataList;

    private ISelectPaymentListener mListener;

    /**
     * Empty or null both mean no member is attached, since TextUtils.isEmpty treats them alike;
     * this disables the two member-only methods in both row binding and the click handler.
     */
    private String mMemberId = "";

    /**
     * Inflates and wires the content view at once, so dataList and memberId must be ready before
     * the dialog is created; neither has a setter afterwards.
     */
    public ChoosePaymentMethodDialog(@NonNull Context context, List<PaymentMethodInfo> dataList, String memberId) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.dataList = dataList;
        this.mMemberId = memberId;
        init();
    }

    /**
     * Optional; with no listener set, a selection is still cached and the dialog still closes.
     */
    public void setISelectDateListener(ISelectPaymentListener listener) {
        this.mListener = listener;
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.dialog_choose_payment_method, null);
        setContentView(view);
        init(view);
    }

    private void init(View view) {
        mRecyclerView = view.findViewById(R.id.rcv_payment_method);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mContext));
        methodAdapter = new ChoosePaymentMethodAdapter(dataList);
        mRecyclerView.setAdapter(methodAdapter);
        methodAdapter.setOnItemClickListener(this);

        view.findViewById(R.id.img_close).setOnClickListener(this);
    }

    /**
     * The window parameters are set each time the dialog is shown: gravity BOTTOM, full width,
     * height wrapping content, and no decor padding, so the sheet reaches the screen edges.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close) {
            dismiss();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PaymentMethodInfo info = (PaymentMethodInfo) adapter.getItem(position);
        if (info != null) {
            switch (info.getName()) {
                case "积分兑换":
                    if (TextUtils.isEmpty(mMemberId)) {
                        return;
                    }
                    saveContent(info);
                    break;
                case "余额支付":
                    if (TextUtils.isEmpty(mMemberId)) {
                        return;
                    }
                    saveContent(info);
                    break;
                default:
                    saveContent(info);
                    break;
            }
        }
    }

    /**
     * The name is cached before notifyDataSetChanged, so the rebind reads the new value and moves
     * the check mark; only then does the listener get the name and the dialog close. For a
     * userType other than "2", "3" or "4", nothing is cached, but the listener still fires.
     */
    private void saveContent(PaymentMethodInfo info) {
        if(User.userType.equals("4")) {
            ACacheUtil.get(mContext).put("paymentmethod", info.getName());
        } else if(User.userType.equals("2") || User.userType.equals("3")) {
            ACacheUtil.get(mContext).put("paymentmethod2", info.getName());
        }
        methodAdapter.notifyDataSetChanged();
        if (mListener != null) {
            mListener.onSelectPayment(info.getName());
        }
        dismiss();
    }

    private class ChoosePaymentMethodAdapter extends BaseQuickAdapter<PaymentMethodInfo, BaseViewHolder> {

        ChoosePaymentMethodAdapter(@Nullable List<PaymentMethodInfo> data) {
            super(R.layout.item_payment_method, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PaymentMethodInfo item) {
            TextView tvPayment = helper.getView(R.id.tv_payment);
            tvPayment.setText(item.getName());
            ImageView imgPayment = helper.getView(R.id.img_payment);
            ImageView imgSelect = helper.getView(R.id.img_select);

            tvPayment.setTextColor(mContext.getResources().getColor(R.color.all_black));
            imgSelect.setVisibility(View.VISIBLE);

            switch (item.getName()) {
                case "现金":
                    imgPayment.setBackgroundResource(R.drawable.icon_xianjin1);
                    break;
                case "刷卡":
                    imgPayment.setBackgroundResource(R.drawable.icon_shuaka1);
                    break;
                case "聚合支付":
                    imgPayment.setBackgroundResource(R.drawable.icon_saomazhifu);
                    break;
                case "支付宝":
                    imgPayment.setBackgroundResource(R.drawable.icon_zhifubao1);
                    break;
                case "挂账":
                    imgPayment.setBackgroundResource(R.drawable.icon_guazhang);
                    break;
                case "转账":
                    imgPayment.setBackgroundResource(R.drawable.icon_zhuanzhang);
                    break;
                case "积分兑换":
                    // With no member id the row is greyed and its check icon hidden, matching the
                    // taps that onItemClick ignores.
                    if (TextUtils.isEmpty(mMemberId)) {
                        imgPayment.setBackgroundResource(R.drawable.icon_jifenduihuan_gray);
                        tvPayment.setTextColor(Color.parseColor("#999999"));

                        imgSelect.setVisibility(View.GONE);
                    } else {
                        imgPayment.setBackgroundResource(R.drawable.icon_jifenduihuan);
                        tvPayment.setTextColor(mContext.getResources().getColor(R.color.all_black));

                        imgSelect.setVisibility(View.VISIBLE);
                    }
                    break;
                case "余额支付":
                    if (TextUtils.isEmpty(mMemberId)) {
                        imgPayment.setBackgroundResource(R.drawable.icon_yue_gray);
                        tvPayment.setTextColor(Color.parseColor("#999999"));

                        imgSelect.setVisibility(View.GONE);
                    } else {
                        imgPayment.setBackgroundResource(R.drawable.icon_yue);
                        tvPayment.setTextColor(mContext.getResources().getColor(R.color.all_black));

                        imgSelect.setVisibility(View.VISIBLE);
                    }
                    break;
                // A name matching no case gets the WeChat icon only if it contains "微信"; otherwise
                // no icon is set here.
                default:
                    if (item.getName().contains("微信")) {
                        imgPayment.setBackgroundResource(R.drawable.icon_weixinzhifu2);
                    }
                    break;
            }

            // Stays empty for user types other than "2", "3" and "4", so then no row is marked as
            // chosen.
            String data = "";
            if(User.userType.equals("4"))
            {
                data = ACacheUtil.get(mContext).getAsString("paymentmethod");
            }else if(User.userType.equals("2") || User.userType.equals("3"))
            {
                data = ACacheUtil.get(mContext).getAsString("paymentmethod2");
            }

            if (data.equals(item.getName())) {
                imgSelect.setBackgroundResource(R.drawable.icon_xuanzhong);
            } else {
                imgSelect.setBackgroundResource(R.drawable.icon_weixuan);
            }
        }
    }

    public interface ISelectPaymentListener {
        void onSelectPayment(String method);
    }

}
