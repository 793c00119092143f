/*
 * Shows the user's promotion page and lets the user save or share it as an image. getInfoData
 * requests trade code 500004 and gets an image URL, which is loaded into imageView2, and a link,
 * which loadSrcCode turns into a QR code with a logo. That QR code sits in an ImageView added at
 * the bottom of layout, with a bottom margin that depends on screen density. A long press renders
 * layout into esl/esl_share.jpg on external storage and adds it to the gallery. The share icon
 * opens a platform chooser; QQ, QZone and Weibo shares read that same JPEG path, and a completed
 * share is reported with trade code 500013.
 */
package com.draratra.eshangle.view.activity.mine;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.google.zxing.WriterException;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.HtmlWebViewActivity;
import com.draratra.eshangle.view.widget.CommShareDilaog;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.scode.EncodingHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.WeakHashMap;

public class Mine_ExpandActivity extends BaseActivity {

    private EditItem mExpand_strategy;
    private EditItem expand_url;
    private EditItem expand_msg;
    private Button btn_submit_newadd;
    /**
     * QR code bitmap built from qrcoderSrc; it is replaced each time loadSrcCode succeeds.
     */
    private Bitmap mBitmap;
    private ImageView mView;
    private TextView tv_share1, tv_share2, tv_share3, tv_share;
    private ImageView imageView2;
    private RelativeLayout layout;
    private String mImgPath;
    /**
     * Link returned by the 500004 request. It is encoded into the QR code, copied by the URL item
     * and used as the QZone title URL. It stays null until that request succeeds.
     */
    private String qrcoderSrc;
    /**
     * Snapshot of layout taken from its drawing cache in loadCode and written out by
     * saveImageToGallery.
     */
    private Bitmap mEndBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the layout is already in place during
        // the base class's own onCreate.
        setContentView(R.layout.activity_mine_expand);
        super.onCreate(savedInstanceState);
    }
    /**
     * Gates the success toast in saveImageToGallery. The long-press handler sets it to true before
     * each save, and no shown code sets it to false.
     */
    private boolean isToast =true;
    @Override
    protected void initView() {
        tvTitle.setText("我的推广页");
        mExpand_strategy = (EditItem) findViewById(R.id.expand_strategy);
        expand_msg = (EditItem) findViewById(R.id.expand_msg);
        btn_submit_newadd = (Button) findViewById(R.id.btn_submit_newadd);
        expand_url = (EditItem) findViewById(R.id.expand_url);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        layout = (RelativeLayout) findViewById(R.id.rl);

        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_share1 = (TextView) findViewById(R.id.tv_share1);
        tv_share2 = (TextView) findViewById(R.id.tv_share2);
        tv_share3 = (TextView) findViewById(R.id.tv_share3);
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_share_white);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // Densities are compared with exact float equality, so only 1.5, 2.0, 2.5 and 3.0 get
        // their own bottom margins (50, 80, 110 and 60 passed to dip2px). Any other value, such as
        // 2.75, falls through to the 40 branch.
        if (density == 2.0) {
            // mView is created in code rather than found in the layout, so the QR code's offset
            // from the bottom of layout can vary by density. Each branch aligns it to the parent's
            // bottom and centres it horizontally.
            mView = new ImageView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, ScreenUtil.dip2px(80));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mView.setLayoutParams(params);
            layout.addView(mView);
        } else if (density == 2.5) {
            mView = new ImageView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, ScreenUtil.dip2px(110));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mView.setLayoutParams(params);
            layout.addView(mView);
        } else if (density == 3.0) {
            mView = new ImageView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, ScreenUtil.dip2px(60));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mView.setLayoutParams(params);
            layout.addView(mView);
        } else if (density == 1.5) {
            mView = new ImageView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, ScreenUtil.dip2px(50));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mView.setLayoutParams(params);
            layout.addView(mView);
        } else {
            mView = new ImageView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, ScreenUtil.dip2px(40));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mView.setLayoutParams(params);
            layout.addView(mView);
        }
        Log.e("密度==", "" + density);
    }


    @Override
    protected void initListener() {
        mExpand_strategy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startToActivity(new Intent(Mine_ExpandActivity.this, HtmlWebViewActivity.class)
                        .putExtra("type", "expand_strategy"));
            }
        });
        expand_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startToActivity(new Intent(Mine_ExpandActivity.this, HtmlWebViewActivity.class)
                        .putExtra("type", "expand_msg"));
            }
        });
        expand_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever qrcoderSrc holds at click time, which is still null if the
                // 500004 response has not arrived yet.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(qrcoderSrc);
                ToastUtil.showToast("分享链接已成功复制到剪切板");
            }
        });
        // The button is handled by this activity's onClick, which opens My_ExpandGrade.
        btn_submit_newadd.setOnClickListener(this);

        imageView2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Mine_ExpandActivity.this);
                builder.setItems(new String[]{"保存图片"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Turns the success toast back on before every save started from this
                        // menu.
                        isToast =true;
                        loadCode();
                    }
                });
                builder.show();
                // Returning true consumes the long press, so no ordinary click is delivered
                // afterwards.
                return true;
            }
        });

        imvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommShareDilaog dialog = new CommShareDilaog(Mine_ExpandActivity.this);
                dialog.setIShareListener(new CommShareDilaog.IShareListener() {
                    @Override
                    public void onShare(String platform) {
                        // The chooser is dismissed before showShare opens the share UI for the
                        // chosen platform name.
                        dialog.dismiss();
                        showShare(platform);
                    }
                });
                dialog.show();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void initData() {
        getInfoData();
    }

    /**
     * Decodes the logo drawable and passes it with qrcoderSrc and a size of dip2px(150) to
     * EncodingHandler.createLogoCode. A WriterException is only printed, so mView keeps whatever
     * bitmap it already had, or none.
     */
    private void loadSrcCode() {
        try {
            Bitmap mm = BitmapFactory.decodeResource(this.getResources(), R.drawable.com_ic_logo_league1);
            mBitmap = EncodingHandler.createLogoCode(qrcoderSrc, mm, ScreenUtil.dip2px(150));
            mView.setImageBitmap(mBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void getInfoData() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // Sends an empty parameter map, which RequestParamsManager wraps with this class name and
        // trade code 500004.
        WeakHashMap<String, Object> body = RequestParamsManager.addParams(className, "500004", params);
        RequestManager.reqAPI(this, body, "500004", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String tradeCode, String body) throws Exception {
                // Both fields must be set before loadSrcCode runs, because the QR code is encoded
                // from qrcoderSrc. onFailure is empty, so a network failure leaves the image and
                // QR code blank with no message.
                mImgPath = ParseResponse.getRespString(body, "codeImage");
                qrcoderSrc = ParseResponse.getRespString(body, "qrcoderSrc");
                GlideUtils.loadImage(Mine_ExpandActivity.this, mImgPath, imageView2);
                loadSrcCode();
            }

            @Override
            public void onError(String tradeCode, String errorMsg) throws Exception {
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 保存二维码到相册
     */
    private void loadCode() {
        // Renders layout, including the server image and the QR code, into one bitmap and hands it
        // to saveImageToGallery.
        Log.i("man", "width=" + layout.getWidth() + ";height=" + layout.getHeight());
        // The old cache is destroyed first so the new snapshot shows the current content rather
        // than an earlier rendering.
        layout.destroyDrawingCache();

        layout.setDrawingCacheEnabled(true);
        // 启用DrawingCache并创建位图
        layout.buildDrawingCache();
        // measure(0, 0) is used only for the logged measured size; the saved bitmap comes from the
        // drawing cache of the laid-out view.
        layout.measure(0, 0);
        Log.i("man", "width=" + layout.getMeasuredWidth() + ";height=" + layout.getMeasuredHeight());
        // The snapshot is saved before the cache is disabled, because disabling the cache discards
        // it.
        mEndBitmap = layout.getDrawingCache();

        saveImageToGallery(this,mEndBitmap);
        // 禁用DrawingCahce否则会影响性能
        layout.setDrawingCacheEnabled(false);
    }


    /**
     * Creates a bitmap with the same size and config as srcBitmap and draws srcBitmap at the
     * origin. It then draws bottomBitmap at (dip2px(110), dip2px(300)); any part beyond
     * srcBitmap's bounds is clipped.
     */
    private Bitmap mergeBitmap(Bitmap srcBitmap, Bitmap bottomBitmap) {
        Bitmap mergeBitmap = Bitmap.createBitmap(srcBitmap.getWidth(),
                srcBitmap.getHeight(), srcBitmap.getConfig());
        Canvas canvas = new Canvas(mergeBitmap);// 将mergeBitmap作为画布
        canvas.drawBitmap(srcBitmap, new Matrix(), null);// 在画布0，0坐标上开始绘制原始图片
        srcBitmap.getWidth();
        canvas.drawBitmap(bottomBitmap, ScreenUtil.dip2px(110), ScreenUtil.dip2px(300), null);
        return mergeBitmap;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the grade button is handled here; every other view is passed to the base class's
        // onClick first.
        if (v == btn_submit_newadd) {
            Intent intent = new Intent(this, My_ExpandGrade.class);
            startToActivity(intent);
        }
    }
    /**
     * 保存文件到指定路径
     */
    public  void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "esl");
        // mkdir creates a single directory level and its result is ignored; a failure shows up as
        // a FileNotFoundException from the stream below.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The fixed name means each save overwrites the previous one. showShare builds this same
        // esl/esl_share.jpg path for QQ, QZone and Weibo.
        String fileName = "esl_share.jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // The bitmap is written as JPEG at quality 100, the highest quality setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context,"保存失败",Toast.LENGTH_SHORT).show();
            // A write failure returns here, so the gallery insert, the media scan and the success
            // toast are all skipped.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context,"保存失败",Toast.LENGTH_SHORT).show();
            return;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 其次把文件插入到系统图库
        try {
            // Inserts the saved file into the MediaStore image collection, with the file name as
            // its title.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                .fromFile(file)));
        // A failed file write returns above; a failed gallery insert is only printed, and the
        // toast still appears.
        if(isToast){
            Toast.makeText(context,"保存成功",Toast.LENGTH_SHORT).show();
        }

    }

    public void showShare(String platform) {
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // The platform is set only when a name is given; with null, OnekeyShare uses its own
        // default.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // Silent mode is enabled for this share.
        oks.setSilent(true);

        // The share image is a snapshot of layout, the same view that loadCode saves.
        oks.setViewToShare(layout);

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                // Only a completed share is reported to the server; errors and cancellations do
                // nothing.
                upLoadServe();

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // QQ and Weibo get no text and the saved JPEG. QZone also gets fixed text and
                // qrcoderSrc as the title URL. If nothing has been saved yet, that path may not
                // exist. Other platforms keep the default parameters.
                if (platform.getName().equalsIgnoreCase(QQ.NAME)) {
                    paramsToShare.setText(null);
                    paramsToShare.setImagePath(Environment.getExternalStorageDirectory() + "/esl/esl_share.jpg");
                } else if (platform.getName().equalsIgnoreCase(QZone.NAME)) {
                    paramsToShare.setText("衣云");
                    paramsToShare.setTitleUrl(qrcoderSrc);
                    paramsToShare.setImagePath(Environment.getExternalStorageDirectory() + "/esl/esl_share.jpg");
                } else if (platform.getName().equalsIgnoreCase(SinaWeibo.NAME)) {
                    paramsToShare.setText(null);
                    paramsToShare.setImagePath(Environment.getExternalStorageDirectory() + "/esl/esl_share.jpg");
                }
            }
        });
        oks.setSite("衣云");
        // The site URL combines a Config constant with the current User ids as query parameters.
        oks.setSiteUrl(Config.LEAGUE_ENCONDING + "&userId=" + User.userId + "&orgId=" + User.orgId);

        oks.show(this);
    }

    /**
     * Reports a completed share with trade code 500013. The success response is ignored, and only
     * server error messages are shown as a toast.
     */
    private void upLoadServe() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        WeakHashMap<String, Object> body = RequestParamsManager.addParams(className, "500013", params);
        RequestManager.reqAPI(this, body, "500013", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String tradeCode, String body) throws Exception {


            }

            @Override
            public void onError(String tradeCode, String errorMsg) throws Exception {
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }
}
