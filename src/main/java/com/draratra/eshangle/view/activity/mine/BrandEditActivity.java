/*
 * Edit screen for one brand, or for a new one when the launching intent carries no "enitity"
 * extra. The logo area opens a two-item menu: the album item starts SelectPicActivity for a single
 * picture (request 257), and the camera item starts a capture into a timestamped file (request
 * 258). Either result is decoded, re-saved as a JPEG and handed to RequestManager.getUploadInfo,
 * and a later UI message 531 supplies the uploaded image URL. The save icon runs check(), which
 * builds the parameter map for API 002014 from the name and logo URL, and save() then sends it. A
 * brand with isAuth 0 can neither be renamed nor given a new logo.
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.model.enitity.response.ResBrandListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectPicActivity;
import com.draratra.eshangle.view.window.SelItemWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.BitmapUtil;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.PhotoUtils;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.WeakHashMap;

/**
 * file name: BrandEditActivity<br/>
 * describe:     品牌编辑界面<br/>
 */

public class BrandEditActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rlLogo;
    private ImageView imvLogo;
    private EditText ediBrand;

    /**
     * Replaced in initData by the intent extra, which may be null; from then on null means a new
     * brand, and the save and logo handlers branch on that.
     */
    private ResBrandListEnitity enitity = new ResBrandListEnitity();
    /**
     * Built by check() and read by save(), so check() must succeed before the request is sent.
     */
    private WeakHashMap<String, Object> map;

    private SelItemWindow window;
    private ArrayList<SelItemWindow.SelectItemEnitity> datas = new ArrayList<>();
    private File tempFile;

    /**
     * Target of the camera capture; kept in the saved instance state so the result can still be
     * read if the activity is recreated while the camera app is open.
     */
    private Uri		imageUri;
    /**
     * Logo URL sent on save: it starts from the existing brand's logo and is replaced by each
     * successful upload.
     */
    private String 	imgUrl = "";

    /**
     * 菜单选项点击监听<br/>
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The menu item is looked up by the row id rather than the position; the item's own
            // id, 0 for the album and 1 for the camera as set in initData, chooses the action.
            SelItemWindow.SelectItemEnitity item = datas.get((int) id);
            if (item.getId() == 0) {
                Intent intent = new Intent(BrandEditActivity.this, SelectPicActivity.class);
                intent.putExtra("max", 1);
                startActivityForResult(intent, 257);
            } else if(item.getId() == 1) {
                File imgFile = new File(Config.SDCARD_FOLDER, new Date().getTime() + ".jpg");
                imageUri = Uri.fromFile(imgFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(BrandEditActivity.this, getPackageName()+".fileprovider", imgFile);
                }
                PhotoUtils.takePicture(BrandEditActivity.this, imageUri, 258);
            }
            window.close();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_edit_brand);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void initView() {
        imvLogo = (ImageView) findViewById(R.id.imvLogo);
        ediBrand= (EditText)findViewById(R.id.ediBrand);
        rlLogo  = (RelativeLayout) findViewById(R.id.rlLogo);
    }

    @Override
    protected void initListener() {
        rlLogo.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("品牌详情");
        imvRight.setImageResource(R.drawable.com_ic_save);
        imvRight.setVisibility(View.VISIBLE);

        enitity = (ResBrandListEnitity) getIntent().getSerializableExtra("enitity");
        if (enitity != null) {
            GlideUtils.loadImage(this, enitity.getLogoSrc(), imvLogo);
            imgUrl = enitity.getLogoSrc();
            ediBrand.setText(enitity.getBrandName());
            // With isAuth 0, touch focus is turned off so the brand name cannot be typed into; any
            // other value keeps it editable.
            if(enitity.getIsAuth()==0){
                ediBrand.setFocusableInTouchMode(false);
            }else{
                ediBrand.setFocusableInTouchMode(true);
            }
        }

        // 临时照片文件
        tempFile = new File(Config.SDCARD_FOLDER, ImageUtil.getPhotoFileName());

        datas.clear();
        SelItemWindow.SelectItemEnitity xiangce = new SelItemWindow.SelectItemEnitity("相册",
                ResUtil.getColor(R.color.com_red), 15, 0);
        SelItemWindow.SelectItemEnitity paizhao = new SelItemWindow.SelectItemEnitity("拍照",
                ResUtil.getColor(R.color.com_blue), 15, 1);
        datas.add(xiangce);
        datas.add(paizhao);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == imvRight) {
            if (enitity == null) {
                save();
            } else {
                // Same isAuth 0 rule as in initData: saving is refused with a toast, and any other
                // value saves.
                if(enitity.getIsAuth()==0){
                    ToastUtil.showToast("授权品牌不可编辑");
                    return;
                }else{
                    save();
                    return;
                }
            }
        } else if (v == rlLogo) {
            if (enitity == null) {
                if (window == null) {
                    window = new SelItemWindow(this, onItemClickListener, datas);
                }
                window.show(tvTitle);
            } else {
                // For an existing brand the logo menu opens only when isAuth is not 0; otherwise
                // the tap does nothing. The window is created once and then reused.
                if(enitity.getIsAuth()!=0){
                    if (window == null) {
                        window = new SelItemWindow(this, onItemClickListener, datas);
                    }
                    window.show(tvTitle);
                }
            }
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // 图片上传成功
        if (msg.what == 531) {
            imgUrl = msg.obj.toString();
            GlideUtils.loadImage(this, imgUrl, imvLogo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks and captures are ignored, so data is not read when no result
        // came back.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 257) {
            List<String> latestSelPics = (ArrayList<String>) data
                    .getSerializableExtra("paths");
            if (latestSelPics == null || latestSelPics.size() == 0) return;
            // Only the first returned path is used, matching the max of 1 passed to the picker;
            // the bitmap is re-saved to a new timestamped JPEG before upload, and an IOException
            // is only printed, so nothing is uploaded.
            Uri uri = Uri.fromFile(new File(latestSelPics.get(0)));
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                File file = new File(Config.SDCARD_FOLDER, new Date().getTime() + ".jpg");
                File upload = BitmapUtil.savePicInSdcard(bitmap, file.getPath());
                RequestManager.getUploadInfo(className, this, upload);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 258) {
            // Reads the capture through imageUri, which onCreate restores after recreation; a null
            // bitmap ends here without an upload.
            Bitmap bitmap = PhotoUtils.getBitmapFromUri(imageUri, this);
            if (bitmap == null) return;
            File file = new File(Config.SDCARD_FOLDER, ImageUtil.getPhotoFileName());
            File upload = BitmapUtil.savePicInSdcard(bitmap, file.getPath());
            RequestManager.getUploadInfo(className, this, upload);
        }
    }

    /**
     * check<br/>
     * describe:     提交前检测输入的数据<br/>
     * @return       <br/>
     */
    private boolean check() {
        String brandName = ediBrand.getText().toString();

        if (StringUtil.isEmpty(brandName)) {
            ToastUtil.showToast("请输入品牌名称");
            return false;
        }

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // An empty pkId goes with a new brand; sortval is always "1" here.
        params.put("pkId", enitity == null ? "" : enitity.getPkId());
        params.put("brandName", brandName);
        if(StringUtil.isEmpty(imgUrl)) {
            params.put("logoSrc", "");
        }else{
            params.put("logoSrc", imgUrl);
        }
        params.put("sortval", "1");

        // The prepared map is stored in the field rather than sent, which leaves the request
        // itself to save().
        map = RequestParamsManager.addParams(className, "002014", params);
        return true;
    }

    /**
     * save<br/>
     * describe:     保存品牌提交<br/>
     */
    private void save() {
        if (!check()) {
            return;
        }

        RequestManager.reqAPI(this, map, "002014", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String url, String resp) throws Exception {
                ToastUtil.showToast("保存成功");
                finishToActivity();
            }

            @Override
            public void onFailure() throws Exception {
            }

            @Override
            public void onError(String errorCode, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }
        });
    }
}
