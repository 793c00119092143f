/*
 * Lets the user choose one of three display styles, stored as index 0, 1 or 2 under the preference
 * key "select_style". The constructor builds the view first and only then calls initData, which
 * needs the radio group and preview text already looked up. Changing the checked button updates a
 * preview and the pending index. Only Confirm writes the index, Cancel closes without saving, and
 * touches outside the dialog do not close it.
 */
package com.draratra.eshangle.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.draratra.eshangle.controller.util.SharePreferenceUtils;
import com.draratra.ey.app.R;

/**
 * 选择样式弹框
 */
public class SelectStyleDialog extends Dialog {

    private Context mContext;
    private TextView tv_style_show;
    private RadioGroup radio_group;
    /**
     * Pending style index, written to preferences only when Confirm is pressed.
     */
    private int index;

    public SelectStyleDialog(@NonNull Context context) {
        super(context, R.style.Alert_Dialog_Style);
        this.mContext = context;
        init(mContext);
        initData();
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(false);
        View inflate = View.inflate(context, R.layout.dialog_select_style, null);
        setContentView(inflate);
        init(inflate);
    }

    private void init(View view) {
        tv_style_show = view.findViewById(R.id.tv_style_show);
        radio_group = view.findViewById(R.id.radio_group);
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each button maps to a fixed index and preview: SPMC sample text for 0, a numeric
                // sample for 1, and for 2 empty text on the niunum1_edit_bg background.
                switch (checkedId) {
                    case R.id.radio_button1:
                        index = 0;
                        tv_style_show.setText("SPMC");
                        tv_style_show.setBackground(null);
                        break;
                    case R.id.radio_button2:
                        index = 1;
                        tv_style_show.setText("2019000000");
                        tv_style_show.setBackground(null);
                        break;
                    case R.id.radio_button3:
                        index = 2;
                        tv_style_show.setText("");
                        tv_style_show.setBackground(mContext.getResources().getDrawable(R.drawable.niunum1_edit_bg));
                        break;
                }
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePreferenceUtils.setValue(mContext, "select_style", index);
                SelectStyleDialog.this.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectStyleDialog.this.dismiss();
            }
        });
    }

    private void initData() {
        // Defaults to 0 when nothing is stored. The value is used as a child position in the
        // group, so it must lie within the group's child count, and the children must be in index
        // order.
        int select_style = (int) SharePreferenceUtils.getValue(mContext, "select_style", 0);
        // If this changes the checked button, the listener from init(View) also runs and sets
        // index to the stored value; the switch below sets the preview directly.
        radio_group.check(radio_group.getChildAt(select_style).getId());
        switch (select_style) {
            case 0:
                tv_style_show.setText("SPMC");
                tv_style_show.setBackground(null);
                break;
            case 1:
                tv_style_show.setText("2019000000");
                tv_style_show.setBackground(null);
                break;
            case 2:
                tv_style_show.setText("");
                tv_style_show.setBackground(mContext.getResources().getDrawable(R.drawable.niunum1_edit_bg));
                break;
        }
    }
}
