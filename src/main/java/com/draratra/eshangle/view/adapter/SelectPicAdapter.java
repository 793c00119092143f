/*
 * Supplies photo grid cells from a list of photo beans. Each cell is a square image a third of the
 * screen width less 8dp, with a selected or normal marker background, and views are recycled
 * through a holder kept in the view's tag.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draratra.eshangle.model.bean.SelectPhotoBean;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.ScreenUtil;

import java.util.List;

/**
 * 选择图片的适配器
 */
public class SelectPicAdapter extends BaseAdapter{

    private Context mContext;

    private List<SelectPhotoBean> mImageList = null;

    /**
     * Built once and shared by every cell: (screen width − 8dp) / 3 on each side, e.g. a 1080px
     * width with 8dp = 24px at 3x density gives 352px.
     */
    private RelativeLayout.LayoutParams mImageParam;

    public SelectPicAdapter(Context context, List<SelectPhotoBean> imageList) {
        mContext = context;
        mImageList = imageList;
        mImageParam = new RelativeLayout.LayoutParams((ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(8f))/3, (ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(8f))/3);
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid; getItem and getView read the list without a null check.
        return mImageList == null ? 0 : mImageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mImageList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHold holderView;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fixed_layout_com_item_select_photo,null);
            holderView = new ViewHold(convertView);
            convertView.setTag(holderView);
        }else{
            holderView = (ViewHold) convertView.getTag();
        }
        SelectPhotoBean bean = mImageList.get(position);
        holderView.iv_photo.setTag(bean.getImagePath());
        ImageUtil.getInstance().loadImage(bean.getImagePath(),holderView.iv_photo);

        // The marker is set on both paths, since a recycled cell may still show the previous
        // photo's state.
        if (bean.isSelect()){
            holderView.view_select.setBackgroundResource(R.drawable.fixed_ic_select_photo_selected);
        }else{
            holderView.view_select.setBackgroundResource(R.drawable.fixed_ic_select_photo_normal);
        }

        return convertView;
    }

    private class ViewHold {

        ImageView iv_photo;
        View view_select;

        public ViewHold(View view) {
            iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            // Every cell shares the one square layout built in the constructor.
            iv_photo.setLayoutParams(mImageParam);

            view_select = view.findViewById(R.id.view_select);
        }
    }

}
