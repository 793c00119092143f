/*
 * Shows one editable row per spec entry of a goods-save request received through the Intent, lets
 * the user change each row's prices, stock, barcode and picture, then copies the rows back into
 * that request and submits it. The convert callback builds each row. Click and focus listeners
 * record which row's views are "current" in shared fields. textListener, onActivityResult and
 * handleUiMessage then write into those recorded views. Saving goes through a confirm dialog and a
 * copy loop. With no pkId, checkSave queries 003016 and calls save only on flag "0". save picks
 * 003005 or 003014 and may first fire the 003020 sync request.
 */
package com.draratra.eshangle.view.activity.manage.goods;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.request.ReqSaveGoodsEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectPicActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.window.SelPhotoStyleWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.FileUtil;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.PhotoUtils;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class EditGoodsCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Replaced in initData by the "saveEnitity" Intent extra, so this initial object is only used
     * if initData does not run; after initData it can be null.
     */
    private ReqSaveGoodsEnitity saveEnitity = new ReqSaveGoodsEnitity();
    /**
     * Row i of this container is built from, and written back to, index i of
     * saveEnitity.getGdsSpecList(); the save loops rely on that index match.
     */
    private EditableListLinearLayout<ReqSaveGoodsEnitity.ResGdsSpecList> llParent;
    /**
     * Saved and restored through the instance state so the crop step (request 259) can still read
     * the crop file after the activity is recreated.
     */
    private Uri cropImageUri;          // 裁剪后图片
    /**
     * Also kept in the instance state, because case 258 passes it as the crop source after the
     * camera returns.
     */
    private Uri imageUri;              // 原本图片的Uri
    /**
     * Set when a row's picture icon is tapped; handleUiMessage stores the uploaded path in its
     * tag, which the save loop later reads.
     */
    private EditItem ediCurPic;        // 选择的图片
    /**
     * Created lazily and shared by the picture click and onActivityResult, which both rely on its
     * temp file and crop file.
     */
    private SelPhotoStyleWindow window;
    /**
     * Image view of the row whose picture icon was tapped last; made visible and reloaded when an
     * upload finishes.
     */
    private ImageView imvCurPic;
    private EditItem ediCurCode;       // 选择的条码
    /**
     * These three are assigned together by the focus listeners in convert, so textListener works
     * on the row whose price field has focus; they stay null until some price field gains or loses
     * focus.
     */
    private EditItem ediCurSetPrice1;
    private EditItem ediCurSetPrice2;
    private EditItem ediCurSetPrice3;
    /**
     * Intent flag; only when it is true and the update code 003014 is chosen does save also send
     * the 003020 sync request.
     */
    private boolean iSynchronousToEclound;
    /**
     * 0 when saving from imvRight, 1 from imvRight2; save's success handler uses it to decide
     * whether to broadcast before finishing.
     */
    private int fromOnclick;
    /**
     * Read from the "idRebuild" extra; when true, save always uses 003005 even if the entity
     * already has a pkId.
     */
    private boolean mRebuild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manage_edit_goods_code);
        super.onCreate(savedInstanceState);
        // Restores the two photo URIs written in onSaveInstanceState; on a first launch both stay
        // null until a photo is taken.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
            cropImageUri = savedInstanceState.getParcelable("cropImageUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
        outState.putParcelable("cropImageUri", cropImageUri);
    }

    @Override
    protected void initData() {
        tvTitle.setText("编辑商品条码");
        imvRight.setImageResource(R.drawable.com_ic_save);
        imvRight.setVisibility(View.VISIBLE);
        // All row data comes from this serialized extra; later edits are written into this same
        // object before it is sent.
        saveEnitity = (ReqSaveGoodsEnitity) getIntent().getSerializableExtra("saveEnitity");
        iSynchronousToEclound = getIntent().getBooleanExtra("iSynchronousToEclound", false);
        mRebuild = getIntent().getBooleanExtra("idRebuild", false);

        // Without an entity no rows are built and llParent stays unassigned.
        if (saveEnitity == null) {
            return;
        }
        llParent = findViewById(R.id.llGoodsSpecList);
        // The convert callback runs once per spec entry, fills that row's views from the item, and
        // attaches the listeners that later mark the row as current.
        llParent.setDataList(saveEnitity.getGdsSpecList(), R.layout.layout_manage_item_edit_goods_code, new EditableListLinearLayout.IConvert<ReqSaveGoodsEnitity.ResGdsSpecList>() {
            @Override
            public void convert(View holder, ReqSaveGoodsEnitity.ResGdsSpecList item) {
                final EditItem title = holder.findViewById(R.id.ediTitle);
                final EditItem ediSetPrice1 = holder.findViewById(R.id.ediSetPrice1);
                final EditItem ediSetPrice2 = holder.findViewById(R.id.ediSetPrice2);
                final EditItem ediSetPrice3 = holder.findViewById(R.id.ediSetPrice3);
                final EditItem ediPic = holder.findViewById(R.id.ediPic);
                // For user type "7" only the second price field stays visible, matching the later
                // checks that validate only that field for this type.
                if ("7".equals(User.userType)) {
                    ediSetPrice1.setVisibility(View.GONE);
                    ediSetPrice3.setVisibility(View.GONE);
                }
                // 因为列表是动态生成的, 所以把Item的引用记住
                final ImageView imvPic = holder.findViewById(R.id.imvPic);
                final EditItem ediCode = holder.findViewById(R.id.ediCode);
                final EditItem ediInitStock = holder.findViewById(R.id.ediInitStock);
                // 编辑框输入方式
                ediSetPrice1.setEditInputTypeDecimals();
                ediSetPrice2.setEditInputTypeDecimals();
                ediSetPrice3.setEditInputTypeDecimals();
                ediInitStock.setEditInputTypeNumber();

                // 设置标题
                if (StringUtil.isEmpty(item.getSpecval1Name()) && StringUtil.isEmpty(item.getSpecval2Name())) {
                    title.setTitle("商品信息");
                } else {
                    title.setTitle(item.getSpecval1Name() + "  " + item.getSpecval2Name());
                }
                //库存
                ediInitStock.setText(item.getInventory());
                // 设置价格
                if (item.getPricingFlag().equals("1")) {
                    ediSetPrice1.setTitle("定价1");
                    ediSetPrice2.setTitle("定价2");
                    ediSetPrice3.setTitle("定价3");
                    // "%.2f" rounds to two decimals, e.g. "12.5" becomes "12.50"; Double.valueOf
                    // throws NumberFormatException on empty or non-numeric text.
                    ediSetPrice1.setText(String.format("%.2f", Double.valueOf(item.getPricing1())));
                    ediSetPrice2.setText(String.format("%.2f", Double.valueOf(item.getPricing2())));
                    ediSetPrice3.setText(String.format("%.2f", Double.valueOf(item.getPricing3())));
                } else if ("7".equals(User.userType)){
                    ediSetPrice2.setTitle("销售价");
                    ediSetPrice2.setText(String.format("%.2f", Double.valueOf(item.getSalePrice())));
                    // The text watcher is attached after the initial setText, so filling the row
                    // does not trigger a recalculation.
                    ediSetPrice2.getCtValue().addTextChangedListener(textListener);
                    // Fires on both focus gain and loss; it only points the shared fields at this
                    // row so textListener edits the right discount field.
                    ediSetPrice2.getCtValue().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            ediCurSetPrice1 = ediSetPrice1;
                            ediCurSetPrice2 = ediSetPrice2;
                            ediCurSetPrice3 = ediSetPrice3;
                        }
                    });
                } else {
                    ediSetPrice2.setTitle("销售价");
                    ediSetPrice1.setTitle("吊牌价");
                    ediSetPrice3.setTitle("商品折扣");
                    ediSetPrice1.setText(String.format("%.2f", Double.valueOf(item.getTagPrice())));
                    // Sale price is derived as tag price times discount in float, e.g. tag "100"
                    // and discount "0.8" give "80.00".
                    ediSetPrice2.setText(String.format("%.2f", Double.valueOf(Float.parseFloat(item.getTagPrice())*Float.parseFloat(item.getDiscount()))));
                    // The discount is shown as received, without two-decimal formatting, unlike
                    // the two prices.
                    ediSetPrice3.setValue(item.getDiscount());
                    // Tag price and sale price both get the watcher, so editing either recomputes
                    // the discount in the same row.
                    ediSetPrice1.getCtValue().addTextChangedListener(textListener);
                    ediSetPrice1.getCtValue().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            ediCurSetPrice1 = ediSetPrice1;
                            ediCurSetPrice2 = ediSetPrice2;
                            ediCurSetPrice3 = ediSetPrice3;
                        }
                    });
                    ediSetPrice2.getCtValue().addTextChangedListener(textListener);
                    ediSetPrice2.getCtValue().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            ediCurSetPrice1 = ediSetPrice1;
                            ediCurSetPrice2 = ediSetPrice2;
                            ediCurSetPrice3 = ediSetPrice3;
                        }
                    });
                }

                // 设置条码
                ediCode.setText(item.getBarcode());
                // Starts the scanner with request code 256 and records this row's barcode item,
                // which onActivityResult fills with the scanned code.
                ediCode.setEndIconClickLisener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startToActivityForResult(CaptureActivity.class, 256);
                        ediCurCode = ediCode;
                    }
                });

                // 设置图片
                if (StringUtil.isEmpty(item.getSpecgdsImgSrc())) {
                    imvPic.setVisibility(View.GONE);
                } else {
                    imvPic.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(EditGoodsCodeActivity.this, item.getSpecgdsImgSrc(), imvPic);
                }

                // 设置点击事件
                ediPic.setTag(item.getSpecgdsImgSrc());
                // The popup is created once and reused; this row's picture item and preview are
                // recorded so the chosen photo lands here.
                ediPic.setEndIconClickLisener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (window == null)
                            window = new SelPhotoStyleWindow(EditGoodsCodeActivity.this, selectPohtoListener);
                        // Anchored to the title view; the popup's two choices call photograph or
                        // photoAlbum in selectPohtoListener.
                        window.show(tvTitle);
                        ediCurPic = ediPic;
                        imvCurPic = imvPic;
                    }
                });
            }
        });
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // 图片上传完成
        if (msg.what == 531) {
            String path = msg.obj.toString();
            ediCurPic.setTag(path);
            imvCurPic.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(EditGoodsCodeActivity.this, path, imvCurPic);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View view) {
        // This save path sets fromOnclick to 0, so a successful save also broadcasts to close
        // AddGoodsActivity.
        if (view == imvRight) {  //保存数据并返回到添加商品界面
            fromOnclick = 0;
            tipDlg = new TipDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Validation and copying are interleaved. An empty price stops at that row
                    // with a toast, and earlier rows have already been written into saveEnitity,
                    // but no request is sent.
                    for (int i = 0; i < llParent.getCount(); i++) {
                        EditItem ediSetPrice1 = llParent.getItemView(i, R.id.ediSetPrice1);
                        EditItem ediSetPrice2 = llParent.getItemView(i, R.id.ediSetPrice2);
                        EditItem ediSetPrice3 = llParent.getItemView(i, R.id.ediSetPrice3);
                        EditItem ediPic = llParent.getItemView(i, R.id.ediPic);
                        EditItem ediCode = llParent.getItemView(i, R.id.ediCode);
                        EditItem ediInitStock = llParent.getItemView(i, R.id.ediInitStock);
                        if ("7".equals(User.userType)) {
                            if (StringUtil.isEmpty(ediSetPrice2.getText())) {
                                ToastUtil.showToast("请正确输入价格");
                                return;
                            }
                        } else {
                            if (StringUtil.isEmpty(ediSetPrice1.getText())) {
                                ToastUtil.showToast("请正确输入价格");
                                return;
                            }
                            if (StringUtil.isEmpty(ediSetPrice2.getText())) {
                                ToastUtil.showToast("请正确输入价格");
                                return;
                            }
                        }
                        // Every price field is copied whatever mode the row was shown in, so
                        // hidden or fixed fields still pass their current text into the entity.
                        saveEnitity.getGdsSpecList().get(i).setPricing1(ediSetPrice1.getText());
                        saveEnitity.getGdsSpecList().get(i).setPricing2(ediSetPrice2.getText());
                        saveEnitity.getGdsSpecList().get(i).setPricing3(ediSetPrice3.getValue());
                        saveEnitity.getGdsSpecList().get(i).setSalePrice(ediSetPrice2.getText());
                        if (("").equals(ediSetPrice1.getText())) {
                            saveEnitity.getGdsSpecList().get(i).setSalePrice(ediSetPrice2.getText());
                        }
                        saveEnitity.getGdsSpecList().get(i).setTagPrice(ediSetPrice1.getText());
                        saveEnitity.getGdsSpecList().get(i).setDiscount(ediSetPrice3.getValue());
                        // A null tag becomes an empty string, so a row without a picture sends "".
                        saveEnitity.getGdsSpecList().get(i).setSpecgdsImgSrc(ediPic.getTag() == null ? "" : (String) ediPic.getTag());
                        // Only adds an entry while the list is empty, so at most one image is
                        // added. For three rows and an empty list, row 0 adds it with sortval "1"
                        // and rows 1 and 2 skip.
                        if (saveEnitity.getImageList().size() == 0) {
                            ReqSaveGoodsEnitity.ResImageList image = new ReqSaveGoodsEnitity.ResImageList();
                            image.setImgSrc(ediPic.getTag() == null ? "" : (String) ediPic.getTag());
                            image.setSortval((i + 1) + "");
                            saveEnitity.getImageList().add(image);
                        }
                        saveEnitity.getGdsSpecList().get(i).setInventory(ediInitStock.getText());
                        // A null barcode text is sent as an empty string.
                        saveEnitity.getGdsSpecList().get(i).setBarcode(ediCode.getText() == null ? "" : ediCode.getText());
                    }
                    // 判断数量,是否有权保存
                    if (StringUtil.isEmpty(saveEnitity.getPkId())){
                        //调用APP接口003016查询创建结果
                        checkSave();
                    }else {
                        // 否则保存数据
                        save();
                    }
                }
            });
            // The save work runs only after the user confirms this dialog.
            tipDlg.setContent("要保存吗");
            tipDlg.show();
        } else if (view == imvBack) {
            // Leaving also asks for confirmation; nothing is saved on this path.
            tipDlg = new TipDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishToActivity();
                }
            });
            tipDlg.setContent("你确定要退出编辑吗");
            tipDlg.show();
        }else if (view==imvRight2){ //保存
            // Same flow as imvRight, but with fromOnclick 1 a successful save only closes this
            // screen and sends no broadcast.
            fromOnclick = 1;
            tipDlg = new TipDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same copy loop as the imvRight handler; keep both in step when changing how
                    // rows map to the entity.
                    for (int i = 0; i < llParent.getCount(); i++) {
                        EditItem ediSetPrice1 = llParent.getItemView(i, R.id.ediSetPrice1);
                        EditItem ediSetPrice2 = llParent.getItemView(i, R.id.ediSetPrice2);
                        EditItem ediSetPrice3 = llParent.getItemView(i, R.id.ediSetPrice3);
                        EditItem ediPic = llParent.getItemView(i, R.id.ediPic);
                        EditItem ediCode = llParent.getItemView(i, R.id.ediCode);
                        EditItem ediInitStock = llParent.getItemView(i, R.id.ediInitStock);
                        if ("7".equals(User.userType)) {
                            if (StringUtil.isEmpty(ediSetPrice2.getText())) {
                                ToastUtil.showToast("请正确输入价格");
                                return;
                            }
                        } else {
                            if (StringUtil.isEmpty(ediSetPrice1.getText())) {
                                ToastUtil.showToast("请正确输入价格");
                                return;
                            }
                            if (StringUtil.isEmpty(ediSetPrice2.getText())) {
                                ToastUtil.showToast("请正确输入价格");
                                return;
                            }
                        }
                        saveEnitity.getGdsSpecList().get(i).setPricing1(ediSetPrice1.getText());
                        saveEnitity.getGdsSpecList().get(i).setPricing2(ediSetPrice2.getText());
                        saveEnitity.getGdsSpecList().get(i).setPricing3(ediSetPrice3.getValue());
                        saveEnitity.getGdsSpecList().get(i).setSalePrice(ediSetPrice2.getText());
                        if (("").equals(ediSetPrice1.getText())) {
                            saveEnitity.getGdsSpecList().get(i).setSalePrice(ediSetPrice2.getText());
                        }
                        saveEnitity.getGdsSpecList().get(i).setTagPrice(ediSetPrice1.getText());
                        saveEnitity.getGdsSpecList().get(i).setDiscount(ediSetPrice3.getValue());
                        saveEnitity.getGdsSpecList().get(i).setSpecgdsImgSrc(ediPic.getTag() == null ? "" : (String) ediPic.getTag());
                        if (saveEnitity.getImageList().size() == 0) {
                            ReqSaveGoodsEnitity.ResImageList image = new ReqSaveGoodsEnitity.ResImageList();
                            image.setImgSrc(ediPic.getTag() == null ? "" : (String) ediPic.getTag());
                            image.setSortval((i + 1) + "");
                            saveEnitity.getImageList().add(image);
                        }
                        saveEnitity.getGdsSpecList().get(i).setInventory(ediInitStock.getText());
                        saveEnitity.getGdsSpecList().get(i).setBarcode(ediCode.getText() == null ? "" : ediCode.getText());
                    }
                    // 判断数量,是否有权保存
                    if (StringUtil.isEmpty(saveEnitity.getPkId())){
                        checkSave();
                    }else {
                        // 只保存数据
                        save();
                    }
                }
            });
            tipDlg.setContent("要保存吗");
            tipDlg.show();
        }
    }

    /**
     * 检查未输入的数据
     */
    private boolean check() {
        // Repeats the price checks of the save dialogs and is called again at the start of save;
        // it returns false at the first row with a missing required price.
        for (int i = 0; i < llParent.getCount(); i++) {
            EditItem ediSetPrice1 = llParent.getItemView(i, R.id.ediSetPrice1);
            EditItem ediSetPrice2 = llParent.getItemView(i, R.id.ediSetPrice2);
            EditItem ediSetPrice3 = llParent.getItemView(i, R.id.ediSetPrice3);
            EditItem ediPic = llParent.getItemView(i, R.id.ediPic);
            EditItem ediCode = llParent.getItemView(i, R.id.ediCode);
            EditItem ediInitStock = llParent.getItemView(i, R.id.ediInitStock);
            if ("7".equals(User.userType)) {
                if (StringUtil.isEmpty(ediSetPrice2.getText())) {
                    ToastUtil.showToast("请正确输入价格");
                    return false;
                }
            } else {
                if (StringUtil.isEmpty(ediSetPrice1.getText())) {
                    ToastUtil.showToast("请正确输入价格");
                    return false;
                }
                if (StringUtil.isEmpty(ediSetPrice2.getText())) {
                    ToastUtil.showToast("请正确输入价格");
                    return false;
                }
            }
        }
        return true;
    }
