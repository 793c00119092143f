/*
 * Free-text search screen that returns the typed query to its caller as an activity result when
 * the keyboard's send action or Enter is used. When opened with fromTerSaleOrder, it swaps the
 * search icon for a selector whose drop-down list sets searchType, which is returned alongside the
 * text. Cancel closes without a result, and the clear icon empties the field. The caller can
 * supply the hint through the EdiHint extra.
 */
package com.draratra.eshangle.view.activity.common;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvCancel;
    private EditText ediSearch;
    private ImageView imvClear, iv_search;
    private boolean fromTerSaleOrder;
    private RelativeLayout rl_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_com_search);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        imvClear = (ImageView) findViewById(R.id.iv_clear);
        ediSearch = (EditText) findViewById(R.id.et_search);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        tv_terSaleOrderSearchSelect = (TextView) findViewById(R.id.tv_terSaleOrderSearchSelect);
        // Without this extra, the views keep their layout visibility and searchType stays 0 unless
        // the selector is used.
        fromTerSaleOrder = getIntent().getBooleanExtra("fromTerSaleOrder", false);
        if (fromTerSaleOrder) {
            iv_search.setVisibility(View.INVISIBLE);
            tv_terSaleOrderSearchSelect.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initListener() {
        tvCancel.setOnClickListener(this);
        imvClear.setOnClickListener(this);
        ediSearch.setOnEditorActionListener(editorListener);
        tv_terSaleOrderSearchSelect.setOnClickListener(this);
    }

    private PopupWindow window;
    private TextView tv_terSaleOrderSearchSelect;

    private void showPopWindow() {
        // A new popup and list are built on every tap of the selector, so list is replaced each
        // time.
        View view = LayoutInflater.from(this).inflate(R.layout.tersaleorder_searchactivity_popwindow_layout, null);

        // The last argument makes the popup focusable, so it takes touches and the back key while
        // it is shown.
        window = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        ListView lv_type = (ListView) view.findViewById(R.id.lv_type);
        list = new ArrayList<>();
        list.add("订单号");
        list.add("手机号");
        list.add("款号");
        list.add("条码");
        // Rows use the custom item layout, with each label placed in its TextView with id tv.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.tersaleorder_searchactivity_popwindow_lvitem_layout, R.id.tv, list);
        lv_type.setAdapter(adapter);
        lv_type.setOnItemClickListener(new MyOnItemclicklistener());
        lv_type.setDivider(new ColorDrawable(getResources().getColor(R.color.com_white)));
        lv_type.setDividerHeight(1);
        // 设置可触摸
        window.setTouchable(true);
        // 触摸拦截，仅记录日志，不消费事件
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");

                return false;
            }


        });
        //需要给popupwindow外层设置背景图像
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); //需要输入法
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); //输入法弹出时调整大小
        // The popup drops down directly under the selector, with no offset.
        window.showAsDropDown(tv_terSaleOrderSearchSelect, 0, 0);
    }

    /**
     * The values follow the order of list in showPopWindow: 订单号 is 0, 手机号 is 1, 款号 is 2 and 条码 is
     * 3. The value 0 is also what gets returned when nothing was picked.
     */
    private int searchType = 0;//  0===订单号  1===手机号   2===款号    3===条码

    private class MyOnItemclicklistener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // ArrayAdapter reports each item's position as its id, so l is the tapped row's index
            // into list; tapping 款号 (row 2) sets searchType to 2.
            String string = list.get((int) l);
            if ("订单号".equals(string)) {
                tv_terSaleOrderSearchSelect.setText(string);
                searchType = 0;
                window.dismiss();
            } else if ("手机号".equals(string)) {
                tv_terSaleOrderSearchSelect.setText(string);
                searchType = 1;
                window.dismiss();
            } else if ("款号".equals(string)) {
                tv_terSaleOrderSearchSelect.setText(string);
                searchType = 2;
                window.dismiss();
            } else if ("条码".equals(string)) {
                tv_terSaleOrderSearchSelect.setText(string);
                searchType = 3;
                window.dismiss();
            }
        }
    }

    private ArrayList<String> list;

    @Override
    protected void initData() {
        String ediHint = getIntent().getStringExtra("EdiHint");
        // Without an EdiHint extra, the layout's hint is kept.
        if (ediHint != null) {
            ediSearch.setHint(ediHint);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == imvClear) {
            ediSearch.setText("");
        } else if (view == tvCancel) {
            finishToActivity();
        } else if (view == tv_terSaleOrderSearchSelect) {
            showPopWindow();
        }
    }


    private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // event is null for IME actions sent without a key event, so it is checked before the
            // key code is read. Either a send action or an Enter key press submits.
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                    event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                Intent intent = new Intent();
                // The text goes back as typed, including empty or whitespace-only input.
                intent.putExtra("search", ediSearch.getText().toString());
                intent.putExtra("searchType", searchType);
                setResult(RESULT_OK, intent);
                finishToActivity();
            }
            // Returning false leaves the event unconsumed, so the default editor handling still
            // runs.
            return false;
        }
    };
}
