/*
 * Bottom sheet that shows an anchor's avatar, name and two introduction texts. The constructor
 * builds the views and setData fills them, either before or after show.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;

/**
 * 主播信息：头像、昵称、主播简介和本场直播简介。
 */
public class AnchorInfoViewDialog extends BottomSheetDialog {
    /**
     * Kept so that setData can load the avatar image.
     */
    private final Context mContext;
    private final ImageView img_logo;
    private final TextView tv_name, tv_anchor_introduction, tv_live_introduction;

    public AnchorInfoViewDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        mContext = context;
        View view = View.inflate(context, R.layout.dialog_anchor_info_view, null);
        setContentView(view);
        img_logo = view.findViewById(R.id.img_logo);
        tv_name = view.findViewById(R.id.tv_name);
        tv_anchor_introduction = view.findViewById(R.id.tv_anchor_introduction);
        tv_live_introduction = view.findViewById(R.id.tv_live_introduction);
    }

    /**
     * Each call replaces all four values, so it can be called again to show another anchor; the
     * logo string is passed to GlideUtils together with the dialog's context.
     */
    public void setData(String logo, String name, String anchorIntroduction, String liveIntroduction) {
        GlideUtils.loadImage(mContext, logo, img_logo);
        tv_name.setText(name);
        tv_anchor_introduction.setText(anchorIntroduction);
        tv_live_introduction.setText(liveIntroduction);
    }
}
