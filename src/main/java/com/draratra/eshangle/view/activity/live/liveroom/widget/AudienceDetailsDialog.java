/*
 * Bottom sheet that loads the audience of one live from the server as soon as it is constructed,
 * then lists them, or shows an empty view when nothing comes back. The response is parsed into
 * AudienceDetailsEntity and its rows go to MyAdapter, which binds avatar, name, sex and phone for
 * each row. Whether phones are masked is fixed at construction from the account flag.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.AudienceDetailsEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.WeakHashMap;

/**
 * 一场直播的观众详情（5000024）：头像、昵称、性别、手机号。体验账号看到的手机号隐去中间四位。
 */
public class AudienceDetailsDialog extends BottomSheetDialog {
    private final Context mContext;
    /**
     * True only when isExperienceAccount is exactly 1; any other value shows full phone numbers.
     */
    private final boolean mExperienceAccount;
    private final View view_list, view_empty;
    private final MyAdapter myAdapter = new MyAdapter();

    public AudienceDetailsDialog(@NonNull Context context, int fkLiveId, int isExperienceAccount) {
        super(context, R.style.BottomDialog);
        mContext = context;
        mExperienceAccount = isExperienceAccount == 1;
        View view = View.inflate(context, R.layout.dialog_audience_details, null);
        setContentView(view);
        view_list = view.findViewById(R.id.view_list);
        view_empty = view.findViewById(R.id.view_empty);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(myAdapter);
        // The request starts in the constructor, so creating the dialog fetches data even if show
        // is never called.
        requestData(fkLiveId);
    }

    private void requestData(int fkLiveId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkLiveId", fkLiveId);
        // The params map goes through RequestParamsManager.addParams, and the returned map
        // replaces it before sending.
        params = RequestParamsManager.addParams("AudienceDetailsDialog", "5000024", params);
        RequestManager.reqAPI(mContext, params, "5000024", "AudienceDetailsDialog", true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String result) throws Exception {
                AudienceDetailsEntity entity = ParseResponse.getRespObj(result, AudienceDetailsEntity.class);
                // A null entity, a null row list and an empty row list all count as empty.
                boolean empty = entity == null || entity.getRow() == null || entity.getRow().isEmpty();
                view_list.setVisibility(empty ? View.GONE : View.VISIBLE);
                view_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
                // Rows replace the adapter's data as a whole; on an empty result, older rows stay
                // in the hidden list.
                if (!empty) {
                    myAdapter.setNewData(entity.getRow());
                }
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            // Does nothing, so both views keep the visibility the layout gives them.
            @Override
            public void onFailure() throws Exception {
            }
        });
    }

    /**
     * 手机号中间四位换成 *，例如 13812345678 为 138****5678；不足 11 位的原样返回。
     */
    static String maskPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Keeps the first three characters and everything from index 7, so longer input also loses
        // exactly four characters; for example, 123456789012 gives 123****89012.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private class MyAdapter extends BaseQuickAdapter<AudienceDetailsEntity.RowBean, BaseViewHolder> {

        MyAdapter() {
            super(R.layout.item_audience_details, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, AudienceDetailsEntity.RowBean item) {
            ImageView img_logo = helper.getView(R.id.img_memberUserLogo);
            GlideUtils.loadImage(mContext, item.getMemberUserLogo(), img_logo);
            helper.setText(R.id.tv_memberUserName, item.getMemberUserName());
            // 性别：1 男，2 女，其余不显示
            helper.setText(R.id.tv_sex, item.getSexStatus() == 1 ? "男" : item.getSexStatus() == 2 ? "女" : "");
            helper.setText(R.id.tv_memberPhone, mExperienceAccount ? maskPhone(item.getMemberPhone()) : item.getMemberPhone());
        }
    }
}
