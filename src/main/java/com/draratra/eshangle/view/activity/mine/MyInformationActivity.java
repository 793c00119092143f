/*
 * Shows and edits the signed-in user's account details. initData requests the account record,
 * setData fills the form and locks the company fields for non-managers, and a QR bitmap is built
 * from a config string plus the user and org ids. The region comes back from SelectAreaActivity. A
 * new avatar comes from the album or the camera, is saved to a file and uploaded, and the uploaded
 * URL arrives later through handleUiMessage. Tapping the save icon validates the form with check,
 * posts the edited fields, and on success returns the avatar and name to the caller.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.google.zxing.WriterException;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.other.AddressEnitity;
import com.draratra.eshangle.model.enitity.response.ResAccountInformationEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectAreaActivity;
import com.draratra.eshangle.view.activity.common.SelectPicActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.window.SelPhotoStyleWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.BitmapUtil;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.PhotoUtils;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.scode.EncodingHandler;
import com.draratra.frame.view.widget.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.WeakHashMap;

public class MyInformationActivity extends BaseActivity {

    private EditItem userType, accountNum, userName, telephone, companyName, diqu, companyAddress,et_erWeiCode;
    private CircleImageView header;
    private ImageView ewm;
    /**
     * The province, city and area codes start out from the loaded record and are replaced as a
     * whole by the area picker. editUserDetail sends whatever these objects hold at save time.
     */
    private AddressEnitity provEnitity = new AddressEnitity();
    private AddressEnitity cityEnitity = new AddressEnitity();
    private AddressEnitity areaEnitity = new AddressEnitity();

    private ResAccountInformationEnitity response;
    private Uri imageUri;
    private ArrayList<String> picsUrilTemp = new ArrayList<>();
    /**
     * imgUrl holds the URL of the last uploaded avatar, and isChangeAvatar says whether that URL
     * should replace the loaded avatar when saving.
     */
    private String imgUrl = "";
    private boolean isChangeAvatar = false;
    private RelativeLayout avatarLayout;
    private SelPhotoStyleWindow window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_my_information);
        super.onCreate(savedInstanceState);
        // Restores the camera output URI if the activity is recreated while the camera app is
        // open, so the result for request 258 can still find the photo.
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
        userType = (EditItem) super.findViewById(R.id.ammi_userType);
        accountNum = (EditItem) super.findViewById(R.id.ammi_accountNum);
        userName = (EditItem) super.findViewById(R.id.ammi_userName);
        telephone = (EditItem) super.findViewById(R.id.ammi_telephone);
        companyName = (EditItem) super.findViewById(R.id.ammi_companyName);
        diqu = (EditItem) super.findViewById(R.id.ammi_diqu);
        companyAddress = (EditItem) super.findViewById(R.id.ammi_companyAddress);
        avatarLayout = (RelativeLayout) super.findViewById(R.id.ammi_avatar_linearLayout);
        header = (CircleImageView) super.findViewById(R.id.ammi_header);
        ewm = (ImageView) super.findViewById(R.id.ammi_ewm);
        et_erWeiCode =  findViewById(R.id.et_erWeiCode);
        // The QR text field and the phone number are shown read-only. The phone text is still sent
        // back unchanged on save.
        et_erWeiCode.getCtValue().setEnabled(false);
        telephone.getCtValue().setEnabled(false);
    }

    @Override
    protected void initListener() {
        avatarLayout.setOnClickListener(this);
        diqu.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText(getResources().getString(R.string.myinformation_myInfo));
        imvRight.setImageResource(R.drawable.com_ic_save);
        imvRight.setVisibility(View.VISIBLE);
        getUserDetail();
        try {
            String code = Config.LEAGUE_ENCONDING;
            // The encoded text is the configured prefix followed by query-style userId and orgId
            // pairs, and the logo resource is passed to the bitmap builder. If encoding throws,
            // the stack trace is printed and the image view is left unchanged.
            code=code + "&userId=" + User.userId + "&orgId=" + User.orgId;
            ewm.setImageBitmap(EncodingHandler.createBitmap(this, code, R.drawable.com_ic_logo));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the account record with empty parameters. Only a successful reply stores response
     * and fills the form, so after an error or failure response stays null and saving without a
     * new avatar is refused.
     */
    private void getUserDetail() {
        final WeakHashMap<String, Object> params = new WeakHashMap();
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "001019", params),
                "001019", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String data) throws Exception {
                        response = ParseResponse.getRespObj(data, ResAccountInformationEnitity.class);
                        setData();
                    }

                    @Override
                    public void onError(String code, String message) throws Exception {
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // upload finished: obj carries the uploaded image url
        if (msg.what == 531) {
            // Marks the avatar as changed so that editUserDetail and its success handler send this
            // URL instead of the one from the loaded record.
            isChangeAvatar = true;
            imgUrl = msg.obj.toString();
            GlideUtils.loadImage(this, imgUrl, header);
        }
    }

    private void setData() {
        // An isMgr value of "0" locks the company name, address and region against editing; any
        // other value unlocks them.
        if (response.getIsMgr().equals("0")) {
            //普通用户
            companyName.setFocusableInTouchMode(false);
            companyAddress.setFocusableInTouchMode(false);
            diqu.setClickable(false);
        } else {
            //经理
            companyName.setFocusableInTouchMode(true);
            companyAddress.setFocusableInTouchMode(true);
            diqu.setClickable(true);
        }
        // Codes 2, 3 and 4 map to labels; any other number leaves the user type field unchanged.
        switch (Integer.parseInt(response.getUserType())) {
            case 2:
                userType.setValue("智慧品牌");
                break;
            case 3:
                userType.setValue("智慧贸易");
                break;
            case 4:
                userType.setValue("智慧门店");
                break;
            default:

                break;
        }
        ImageUtil.setDefaultImage(R.drawable.com_ic_avatar);
        GlideUtils.loadImage(this, response.getAvatar(), header);
        accountNum.setValue(response.getLoginName());
        userName.setText(response.getUserName());
        telephone.setText(response.getMobi());
        companyName.setText(response.getOrgName());
        // The region shows the three names joined with no separator. The matching codes are copied
        // into the entities, so an unchanged region is saved with its original codes.
        diqu.setValue(response.getProvinceName() + response.getCityName() + response.getAreaName());
        companyAddress.setText(response.getDetailAddress());
        provEnitity.setAreaCode(response.getProvinceCode());
        cityEnitity.setAreaCode(response.getCityCode());
        areaEnitity.setAreaCode(response.getAreaCode());
    }

    private void editUserDetail() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("areaCode", areaEnitity.getAreaCode());
        params.put("orgName", companyName.getText().toString());
        params.put("provinceCode", provEnitity.getAreaCode());
        params.put("cityCode", cityEnitity.getAreaCode());
        params.put("detailAddress", companyAddress.getText().toString());
        params.put("mobi", ""+telephone.getText().toString());
        params.put("userName", userName.getText().toString());
        // A newly uploaded avatar URL wins; otherwise the loaded one is kept. With neither, the
        // request is not sent and a load-failure toast is shown. This also guarantees that
        // response is non-null in the success branch that reads getAvatar.
        if (isChangeAvatar) {
            params.put("avatar", imgUrl);
        } else if (response != null) {
            params.put("avatar", response.getAvatar());
        } else {
            ToastUtil.showToast("用户信息加载失败，请稍后重试");
            return;
        }
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "001020", params),
                "001020", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String data) throws Exception {
                        Intent intent = new Intent();
                        // Both branches return the current name; only the avatar source differs,
                        // matching what was sent.
                        if (isChangeAvatar) {
                            intent.putExtra("avatar", imgUrl);
                            intent.putExtra("name", userName.getText().toString());
                        } else {
                            intent.putExtra("avatar", response.getAvatar());
                            intent.putExtra("name", userName.getText().toString());
                        }
                        setResult(RESULT_OK, intent);
                        finishToActivity();
                    }

                    @Override
                    public void onError(String code, String message) throws Exception {
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatches by view id. The region row opens the area picker with code 261, the save icon
        // validates and then saves, and the avatar row opens the photo source window.
        if (v.getId() == R.id.ammi_diqu) {
            startToActivityForResult(SelectAreaActivity.class, 261);
        } else if (v.getId() == R.id.imvRight) {
            if (check()) editUserDetail();
        } else if (v.getId() == R.id.ammi_avatar_linearLayout) {
            showSelPhotoStyleWindow();
        }


    }

    private void showSelPhotoStyleWindow() {
        window = new SelPhotoStyleWindow(this, new SelPhotoStyleWindow.SelectPhotoListener() {
            @Override
            public void photoAlbum() {
                Intent intent = new Intent(MyInformationActivity.this, SelectPicActivity.class);
                intent.putExtra("max", 1);
                // A max of 1 asks the picker for a single picture, which onActivityResult reads as
                // the first path under request 257.
                startActivityForResult(intent, 257);
            }

            @Override
            public void photograph() {
                //拍摄照片
                final File f = new File(Config.SDCARD_FOLDER, new Date().getTime() + ".jpg");
                imageUri = Uri.fromFile(f);
                if (Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile(
                            MyInformationActivity.this, getPackageName() +
                                    ".fileprovider", f);
                }
                PhotoUtils.takePicture(MyInformationActivity.this, imageUri, 258);
            }
        });
        window.show(tvTitle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves all state unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 261:
                String address = data.getStringExtra("address");
                // The three entities are replaced by the picker's objects, so codes saved later
                // come from this selection.
                provEnitity = (AddressEnitity) data.getSerializableExtra("provEnitity");
                cityEnitity = (AddressEnitity) data.getSerializableExtra("cityEnitity");
                areaEnitity = (AddressEnitity) data.getSerializableExtra("areaEnitity");
                diqu.setValue(address);
                break;
            case 257:
                List<String> myPicList = (ArrayList<String>) data.getSerializableExtra("paths");
                // An empty or missing path list ends handling without an upload.
                if (myPicList == null || myPicList.size() == 0) return;
                Uri picUri = Uri.fromFile(new File(myPicList.get(0)));
                Bitmap bm = null;
                try {
                    // The picked image is decoded and written to a new time-named JPEG under the
                    // app folder, and the result of saving it is passed to the upload. An
                    // IOException is only printed, so no upload starts.
                    bm = MediaStore.Images.Media.getBitmap(getContentResolver(), picUri);
                    final File f = new File(Config.SDCARD_FOLDER, new Date().getTime() + ".jpg");
                    RequestManager.getUploadInfo(className, this, BitmapUtil.savePicInSdcard(bm, f.getPath()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 258:
                // Reads back the photo the camera wrote to imageUri. If it cannot be decoded,
                // nothing is uploaded.
                Bitmap bitmap = PhotoUtils.getBitmapFromUri(imageUri, this);
                if (bitmap == null) return;
                final File file = new File(Config.SDCARD_FOLDER, ImageUtil.getPhotoFileName());
                RequestManager.getUploadInfo(className, this, BitmapUtil.savePicInSdcard(bitmap, file.getPath()));
                break;

            default:
                break;
        }
    }

    private boolean check() {
        // The checks run in order and stop at the first empty trimmed value. With both the user
        // name and the company name empty, only the user name toast appears.
        if (StringUtil.isEmpty(userName.getText().toString().trim())) {
            ToastUtil.showToast("用户名不能为空");
            return false;
        } else if (StringUtil.isEmpty(companyName.getText().toString().trim())) {
            ToastUtil.showToast("公司名称不能为空");
            return false;
        } else if (StringUtil.isEmpty(diqu.getValue().toString().trim())) {
            ToastUtil.showToast("地区不能为空");
            return false;
        } else if (StringUtil.isEmpty(companyAddress.getText().toString().trim())) {
            ToastUtil.showToast("公司地址不能为空");
            return false;
        }
        return true;
    }
}
