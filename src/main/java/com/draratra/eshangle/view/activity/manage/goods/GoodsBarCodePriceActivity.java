/*
 * Lets the user edit the barcode, prices and picture of each spec row of a goods item, then hands
 * the edited rows back to the caller. initData reads a price mode and the row list from the
 * launching intent and gives the list to the adapter. convert builds each row and attaches
 * editor-action and focus listeners that write accepted input back into that row's object. Tapping
 * a row's picture or scan icon records the row in resGdsSpecListItem and starts a chooser, camera
 * or scanner, and onActivityResult and handleUiMessage later write into that recorded row. The
 * save icon returns the adapter's whole list with RESULT_OK.
 */
package com.draratra.eshangle.view.activity.manage.goods;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.model.enitity.request.ReqSaveGoodsEnitity;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectPicActivity;
import com.draratra.eshangle.view.activity.manage.stock.NewScanActivity;
import com.draratra.eshangle.view.widget.CashierInputFilter;
import com.draratra.eshangle.view.window.SelPhotoStyleWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.BitmapUtil;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.PatternUtil;
import com.draratra.frame.controller.util.PhotoUtils;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 商品条码&价格
 */
public class GoodsBarCodePriceActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {
    private RecyclerView mRecyclerView;
    private BarcodePriceAdapter barcodePriceAdapter;
    /**
     * Price mode from the intent: 1 shows the three fixed prices pricing1 to pricing3; 0, the
     * default, shows tag price, discount and sale price.
     */
    private int priceType;
    /**
     * Target file of the camera shot; it is kept in the saved state because the result must be
     * read from this same URI after the activity is recreated.
     */
    private Uri imageUri;
    /**
     * The list read from the intent; the same list object is handed to the adapter, so row edits
     * land in its elements.
     */
    List<ReqSaveGoodsEnitity.ResGdsSpecList> resGdsSpecLists;
    /**
     * Row whose picture or scan icon was tapped last; photo upload results and scan results are
     * written into it, so it must not change between launching the picker or scanner and the
     * result coming back.
     */
    private ReqSaveGoodsEnitity.ResGdsSpecList resGdsSpecListItem;

