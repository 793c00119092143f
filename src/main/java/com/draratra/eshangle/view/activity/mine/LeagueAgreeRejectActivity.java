/*
 * A detail screen for one league request, showing the other party's logo, name, phone and address
 * from the entity passed in the intent. Agree opens a LeagueSupplierDialog that holds the entity.
 * The screen closes only when that dialog reports the agreed-status text. Reject sends the
 * entity's pkId to API "002026", then toasts and closes on success. Errors from the reject request
 * are shown as a toast and leave the screen open.
 */
package com.draratra.eshangle.view.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResLeagueListItemEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.LeagueSupplierDialog;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.CircleImageView;

import java.util.Map;
import java.util.WeakHashMap;

public class LeagueAgreeRejectActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView avatar;
    private TextView leagueName, leaguePhone, leagueAddress;
    private ImageView agree, reject;

    private ResLeagueListItemEnitity enitity = new ResLeagueListItemEnitity();
    private LeagueSupplierDialog dlg;
    public static final int REQUEST_SUPPLIER = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_league_agree_reject);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        avatar = (CircleImageView) super.findViewById(R.id.amlar_isOnline);
        leagueName = (TextView) super.findViewById(R.id.amlar_leagueName);
        leaguePhone = (TextView) super.findViewById(R.id.amlar_leaguePhone);
        leagueAddress = (TextView) super.findViewById(R.id.amlar_leagueAddress);
        agree = (ImageView) super.findViewById(R.id.amlar_agree);
        reject = (ImageView) super.findViewById(R.id.amlar_reject);
    }

    @Override
    protected void initListener() {
        agree.setOnClickListener(this);
        reject.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("加盟管理");
        // The entity must be passed under ResLeagueListItemEnitity's simple class name, as
        // LeagueManagementActivity does.
        enitity = (ResLeagueListItemEnitity) this.getIntent().getSerializableExtra(ResLeagueListItemEnitity.class.getSimpleName());
        setData();
    }

    private void setData() {
        ImageUtil.getInstance().loadNetImage(enitity.getLogoSrc(), avatar);
        leagueName.setText(enitity.getUserName());
        leaguePhone.setText(enitity.getTelephone());
        leagueAddress.setText(enitity.getFullAddress());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.amlar_agree:
                // A new dialog is built on every tap. Its own click listener handles only the
                // cancel button and dismisses the dialog.
                dlg = new LeagueSupplierDialog(this, enitity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.wdls_cancel) {
                            dlg.dismiss();
                        }
                    }
                });
                dlg.show();
                // The sure listener is attached after show(), and only the exact status string
                // "已同意加盟" closes this screen. Any other string keeps it open.
                dlg.setClickSureListener(new LeagueSupplierDialog.ClickSureListener() {
                    @Override
                    public void createSuppliers(String s) {
                        if (s.equals("已同意加盟")) {
                            finishToActivity();
                        }
                    }
                });
                break;

            case R.id.amlar_reject:
                reject();
                break;


        }
    }


    private void reject() {
        WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
        // The rejection is identified only by the request's pkId.
        map.put("pkId", enitity.getPkId());
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002026", map), "002026", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String apiNum, String response) throws Exception {
                ToastUtil.showToast("已拒绝加盟");
                finishToActivity();
            }

            @Override
            public void onFailure() throws Exception {

            }

            @Override
            public void onError(String errorcode, String errormsg) throws Exception {
                ToastUtil.showToast(errormsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored, and OK results get no further handling here.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
    }
}
