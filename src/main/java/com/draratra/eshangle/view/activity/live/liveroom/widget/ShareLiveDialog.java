/*
 * Shows a live-stream share card in a dialog and lets the user send it to a social platform or
 * save it as a picture. The constructor inflates the layout, wires the listeners and fills the
 * card from the share entity, so the views exist before any data is bound to them. Each share
 * button passes a platform name to the one-key share helper, which is given the card view itself
 * as the content. A long press on the card opens a one-item menu whose item draws the same card
 * into a bitmap, writes it as a JPEG under the DCIM folder and registers it with the media store.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.draratra.eshangle.model.enitity.response.LiveShareInfoEntity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.RoundImageView4;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

/**
 * 直播分享对话框
 */
public class ShareLiveDialog extends Dialog implements View.OnLongClickListener,View.OnClickListener
{
    private Context mContext;
    /**
     * Fixed file name, so every save targets the same path and replaces the previous picture,
     * since saveBitmap deletes an existing file first.
     */
    private String bitName = "live_share.JPEG";
    private LiveShareInfoEntity liveShareInfoEntity;


    /**
     * Card container; it is both the content handed to the share helper and the view captured when
     * saving, so what is on screen in it is what gets shared or saved.
     */
    private RelativeLayout linear_bg_view;
    private RoundImageView4 img_storeLogo;
    private TextView tv_startDateStr;
    private TextView tv_liveName;
    private ImageView img_codeSrc;

    public ShareLiveDialog(@NonNull Context context,LiveShareInfoEntity liveShareInfoEntity)
    {
        super(context, R.style.Alert_Dialog_Style);
        mContext = context;
        this.liveShareInfoEntity = liveShareInfoEntity;
        // init has to run before initData, because initData writes into the views that init looks
        // up.
        init(context);
        initData();
    }

    private void init(Context context)
    {
        View contentView = View.inflate(context, R.layout.dialog_share_live, null);
        setContentView(contentView);
        // Overload taking the inflated view; it looks up the card children and registers this
        // dialog as click and long-click listener.
        init(contentView);
    }

    private void init(View parent)
    {
        linear_bg_view = parent.findViewById(R.id.linear_bg_view);
        // The long press is attached to the card, not to the buttons, so only the card opens the
        // save menu.
        linear_bg_view.setOnLongClickListener(this);

        parent.findViewById(R.id.wechat_share).setOnClickListener(this);
        parent.findViewById(R.id.wechat_moments_share).setOnClickListener(this);
        parent.findViewById(R.id.qq_share).setOnClickListener(this);

         img_storeLogo = parent.findViewById(R.id.img_storeLogo);
         tv_startDateStr = parent.findViewById(R.id.tv_startDateStr);
         tv_liveName = parent.findViewById(R.id.tv_liveName);
         img_codeSrc = parent.findViewById(R.id.img_codeSrc);

    }

    private void initData()
    {
        GlideUtils.loadImage(mContext,liveShareInfoEntity.getLogoImg(),img_storeLogo);
        // MessageFormat puts the start date string in place of {0} after the fixed label.
        tv_startDateStr.setText(MessageFormat.format("开播时间：{0}",liveShareInfoEntity.getStartDateStr()));
        tv_liveName.setText(liveShareInfoEntity.getLiveName());
        GlideUtils.loadImage(mContext,liveShareInfoEntity.getCodeSrc(),img_codeSrc);
    }

    @Override
    public void onClick(View v)
    {
        // Any id other than the three share buttons falls through with no action.
        switch (v.getId())
        {
            case R.id.wechat_share :
                showShare(Wechat.NAME);
                break;

            case R.id.wechat_moments_share :
                showShare(WechatMoments.NAME);
                break;

            case R.id.qq_share :
                showShare(QQ.NAME);
                break;
        }
    }

    /**
     * 分享
     * @param platform platform设置分享到哪些应用上
     */
    private void showShare(String platform)
    {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        //指定分享平台，会省去显示平台选择界面
        if (platform != null)
        {
            // With a null platform this would be skipped; the three callers in onClick always pass
            // a name.
            oks.setPlatform(platform);
        }

        oks.setSilent(true);
        // The card view is passed as the share content, so the shared picture matches the card as
        // currently drawn.
        oks.setViewToShare(linear_bg_view);

        // 启动分享GUI
        oks.show(mContext);
    }

    @Override
    public boolean onLongClick(View v)
    {
        // One-item list dialog; choosing the item saves the card picture.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setItems(new String[]{"保存图片"},new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SaveBitmapFromView(linear_bg_view); //将分享图保存到相册
            }
        });
        dialog.show();
        // Returning false reports the long press as not consumed.
        return false;
    }

    /**
     * 保存方法
     */
    private void SaveBitmapFromView(View view) {
        Bitmap bitmap = null;
        try {
            // Captures at the card's current laid-out size; if width or height is 0, createBitmap
            // throws and the catch below only prints it, so no toast appears.
            bitmap = captureView(view, view.getWidth(), view.getHeight());
            saveBitmap(bitmap, bitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    /**
     * 将控件转成bitmap形式
     */
    private Bitmap captureView(View view, int width, int height) throws Throwable {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw renders the view and its children into the canvas backed by the bitmap; at
        // ARGB_8888 each pixel takes 4 bytes, e.g. 720×1280 is about 3.7 MB.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 存储文件
     */
    private void saveBitmap(Bitmap bm, String picName) {
        //根据手机上相册存放的路径不一致添加对应定路径
        String fileDirectory;
        // The device brand string picks the camera subfolder or the DCIM root; e.g. for other
        // brands picName live_share.JPEG gives <external storage>/DCIM/live_share.JPEG.
        if (android.os.Build.BRAND.equals("Xiaomi")) {
            fileDirectory = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + picName; // 小米手机
        } else {
            fileDirectory = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + picName;
        }
        File f = new File(fileDirectory);
        // Removing the old file first makes the stream write a fresh picture under the same name.
        if (f.exists()) {
            f.delete();
        }
        String insertedUri = null;
        try {
            FileOutputStream out = new FileOutputStream(f);
            if (bm.compress(Bitmap.CompressFormat.JPEG, 90, out)) { //parameter【1】：保存的格式【2】：图片质量【3】：写入文件流

                out.flush();
                out.close();

                // insertImage copies the saved file into the media store and returns its content
                // URI string, or null if the insert did not succeed.
                insertedUri = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), f.getAbsolutePath(), picName, null); //插入数据到相册中
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // 发送广播通知媒体库扫描该文件
        if (insertedUri == null) {
            // Only when the insert returned null is the file announced to the media scanner by
            // broadcast instead.
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(f.getPath()))));
        }

        // Shown whenever neither catch above returned early.
        ToastUtil.showToast("保存成功");
    }
}
