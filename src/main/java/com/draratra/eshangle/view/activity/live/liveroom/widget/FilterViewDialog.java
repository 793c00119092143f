/*
 * A bottom, full-width, undimmed dialog with a horizontal picker of 17 filter thumbnails. Tapping
 * a thumbnail and calling setFilterIndex share one path: store the index in the private
 * BeautyParams, move the selection tint with selectFilter, then report change type 5 to the
 * listener. The listener is skipped while null. No listener exists during construction, so the
 * notify inside initView never fires. Setting a dismiss or key listener hides the dialog instead
 * of registering anything.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draratra.eshangle.view.activity.live.liveroom.commondef.BeautyParams;
import com.draratra.eshangle.view.activity.live.liveroom.listeter.IOnBeautyParamsChangeListener;
import com.draratra.ey.app.R;

import java.util.ArrayList;

/**
 * 美颜参数设置面板
 */
public class FilterViewDialog extends Dialog {

    /**
     * 美颜参数：滤镜
     */
    public static final int BEAUTYPARAM_FILTER = 5;

    private TXHorizontalPickerView mFilterPicker;

    private ArrayAdapter<FilterData> mFilterAdapter;
    private ArrayList<FilterData>    mFilterIDList;
    private IOnBeautyParamsChangeListener mBeautyParamsChangeListener;
    /**
     * Created fresh in initView and passed to the listener on every filter change, with mFilterIdx
     * holding the current selection.
     */
    private BeautyParams mBeautyParams;

    private Context mContext;


    public void setBeautyParamsChangeListener(IOnBeautyParamsChangeListener listener) {
        this.mBeautyParamsChangeListener = listener;
    }

    /**
     * The index is a position in mFilterIDList, where 0 is the first entry. selectFilter tints
     * only a matching position, so an out-of-range index tints nothing but is still stored and
     * reported.
     */
    public void setFilterIndex(int index) {
        mBeautyParams.mFilterIdx = index;
        selectFilter(mBeautyParams.mFilterIdx);
        if (mBeautyParamsChangeListener != null)
            mBeautyParamsChangeListener.onBeautyParamsChange(mBeautyParams, BEAUTYPARAM_FILTER);
    }

    public FilterViewDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        View view = View.inflate(context, R.layout.layout_filter_view, null);
        setContentView(view);
        mContext = context;