    @Override
    public void handleUiMessage(Message message) {
        super.handleUiMessage(message);
        // upload finished: message carries the image address
        if (message.what == 531) {
            String url = message.obj.toString();
            resGdsSpecListItem.setSpecgdsImgSrc(url);
            barcodePriceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the restore below reads
        // barcodePriceAdapter, so the adapter must already exist once super.onCreate returns.
        setContentView(R.layout.activity_comm_smartrefreshlayout_reyclerview);
        super.onCreate(savedInstanceState);
        // Only the row's index is saved, so the row is matched by position in the rebuilt list; -1
        // or an index past the end leaves no row selected.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
            int selectedRow = savedInstanceState.getInt("selectedRow", -1);
            if (selectedRow >= 0 && selectedRow < barcodePriceAdapter.getData().size()) {
                resGdsSpecListItem = barcodePriceAdapter.getItem(selectedRow);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
        // indexOf returns -1 when no row is selected or the row is not in the list, which onCreate
        // then treats as no selection.
        outState.putInt("selectedRow", barcodePriceAdapter.getData().indexOf(resGdsSpecListItem));
    }

    @Override
    protected void initView() {
        tvTitle.setText("商品条码&价格");
        imvRight.setImageResource(R.drawable.com_ic_save);
        imvRight.setVisibility(View.VISIBLE);

        // The list is fixed for this screen, so pull-to-refresh and load-more are both switched
        // off.
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Starts empty; initData fills it from the intent.
        barcodePriceAdapter = new BarcodePriceAdapter(null);
        mRecyclerView.setAdapter(barcodePriceAdapter);
    }

    @Override
    protected void initListener() {
        barcodePriceAdapter.setOnItemChildClickListener(this);
        // Touching the list moves focus from any price or barcode field to the list itself, so
        // that field's focus-lost listener runs and commits its value. Returning false lets the
        // touch still scroll the list.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mRecyclerView.setFocusable(true);
                mRecyclerView.setFocusableInTouchMode(true);
                mRecyclerView.requestFocus();
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // Any missing extra gives 0, the tag-price mode.
        priceType = getIntent().getIntExtra("priceType", 0);
        resGdsSpecLists = (List<ReqSaveGoodsEnitity.ResGdsSpecList>) getIntent().getSerializableExtra("resGdsSpecLists");
        barcodePriceAdapter.setNewData(resGdsSpecLists);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped row is recorded for every child click, before the switch picks the action.
        resGdsSpecListItem = barcodePriceAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.img_spec_btn:
                showSelPhotoStyleWindow();
                break;
            case R.id.img_scan_barcode:
                // Request code 256 marks a scan result in onActivityResult.
                Intent intent = new Intent(GoodsBarCodePriceActivity.this, NewScanActivity.class);
                startToActivityForResult(intent, 256);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.imvRight:
                Intent intent = new Intent();
                // The list must be Serializable to go into the intent; it is the adapter's list
                // holding all edits made through the listeners.
                intent.putExtra("list", (Serializable) barcodePriceAdapter.getData());
                setResult(RESULT_OK, intent);
                finishToActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Offers album or camera. Request code 257 is the album and 258 the camera; both end in an
     * upload in onActivityResult.
     */
    private void showSelPhotoStyleWindow() {
        SelPhotoStyleWindow selPhotoStyleWindow = new SelPhotoStyleWindow(this, new SelPhotoStyleWindow.SelectPhotoListener() {
            @Override
            public void photoAlbum() {
                Intent intent = new Intent(GoodsBarCodePriceActivity.this, SelectPicActivity.class);
                // Only one picture may be picked, and onActivityResult uses only the first path.
                intent.putExtra("max", 1);
                startActivityForResult(intent, 257);
            }

            @Override
            public void photograph() {
                // The file name is the current time in milliseconds, so each shot gets a new file.
                File outputImage = new File(Config.SDCARD_FOLDER, new Date().getTime() + ".jpg");
                imageUri = Uri.fromFile(outputImage);
                // From API 24 a plain file URI may not be passed to another app, so the camera
                // gets a content URI from the FileProvider whose authority is the package name
                // plus ".fileprovider".
                if (Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile(GoodsBarCodePriceActivity.this, getPackageName() + ".fileprovider", outputImage);
                }
                PhotoUtils.takePicture(GoodsBarCodePriceActivity.this, imageUri, 258);
            }
        });
        selPhotoStyleWindow.show(tvTitle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker, camera or scan changes nothing.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 258:
                //拍照
                Bitmap bitmap = PhotoUtils.getBitmapFromUri(imageUri, this);
                if (bitmap == null) return;
                File outputImage = new File(Config.SDCARD_FOLDER, ImageUtil.getPhotoFileName());
                // The bitmap is saved again under a new name from ImageUtil before upload, and the
                // upload call gets this activity for its callback.
                RequestManager.getUploadInfo(className, this, BitmapUtil.savePicInSdcard(bitmap, outputImage.getPath()));
                break;
            case 257:
                // SelectPicActivity returns the chosen file paths under "paths"; an empty list
                // ends without an upload.
                List<String> paths = (ArrayList<String>) data.getSerializableExtra("paths");
                if (paths == null || paths.size() == 0) return;
                Uri uri = Uri.fromFile(new File(paths.get(0)));
                try {
                    Bitmap bitmap1 = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                    //创建一个默认名称
                    File file = new File(Config.SDCARD_FOLDER, new Date().getTime() + ".jpg");
                    // If reading the bitmap throws, the trace is printed and nothing is uploaded.
                    RequestManager.getUploadInfo(className, this, BitmapUtil.savePicInSdcard(bitmap1, file.getPath()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 256:
                if (data != null) {
                    // The scanner returns the code under "code"; an empty code or no selected row
                    // leaves the barcode unchanged.
                    String resScanResult = data.getStringExtra("code");
                    if (!TextUtils.isEmpty(resScanResult) && (resGdsSpecListItem != null)) {
                        resGdsSpecListItem.setBarcode(resScanResult);
                        barcodePriceAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * Binds one spec row per item and attaches listeners that write edits straight into that item.
     * Because each bind sets new listeners on the row's views, a recycled row writes only to the
     * item it now shows.
     */
    private class BarcodePriceAdapter extends BaseQuickAdapter<ReqSaveGoodsEnitity.ResGdsSpecList, BaseViewHolder> {

        BarcodePriceAdapter(@Nullable List<ReqSaveGoodsEnitity.ResGdsSpecList> data) {
            super(R.layout.item_goods_barcode_price, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReqSaveGoodsEnitity.ResGdsSpecList item) {
            TextView tvTitle = helper.getView(R.id.tv_title);
            // With no spec names, the row is the plain goods item and gets a fixed title.
            if (StringUtil.isEmpty(item.getSpecval1Name()) && StringUtil.isEmpty(item.getSpecval2Name())) {
                tvTitle.setText("商品信息");
            } else {
                tvTitle.setText(item.getSpecval1Name() + "  " + item.getSpecval2Name());
            }

            TextView tv_tag_price = helper.getView(R.id.tv_tag_price);
            TextView tv_discount = helper.getView(R.id.tv_discount);
            TextView tv_sale_price = helper.getView(R.id.tv_sale_price);
            EditText edi_tag_price = helper.getView(R.id.edi_tag_price);
            EditText edi_discount = helper.getView(R.id.edi_discount);
            EditText edi_sale_price = helper.getView(R.id.edi_sale_price);

            // One filter instance is shared by all three price fields of the row.
            CashierInputFilter cashierInputFilter = new CashierInputFilter();
            edi_tag_price.setFilters(new InputFilter[]{cashierInputFilter});
            edi_discount.setFilters(new InputFilter[]{cashierInputFilter});
            edi_sale_price.setFilters(new InputFilter[]{cashierInputFilter});

            // The three fields are reused for both modes: only their labels and the item values
            // they show change.
            if (priceType == 1) {
                tv_tag_price.setText("定价1");
                tv_discount.setText("定价2");
                tv_sale_price.setText("定价3");
                edi_tag_price.setText(item.getPricing1());
                edi_discount.setText(item.getPricing2());
                // In the fixed-price mode the middle field is editable for pricing2.
                edi_discount.setFocusableInTouchMode(true);
                edi_sale_price.setText(item.getPricing3());
            }else{
                tv_tag_price.setText("吊牌价");
                tv_discount.setText("折扣");
                tv_sale_price.setText("销售价");
                edi_tag_price.setText(item.getTagPrice());
                edi_discount.setText(item.getDiscount());
                // In tag-price mode the discount field cannot be focused by touch, so it shows a
                // value worked out from the other two prices.
                edi_discount.setFocusableInTouchMode(false);
                edi_sale_price.setText(item.getSalePrice());
            }

            ImageView imv_style = helper.getView(R.id.img_spec);
            ImageView imv_style_button = helper.getView(R.id.img_spec_btn);
            // An empty image address shows the add-picture button; otherwise the picture is loaded
            // and the button hidden.
            if (TextUtils.isEmpty(item.getSpecgdsImgSrc())) {
                imv_style_button.setVisibility(View.VISIBLE);
                imv_style.setVisibility(View.GONE);
            } else {
                imv_style_button.setVisibility(View.GONE);
                imv_style.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(GoodsBarCodePriceActivity.this, item.getSpecgdsImgSrc(), imv_style);
            }
            // Registering the child click routes taps on these icons to onItemChildClick with the
            // row position.
            helper.addOnClickListener(R.id.img_spec_btn);

            EditText edi_barcode = helper.getView(R.id.edi_barcode);
            edi_barcode.setText(item.getBarcode());
            helper.addOnClickListener(R.id.img_scan_barcode);

            // Runs on any editor action. Text that fails PatternUtil.englishNumbers is replaced by
            // the stored barcode after a toast; matching text is stored. Empty text leaves the
            // stored barcode untouched.
            edi_barcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    String str = edi_barcode.getText().toString();
                    if (!TextUtils.isEmpty(str)) {
                        if (!PatternUtil.englishNumbers(str)) {
                            ToastUtil.showToast("商品条码只允许\"字母、数字、反斜杠或-或.\"");
                            edi_barcode.setText(item.getBarcode());
                        } else {
                            edi_barcode.setText(str);
                            item.setBarcode(str);
                        }
                    }
                    // Returning false lets the keyboard's default action go on.
                    return false;
                }
            });

            // Same check as the editor action, but it runs on both gaining and losing focus, so
            // leaving the field commits or reverts the typed barcode.
            edi_barcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    String str = edi_barcode.getText().toString();
                    if (!TextUtils.isEmpty(str)) {
                        if (!PatternUtil.englishNumbers(str)) {
                            ToastUtil.showToast("商品条码只允许\"字母、数字、反斜杠或-或.\"");
                            edi_barcode.setText(item.getBarcode());
                        } else {
                            edi_barcode.setText(str);
                            item.setBarcode(str);
                        }
                    }
                }
            });
            // Fires only for the send or done keys, or the Enter key's down event, so other editor
            // actions leave the item unchanged.
            edi_tag_price.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEND ||    //发送按键action
                            actionId == EditorInfo.IME_ACTION_DONE ||    //完成按键action
                            (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {

                        String tagPrice = edi_tag_price.getText().toString();
                        String discount = edi_discount.getText().toString();
                        // Tag-price mode: empty input reverts to the stored tag price, otherwise
                        // the tag price is stored and, when a discount is shown, the sale price
                        // becomes tag times discount to two decimals. Example: tag 100 and
                        // discount 0.8 give sale "80.00".
                        if (priceType == 0) {
                            if (TextUtils.isEmpty(tagPrice)) {
                                edi_tag_price.setText(item.getTagPrice());
                            } else {
                                item.setTagPrice(tagPrice);
                                if (!TextUtils.isEmpty(discount)) {
                                    String s = String.format("%.2f", Double.valueOf(tagPrice) * Double.valueOf(discount));
                                    edi_sale_price.setText(
                                            s);
                                    item.setSalePrice(edi_sale_price.getText().toString());
                                }
                            }
                        } else {
                            // Fixed-price mode: a new pricing1 is copied into pricing2 and
                            // pricing3 and into both other fields, so the three prices start
                            // equal. Example: entering 50 sets all three to 50.
                            if (TextUtils.isEmpty(tagPrice)) {
                                edi_tag_price.setText(item.getPricing1());
                            } else {
                                item.setPricing1(tagPrice);
                                item.setPricing2(tagPrice);
                                item.setPricing3(tagPrice);
                                edi_discount.setText(tagPrice);
                                edi_sale_price.setText(tagPrice);
                            }
                        }
                    }
                    return false;
                }
            });

            // Runs the same steps as the tag price's editor action, but only when the field loses
            // focus.
            edi_tag_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String tagPrice = edi_tag_price.getText().toString();
                        String discount = edi_discount.getText().toString();
                        if (priceType == 0) {

                            if (TextUtils.isEmpty(tagPrice)) {
                                edi_tag_price.setText(item.getTagPrice());
                            } else {
                                item.setTagPrice(tagPrice);
                                if (!TextUtils.isEmpty(discount)) {
                                    String s = String.format("%.2f", Double.valueOf(tagPrice) * Double.valueOf(discount));
                                    edi_sale_price.setText(
                                            s);
                                    item.setSalePrice(edi_sale_price.getText().toString());
                                }
                            }
                        } else {
                            if (TextUtils.isEmpty(tagPrice)) {
                                edi_tag_price.setText(item.getPricing1());
                            } else {
                                item.setPricing1(tagPrice);
                                item.setPricing2(tagPrice);
                                item.setPricing3(tagPrice);
                                edi_discount.setText(tagPrice);
                                edi_sale_price.setText(tagPrice);
                            }
                        }
                    }
                }
            });

            // Only the fixed-price mode acts here; in tag-price mode the discount field is never
            // edited by hand.
            edi_discount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEND ||    //发送按键action
                            actionId == EditorInfo.IME_ACTION_DONE ||    //完成按键action
                            (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                        if (priceType == 1) {
                            String tagPrice = edi_tag_price.getText().toString();
                            String discount = edi_discount.getText().toString();
                            if (!TextUtils.isEmpty(tagPrice) && !TextUtils.isEmpty(discount)) {
                                // Pricing2 must not be below pricing1. Example: with pricing1 50,
                                // entering 40 shows a toast and puts 50 back in the field;
                                // entering 60 stores 60 as pricing2 and copies it into pricing3.
                                if (Double.valueOf(tagPrice) > Double.valueOf(discount)) {
                                    ToastUtil.showToast("定价2要比定价1大");
                                    edi_discount.setText(tagPrice);
                                } else {
                                    item.setPricing2(discount);
                                    edi_sale_price.setText(discount);
                                    item.setPricing3(discount);
                                }
                            }
                        }
                    }
                    return false;
                }
            });

            // Same rule as the discount's editor action, applied when the field loses focus.
            edi_discount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        if (priceType == 1) {
                            String tagPrice = edi_tag_price.getText().toString();
                            String discount = edi_discount.getText().toString();
                            if (!TextUtils.isEmpty(tagPrice) && !TextUtils.isEmpty(discount)) {
                                if (Double.valueOf(tagPrice) > Double.valueOf(discount)) {
                                    ToastUtil.showToast("定价2要比定价1大");
                                    edi_discount.setText(tagPrice);
                                } else {
                                    item.setPricing2(discount);
                                    edi_sale_price.setText(discount);
                                    item.setPricing3(discount);
                                }
                            }
                        }
                    }
                }
            });

            // Fires only for the send or done keys, or the Enter key's down event.
            edi_sale_price.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEND ||    //发送按键action
                            actionId == EditorInfo.IME_ACTION_DONE ||    //完成按键action
                            (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                        String tagPrice = edi_tag_price.getText().toString();
                        String salePrice = edi_sale_price.getText().toString();
                        // Tag-price mode: empty input reverts to the stored sale price, and a sale
                        // price cannot be checked until a tag price exists.
                        if (priceType == 0) {

                            if (TextUtils.isEmpty(salePrice)) {
                                edi_sale_price.setText(item.getSalePrice());
                            } else if (TextUtils.isEmpty(tagPrice)) {
                                ToastUtil.showToast("请先输入吊牌价");
                            } else {
                                // A sale price above the tag price is refused and the stored sale
                                // price is put back.
                                if (Double.valueOf(tagPrice) < Double.valueOf(salePrice)) {
                                    ToastUtil.showToast("销售价不能大于吊牌价");
                                    edi_sale_price.setText(item.getSalePrice());
                                } else {
                                    // The discount is sale divided by tag, to two decimals.
                                    // Example: tag 200 and sale 150 give discount "0.75", and both
                                    // discount and sale price are stored.
                                    String s = String.format("%.2f", Double.valueOf(salePrice) / Double.valueOf(tagPrice));
                                    edi_discount.setText(s);
                                    item.setDiscount(s);
                                    item.setSalePrice(salePrice);
                                }
                            }
                        } else {
                            // Fixed-price mode: pricing3 must not be below pricing2; a lower value
                            // is replaced by the stored pricing3.
                            if (TextUtils.isEmpty(salePrice)) {
                                edi_sale_price.setText(item.getPricing3());
                            } else {
                                String discount = edi_discount.getText().toString();
                                String sale_price = edi_sale_price.getText().toString();
                                if (!TextUtils.isEmpty(discount) && !TextUtils.isEmpty(sale_price)) {
                                    if (Double.valueOf(discount) > Double.valueOf(sale_price)) {
                                        ToastUtil.showToast("定价3要比定价2大");
                                        edi_sale_price.setText(item.getPricing3());
                                    } else {
                                        item.setPricing3(sale_price);
                                    }
                                }
                            }
                        }
                    }
                    return false;
                }
            });

            // Unlike the editor action, this check needs a tag price in both modes and returns at
            // once with a toast when it is empty.
            edi_sale_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        if (TextUtils.isEmpty(edi_tag_price.getText())) {
                            ToastUtil.showToast("请先输入吊牌价");
                            return;
                        }
                        String tagPrice = edi_tag_price.getText().toString();
                        String salePrice = edi_sale_price.getText().toString();
                        if (!TextUtils.isEmpty(salePrice)) {
                            if (priceType == 0) {

                                // A sale price above the tag price is clamped to the tag price
                                // with discount "1.00". Example: tag 100 and sale 120 become sale
                                // 100 and discount 1.00.
                                if (Double.valueOf(tagPrice) < Double.valueOf(salePrice)) {
                                    ToastUtil.showToast("销售价不能大于吊牌价");
                                    edi_sale_price.setText(tagPrice);
                                    item.setSalePrice(tagPrice);
                                    edi_discount.setText("1.00");
                                    item.setDiscount("1.00");
                                } else {
                                    // Accepted sale prices set the discount to sale divided by
                                    // tag, to two decimals, as in the editor action.
                                    String s = String.format("%.2f", Double.valueOf(salePrice) / Double.valueOf(tagPrice));
                                    edi_discount.setText(s);
                                    item.setDiscount(s);
                                    item.setSalePrice(salePrice);
                                }
                            } else {
                                // Fixed-price mode: pricing3 is stored only when it is not below
                                // pricing2, otherwise the stored pricing3 is put back.
                                String discount = edi_discount.getText().toString();
                                if (!TextUtils.isEmpty(discount)) {
                                    if (Double.valueOf(discount) > Double.valueOf(salePrice)) {
                                        ToastUtil.showToast("定价3要比定价2大");
                                        edi_sale_price.setText(item.getPricing3());
                                    } else {
                                        item.setPricing3(salePrice);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }
}
