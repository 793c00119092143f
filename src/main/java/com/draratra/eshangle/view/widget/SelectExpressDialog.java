/*
 * Shows a bottom-anchored dialog that lists the given strings in a RecyclerView and hands back the
 * tapped one through ISelectListener. The constructor inflates the layout and wires the adapter,
 * the click listeners and the close icon. show() then stretches the window to full width at the
 * bottom.
 */
package com.draratra.eshangle.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.ey.app.R;

import java.util.List;

/**
 * 选择快递
 */

public class SelectExpressDialog extends Dialog implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private Context mContext;
    private MyAdapter mAdapter;
    /**
     * The caller's list is given to the adapter as it is, so the dialog shows whatever that list
     * holds when it binds.
     */
    private  List<String> dataList;
    private ISelectListener mListener;

    /**
     * Despite the method name, this sets the text listener. Without a listener, tapping an item
     * neither reports it nor closes the dialog.
     */
    public void setISelectDateListener(ISelectListener mListener){
        this.mListener=mListener;
    }

    public interface ISelectListener{
        void onSelectText(String text);
    }

    public SelectExpressDialog(@NonNull Context context, List<String> list) {
        // BottomDialog is an app style resource applied to this dialog's window.
        super(context, R.style.BottomDialog);
        mContext = context;
        dataList = list;
        init();
    }

    private void init(){
        View view = View.inflate(mContext, R.layout.dialog_comm_select_text, null);
        setContentView(view);
        // Setting the content view first lets both view.findViewById and the dialog's findViewById
        // find the list and the close icon.
        init(view);
    }

    private void init(View view){
        mRecyclerView = (RecyclerView)view.findViewById(R.id.rcv_payment_method);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MyAdapter(dataList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        findViewById(R.id.img_close).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so the bottom gravity, full width and zero decor padding are
        // set on the window that is already showing.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    private class MyAdapter extends BaseQuickAdapter<String,BaseViewHolder>{

        MyAdapter( @Nullable List<String> data) {
            super(R.layout.item_comm_textview, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView  textView = helper.getView(R.id.tv_text);
            textView.setText(item);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.img_close){
            dismiss();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions for which getItem yields null are ignored rather than reported.
        String data = mAdapter.getItem(position);
        if (data==null){
            return;
        }
        // The dismiss sits inside the listener check, so the dialog stays open when no listener is
        // set.
        if (mListener!=null){
            mListener.onSelectText(data);
            dismiss();
        }
    }
}
