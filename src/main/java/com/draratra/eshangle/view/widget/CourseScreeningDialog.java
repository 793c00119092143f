/*
 * Shows a full-screen bottom dialog that lists course filter groups, each a title over a grid of
 * option chips, and lets the user pick one option per group. The constructor inflates the layout
 * and binds the caller's entity list to an outer RecyclerView adapter. Each group row builds its
 * own grid adapter over that group's conditions. Taps rewrite the select flags and chosen index on
 * the entities themselves, so after confirm the picks can be read back from the objects the caller
 * passed in.
 */
package com.draratra.eshangle.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.CourseScreeningEntity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.view.widget.GridViewForScrollView;

import java.util.List;

public class CourseScreeningDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private MyAdapter myAdapter;
    /**
     * The caller's groups; selection taps change these entities in place.
     */
    private List<CourseScreeningEntity> courseScreeningEntityList;
    private IConfirmListener iConfirmListener;

    /**
     * The layout is inflated and wired here, so the dialog is ready to show once constructed.
     */
    public CourseScreeningDialog(@NonNull Context context, List<CourseScreeningEntity> courseScreeningEntityList) {
        super(context, R.style.BottomDialog);
        mContext = context;
        this.courseScreeningEntityList = courseScreeningEntityList;
        View view = View.inflate(mContext, R.layout.dialog_course_screening, null);
        setContentView(view);
        init(view);
    }

    public void setIConfirmListener(IConfirmListener iConfirmListener) {
        this.iConfirmListener = iConfirmListener;
    }

    private void init(View view) {
        // view_null is the blank area outside the panel, and tapping it dismisses the dialog just
        // as cancel does.
        view.findViewById(R.id.view_null).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);

        RecyclerView rv_filter = view.findViewById(R.id.rv_filter);
        rv_filter.setLayoutManager(new LinearLayoutManager(mContext));
        // Created empty and filled by initData through setNewData.
        myAdapter = new MyAdapter(null);
        rv_filter.setAdapter(myAdapter);
        initData();
    }

    private void initData() {
        myAdapter.setNewData(courseScreeningEntityList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // 取消
                dismiss();
                break;
            case R.id.tv_confirm:
                // Confirm only notifies and closes when a listener is set; without one the tap
                // does nothing and the dialog stays open.
                if (iConfirmListener != null) {
                    iConfirmListener.onConfirm();
                    // 确认
                    dismiss();
                }
                break;
            case R.id.view_null:
                dismiss();// 空白
                break;
        }
    }

    @Override
    public void show() {
        // Window attributes are changed after super.show(), once the window exists; the decor
        // padding is zeroed so no default inset leaves a gap around the match-parent,
        // bottom-anchored window.
        super.show();
        // 设置宽度为屏幕宽度、靠近屏幕底部。
        final Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(wlp);
    }

    private class MyAdapter extends BaseQuickAdapter<CourseScreeningEntity, BaseViewHolder> {

        MyAdapter(@Nullable List<CourseScreeningEntity> data) {
            super(R.layout.item_course_screening, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CourseScreeningEntity item) {
            helper.setText(R.id.tv_title, item.getTitle());
            GridViewForScrollView gridView = helper.getView(R.id.gridView);
            ChildAdapter childAdapter = new ChildAdapter(mContext, item.getCondition(), R.layout.item_flow_layout);
            gridView.setAdapter(childAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Single choice per group: clear every option, then mark the tapped one and
                    // record its position; tapping the second of three options leaves only index 1
                    // selected and sets the group's index to 1.
                    List<CourseScreeningEntity.ConditionBean> list = item.getCondition();
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIsSelect(false);
                    }
                    // The child adapter was built over this same condition list, so position lines
                    // up with list.
                    CourseScreeningEntity.ConditionBean bean = childAdapter.getItem(position);
                    bean.setIsSelect(true);
                    // 选中的下标值
                    item.setIndex(position);
                    // Rebinds all groups so the old chip highlight is cleared and the new one is
                    // shown.
                    notifyDataSetChanged();
                }
            });
        }

        class ChildAdapter extends BaseCommonAdapter<CourseScreeningEntity.ConditionBean> {

            ChildAdapter(Context context, List<CourseScreeningEntity.ConditionBean> data, int layoutId) {
                super(context, data, layoutId);
            }

            @Override
            public void convert(BaseCommonAdapter.ViewHolder holder, CourseScreeningEntity.ConditionBean item) {
                TextView tvColor = (TextView) holder.getView(R.id.tv_color);
                tvColor.setText(item.getCurriculumClassName());
                // The entity's select flag is mirrored into the view's selected state.
                if (item.isIsSelect()) {
                    tvColor.setSelected(true);
                } else {
                    tvColor.setSelected(false);
                }
            }
        }
    }

    /**
     * Callback with no arguments, fired on confirm just before the dialog closes.
     */
    public interface IConfirmListener {
        void onConfirm();
    }
}
