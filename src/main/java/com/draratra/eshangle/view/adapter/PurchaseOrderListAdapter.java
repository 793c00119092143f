/*
 * Binds purchase order list rows and offers a return action on rows that qualify. A row shows
 * supplier, bill code, creation time, discounted total and goods count, plus a status icon chosen
 * from the allocation state string. Tapping the return button calls getStatus, which sends the
 * order's pkId through RequestManager. Only when that request succeeds does it open
 * PurchaseReturnOrderActivity with the same pkId; an error shows the server message as a toast.
 * The orderType and flag given at construction stay fixed for the adapter's lifetime and decide
 * whether the button may appear.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResPurchaseOrderListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.manage.purchase.PurchaseReturnOrderActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.ColorTextView;

import java.util.List;
import java.util.WeakHashMap;

public class PurchaseOrderListAdapter extends BaseCommonAdapter<ResPurchaseOrderListEnitity> {

    /**
     * Fixed for this adapter; only the values 4 and 5 allow the return button.
     */
    private int orderType;
    /**
     * Must be 0 for the return button to appear on any row.
     */
    private int flag;
    private Context context;
    public PurchaseOrderListAdapter(Context mContext, List<ResPurchaseOrderListEnitity> mDatas, int itemLayoutResId,int orderType,int flag) {
        super(mContext, mDatas, itemLayoutResId);
        this.orderType=orderType;
        this.flag=flag;
        this.context=mContext;
    }

    @Override
    public void convert(ViewHolder helper, final ResPurchaseOrderListEnitity item) {
        TextView tvLeftFirst= (TextView) helper.getView(R.id.tvLeftFirst);
        TextView tvLeftTwo= (TextView) helper.getView(R.id.tvLeftTwo);
        TextView tvLeftThree= (TextView) helper.getView(R.id.tvLeftThree);
        TextView tvReturn= (TextView) helper.getView(R.id.tvReturn);
        // Return shows only when all three conditions hold: flag 0, the order's return status 1,
        // and orderType 4 or 5. For example, flag 0, status 1 and type 3 leave it hidden. Every
        // path sets visibility, so a recycled row never keeps the button from another order.
        if(flag==0&&item.getOrderReturnStatus()==1){
            if(orderType==4||orderType==5){
                tvReturn.setVisibility(View.VISIBLE);
                tvReturn.setText("退货");
            }else{
                tvReturn.setVisibility(View.GONE);
            }
        }else{
            tvReturn.setVisibility(View.GONE);
        }
        // Copied to a final local so the listener captures this row's id. The listener is replaced
        // on every bind, so a recycled view calls getStatus for the order it now shows.
        final String pkId=item.getPkId();
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStatus(pkId);
            }
        });
        ColorTextView tvRightFirst= (ColorTextView) helper.getView(R.id.tvRightFirst);
        // Creation way 0 is labelled self-built; any other value is labelled pushed.
        if(item.getOrderCreateWay()==0)
        {
            tvRightFirst.setText("自建");
        }else{
            tvRightFirst.setText("推送");
        }

        ColorTextView tvRightTwo= (ColorTextView) helper.getView(R.id.tvRightTwo);
        ColorTextView tvRightThree= (ColorTextView) helper.getView(R.id.tvRightThree);

        tvLeftFirst.setText(item.getSupplierName());
        tvLeftTwo.setText(item.getBillCode());
        tvLeftThree.setText(item.getCreateTime());

        tvRightTwo.setText("￥" + item.getOrderDisTotalMoney());

        tvRightThree.setInitText("数量:");
        tvRightThree.addColorText(item.getOrderGoodsNum(),ResUtil.getColor(R.color.com_orange));
        ImageView imgStatus= (ImageView) helper.getView(R.id.img_allot_purchase_status);
        // Reset to visible before the switch, because the default branch hides it and the view may
        // be recycled.
        imgStatus.setVisibility(View.VISIBLE);
        // State codes are compared as strings; any value other than -1 or 1 through 5 hides the
        // icon.
        switch (item.getAllocationState()) {
            case "-1":
                imgStatus.setImageResource(R.drawable.icon_yiquxiao);
                break;
            case "1":
                imgStatus.setImageResource(R.drawable.icon_weichuli);
                break;
            case "2":
                imgStatus.setImageResource(R.drawable.icon_yichuli);
                break;
            case "3":
                imgStatus.setImageResource(R.drawable.icon_zhongduan);
                break;
            case "4":
                imgStatus.setImageResource(R.drawable.icon_diaobozhong);
                break;
            case "5":
                imgStatus.setImageResource(R.drawable.icon_yiwancheng);
                break;
            default:
                imgStatus.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * The pkId goes into the request body under the key "pkId". Method id "006017" is passed along
     * with empty version and api strings.
     */
    protected void getStatus(final String pkId){
        //请求参数
        WeakHashMap<String,Object> mapBody =new WeakHashMap<>();
        mapBody.put("pkId",pkId);
        //方法名
        String methodId = "006017";
        //版本号
        String version = "";
        //api
        String api = "";
        //初始化参数集合
        WeakHashMap<String,Object> params = RequestParamsManager.addParams(api,methodId,mapBody);
        // Navigation happens only in onSuccess, so a rejected or failed request never opens the
        // return screen. onError shows the server's message, and onFailure does nothing.
        RequestManager.reqAPI(mContext, params, methodId, version,
                true, new NetStatusListener(){
                    @Override
                    public void onSuccess(String message, String code) throws Exception {
                        Intent intent=new Intent(mContext, PurchaseReturnOrderActivity.class);
                        intent.putExtra("pkId",pkId);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) throws Exception {
                        ToastUtil.showToast(errorMessage);
                    }
                });
    }
}
