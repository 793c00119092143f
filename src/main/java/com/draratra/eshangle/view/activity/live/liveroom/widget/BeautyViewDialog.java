/*
 * Bottom-anchored dialog with three seek bars that adjust beauty, whitening and ruddy levels. The
 * constructor inflates the layout and makes this dialog the change listener of each bar, so every
 * progress change lands in onProgressChanged. Levels come in through setBeautyLevel, which scales
 * them by 10 onto the bars. They go out by dividing progress by 10 into a fresh BeautyParams,
 * which is handed to the registered listener along with a type constant. Register the listener
 * before calling setBeautyLevel if those initial values should be reported too.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draratra.eshangle.view.activity.live.liveroom.commondef.BeautyParams;
import com.draratra.eshangle.view.activity.live.liveroom.listeter.IOnBeautyParamsChangeListener;
import com.draratra.ey.app.R;

/**
 * 美颜面板 dialog 展示美颜 类型
 */
public class BeautyViewDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    public static final int ITEM_TYPE_BEAUTY = 0;
    /**
     * Type codes passed with each BeautyParams so the listener knows which single field was set.
     */
    public static final int BEAUTYPARAM_BEAUTY = 1;  // 美颜
    public static final int BEAUTYPARAM_WHITE = 2;   // 美白
    public static final int BEAUTYPARAM_RUDDY = 10;   // 红润

    private Context mContext;
    /**
     * Optional; while it is null, bar changes are ignored rather than reported.
     */
    private IOnBeautyParamsChangeListener mBeautyChangeListener;
    private SeekBar beauty_seekbar,whitening_seekbar,rosy_seekbar;

    public BeautyViewDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        View view = View.inflate(context, R.layout.layout_beauty_view, null);
        setContentView(view);
        mContext = context;
        initView(view);
    }

    /* 设置美颜等级 */
    public void setBeautyLevel(int beautyLv,int whiteningLv,int ruddyLv){
        // Bar progress is the level times 10, so level 3 becomes progress 30. Because SeekBar
        // reports programmatic changes, a changed value here also fires onProgressChanged with
        // fromUser false.
        beauty_seekbar.setProgress(beautyLv*10);
        whitening_seekbar.setProgress(whiteningLv*10);
        rosy_seekbar.setProgress(ruddyLv*10);
    }

    public void setBeautyParamsChangeListener(IOnBeautyParamsChangeListener changeListener) {
        mBeautyChangeListener = changeListener;
    }

    private void initView(View view){
        // The three ids are also the case labels in onProgressChanged, which tells the bars apart
        // by view id alone.
        beauty_seekbar = view.findViewById(R.id.beauty_seekbar);
        whitening_seekbar = view.findViewById(R.id.whitening_seekbar);
        rosy_seekbar = view.findViewById(R.id.rosy_seekbar);

        beauty_seekbar.setOnSeekBarChangeListener(BeautyViewDialog.this);
        whitening_seekbar.setOnSeekBarChangeListener(BeautyViewDialog.this);
        rosy_seekbar.setOnSeekBarChangeListener(BeautyViewDialog.this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is never checked, so user drags and setBeautyLevel calls are reported the same
        // way.
        switch (seekBar.getId()){
            case R.id.beauty_seekbar:
                if(mBeautyChangeListener != null) {
                    BeautyParams params = new BeautyParams();
                    // Integer division drops the remainder, so progress 37 reports level 3. Each
                    // BeautyParams carries only the field for the bar that moved.
                    params.mBeautyLevel = progress/10;
                    // Style is fixed at 0 for every beauty report.
                    params.mBeautyStyle = 0;
                    mBeautyChangeListener.onBeautyParamsChange(params, BEAUTYPARAM_BEAUTY);
                }
                break;
            case R.id.whitening_seekbar:
                if(mBeautyChangeListener != null) {
                    BeautyParams params = new BeautyParams();
                    params.mWhiteLevel = progress/10;
                    mBeautyChangeListener.onBeautyParamsChange(params, BEAUTYPARAM_WHITE);
                }
                break;
            case R.id.rosy_seekbar:
                if(mBeautyChangeListener != null) {
                    BeautyParams params = new BeautyParams();
                    params.mRuddyLevel = progress/10;
                    mBeautyChangeListener.onBeautyParamsChange(params, BEAUTYPARAM_RUDDY);
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void show() {
        super.show();

        // Pins the window to the bottom edge at full screen width, with the height following the
        // content, no decor padding, a transparent background and no dimming behind it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        params.dimAmount = 0.0f;
        getWindow().setAttributes(params);
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        hide();
    }

    @Override
    public void setOnKeyListener(@Nullable OnKeyListener onKeyListener) {
        hide();
    }
}
