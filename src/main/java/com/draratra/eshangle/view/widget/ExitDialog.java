/*
 * Confirmation dialog with a title and two buttons, centred, as wide as the screen and 120 dp
 * tall. Both buttons use the one click listener given to the constructor, so the caller tells them
 * apart by view id. No dismissal happens in this class.
 */
package com.draratra.eshangle.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ScreenUtil;

public class ExitDialog extends Dialog {
    private TextView mTvTitle = null;

    private Button mBtnSure;

    private Button mBtnCancel;

    /**
     * 监听事件
     */
    private View.OnClickListener mListener;

    public ExitDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.Alert_Dialog_Style);
        // The listener must be stored before init runs, because init(View) attaches it to both
        // buttons.
        this.mListener = listener;
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        // Taps outside the dialog do not cancel it, so the buttons are the intended way out.
        setCanceledOnTouchOutside(false);
        View v = View.inflate(context, R.layout.widget_dialog_exit, null);
        setContentView(v);
        init(v);
    }

    /**
     * 初始化视图
     *
     * @param v 视图
     */
    private void init(View v) {
        mTvTitle = (TextView) v.findViewById(R.id.tv_title);

        mBtnCancel = (Button) v.findViewById(R.id.exit_btn_cancel);
        mBtnSure = (Button) v.findViewById(R.id.exit_btn_sure);

        mBtnSure.setOnClickListener(mListener);
        mBtnCancel.setOnClickListener(mListener);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.alpha = 1.0f;
        // Width is the full screen width and height is a fixed 120 dp converted to pixels.
        params.width = ScreenUtil.getScreenWidth();
        params.height = ScreenUtil.dip2px(120f);
        window.setAttributes(params);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // mTvTitle is bound during construction, so this can be called at any time after the
        // constructor returns.
        mTvTitle.setText(title);
    }
}