        initView(view);
    }

    private void initView(View view) {
        mBeautyParams = new BeautyParams();
        mFilterPicker = (TXHorizontalPickerView) view.findViewById(R.id.filterPicker);
        mFilterIDList = new ArrayList<>();
        mFilterIDList.add(new FilterData(R.drawable.orginal, "原图"));
        mFilterIDList.add(new FilterData(R.drawable.biaozhun, "标准"));
        mFilterIDList.add(new FilterData(R.drawable.yinghong, "樱红"));
        mFilterIDList.add(new FilterData(R.drawable.yunshang, "云裳"));
        mFilterIDList.add(new FilterData(R.drawable.chunzhen, "纯真"));
        mFilterIDList.add(new FilterData(R.drawable.bailan, "白兰"));
        mFilterIDList.add(new FilterData(R.drawable.yuanqi, "元气"));
        mFilterIDList.add(new FilterData(R.drawable.chaotuo, "超脱"));
        mFilterIDList.add(new FilterData(R.drawable.xiangfen, "香氛"));
        mFilterIDList.add(new FilterData(R.drawable.langman, "浪漫"));
        mFilterIDList.add(new FilterData(R.drawable.qingxin, "清新"));
        mFilterIDList.add(new FilterData(R.drawable.weimei, "唯美"));
        mFilterIDList.add(new FilterData(R.drawable.fennen, "粉嫩"));
        mFilterIDList.add(new FilterData(R.drawable.huaijiu, "怀旧"));
        mFilterIDList.add(new FilterData(R.drawable.landiao, "蓝调"));
        mFilterIDList.add(new FilterData(R.drawable.qingliang, "清凉"));
        mFilterIDList.add(new FilterData(R.drawable.rixi, "日系"));

        // Resource 0 is passed because getView inflates filter_layout itself and reuses
        // convertView when one is given.
        mFilterAdapter = new ArrayAdapter<FilterData>(mContext, 0, mFilterIDList) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.filter_layout, null);
                }
                final ImageView ImageView = convertView.findViewById(R.id.filter_image);
                // The first thumbnail's tint is switched on when it is bound, so that entry
                // appears selected on first display.
                if (position == 0) {
                    ImageView tint = convertView.findViewById(R.id.filter_image_tint);
                    if (tint != null) {
                        tint.setVisibility(View.VISIBLE);
                    }
                }
                // The click handler reads the index back from this tag, then follows the same
                // store, tint and notify order as setFilterIndex.
                ImageView.setTag(position);
                ImageView.setImageDrawable(mContext.getResources().getDrawable(getItem(position).getImgFilter()));
                ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int tagIndex = (int) view.getTag();
                        mBeautyParams.mFilterIdx = tagIndex;
                        selectFilter(mBeautyParams.mFilterIdx);
                        if (mBeautyParamsChangeListener != null)
                            mBeautyParamsChangeListener.onBeautyParamsChange(mBeautyParams, BEAUTYPARAM_FILTER);

                    }
                });
                final TextView textView = convertView.findViewById(R.id.tv_filter_type);
                textView.setText(getItem(position).getTextFilter());
                return convertView;
            }
        };

        mFilterPicker.setAdapter(mFilterAdapter);

        // An in-range index is clicked in the picker and tinted. Otherwise the picker falls back
        // to position 0.
        if (mBeautyParams.mFilterIdx >= 0 && mBeautyParams.mFilterIdx < mFilterAdapter.getCount()) {
            mFilterPicker.setClicked(mBeautyParams.mFilterIdx);
            selectFilter(mBeautyParams.mFilterIdx);
            if (mBeautyParamsChangeListener != null)
                mBeautyParamsChangeListener.onBeautyParamsChange(mBeautyParams, BEAUTYPARAM_FILTER);
        } else {
            mFilterPicker.setClicked(0);
        }
    }

    private void selectFilter(int position) {
        // Expects the picker's first child to be a ViewGroup with one child per adapter item. The
        // loop shows the tint only at position; for position 3, child 3 becomes VISIBLE and the
        // rest INVISIBLE, so they keep their space.
        ViewGroup viewGroup = (ViewGroup) mFilterPicker.getChildAt(0);
        for (int i = 0; i < mFilterAdapter.getCount(); i++) {
            ImageView tint = viewGroup.getChildAt(i).findViewById(R.id.filter_image_tint);
            if (tint != null) {
                if (i == position)
                    tint.setVisibility(View.VISIBLE);
                else
                    tint.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 过滤数据
     */
    private class FilterData {
        public int imgFilter;
        public String textFilter;

        public FilterData(int imgFilter, String textFilter) {
            this.imgFilter = imgFilter;
            this.textFilter = textFilter;
        }

        public int getImgFilter() {
            return imgFilter;
        }

        public void setImgFilter(int imgFilter) {
            this.imgFilter = imgFilter;
        }

        public String getTextFilter() {
            return textFilter;
        }

        public void setTextFilter(String textFilter) {
            this.textFilter = textFilter;
        }
    }

    @Override
    public void show() {
        super.show();
        //设置宽度全屏，要设置在show的后面
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Pins the window to the bottom edge at full width, with height wrapping the content.
        // These values take effect only when setAttributes runs at the end.
        layoutParams.gravity = Gravity.BOTTOM;

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Zeroing the decor view's padding lets the content reach the screen edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        //设置窗口背景透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //背景不变暗
        layoutParams.dimAmount = 0;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 不注册监听，直接隐藏对话框
     */
    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        // Any attempt to set a dismiss listener hides the dialog immediately and drops the
        // listener. hide() keeps the dialog instance for a later show(), unlike dismiss().
        hide();
    }

    /**
     * 不注册监听，直接隐藏对话框
     */
    @Override
    public void setOnKeyListener(@Nullable OnKeyListener onKeyListener) {
        // Same as setOnDismissListener: the key listener is dropped and the dialog is hidden at
        // the moment of the call.
        hide();
    }
}
