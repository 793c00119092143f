/*
 * Offers a bottom popup with two fixed choices, album and camera, and sends the chosen one to a
 * SelectPhotoListener. initData rebuilds the two-row list each time it runs. A tap looks up the
 * row's entity, dispatches on that entity's id, then closes the window. The window also hands out
 * two lazily created files in the configured SD card folder, one for the raw photo and one for the
 * cropped result. The nested adapter and entity repeat SelItemWindow's but are separate types, so
 * the two classes' lists cannot be swapped.
 */
package com.draratra.eshangle.view.window;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.base.BaseEnitity;
import com.draratra.frame.base.BasePopupWindow;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.ResUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择照片来源的弹窗
 *
 */
public class SelPhotoStyleWindow extends BasePopupWindow implements AdapterView.OnItemClickListener {

    /**
     * Implemented by the caller; exactly one method is called for each row tap.
     */
    public static interface SelectPhotoListener {
        void photograph();
        void photoAlbum();
    }

    private TextView tvCancel;
    private ListView lvCommon;

    /**
     * Both files stay null until their getters first run, and each keeps its first file for the
     * life of the window.
     */
    private File tempFile;
    private File cropFile;
    private BaseAdapter baseAdapter;

    private SelectPhotoListener selectPohtoListener;

    private ArrayList<SelectItemEnitity> datas = new ArrayList<>();

    public SelPhotoStyleWindow(Context context, SelectPhotoListener selectPohtoListener) {
        super(context, R.layout.fixed_view_com_window_select_item);
        setData(context, selectPohtoListener);
        initListener();
        initData();
    }

    public File getTempFile() {
        if (tempFile == null) {
            // The file name comes from ImageUtil.getPhotoFileName() only the first time; later
            // calls return the same File.
            tempFile = new File(Config.SDCARD_FOLDER, ImageUtil.getPhotoFileName());
        }
        return tempFile;
    }

    public File getCropFile() {
        if (cropFile == null) {
            // Named by its own call to getPhotoFileName, separate from the temp file's call.
            cropFile = new File(Config.SDCARD_FOLDER, ImageUtil.getPhotoFileName());
        }
        return cropFile;
    }

    @Override
    protected void initView() {
        tvCancel = (TextView) mainView.findViewById(R.id.tvCancel);
        lvCommon = (ListView) mainView.findViewById(R.id.lvCommon);
    }

    @Override
    protected void initListener() {
        tvCancel.setOnClickListener(this);
        lvCommon.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        setFocusable(true);
        setPosition(12);
        setAnimation(R.anim.com_window_in_from_bottom, R.anim.com_window_out_to_bottom);

        // Clearing first means a repeat call still leaves exactly two rows.
        datas.clear();
        // Each entity's id drives dispatch in onItemClick: 0 calls photoAlbum and 1 calls
        // photograph. Their list order (album first) only sets display order.
        SelectItemEnitity enitity1 = new SelectItemEnitity("相册", ResUtil.getColor(R.color.com_red), 15, 0);
        SelectItemEnitity enitity2 = new SelectItemEnitity("拍照", ResUtil.getColor(R.color.com_blue), 15, 1);
        datas.add(enitity1);
        datas.add(enitity2);

        // Wraps the same datas list, so the last-row check in convert measures the two rows shown.
        baseAdapter = new SelectItemAdapter(context, datas, R.layout.layout_com_item_text3);
        lvCommon.setAdapter(baseAdapter);
    }

    /**
     * The context argument is not used; only the listener is kept.
     */
    public void setData(Context context, SelectPhotoListener selectPohtoListener) {
        this.selectPohtoListener = selectPohtoListener;
    }

    @Override
    public void onClick(View v) {
        if (v == tvCancel) {
            close();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes by the adapter's row id cast to int, not by the position argument.
        SelectItemEnitity entity = datas.get((int) id);
        // Dispatch is by the entity's id, not its index, so reordering rows does not change which
        // callback runs. selectPohtoListener must be non-null here.
        if (entity.getId() == 0) {
            selectPohtoListener.photoAlbum();
        } else if (entity.getId() == 1) {
            selectPohtoListener.photograph();
        }
        // Closes after any tap, including one whose id matches neither branch.
        close();
    }

    /**
     * Replaces the listener given to the constructor; later taps use the new one.
     */
    public void setSelectPohtoListener(SelectPhotoListener selectPohtoListener) {
        this.selectPohtoListener = selectPohtoListener;
    }

    /**
     * @ 描述：选择弹窗的列表Adapter
     */
    public class SelectItemAdapter extends BaseCommonAdapter<SelectItemEnitity> {

        public SelectItemAdapter(Context context, List<SelectItemEnitity> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, SelectItemEnitity t) {

            TextView tvLeft_1 = (TextView) holder.getView(R.id.tvLeftFirst);
            tvLeft_1.setText(t.getText());
            tvLeft_1.setTextColor(t.getTextColor());
            tvLeft_1.setTextSize(t.getTextSize());

            View vSplitLine = holder.getView(R.id.vSplitLine);
            // With the two rows from initData, only position 1 hides its divider.
            if (holder.getPosition() == datas.size() - 1) {
                vSplitLine.setVisibility(View.GONE);
            } else {
                vSplitLine.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * @ 描述：选择列表数据对象
     */
    public static class SelectItemEnitity extends BaseEnitity {

        private String text;
        /**
         * Stays blue for constructors without a color argument; initData passes a color for both
         * rows, so this default is not used there.
         */
        private int textColor = ResUtil.getColor(R.color.com_blue);
        private float textSize = 15;
        private int id;

        /**
         * Called with int arguments such as ("A", 15, 0), overload resolution picks this
         * constructor by widening 15 to float.
         */
        public SelectItemEnitity(String text, float textSize, int id) {
            super();
            this.text = text;
            this.textSize = textSize;
            this.id = id;
        }

        public SelectItemEnitity(String text, int id) {
            super();
            this.text = text;
            this.id = id;
        }

        public SelectItemEnitity(String text, int textColor, float textSize, int id) {
            super();
            this.text = text;
            this.textColor = textColor;
            this.textSize = textSize;
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public float getTextSize() {
            return textSize;
        }

        public void setTextSize(float textSize) {
            this.textSize = textSize;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

}
