/*
 * Reminder dialog with left and right buttons and an image that toggles a selected flag like a
 * checkbox. All clicks go through one onClick. The left button only notifies the click listener.
 * The right button notifies it and then reports the current flag to the select listener. The image
 * flips the flag together with its drawable. The flag starts true, which matches the selected
 * drawable set during init.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draratra.ey.app.R;

/**
 * 上播提醒对话框
 */
public class BroadcastTipsDialog extends Dialog implements View.OnClickListener {
    private Context mContext; // 全局管理器
    /**
     * Starts true in the constructor; only a tap on the image changes it.
     */
    private boolean isSelect; // 是否选择
    private ImageView img_select; // 选中或不选中
    private IOnClickListener iOnClickListener; // 点击事件回调
    private IOnSelectListener iOnSelectListener;


    public BroadcastTipsDialog(@NonNull Context context) {
        super(context,R.style.Alert_Dialog_Style);
        this.isSelect = true;
        this.mContext = context;
        init();
    }

    public void setIOnClickListener(IOnClickListener iOnClickListener) {
        this.iOnClickListener = iOnClickListener;
    }

    public void setIOnSelectListener(IOnSelectListener iOnSelectListener) {
        this.iOnSelectListener = iOnSelectListener;
    }

    private void init() {
        // Inflates with the stored context, so mContext must be assigned before init runs, as the
        // constructor does.
        View root = View.inflate(mContext,R.layout.com_broadcast_tips_dialog, null);
        setContentView(root);

        init(root);
    }

    private void init(View root) {
        TextView btn_left = root.findViewById(R.id.btn_left);
        TextView btn_right = root.findViewById(R.id.btn_right);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        img_select = root.findViewById(R.id.img_select);
        img_select.setOnClickListener(this);
        // Matches the initial true flag, so image and state agree before any tap.
        img_select.setBackgroundResource(R.drawable.icon_broadcast_selected);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left: // 左按钮
                if (null != iOnClickListener) {
                    iOnClickListener.onClickLeft();
                }
                break;
            case R.id.btn_right: // 右按钮
                // The select listener is reached only when a click listener is also set. Neither
                // button dismisses the dialog in this class.
                if (null != iOnClickListener) {
                    iOnClickListener.onClickRight();
                    if (null != iOnSelectListener) {
                        iOnSelectListener.onSelect(isSelect);
                    }
                }
                break;
            case R.id.img_select: // 选中或不选中
                // Each tap swaps the drawable and the flag together, keeping them in step.
                if (isSelect) {
                    img_select.setBackgroundResource(R.drawable.icon_broadcast_not_select);
                    isSelect = false;
                } else {
                    img_select.setBackgroundResource(R.drawable.icon_broadcast_selected);
                    isSelect = true;
                }
                break;
        }
    }

    /**
     * 点击事件回调
     */
    public interface IOnClickListener{
        void onClickLeft();
        void onClickRight();
    }

    /**
     * 选中或不选中回调
     */
    public interface IOnSelectListener{
        void onSelect(boolean isSelect);
    }
}
