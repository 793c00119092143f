/*
 * Lists image folders, each row showing a sampled thumbnail of the folder's first image, its image
 * count and its name. A check mark appears on the row whose index equals the stored position,
 * which starts from the constructor and can be changed with setCurSelPosition. Context and
 * inflater come from the application instance.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.bean.ImageFloderBean;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseApplication;
import com.draratra.frame.controller.util.ImageUtil;

import java.util.List;

/**
 * 选择图片的文件夹的适配器
 */
public class SelectPicFolderAdapter extends BaseAdapter{

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<ImageFloderBean> mDataList;
    /**
     * Index of the selected folder; -1 matches no row, so no check mark is shown.
     */
    private int position = -1;
    public SelectPicFolderAdapter(List<ImageFloderBean> data,int position){
        mDataList = data;
        mContext = BaseApplication.getInstance();
        mLayoutInflater = LayoutInflater.from(mContext);
        this.position = position;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getView, returns null for a null list.
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHold holderView;
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.fixed_layout_com_item_img_folder, null);
            holderView = new ViewHold(convertView);
            convertView.setTag(holderView);
        }else{
            holderView = (ViewHold) convertView.getTag();
        }

        ImageFloderBean imgFolder = mDataList.get(position);

        // The thumbnail is decoded on the calling thread during every bind, recycled or not.
        holderView.imvDefault.setImageBitmap(ImageUtil.decodeSampledBitmapFromResource(imgFolder.getFirstImagePath(), holderView.imvDefault));
        // Visibility is set on both paths because recycled rows keep their last state; INVISIBLE
        // still keeps the mark's space in the layout.
        if (this.position == position){
            holderView.imvIsSelect.setVisibility(View.VISIBLE);
        }else{
            holderView.imvIsSelect.setVisibility(View.INVISIBLE);
        }
        holderView.tvFolderCount.setText(imgFolder.getCount() + "张");
        // Only the first slash is removed, e.g. "/Camera" shows as "Camera".
        holderView.tvFolderName.setText(imgFolder.getName().replaceFirst("/",""));

        return convertView;
    }


    /**
     * 设置当前选择的位置
     * @param position 存选择的位置
     */
    public void setCurSelPosition(int position){
        // Only stores the index; the list must be refreshed for the check mark to move.
        this.position = position;
    }


    class ViewHold{
        public ImageView imvDefault;
        public ImageView imvIsSelect;
        public TextView tvFolderCount;
        public TextView tvFolderName;

        public ViewHold(View view){
            imvDefault = (ImageView)view.findViewById(R.id.imvDefault);
            imvIsSelect = (ImageView)view.findViewById(R.id.imvIsSelect);
            tvFolderCount = (TextView)view.findViewById(R.id.tvFolderCount);
            tvFolderName = (TextView)view.findViewById(R.id.tvFolderName);
        }
    }

}
