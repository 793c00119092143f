/*
 * Replaces the picker library's dialog with a bottom dialog that offers eight fixed live durations
 * in a four-column grid. The library calls onCreate with its picker, which builds the dialog, adds
 * the picker's view to the custom layout and sets up the grid; showDialog then reloads the options
 * and resets the choice to the first one. Tapping an option moves the highlight and stores its
 * value in mDuration. Confirm passes that value to ISelectDurationListener and then to
 * picker.onConfirm.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.ey.app.R;

import java.util.ArrayList;
import java.util.List;

import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.picker.BasePicker;

/**
 * 时长选择 Dialog，选项使用 RecyclerView 展示
 */
public class PickerDialog implements IPickerDialog, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Created in onCreate, so getDialog, showDialog and onClick all need the library to call
     * onCreate first.
     */
    private Dialog dialog;
    private BasePicker picker;

    private TextView mBtnConfirm;

    private RecyclerView recyclerView;
    private MyAdapter myAdapter;
    /**
     * Duration value sent on confirm; it matches the first option, and showDialog resets it to
     * that each time.
     */
    private String mDuration = "1";
    private ISelectDurationListener iSelectDurationListener;

    public void setISelectDurationListener(ISelectDurationListener iSelectDurationListener) {
        this.iSelectDurationListener = iSelectDurationListener;
    }

    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void onCreate(BasePicker picker) {
        this.picker = picker;
        LinearLayout pickerView = picker.view();
        Context context = pickerView.getContext();
        LinearLayout layoutView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_pickerview_custom, null);
        mBtnConfirm = layoutView.findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(this);

        // Puts the picker's own view at index 1, between the layout's first child and the rest.
        layoutView.addView(pickerView, 1);
        dialog = new Dialog(context, R.style.dialog_pickerview) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Reads the outer field; the Dialog's onCreate runs during show, after the field
                // is assigned, so it is no longer null here.
                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_dialog_anim);//改变动画
                    dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//设置宽高
                    dialogWindow.setGravity(Gravity.BOTTOM);//设置弹出方向
                }
            }
        };
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layoutView);

        recyclerView = layoutView.findViewById(R.id.recyclerView);
        // Four columns, so the eight options make two rows of four.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);

        myAdapter = new MyAdapter(null);
        myAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(myAdapter);


    }

    /**
     * Each key is the label shown in a cell and each value is the string reported on confirm; the
     * first option is the only one marked selected.
     */
    private void initData() {
        List<DurationEntity> list = new ArrayList<>();
        list.add(new DurationEntity("1小时", "1", true));
        list.add(new DurationEntity("1.5小时", "1.5", false));
        list.add(new DurationEntity("2小时", "2", false));
        list.add(new DurationEntity("2.5小时", "2.5", false));
        list.add(new DurationEntity("3小时", "3", false));
        // Day options store hours: one day gives "24" and two days give "48".
        list.add(new DurationEntity("1天", "24", false));
        list.add(new DurationEntity("2天", "48", false));
        // The "永久" option sends "0".
        list.add(new DurationEntity("永久", "0", false));

        myAdapter.setNewData(list);
    }


    @Override
    public void showDialog() {
        initData();
        // Reloading the list on every show drops the previous highlight, so the stored value is
        // reset to the first option's value "1" to match.
        mDuration = myAdapter.getData().get(0).getValue();
        dialog.show();
    }

    @CallSuper
    @Override
    public void onClick(View view) {
        // Clicks are ignored while the library's picker reports that it cannot select.
        if (!picker.canSelected()) {
            return;//选择器当前不可选择
        }

        if (view == getBtnConfirm()) {
            if (iSelectDurationListener != null) {
                iSelectDurationListener.onDuration(mDuration);
            }
            dialog.dismiss();
            // The listener gets the duration before the library's confirm handling runs, and the
            // dialog is dismissed first.
            picker.onConfirm();
        }
    }

    private View getBtnConfirm() {
        return mBtnConfirm;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clears every flag before setting the tapped one, so exactly one option stays
        // highlighted.
        List<DurationEntity> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setSelect(false);
        }

        DurationEntity durationEntity = (DurationEntity) adapter.getItem(position);
        if (durationEntity != null) {
            durationEntity.setSelect(true);
            // A full refresh is needed because both the old and the new cell change their look.
            myAdapter.notifyDataSetChanged();

            mDuration = durationEntity.getValue();
        }
    }

    private class MyAdapter extends BaseQuickAdapter<DurationEntity, BaseViewHolder> {
        public MyAdapter(@Nullable List<DurationEntity> data) {
            super(R.layout.item_picker_time, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DurationEntity item) {
            TextView tv_content = (TextView) helper.getView(R.id.tv_content);
            tv_content.setText(item.getKey());
            // The selected cell gets a filled background with white text; the others get an
            // outlined background with dark grey text.
            if (item.isSelect()) {
                tv_content.setBackgroundResource(R.drawable.com_bg_ffada7ff_radius_5dp);
                tv_content.setTextColor(Color.parseColor("#ffffffff"));
            } else {
                tv_content.setBackgroundResource(R.drawable.com_stroke_ffcccccc_radius_5dp);
                tv_content.setTextColor(Color.parseColor("#ff333333"));
            }
        }
    }

    /**
     * Inner class rather than nested static class, so each instance is tied to the PickerDialog
     * that creates it.
     */
    public class DurationEntity {
        private String key;
        private String value;
        private boolean isSelect;

        public DurationEntity(String key, String value, boolean isSelect) {
            this.key = key;
            this.value = value;
            this.isSelect = isSelect;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    public interface ISelectDurationListener {
        void onDuration(String duration);
    }
}