/** 检查商品是否能上传
 *
 */
    private void checkSave() {
        // The query is sent with no extra parameters of its own, and only the response's "flag"
        // field is read.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "003016", map), "003016", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String url, String response) throws Exception {
                String flag = ParseResponse.getRespString(response, "flag");
                // Flag "0" saves and flag "1" shows the limit dialog; any other value, and
                // onFailure, leave the screen unchanged without feedback.
                if (flag.equals("0")) {
                    //保存数据
                    save();
                } else if (flag.equals("1")) {
                    tipCheckDlg = new TipDialog(EditGoodsCodeActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipCheckDlg.dismiss();
                        }
                    });
                    tipCheckDlg.setContent("您新建商品的数量已经达到上限,如需创建更多的商品,请使用衣云PC版进行服务购买");
                    // With the cancel button hidden, the dialog only informs, and its confirm
                    // button just dismisses it.
                    tipCheckDlg.setCancelVisible(View.GONE);
                    tipCheckDlg.show();
                }
            }

            @Override
            public void onError(String url, String response) throws Exception {
                ToastUtil.showToast(response);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private void save() {
        // Returns before any request when a required price is empty, e.g. if save is reached
        // through checkSave.
        if (!check())
            return;
        //如果全部价格都赋值,就保存,否则,做相应提示 保存商品
        String apiCode = StringUtil.isEmpty(saveEnitity.getPkId()) ? "003005" : "003014";
        // Example: pkId "12" with mRebuild false uses 003014; with mRebuild true it uses 003005.
        apiCode = mRebuild ? "003005" : apiCode;
        // 先同步到云端
        if ("003014".equals(apiCode) && iSynchronousToEclound)
            synchronizeToEclound();
        RequestManager.reqAPI(this, RequestParamsManager.addParamsObject(className, apiCode, saveEnitity), apiCode, className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String url, String response) throws Exception {
                // Both branches toast and finish; only fromOnclick 0 also broadcasts
                // "closeActivity" naming AddGoodsActivity.
                if (fromOnclick == 0) {
                    ToastUtil.showToast("保存成功");
                    //发送广播,关闭添加商品界面
                    Intent intent = new Intent("closeActivity");
                    intent.putExtra("close", AddGoodsActivity.class.getName());
                    sendBroadcast(intent);
                    finishToActivity();
                }else if(fromOnclick == 1){
                    ToastUtil.showToast("保存成功");
                    finishToActivity();
                }
            }

            @Override
            public void onError(String url, String response) throws Exception {
                ToastUtil.showToast(response);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    // 同步到云端
    private void synchronizeToEclound() {
        // Price comes from the entity's top-level sale price, not from any row. goodsId joins pkId
        // and fkOrgId with a dash, e.g. "12" and "3" give "12-3".
        WeakHashMap map = new WeakHashMap<>();
        map.put("roundName",2);
        map.put("estore",0);
        map.put("checkId",0);
        map.put("price",saveEnitity.getSalePrice());
        map.put("goodsId",saveEnitity.getPkId()+"-"+saveEnitity.getFkOrgId());
        // The response is ignored on success; only an error response is shown, as a toast.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "003020", map), "003020", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String url, String response) throws Exception {

            }

            @Override
            public void onError(String url, String response) throws Exception {
                ToastUtil.showToast(response);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Both choices lead back to onActivityResult, where the chosen or captured picture is cropped
     * or uploaded.
     */
    private SelPhotoStyleWindow.SelectPhotoListener selectPohtoListener = new SelPhotoStyleWindow.SelectPhotoListener() {
        @Override
        public void photograph() {
            imageUri = Uri.fromFile(window.getTempFile());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(EditGoodsCodeActivity.this, getPackageName() + ".fileprovider", window.getTempFile());
            }
            // 启动相机页面
            PhotoUtils.takePicture(EditGoodsCodeActivity.this, imageUri, 258);
        }

        @Override
        public void photoAlbum() {
            Intent intent = new Intent(EditGoodsCodeActivity.this, SelectPicActivity.class);
            // Limiting the picker to one picture matches case 257, which uploads only the first
            // returned path.
            intent.putExtra("max", 1);          // 允许选择1张
            startActivityForResult(intent, 257);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result is dropped for every request code, so the row keeps its
        // previous picture or barcode.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 257:  // 相册
                // Only the first returned path is uploaded.
                ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("paths");
                if (paths == null || paths.size() == 0)
                    return;
                HttpUtil.uploadPicture(this, paths.get(0));
                break;

            case 258: // 相机
                // The window may be gone after the activity was recreated, so it is rebuilt only
                // to obtain its crop file.
                if (window == null)
                    window = new SelPhotoStyleWindow(this, selectPohtoListener);
                cropImageUri = Uri.fromFile(window.getCropFile());
                // Crops the camera picture into the crop file with a 1:1 aspect and 300 by 300
                // output, returning with request 259.
                PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, 300, 300, 259);
                break;

            case 259:   // 裁剪
                // The cropped bitmap is read from cropImageUri, which was restored from the
                // instance state if the activity was recreated.
                Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                if (bitmap == null)
                    return;
                if (window == null)
                    window = new SelPhotoStyleWindow(this, selectPohtoListener);
                // The cropped bitmap is written over the temp file, and that file path is then
                // uploaded.
                new FileUtil().SavePicInSdcard(bitmap, window.getTempFile().getPath());
                HttpUtil.uploadPicture(this, window.getTempFile().getPath());
                break;

            case 256:      // 条码
                if (resultCode != RESULT_OK) {
                    return;
                }
                String result = data.getStringExtra("code");
                // The scanned text replaces the barcode of the row whose scan icon was tapped.
                ediCurCode.setText(result);
                break;
        }
    }

    /**
     * TextWatcher监听输入内容变化
     */
    private TextWatcher textListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Recomputes the focused row's discount as sale price divided by tag price, to two
        // decimals. Tag "200" with sale "150" gives "0.75". If parsing throws, e.g. on empty text,
        // the discount falls back to "0.0".
        @Override
        public void afterTextChanged(Editable s) {
           StringUtil.isEmpty(s.toString());
           String price1 = ediCurSetPrice1.getText();
           String price2 = ediCurSetPrice2.getText();
            try {
                double value1 = Double.valueOf(price1);
                String str = String.format("%.2f", Double.valueOf(price2) / value1);
                ediCurSetPrice3.setValue(str);
            } catch (Exception e) {
                ediCurSetPrice3.setValue("0.0");
            }
        }
    };
    /**
     * Kept as a field so its own confirm listener can dismiss it; it holds only the dialog about
     * the creation limit.
     */
    TipDialog tipCheckDlg;
}
