/*
 * Shows a bottom-anchored dialog with three share buttons, each passing a ShareSDK platform name
 * (Wechat, WechatMoments or QQ) to the IShareListener. The dialog neither shares nor closes on a
 * tap, so the listener must do the sharing and any dismiss.
 */
package com.draratra.eshangle.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.draratra.ey.app.R;

public class CommShareDilaog extends Dialog implements View.OnClickListener {

    private Context mContext;

    /**
     * Optional; while it is null, a tap on any button does nothing.
     */
    private IShareListener iShareListener;

    public void setIShareListener(IShareListener iShareListener) {
        this.iShareListener = iShareListener;
    }

    public CommShareDilaog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        init();
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.dialog_comm_share, null);
        setContentView(view);
        init(view);
    }

    private void init(View view) {
        view.findViewById(R.id.wechat_share).setOnClickListener(this);
        view.findViewById(R.id.wechat_moments_share).setOnClickListener(this);
        view.findViewById(R.id.qq_share).setOnClickListener(this);
    }

    /**
     * Window parameters are applied after super.show: gravity BOTTOM, full width, height wrapping
     * content, and no decor padding.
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
        // Each button id maps to its platform's NAME constant; any other id is ignored.
        switch (v.getId()) {
            case R.id.wechat_share:
                if (iShareListener != null) {
                    iShareListener.onShare(Wechat.NAME);
                }
                break;
            case R.id.wechat_moments_share:
                if (iShareListener != null) {
                    iShareListener.onShare(WechatMoments.NAME);
                }
                break;
            case R.id.qq_share:
                if (iShareListener != null) {
                    iShareListener.onShare(QQ.NAME);
                }
                break;
            default:
                break;
        }
    }

    public interface IShareListener {

        void onShare(String platform);
    }
}
