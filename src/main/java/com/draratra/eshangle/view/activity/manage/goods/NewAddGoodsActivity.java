/*
 * Drives a screen that creates or edits one goods record: it collects name, style number,
 * category, two spec selections, prices, brand, unit, supplier, related goods and up to five
 * photos, then posts them as one ReqSaveGoodsEnitity. initData restores cached brand, unit and
 * supplier choices and, when both pkId and goFrom are passed, fetches the existing record and
 * fills the form through initDetail. Picker screens report back through onActivityResult by
 * request code, photo files upload one at a time through handleUiMessage, and the price fields
 * rebuild the per-spec barcode and price rows when they finish editing or lose focus. Submitting
 * chains a style-number check, check(), a goods-quota check and commit(), which copies the form
 * into saveGoodsEntity before sending it.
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
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.SelectColorActivitySerializable;
import com.draratra.eshangle.controller.util.SharePreferenceUtils;
import com.draratra.eshangle.model.enitity.request.ReqSaveGoodsEnitity;
import com.draratra.eshangle.model.enitity.response.ResBrandListEnitity;
import com.draratra.eshangle.model.enitity.response.ResCategoryEnitity;
import com.draratra.eshangle.model.enitity.response.ResSaveGoodsDetailsEntity;
import com.draratra.eshangle.model.enitity.response.ResSuppliersListItemEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectPicActivity;
import com.draratra.eshangle.view.activity.common.SelectUnitActivity;
import com.draratra.eshangle.view.activity.mine.BrandListActivity;
import com.draratra.eshangle.view.activity.mine.SuppliersListActivity;
import com.draratra.eshangle.view.widget.CashierInputFilter;
import com.draratra.eshangle.view.widget.CashierInputFilter2;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.eshangle.view.widget.SelectStyleDialog;
import com.draratra.eshangle.view.window.SelPhotoStyleWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.BitmapUtil;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.PhotoUtils;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.widget.BottomDialog;
import com.draratra.frame.view.widget.TypeSelector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.WeakHashMap;

import org.apache.commons.lang.StringUtils;

/**
 * 新建商品、编辑商品页
 */
public class NewAddGoodsActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Uri the camera writes its photo to. It is set just before the camera starts and read back
     * when result 258 arrives, and it is kept in the saved instance state so that result can still
     * find the file if the activity is recreated while the camera is open.
     */
    private Uri imageUri;
    /**
     * Selected rows of spec 1 and spec 2. They are filled from a loaded record, replaced wholesale
     * by picker results 276 and 277, given parent group data by setSelect, and receive a
     * placeholder row with pkId "0" when getResGdsSpecListsData finds them empty.
     */
    private ArrayList<SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity> selectStandards1 = new ArrayList<>(),
            selectStandards2 = new ArrayList<>();
    private EditText edi_name, edi_style, edi_cost_price, edi_tag_price, edi_discount, edi_sale_price,
            edi_pricing1, edi_pricing2, edi_pricing3;
    private TextView tv_categories, tv_standard1, tv_standard2, tv_expand;
    private TextView tv_brand, tv_unit, tv_supplier, tv_barcode_price, tv_related_goods;
    private RadioGroup rg_price_type;
    /**
     * priceType is 0 for tag price with discount and 1 for three fixed pricing tiers; it picks
     * which fields are validated, saved and copied into spec rows. mType holds the category level
     * (2, 3 or 4) that the pending category request should fill. imgFileIndex points at the file
     * of imgFileList currently being uploaded.
     */
    private int priceType, mType, imgFileIndex;
    private LinearLayout line_expand, linear_discount, linear_pricing;
    /**
     * Files of the current upload batch, refilled on each album pick or camera photo.
     */
    private List<File> imgFileList = new ArrayList<>();
    /**
     * unit, brand and supplier start from the per-user cache in initData, are replaced by picker
     * results, and for a loaded record are rebuilt from its ids and names in initDetail.
     */
    private SelectUnitActivity.ResUnitEnititiy unit;
    private ResBrandListEnitity brand;
    private ResSuppliersListItemEnitity supplier;
    /**
     * Deepest category the user picked, or one rebuilt from the loaded record. It must be non-null
     * before specs can be chosen or the form validated, and its gcId keys the spec group request.
     */
    private ResCategoryEnitity finallyCategory;
    /**
     * Last category list returned by the server. The first load, for parent "0", seeds the dialog
     * when it is first built; later loads are routed to a dialog level by mType.
     */
    private List<ResCategoryEnitity> categoryList;
    /**
     * Built on the first tap and reused afterwards, so its listeners are registered only once and
     * the levels already loaded stay in place.
     */
    private BottomDialog categoriesDialog;
    private ProductPictureAdapter productPictureAdapter;
    /**
     * Image entries shown in the picture strip. It is the list handed to the adapter with
     * setNewData, it is replaced by the record's image list when details load, upload successes
     * append to it, and its size caps the number of photos at five.
     */
    private List<ReqSaveGoodsEnitity.ResImageList> photoUrlLists = new ArrayList<>();
    /**
     * saveGoodsEntity is the object sent on save; for a loaded record it becomes the returned row,
     * and a pkId on it locks the category. saveGoodsDetailsEntity is assigned from the same
     * response and is read only to carry existing spec-row pkIds over when rows are regenerated.
     */
    private ReqSaveGoodsEnitity saveGoodsEntity = new ReqSaveGoodsEnitity();
    private ReqSaveGoodsEnitity saveGoodsDetailsEntity = new ReqSaveGoodsEnitity();
    /**
     * Category parents and spec group ids sent with the goods. The category dialog writes the
     * parent classes, and getRequestGoodsTooDto adds the spec group ids at save time.
     */
    private ReqSaveGoodsEnitity.ResRequestGoodsTooDto requestGoodsTooDto = new ReqSaveGoodsEnitity.ResRequestGoodsTooDto();
    /**
     * Spec groups of the chosen category as returned by the server; group 0 backs spec 1 and group
     * 1 backs spec 2.
     */
    private List<SelectColorActivity.ResStandardEnitity> resStandards = new ArrayList<>();
    /**
     * Related goods picked on the link screen; sent as the recommend list and shown joined by
     * commas.
     */
    private ArrayList<SelectLinkGoodsListActivity.ResLinkGoodsEnitity> relatedGoodsList = new ArrayList<>();
    /**
     * One row per spec 1 × spec 2 combination with barcode and prices; regenerated from the form
     * or replaced by the list the barcode screen returns under 1045.
     */
    private ArrayList<ReqSaveGoodsEnitity.ResGdsSpecList> resGdsSpecList = new ArrayList<>();
    /**
     * Any isEditSupplier value other than "0" blocks opening the brand and supplier pickers; new
     * goods keep "0" until a detail response says otherwise.
     */
    private String pkId = "", goFrom = "", isEditSupplier = "0";//是否可以编辑供应商和品牌
    /**
     * Read from the "idRebuild" extra. When true, a loaded record acts as a template: initDetail
     * clears its style number, and for goFrom "1" also its supplier, brand and related goods, and
     * commit() sends it through the create request.
     */
    private boolean isRebuild;//true 的时候新建，false编辑
    private ScrollView scroll_view;

    /**
     * Continues the sequential photo upload. Each success message carries the uploaded image URL,
     * which is appended as a new image entry before the next file of the batch is sent; message
     * 531 is the only one handled here, so the next file goes out only after the previous one
     * reports success.
     */
    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 531://图片上传成功，继续上传下一张
                String imgUrl = msg.obj.toString();
                ReqSaveGoodsEnitity.ResImageList imageLis = new ReqSaveGoodsEnitity.ResImageList();
                imageLis.setImgSrc(imgUrl);
                // Sort values are 1-based and follow the images already shown: three files added
                // to none get "1", "2" and "3".
                imageLis.setSortval(String.valueOf(photoUrlLists.size() + 1));
                photoUrlLists.add(imageLis);
                productPictureAdapter.notifyDataSetChanged();
                // Advances to the next file: in a batch of three the third success brings the
                // index to 3, which ends the chain with a completion toast instead of another
                // upload.
                imgFileIndex++;
                if (imgFileIndex >= imgFileList.size()) {
                    ToastUtil.showToast("图片上传完成");
                    return;
                }
                RequestManager.getUploadInfo(className, this, imgFileList.get(imgFileIndex));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs. A Uri saved by onSaveInstanceState is
        // restored here so a pending camera result (258) still knows where the photo was written.
        setContentView(R.layout.activity_new_add_goods);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "imageUri" key that onCreate reads back after recreation.
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void initView() {
        scroll_view = findViewById(R.id.scroll_view);
        // The picture strip is a horizontal list whose items can be dragged by their
        // fl_enable_drag handle. Dragging reorders the adapter data, and saveGoodsEntity() sends
        // the adapter data in that order.
        RecyclerView recycler_product_picture = findViewById(R.id.recycler_product_picture);
        MyLinearLayoutManager mManager = new MyLinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_product_picture.setLayoutManager(mManager);
        // Starts with no data; initData later hands it photoUrlLists, and initDetail swaps in the
        // record's image list.
        productPictureAdapter = new ProductPictureAdapter(null);
        recycler_product_picture.setAdapter(productPictureAdapter);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(productPictureAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recycler_product_picture);

        //开启拖曳
        productPictureAdapter.enableDragItem(itemTouchHelper, R.id.fl_enable_drag, true);

        edi_name = findViewById(R.id.edi_name);
        edi_style = findViewById(R.id.edi_style);
        tv_categories = findViewById(R.id.tv_categories);
        tv_standard1 = findViewById(R.id.tv_standard1);
        tv_standard2 = findViewById(R.id.tv_standard2);
        //供应商的时候不显示 定价方式,
        RelativeLayout relative_price_type = findViewById(R.id.relative_price_type);
        // Only the visibility of the pricing-mode row depends on the user type; priceType keeps
        // its own value, which is 0 unless a loaded record sets it.
        if (User.userType.equals("4")) {
            relative_price_type.setVisibility(View.GONE);
        } else {
            relative_price_type.setVisibility(View.VISIBLE);
        }
        rg_price_type = findViewById(R.id.rg_price_type);
        linear_discount = findViewById(R.id.linear_discount);
        linear_pricing = findViewById(R.id.linear_pricing);
        edi_cost_price = findViewById(R.id.edi_cost_price);//成本价
        edi_tag_price = findViewById(R.id.edi_tag_price);//吊牌价
        edi_discount = findViewById(R.id.edi_discount);//折扣
        edi_sale_price = findViewById(R.id.edi_sale_price);//销售价
        edi_pricing1 = findViewById(R.id.edi_pricing1);
        edi_pricing2 = findViewById(R.id.edi_pricing2);
        edi_pricing3 = findViewById(R.id.edi_pricing3);
        tv_expand = findViewById(R.id.tv_expand);
        line_expand = findViewById(R.id.line_expand);

        tv_brand = findViewById(R.id.tv_brand);
        tv_unit = findViewById(R.id.tv_unit);
        tv_supplier = findViewById(R.id.tv_supplier);
        tv_barcode_price = findViewById(R.id.tv_barcode_price);
        tv_related_goods = findViewById(R.id.tv_related_goods);
    }

    @Override
    protected void initListener() {
        // Each clickable row here routes to onClick, which switches on the view id; the delete
        // icon of each picture goes through onItemChildClick instead.
        findViewById(R.id.fl_add_photo).setOnClickListener(this);
        findViewById(R.id.img_select_style).setOnClickListener(this);
        tv_expand.setOnClickListener(this);
        productPictureAdapter.setOnItemChildClickListener(this);
        findViewById(R.id.relative_categories).setOnClickListener(this);//商品分类
        findViewById(R.id.relative_standard1).setOnClickListener(this);//规格1
        findViewById(R.id.relative_standard2).setOnClickListener(this);//规格2
        findViewById(R.id.relative_brand).setOnClickListener(this);//品牌
        findViewById(R.id.relative_unit).setOnClickListener(this);//单位

        findViewById(R.id.relative_supplier).setOnClickListener(this);//供应商
        findViewById(R.id.relative_related_goods).setOnClickListener(this);
        findViewById(R.id.relative_barcode_price).setOnClickListener(this);//商品条码与价格
        findViewById(R.id.btn_submit).setOnClickListener(this);

        //价格输入过滤器
        CashierInputFilter inputFilter = new CashierInputFilter();
        // One price filter instance is shared by all six price fields, while the discount field
        // gets its own filter type.
        edi_cost_price.setFilters(new InputFilter[]{inputFilter});
        edi_tag_price.setFilters(new InputFilter[]{inputFilter});
        edi_sale_price.setFilters(new InputFilter[]{inputFilter});
        edi_pricing1.setFilters(new InputFilter[]{inputFilter});
        edi_pricing2.setFilters(new InputFilter[]{inputFilter});
        edi_pricing3.setFilters(new InputFilter[]{inputFilter});
        //输入折扣过滤器
        CashierInputFilter2 discountFilter = new CashierInputFilter2();
        edi_discount.setFilters(new InputFilter[]{discountFilter});

        // Touching the scroll area clears focus from every edit field, which fires their
        // focus-lost listeners so the price recalculations below run even when the keyboard's
        // action key was never pressed. Returning false leaves the touch to the scroll view, so
        // scrolling still works.
        scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (edi_name.isFocusable()) {
                    edi_name.clearFocus();
                }
                if (edi_tag_price.isFocusable()) {
                    edi_tag_price.clearFocus();
                }
                if (edi_discount.isFocusable()) {
                    edi_discount.clearFocus();
                }
                if (edi_sale_price.isFocusable()) {
                    edi_sale_price.clearFocus();
                }
                if (edi_pricing1.isFocusable()) {
                    edi_pricing1.clearFocus();
                }
                if (edi_pricing2.isFocusable()) {
                    edi_pricing2.clearFocus();
                }
                if (edi_pricing3.isFocusable()) {
                    edi_pricing3.clearFocus();
                }
                if (edi_cost_price.isFocusable()) {
                    edi_cost_price.clearFocus();
                }
                return false;
            }
        });

        // Both the done, send or enter action and losing focus on the name apply the style-number
        // preference through setEdiStyle, and only when the name is not empty.
        edi_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    String name = edi_name.getText().toString();
                    if (!TextUtils.isEmpty(name)) {
                        setEdiStyle(name);
                    }
                }
                return false;
            }
        });
        //添加失去焦点时也设置款号
        edi_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String name = edi_name.getText().toString();
                    if (!TextUtils.isEmpty(name)) {
                        setEdiStyle(name);
                    }
                }
            }
        });

        // Switching mode swaps which price block is visible and sets priceType to 0 for discount
        // or 1 for the three tiers. Values typed into the hidden block are kept, and spec rows are
        // not rebuilt until a price field fires again.
        rg_price_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_discount:
                        priceType = 0;
                        linear_discount.setVisibility(View.VISIBLE);
                        linear_pricing.setVisibility(View.GONE);
                        break;
                    case R.id.rb_price:
                        priceType = 1;
                        linear_discount.setVisibility(View.GONE);
                        linear_pricing.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Unlike the other price fields, the cost field rebuilds the spec rows on every editor
        // action, not only done, send or enter.
        edi_cost_price.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                resetResGdsSpecListsData();
                return false;
            }
        });
        edi_cost_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    resetResGdsSpecListsData();
                }
            }
        });
        // In discount mode, finishing the tag price recomputes the sale price as tag × discount
        // rounded to two decimals: a tag of 200 with a discount of 0.8 gives "160.00". Nothing
        // happens in three-tier mode or while either value is empty.
        edi_tag_price.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    String tagPrice = edi_tag_price.getText().toString();
                    String discount = edi_discount.getText().toString();
                    if (priceType == 0
                            && !TextUtils.isEmpty(discount)
                            && !TextUtils.isEmpty(tagPrice)) {
                        String str = String.format("%.2f", Double.valueOf(tagPrice) * Double.valueOf(discount));
                        edi_sale_price.setText(str);
                        resetResGdsSpecListsData();
                    }
                }
                return false;
            }
        });
        // The focus-lost listener applies the same tag × discount rule, so tapping elsewhere also
        // updates the sale price and the spec rows.
        edi_tag_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String tagPrice = edi_tag_price.getText().toString();
                    String discount = edi_discount.getText().toString();
                    if (priceType == 0
                            && !TextUtils.isEmpty(discount)
                            && !TextUtils.isEmpty(tagPrice)) {
                        String str = String.format("%.2f", Double.valueOf(tagPrice) * Double.valueOf(discount));
                        edi_sale_price.setText(str);
                        resetResGdsSpecListsData();
                    }
                }
            }
        });
        // Finishing the sale price needs a tag price first. In discount mode a sale above the tag
        // is reset to the tag value; otherwise the discount becomes sale ÷ tag, so a sale of 150
        // on a tag of 200 gives "0.75". The spec rows are then rebuilt.
        edi_sale_price.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    if (TextUtils.isEmpty(edi_tag_price.getText())) {
                        ToastUtil.showToast("请先输入吊牌价");
                    } else{
                        String tag = edi_tag_price.getText().toString();
                        String sale = edi_sale_price.getText().toString();
                        if (!TextUtils.isEmpty(sale) && priceType == 0) {
                            double src = Double.valueOf(tag);
                            double des = Double.valueOf(sale);
                            // On the capped branch the sale becomes the tag value while the
                            // discount field keeps whatever it held.
                            if (des > src) {
                                ToastUtil.showToast("销售价不能大于吊牌价");
                                edi_sale_price.setText(tag);
                            } else {
                                String discount = String.format("%.2f", des / src);
                                edi_discount.setText(discount);
                            }
                            resetResGdsSpecListsData();
                        }
                    }
                }
                return false;
            }
        });
        // Losing focus runs the same sale-price rule as the action key, including the toast when
        // no tag price is set.
        edi_sale_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(edi_tag_price.getText())) {
                        ToastUtil.showToast("请先输入吊牌价");
                    } else {
                        String tag = edi_tag_price.getText().toString();
                        String sale = edi_sale_price.getText().toString();
                        if (!TextUtils.isEmpty(sale) && priceType == 0) {
                            double src = Double.valueOf(tag);
                            double des = Double.valueOf(sale);
                            if (des > src) {
                                ToastUtil.showToast("销售价不能大于吊牌价");
                                edi_sale_price.setText(tag);
                            } else {
                                String discount = String.format("%.2f", des / src);
                                edi_discount.setText(discount);
                            }
                            resetResGdsSpecListsData();
                        }
                    }
                }
            }
        });
        // An empty discount is filled with "1.00", meaning sale equals tag. In discount mode the
        // sale price is then recomputed as tag × discount, and the spec rows are rebuilt in either
        // mode.
        edi_discount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    String tagPrice = edi_tag_price.getText().toString();
                    String discount = edi_discount.getText().toString();
                    if (TextUtils.isEmpty(discount)) {
                        edi_discount.setText("1.00");
                        discount = "1.00";
                    }
                    if (priceType == 0
                            && !TextUtils.isEmpty(tagPrice)
                            && !TextUtils.isEmpty(discount)) {
                        String str = String.format("%.2f", Double.valueOf(tagPrice) * Double.valueOf(discount));
                        edi_sale_price.setText(str);
                    }
                    resetResGdsSpecListsData();
                }
                return false;
            }
        });
        edi_discount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String tagPrice = edi_tag_price.getText().toString();
                    String discount = edi_discount.getText().toString();
                    if (TextUtils.isEmpty(discount)) {
                        edi_discount.setText("1.00");
                        discount = "1.00";
                    }
                    if (priceType == 0
                            && !TextUtils.isEmpty(tagPrice)
                            && !TextUtils.isEmpty(discount)) {
                        String str = String.format("%.2f", Double.valueOf(tagPrice) * Double.valueOf(discount));
                        edi_sale_price.setText(str);
                    }
                    resetResGdsSpecListsData();
                }
            }
        });
        // Finishing tier 1 copies its value into tiers 2 and 3, so one price applies to every tier
        // until the user raises the higher ones.
        edi_pricing1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    edi_pricing2.setText(edi_pricing1.getText().toString());
                    edi_pricing3.setText(edi_pricing1.getText().toString());
                    resetResGdsSpecListsData();
                }
                return false;
            }
        });
        edi_pricing1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    edi_pricing2.setText(edi_pricing1.getText().toString());
                    edi_pricing3.setText(edi_pricing1.getText().toString());
                    resetResGdsSpecListsData();
                }
            }
        });
        // Tier 2 must not be below tier 1: tier 1 of 100 and tier 2 of 90 shows a toast and clears
        // tier 2. A valid tier 2 clears tier 3, so the user re-enters it and it is checked against
        // the new tier 2.
        edi_pricing2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    String pricing1 = edi_pricing1.getText().toString();
                    String pricing2 = edi_pricing2.getText().toString();
                    if (!TextUtils.isEmpty(pricing1)
                            && !TextUtils.isEmpty(pricing2)) {
                        double first = Double.valueOf(pricing1);
                        double second = Double.valueOf(pricing2);
                        if (first > second) {
                            ToastUtil.showToast("定价2要比定价1大");
                            edi_pricing2.setText("");
                        } else {
                            edi_pricing3.setText("");
                        }
                    }
                    resetResGdsSpecListsData();
                }
                return false;
            }
        });
        edi_pricing2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String pricing1 = edi_pricing1.getText().toString();
                    String pricing2 = edi_pricing2.getText().toString();

                    if (!TextUtils.isEmpty(pricing1)
                            && !TextUtils.isEmpty(pricing2)) {
                        double first = Double.valueOf(pricing1);
                        double second = Double.valueOf(pricing2);
                        if (first > second) {
                            ToastUtil.showToast("定价2要比定价1大");
                            edi_pricing2.setText("");
                        } else {
                            edi_pricing3.setText("");
                        }
                    }
                    resetResGdsSpecListsData();
                }
            }
        });
        // Tier 3 must not be below tier 2; a lower value is cleared after a toast. Tiers 100, 120
        // and 110 lose the third value, while 100, 120 and 150 stand.
        edi_pricing3.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    String pricing2 = edi_pricing2.getText().toString();
                    String pricing3 = edi_pricing3.getText().toString();
                    if (!TextUtils.isEmpty(pricing2)
                            && !TextUtils.isEmpty(pricing3)) {
                        double second = Double.valueOf(pricing2);
                        double third = Double.valueOf(pricing3);
                        if (second > third) {
                            ToastUtil.showToast("定价3要比定价2大");
                            edi_pricing3.setText("");
                        }
                    }
                    resetResGdsSpecListsData();
                }
                return false;
            }
        });
        edi_pricing3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String pricing2 = edi_pricing2.getText().toString();
                    String pricing3 = edi_pricing3.getText().toString();
                    if (!TextUtils.isEmpty(pricing2)
                            && !TextUtils.isEmpty(pricing3)) {
                        double second = Double.valueOf(pricing2);
                        double third = Double.valueOf(pricing3);
                        if (second > third) {
                            ToastUtil.showToast("定价3要比定价2大");
                            edi_pricing3.setText("");
                        }
                    }
                    resetResGdsSpecListsData();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // pkId and goFrom come from the caller; only when both are non-empty is the existing
        // record fetched, otherwise the screen starts as an empty new-goods form.
        pkId = getIntent().getStringExtra("pkId");
        goFrom = getIntent().getStringExtra("goFrom");
        isRebuild = getIntent().getBooleanExtra("idRebuild", false);
        productPictureAdapter.setNewData(photoUrlLists);
        // The discount starts at "1.00", so a new item in discount mode sells at its tag price
        // unless the user changes it.
        edi_discount.setText("1.00");
        // 获取之前选择的unit
        SelectUnitActivity.ResUnitEnititiy resUnitEnititiy = (SelectUnitActivity.ResUnitEnititiy) ACacheUtil.get(this).getAsObject(User.userId + "unit");
        // The cache keys carry the user id as prefix, so each user gets back their own last unit,
        // brand and supplier; onActivityResult writes the same keys.
        if (resUnitEnititiy != null) {
            unit = resUnitEnititiy;
            tv_unit.setText(unit.getCodeName());
        }
        //获取之前选择的品牌
        ResBrandListEnitity resBrandEnity = (ResBrandListEnitity) ACacheUtil.get(this).getAsObject(User.userId + "brand");
        if (resBrandEnity != null) {
            brand = resBrandEnity;
            tv_brand.setText(brand.getBrandName());
        }
        //获取之前选择的供应商
        ResSuppliersListItemEnitity mResSuppliersListItemEnitity = (ResSuppliersListItemEnitity) ACacheUtil.get(this).getAsObject(User.userId + "supplier");
        // The supplier label falls back to the organization name when the supplier name is empty,
        // the same rule onActivityResult applies to a new pick.
        if (mResSuppliersListItemEnitity != null) {
            supplier = mResSuppliersListItemEnitity;
            if (!StringUtils.isEmpty(mResSuppliersListItemEnitity.getSupplierName())) {
                tv_supplier.setText(mResSuppliersListItemEnitity.getSupplierName());
            } else {
                tv_supplier.setText(mResSuppliersListItemEnitity.getOrgName());
            }
        }
        if (!TextUtils.isEmpty(pkId) && !TextUtils.isEmpty(goFrom)) {//编辑
            if (isRebuild) {
                tvTitle.setText("新建商品");
            } else {
                tvTitle.setText("编辑商品");
            }
            getGoodsDetailsData(pkId, goFrom);
        } else {
            tvTitle.setText("新建商品");
        }
        // Loads the top category level with parent "0". mType is still 0 here, so the result is
        // only stored in categoryList for the dialog to use when it is first opened.
        getCategoriesDataList("0");

    }

    /**
     * 获取商品分类列表
     */
    private void getCategoriesDataList(String pkId) {
        // Fetches the children of the given category id. On success categoryList is replaced and,
        // by the mType set in the dialog callback that asked, fed into level 2, 3 or 4 of the
        // dialog; errors only show the server message.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "003001", params)
                , "003001", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String response) throws Exception {
                        categoryList = ParseResponse.getRespList(response, ResCategoryEnitity.class);
                        //mType：要填充的类别级别，2、3或4
                        if (mType == 2) {
                            categoriesDialog.setType2Data(categoryList);
                        } else if (mType == 3) {
                            categoriesDialog.setType3Data(categoryList);
                        } else if (mType == 4) {
                            categoriesDialog.setType4Data(categoryList);
                        }
                    }

                    @Override
                    public void onError(String code, String msg) throws Exception {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }

    /**
     * 选择完分类，查询该商品分类下的多个规格
     */
    private void getProDataList() {
        // Loads the spec groups of finallyCategory into resStandards, replacing the previous ones,
        // then runs setSelect so selections taken from a record are matched against the fresh
        // rows. finallyCategory must be set before this call.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", finallyCategory.getGcId()); //最终选择的分类

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "003003", params)
                , "003003", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String response) throws Exception {
                        resStandards.clear();
                        resStandards.addAll(ParseResponse.getRespList(response, SelectColorActivity.ResStandardEnitity.class));
                        setSelect();
                    }

                    @Override
                    public void onError(String code, String msg) throws Exception {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }

    /**
     * Matches each selected spec row with the server rows by pkId, spec 1 against group 0 and spec
     * 2 against group 1. A match is marked selected and editable, gets its group's id, name and
     * sort value, keeps the selected row's spec name, and takes the selected row's place. Spec 2
     * is skipped when the category has fewer than two groups.
     */
    private void setSelect() {
        if (selectStandards1 != null && selectStandards1.size() > 0
                && resStandards.size() > 0) {
            for (SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity entity : selectStandards1) {
                for (SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity entityData : resStandards.get(0).getRows1()) {
                    if (entity.getPkId().equals(entityData.getPkId())) {
                        entityData.setSelect(true);
                        entityData.setEdit(true);
                        entityData.setParPkId(resStandards.get(0).getPkId());
                        entityData.setParSpecName(resStandards.get(0).getSpecName());
                        entityData.setParSortval(resStandards.get(0).getSortval());
                        entityData.setSpecName(entity.getSpecName());
                        // set() replaces an element without changing the list's size, so the
                        // enclosing for-each keeps iterating; indexOf finds the position through
                        // the row type's equals.
                        selectStandards1.set(selectStandards1.indexOf(entity), entityData);
                    }
                }
            }
        }
        if (selectStandards2 != null && selectStandards2.size() > 0
                && resStandards.size() > 1) {
            for (SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity entity : selectStandards2) {
                for (SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity entityData : resStandards.get(1).getRows1()) {
                    if (entity.getPkId().equals(entityData.getPkId())) {
                        entityData.setSelect(true);
                        entityData.setEdit(true);
                        entityData.setParPkId(resStandards.get(1).getPkId());
                        entityData.setParSpecName(resStandards.get(1).getSpecName());
                        entityData.setParSortval(resStandards.get(1).getSortval());
                        entityData.setSpecName(entity.getSpecName());
                        selectStandards2.set(selectStandards2.indexOf(entity), entityData);
                    }
                }
            }
        }
    }

    /**
     * Reads the style-number preference stored under "select_style", default 0: 1 fills the style
     * field from DateTimeUtil.getMinute(), 2 empties it, and any other value leaves the field as
     * typed.
     */
    private void setEdiStyle(String name) {
        int style = (int) SharePreferenceUtils.getValue(this, "select_style", 0);
        switch (style) {
            case 1:
                edi_style.setText(DateTimeUtil.getMinute());
                break;
            case 2:
                edi_style.setText("");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_select_style:
                showSelectStyleDialog();
                break;
            case R.id.relative_categories://商品分类
                // Once saveGoodsEntity carries a pkId, as a row loaded from details may, the
                // category cannot be changed; a fresh entity has none.
                if (saveGoodsEntity != null && saveGoodsEntity.getPkId() != null) {
                    ToastUtil.showToast("编辑商品不能修改分类");
                    return;
                }
                showCategoriesDialog();
                break;
            case R.id.relative_standard1:
                //规格1
                selectStandardToActivity(1);
                break;
            case R.id.relative_standard2:
                //规格2
                selectStandardToActivity(2);
                break;
            case R.id.relative_brand://品牌
                // Brand and supplier stay fixed unless isEditSupplier is "0", the default for new
                // goods and the value a detail response must send to allow edits.
                if (!isEditSupplier.equals("0")) {
                    ToastUtil.showToast("已有出入库记录商品不可以修改品牌");
                    return;
                }
                Intent brand = new Intent(this, BrandListActivity.class);
                brand.putExtra("isFromAddGoods", true);
                brand.putExtra("type", 1);
                startToActivityForResult(brand, 272);
                break;
            case R.id.relative_unit://单位
                Intent unit = new Intent(this, SelectUnitActivity.class);
                unit.putExtra("type", 1);
                startToActivityForResult(unit, 274);
                break;

            case R.id.relative_supplier://供应商
                if (!isEditSupplier.equals("0")) {
                    ToastUtil.showToast("已有出入库记录商品不可以修改供应商");
                    return;
                }
                Intent intent = new Intent(this, SuppliersListActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("isFromAddGood", true);
                startToActivityForResult(intent, 268);
                break;
            case R.id.relative_barcode_price://商品条码与价格
                // The barcode and price screen opens only after the whole form passes check(); it
                // gets the pricing mode and the current spec rows, and edited rows come back under
                // request code 1045.
                if (check()) {
                    Intent intent2 = new Intent(this, GoodsBarCodePriceActivity.class);
                    intent2.putExtra("priceType", priceType);
                    intent2.putExtra("resGdsSpecLists", resGdsSpecList);
                    startToActivityForResult(intent2, 1045);
                }
                break;
            case R.id.relative_related_goods:
                Intent related = new Intent(this, SelectLinkGoodsListActivity.class);
                related.putExtra("type", 1);
                related.putExtra("selectGoods", relatedGoodsList);
                startToActivityForResult(related, 275);
                break;
            case R.id.tv_expand:
                // The toggle decides by its label text: while it shows the expand text the extra
                // section opens and the label switches to collapse, and a second tap reverses
                // both.
                if (tv_expand.getText().toString().contains("扩展信息")) {
                    tv_expand.setText("收起 ∧");
                    line_expand.setVisibility(View.VISIBLE);
                } else {
                    tv_expand.setText("扩展信息 ∨");
                    line_expand.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_submit:
                // Submit starts the save chain: style-number check, then check(), then the
                // goods-quota check, and only then commit().
                isStyleNoRepeat();
                break;
            case R.id.fl_add_photo:
                // At most five pictures; showSelPhotoStyleWindow also tells the album picker how
                // many slots remain.
                if (photoUrlLists.size() >= 5) {
                    ToastUtil.showToast("最多只能上传5张图片");
                    return;
                }
                showSelPhotoStyleWindow();
                break;

        }
    }

    /**
     * 获取商品编辑详情
     */
    private void getGoodsDetailsData(String pkId, String goFrom) {
        // Fetches the record for pkId and goFrom. On success both entities take the returned row,
        // isEditSupplier takes the response flag, and initDetail fills the form; a null parsed
        // body leaves the form as it was.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);
        params.put("goFrom", goFrom);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "003013", params)
                , "003013", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String response) throws Exception {
                        ResSaveGoodsDetailsEntity goodsEntity = ParseResponse.getRespObj(response, ResSaveGoodsDetailsEntity.class);
                        if (goodsEntity != null) {
                            saveGoodsEntity = goodsEntity.getRow();//当前修改信息的对象
                            saveGoodsDetailsEntity = goodsEntity.getRow();
                            isEditSupplier = goodsEntity.getIsEditSupplier();
                            initDetail(goFrom, isRebuild);
                        }
                    }

                    @Override
                    public void onError(String code, String msg) throws Exception {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }

    /**
     * 用详情数据填充页面，重新新建时按来源清除部分信息
     */
    private void initDetail(String goFrom, boolean isRebuild) {
        // For a rebuild, goFrom "0" drops only the style number, goFrom "1" also drops related
        // goods, supplier and brand, and other goFrom values keep everything.
        if (isRebuild) {//新建,不显示款号
            if ("0".equals(goFrom)) {
                saveGoodsEntity.setStyleNum("");
            } else if ("1".equals(goFrom)) {
                saveGoodsEntity.setStyleNum("");
                saveGoodsEntity.getRecommendList().clear();
                saveGoodsEntity.setSupplierName("");//供应商
                saveGoodsEntity.setFkSupplierId("");//供应商
                saveGoodsEntity.setFkBrandId("");
                saveGoodsEntity.setBrandName("");
            }
        }
        // The record's image list becomes photoUrlLists and the adapter data, so later uploads
        // append after the existing pictures and number their sort values after them.
        photoUrlLists = saveGoodsEntity.getImageList();
        productPictureAdapter.setNewData(photoUrlLists);
        edi_name.setText(saveGoodsEntity.getGoodsName());
        edi_style.setText(saveGoodsEntity.getStyleNum());
        tv_categories.setText(saveGoodsEntity.getClassName());
        // A category is rebuilt from the record's class id and name so the spec groups can load
        // and check() passes without reopening the dialog.
        finallyCategory = new ResCategoryEnitity();
        finallyCategory.setGcId(saveGoodsEntity.getFkClassId());
        finallyCategory.setGcName(saveGoodsEntity.getClassName());
        tv_standard1.setText(saveGoodsEntity.getSpecval1());            //规格1
        tv_standard2.setText(saveGoodsEntity.getSpecval2());            //规格2
        // Runs whenever the record has at least one spec row. Each row adds its spec 1 value to
        // selectStandards1 and its spec 2 value to selectStandards2, with null ids turned into
        // empty strings and both marked editable.
        if (saveGoodsEntity.getGdsSpecList().size() >= 1 ||
                (saveGoodsEntity.getGdsSpecList().size() > 0 &&
                        (!saveGoodsEntity.getGdsSpecList().get(0).getFkSpecval1Id().equals("0") ||
                                !saveGoodsEntity.getGdsSpecList().get(0).getFkSpecval2Id().equals("0")))) {
            for (ReqSaveGoodsEnitity.ResGdsSpecList resGdsSpecList : saveGoodsEntity.getGdsSpecList()) {
                SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity standardRowsEnitity = new SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity();
                String pkId = resGdsSpecList.getFkSpecval1Id() == null ? "" : resGdsSpecList.getFkSpecval1Id();
                standardRowsEnitity.setPkId(pkId);
                standardRowsEnitity.setSpecName(resGdsSpecList.getSpecval1Name());
                standardRowsEnitity.setParSortval(resGdsSpecList.getSpecSort1());
                standardRowsEnitity.setEdit(true);
                SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity rowsEnitity = new SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity();
                String key2 = resGdsSpecList.getFkSpecval2Id() == null ? "" : resGdsSpecList.getFkSpecval2Id();
                rowsEnitity.setPkId(key2);
                rowsEnitity.setSpecName(resGdsSpecList.getSpecval2Name());
                rowsEnitity.setParSortval(resGdsSpecList.getSpecSort2());
                rowsEnitity.setEdit(true);
                selectStandards1.add(standardRowsEnitity);
                selectStandards2.add(rowsEnitity);
            }
        }
        //这个规格2会集合重复
        final HashSet<SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity> set1 = new HashSet<>(selectStandards1);
        final HashSet<SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity> set2 = new HashSet<>(selectStandards2);
        selectStandards1.clear();
        selectStandards2.clear();
        selectStandards1.addAll(set1);
        selectStandards2.addAll(set2);
        edi_cost_price.setText(saveGoodsEntity.getCostPrice());            //成本价
        // pricingFlag is parsed as an integer: 0 restores discount mode with tag, discount and
        // sale, any other value restores the three pricing tiers.
        priceType = Integer.valueOf(saveGoodsEntity.getPricingFlag());            //定价方式（商城）
        if (priceType == 0) {
            linear_discount.setVisibility(View.VISIBLE);
            linear_pricing.setVisibility(View.GONE);
            rg_price_type.check(R.id.rb_discount);
            edi_tag_price.setText(saveGoodsEntity.getTagPrice());        //吊牌价
            edi_discount.setText(saveGoodsEntity.getDiscount());        //折扣
            edi_sale_price.setText(saveGoodsEntity.getSalePrice());          //销售价
        } else {
            linear_discount.setVisibility(View.GONE);
            linear_pricing.setVisibility(View.VISIBLE);
            rg_price_type.check(R.id.rb_price);
            edi_pricing1.setText(saveGoodsEntity.getPricing1());        //定价1
            edi_pricing2.setText(saveGoodsEntity.getPricing2());        //定价2
            edi_pricing3.setText(saveGoodsEntity.getPricing3());        //定价3
        }
        tv_brand.setText(saveGoodsEntity.getBrandName());                //品牌名称
        // Brand and supplier are rebuilt from their ids alone, which is all saveGoodsEntity()
        // reads from them; the unit keeps both its value and its name.
        brand = new ResBrandListEnitity();
        brand.setPkId(saveGoodsEntity.getFkBrandId());
        tv_unit.setText(saveGoodsEntity.getGoodsUnitName());            //商品单位名称
        unit = new SelectUnitActivity.ResUnitEnititiy();
        unit.setCodeVal(saveGoodsEntity.getGoodsUnit());            //商品单位值
        unit.setCodeName(saveGoodsEntity.getGoodsUnitName());        //商品单位名称
        tv_supplier.setText(saveGoodsEntity.getSupplierName());            //供应商信息
        supplier = new ResSuppliersListItemEnitity();
        supplier.setPkId(saveGoodsEntity.getFkSupplierId());
        // The record's spec rows become the barcode rows, so saving without touching prices or
        // specs sends them as loaded.
        resGdsSpecList = saveGoodsEntity.getGdsSpecList();//商品条码与价格
        if (resGdsSpecList != null && resGdsSpecList.size() > 0) {
            tv_barcode_price.setText("已设置(可修改)");
        }
        // Related goods are converted to link-screen entries and appended to relatedGoodsList,
        // which is not cleared first.
        for (ReqSaveGoodsEnitity.ResRecommendList entityList : saveGoodsEntity.getRecommendList()) {
            SelectLinkGoodsListActivity.ResLinkGoodsEnitity entity = new SelectLinkGoodsListActivity.ResLinkGoodsEnitity();
            entity.setPkId(entityList.getRecGoodsId());
            entity.setStyleNum(entityList.getRecGoodsStyleNum());
            entity.setGoodsName(entityList.getRecGoodsName());
            relatedGoodsList.add(entity);
        }
        // The record's dto becomes requestGoodsTooDto; the category's spec groups are then loaded
        // and matched against the selections by setSelect.
        requestGoodsTooDto = saveGoodsEntity.getRequestGoodsTooDto();
        setLinkGoodsName();
        getProDataList();
    }

    /**
     * 检查商品信息是否填写完整
     */
    private boolean check() {
        // Validates in screen order and stops at the first failure with a toast. Cost is capped at
        // 90000000. In discount mode prices must satisfy cost ≤ sale ≤ tag: cost 50, sale 80 and
        // tag 100 pass, while a sale of 40 fails against cost 50. In three-tier mode only the
        // presence of each tier is checked here.
        if (StringUtil.isEmpty(edi_name.getText().toString())) {
            ToastUtil.showToast("请输入商品名称");
            return false;
        }
        if (StringUtil.isEmpty(edi_style.getText().toString())) {
            ToastUtil.showToast("请输入商品款号");
            return false;
        }
        if (finallyCategory == null) {
            ToastUtil.showToast("请选择商品分类");
            return false;
        }
        // Both spec labels must be non-empty, so both spec pickers need a choice before the form
        // can be saved or the barcode screen opened.
        if (TextUtils.isEmpty(tv_standard1.getText())) {
            ToastUtil.showToast("请选择规格1");
            return false;
        }
        if (TextUtils.isEmpty(tv_standard2.getText())) {
            ToastUtil.showToast("请选择规格2");
            return false;
        }
        if (TextUtils.isEmpty(edi_cost_price.getText())) {
            ToastUtil.showToast("请输入成本价");
            return false;
        }
        if (Double.parseDouble(edi_cost_price.getText().toString()) > 90000000) {
            ToastUtil.showToast("成本价过高");
            return false;
        }
        if (priceType == 0) {
            if (StringUtil.isEmpty(edi_sale_price.getText().toString())) {
                ToastUtil.showToast("请输入销售价");
                return false;
            }
            if (Double.parseDouble(edi_sale_price.getText().toString()) < Double.parseDouble(edi_cost_price.getText().toString())) {
                ToastUtil.showToast("销售价不能小于成本价");
                return false;
            }
            if (StringUtil.isEmpty(edi_tag_price.getText().toString())) {
                ToastUtil.showToast("请输入吊牌价");
                return false;
            }
            if (Double.parseDouble(edi_tag_price.getText().toString()) < Double.parseDouble(edi_sale_price.getText().toString())) {
                ToastUtil.showToast("吊牌价不能小于销售价");
                return false;
            }
            if (Double.parseDouble(edi_tag_price.getText().toString()) < Double.parseDouble(edi_cost_price.getText().toString())) {
                ToastUtil.showToast("吊牌价不能小于成本价");
                return false;
            }
            if (StringUtil.isEmpty(edi_discount.getText().toString())) {
                ToastUtil.showToast("请输入折扣");
                return false;
            }

        } else {
            if (StringUtil.isEmpty(edi_pricing1.getText().toString())) {
                ToastUtil.showToast("请输入定价1");
                return false;
            }
            if (StringUtil.isEmpty(edi_pricing2.getText().toString())) {
                ToastUtil.showToast("请输入定价2");
                return false;
            }
            if (StringUtil.isEmpty(edi_pricing3.getText().toString())) {
                ToastUtil.showToast("请输入定价3");
                return false;
            }
        }
        return true;
    }

    /**
     * 1. 款号不能重复
     */
    private void isStyleNoRepeat() {
        // A supplier and a non-blank style number are required before the server is asked. goFrom
        // and pkId are added only when present, and the trimmed style number is what gets checked.
        if (supplier == null) {
            ToastUtil.showToast("请选择供应商");
            return;
        }
        if (StringUtil.isEmpty(edi_style.getText().toString().trim())) {
            ToastUtil.showToast("请输入商品款号");
            return;
        }
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkSupplierId", supplier.getPkId());

        if (!TextUtils.isEmpty(goFrom)) {
            params.put("goFrom", goFrom);
        }
        if (!TextUtils.isEmpty(pkId)) {//编辑
            params.put("pkId", pkId);
        }
        params.put("styleNum", edi_style.getText().toString().trim());
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "003009", params)
                , "003009", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String response) throws Exception {
                        String flag = ParseResponse.getRespString(response, "flag");//款号是否重复， 0重复，1不重复
                        // A missing or empty flag counts as "1", so such a response lets the save
                        // continue.
                        if (StringUtil.isEmpty(flag)) {
                            flag = "1";
                        }
                        if (flag.equals("0")) {
                            ToastUtil.showToast("该款号已被占用,请重新输入");
                        } else {
                            // Form validation runs only after the style number is accepted; a
                            // failure ends the chain with its toast and nothing is sent.
                            if (check()) {
                                checkSave();
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String msg) throws Exception {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }

    /**
     * 检测商品数量是否允许保存
     */
    private void checkSave() {
        // Sends no parameters. Flag "0" goes on to commit(), "1" shows the limit dialog, and any
        // other value ends the chain silently.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "003016", params)
                , "003016", className, false, new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String response) throws Exception {
                        String flag = ParseResponse.getRespString(response, "flag");//0可以保存，1商品超出
                        if (flag.equals("0")) {//可以保存商品
                            commit();
                        } else if (flag.equals("1")) {
                            showGoodsMoreThanDialog();
                        }
                    }

                    @Override
                    public void onError(String code, String msg) throws Exception {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }


    /**
     * 保存商品
     * 没有pkId或重新新建时调用新建接口，否则调用编辑接口
     */
    private void commit() {
        saveGoodsEntity();
        // The create request is used when the entity has no pkId or when isRebuild is set,
        // otherwise the edit request; saveGoodsEntity() has already copied the form in. On success
        // a toast shows and the screen closes through finishToActivity().
        String url;
        if (StringUtil.isEmpty(saveGoodsEntity.getPkId())) {//新建商品
            url = "003005";
        } else {//编辑商品
            url = "003014";
        }
        if (isRebuild) {//新建商品
            url = "003005";
        }
        RequestManager.reqAPI(this, RequestParamsManager.addParamsObject(className, url, saveGoodsEntity)
                , url, className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String response) throws Exception {
                        ToastUtil.showToast("保存成功");
                        finishToActivity();
                    }

                    @Override
                    public void onError(String code, String msg) throws Exception {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }

    /**
     * 商品保存实体类
     */
    private void saveGoodsEntity() {
        // Average cost always follows the cost price. finallyCategory and supplier are
        // dereferenced below and must be set; a missing brand or unit is sent empty.
        saveGoodsEntity.setAvgCostPrice(edi_cost_price.getText().toString());//平均成本价
        saveGoodsEntity.setClassName(finallyCategory.getGcName());//商品分类
        saveGoodsEntity.setCostPrice(edi_cost_price.getText().toString());//成本价
        saveGoodsEntity.setFkBrandId(brand == null ? "" : brand.getPkId());//品牌id
        saveGoodsEntity.setFkClassId(finallyCategory.getGcId());//商品分类
        saveGoodsEntity.setFkCusclsId("");
        saveGoodsEntity.setFkSupplierId(supplier.getPkId());//供应商id
        saveGoodsEntity.setGoodsDetails("");//商品详情
        saveGoodsEntity.setGoodsName(edi_name.getText().toString());//商品名称
        saveGoodsEntity.setGoodsUnit(unit == null ? "" : unit.getCodeVal());//商品单位值
        saveGoodsEntity.setGoodsUnitName(unit == null ? "" : unit.getCodeName());//商品单位名称
        saveGoodsEntity.setPricingFlag(String.valueOf(priceType));//定价方式
        // Only the current mode's price fields are written; the other mode's fields keep whatever
        // the entity already held, such as a loaded record's values.
        if (priceType == 0) {
            saveGoodsEntity.setTagPrice(edi_tag_price.getText().toString());//吊牌价
            saveGoodsEntity.setDiscount(edi_discount.getText().toString());//折扣
            saveGoodsEntity.setSalePrice(edi_sale_price.getText().toString());//销售价
        } else {
            saveGoodsEntity.setPricing1(edi_pricing1.getText().toString());
            saveGoodsEntity.setPricing2(edi_pricing2.getText().toString());
            saveGoodsEntity.setPricing3(edi_pricing3.getText().toString());
        }
        saveGoodsEntity.setStyleNum(edi_style.getText().toString());//款号

        //图片列表
        saveGoodsEntity.setImageList(productPictureAdapter.getData());

        //2. 获取规格数据
        saveGoodsEntity.setReGoSpecSvalList(getReGoSpecSvalList());//规格数据按款号走

        //3. 获取商品条码
        saveGoodsEntity.setGdsSpecList(resGdsSpecList);//商品属性列表

        //4.选择推荐商品
        saveGoodsEntity.setRecommendList(getRecommendList());

        //5.分类与规格的父级信息
        saveGoodsEntity.setRequestGoodsTooDto(getRequestGoodsTooDto());
    }

    /**
     * 规格数据按款号走
     * 由规格1、规格2的选中项生成规格值列表
     */
    private ArrayList<ReqSaveGoodsEnitity.ResReGoSpecSvalList> getReGoSpecSvalList() {
        // Lists spec 1 rows first, then spec 2 rows, each as a new value with pkId "0", so two
        // colours and three sizes give five entries. Parent id and name come from the row's parent
        // fields, which setSelect fills for matched rows.
        ArrayList<ReqSaveGoodsEnitity.ResReGoSpecSvalList> reGoSpecSvalList = new ArrayList<>();
        for (SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity entity : selectStandards1) {//规格1
            ReqSaveGoodsEnitity.ResReGoSpecSvalList bean = new ReqSaveGoodsEnitity.ResReGoSpecSvalList();
            bean.setFkSpecId(entity.getParPkId());//（规格1）父级ID
            bean.setSpecName(entity.getParSpecName());//（规格1）父级名称
            bean.setFkSpecvalId(entity.getPkId());//（规格1）子级ID
            bean.setSpecvalName(entity.getSpecName());//（规格1）子级名称
            bean.setPkId("0");
            reGoSpecSvalList.add(bean);
        }
        for (SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity entity : selectStandards2) {        //规格2
            ReqSaveGoodsEnitity.ResReGoSpecSvalList bean = new ReqSaveGoodsEnitity.ResReGoSpecSvalList();
            bean.setFkSpecId(entity.getParPkId());//（规格2）父级ID
            bean.setSpecName(entity.getParSpecName());//（规格2）父级名称
            bean.setFkSpecvalId(entity.getPkId());      //（规格2）子级ID
            bean.setSpecvalName(entity.getSpecName());  //（规格2）子级名称
            bean.setPkId("0");
            reGoSpecSvalList.add(bean);
        }
        return reGoSpecSvalList;
    }

    /**
     * 选择推荐商品
     */
    private ArrayList<ReqSaveGoodsEnitity.ResRecommendList> getRecommendList() {
        // One entry per related good with pkId "0" and the good's id, name and style number; an
        // empty selection sends an empty list.
        ArrayList<ReqSaveGoodsEnitity.ResRecommendList> recommendList = new ArrayList<>();
        for (SelectLinkGoodsListActivity.ResLinkGoodsEnitity entity : relatedGoodsList) {
            ReqSaveGoodsEnitity.ResRecommendList bean = new ReqSaveGoodsEnitity.ResRecommendList();
            bean.setPkId("0");
            bean.setRecGoodsId(entity.getPkId());
            bean.setRecGoodsName(entity.getGoodsName());
            bean.setRecGoodsStyleNum(entity.getStyleNum());
            recommendList.add(bean);
        }
        return recommendList;
    }

    /**
     * 商品条码-默认生成一个 或者根据选择的规格重置
     */
    private void resetResGdsSpecListsData() {
        // Regenerates the spec rows only when both spec labels and every price field of the
        // current mode are filled; otherwise the previous rows stay. The barcode label shows its
        // "set" text either way, and regenerated rows carry empty barcodes, replacing any that the
        // barcode screen returned.
        if (priceType == 0) {
            if (!TextUtils.isEmpty(tv_standard1.getText())
                    && !TextUtils.isEmpty(tv_standard2.getText())
                    && !TextUtils.isEmpty(edi_cost_price.getText().toString())
                    && !TextUtils.isEmpty(edi_tag_price.getText().toString())
                    && !TextUtils.isEmpty(edi_discount.getText().toString())
                    && !TextUtils.isEmpty(edi_sale_price.getText().toString())) {
                resGdsSpecList = (ArrayList<ReqSaveGoodsEnitity.ResGdsSpecList>) getResGdsSpecListsData();
            }
        } else {
            if (!TextUtils.isEmpty(tv_standard1.getText())
                    && !TextUtils.isEmpty(tv_standard2.getText())
                    && !TextUtils.isEmpty(edi_cost_price.getText().toString())
                    && !TextUtils.isEmpty(edi_pricing1.getText().toString())
                    && !TextUtils.isEmpty(edi_pricing2.getText().toString())
                    && !TextUtils.isEmpty(edi_pricing3.getText().toString())) {
                resGdsSpecList = (ArrayList<ReqSaveGoodsEnitity.ResGdsSpecList>) getResGdsSpecListsData();
            }
        }
        tv_barcode_price.setText("已设置(可修改)");//商品条码与价格
    }

    /**
     * 商品条码-默认生成一个 或者根据选择的规格重置
     */
    private List<ReqSaveGoodsEnitity.ResGdsSpecList> getResGdsSpecListsData() {
        // Builds the cross product of spec 1 and spec 2 rows, so two colours by three sizes give
        // six rows, each carrying every current price field. Placeholders with pkId "0" and parent
        // sort "1" are added to the selection lists themselves: to spec 1 only when both lists are
        // empty, to spec 2 whenever it is empty. Nothing selected yields one "0" × "0" row; an
        // empty spec 1 beside a filled spec 2 yields none.
        List<ReqSaveGoodsEnitity.ResGdsSpecList> resGdsSpecListsData = new ArrayList<>();
        if (selectStandards1.size() == 0 && selectStandards2.size() == 0) {
            SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity entity = new SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity();
            entity.setPkId("0");
            entity.setSpecName("");//规格名称
            entity.setSortval("");
            entity.setParSortval("1");
            selectStandards1.add(entity);
        }
        if (selectStandards2.size() == 0) {
            SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity entity = new SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity();
            entity.setPkId("0");
            entity.setSpecName("");//规格名称
            entity.setSortval("");
            entity.setParSortval("1");
            selectStandards2.add(entity);
        }
        for (SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity entity : selectStandards1) {//规格1
            for (SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity entity2 : selectStandards2) {
                ReqSaveGoodsEnitity.ResGdsSpecList bean = new ReqSaveGoodsEnitity.ResGdsSpecList();
                bean.setPkId("0");
                // A combination already present in the loaded record reuses that row's pkId,
                // matched on both spec ids; new combinations stay "0".
                for (ReqSaveGoodsEnitity.ResGdsSpecList resGdsSpecList : saveGoodsDetailsEntity.getGdsSpecList()) {
                    if (TextUtils.equals(resGdsSpecList.getFkSpecval1Id(), entity.getPkId())
                            && TextUtils.equals(resGdsSpecList.getFkSpecval2Id(), entity2.getPkId())) {
                        bean.setPkId(resGdsSpecList.getPkId());//已有的规格组合沿用原pkId
                    }
                }
                bean.setFkSpecval1Id(entity.getPkId());//商品属性值
                bean.setSpecval1Name(entity.getSpecName());//商品属性名称
                bean.setFkSpecval2Id(entity2.getPkId());
                bean.setSpecval2Name(entity2.getSpecName());
                bean.setSpecSort1(entity.getParSortval());
                bean.setSpecSort2(entity2.getParSortval());
                bean.setBarcode("");//条形码
                bean.setSalePrice(edi_sale_price.getText().toString());//销售价
                bean.setPricingFlag(priceType + "");//定价方式
                bean.setCostPrice(edi_cost_price.getText().toString());//成本价
                bean.setTagPrice(edi_tag_price.getText().toString());//吊牌价
                bean.setDiscount(edi_discount.getText().toString());//折扣
                bean.setAvgCostPrice(edi_cost_price.getText().toString());//平均成本跟随成本价
                bean.setPricing1(edi_pricing1.getText().toString());
                bean.setPricing2(edi_pricing2.getText().toString());
                bean.setPricing3(edi_pricing3.getText().toString());
                bean.setSpecNum("2");
                bean.setSpecgdsImgSrc("");
                resGdsSpecListsData.add(bean);
            }
        }
        return resGdsSpecListsData;
    }

    /**
     * 供应商,新建编辑"商品分类""规格1""规格2"时配置明确类型
     */
    private ReqSaveGoodsEnitity.ResRequestGoodsTooDto getRequestGoodsTooDto() {
        // Spec group ids and names are taken from the first row of each selection. When
        // saveGoodsEntity holds a dto, its parent class ids and names then overwrite the ones the
        // category dialog wrote.
        if (selectStandards1 != null && selectStandards1.size() > 0) {
            requestGoodsTooDto.setFkSpecId1(selectStandards1.get(0).getParPkId());
            requestGoodsTooDto.setSpecName1(selectStandards1.get(0).getParSpecName());
        }
        if (selectStandards2 != null && selectStandards2.size() > 0) {
            requestGoodsTooDto.setFkSpecId2(selectStandards2.get(0).getParPkId());
            requestGoodsTooDto.setSpecName2(selectStandards2.get(0).getParSpecName());
        }
        ReqSaveGoodsEnitity.ResRequestGoodsTooDto dto = saveGoodsEntity.getRequestGoodsTooDto();
        if (dto != null) {
            requestGoodsTooDto.setFkParClsId1(dto.getFkParClsId1());
            requestGoodsTooDto.setFkParClsId2(dto.getFkParClsId2());
            requestGoodsTooDto.setFkParClsId3(dto.getFkParClsId3());
            requestGoodsTooDto.setParClsName1(dto.getParClsName1());
            requestGoodsTooDto.setParClsName2(dto.getParClsName2());
            requestGoodsTooDto.setParClsName3(dto.getParClsName3());
        }
        return requestGoodsTooDto;
    }

    /**
     * 选择规格
     */
    private void selectStandardToActivity(int type) {
        // A category is required, and its first spec group must have at least one row. The picker
        // gets the category id, the goods pkId and the current selection, and answers under 276
        // for spec 1 or 277 for spec 2.
        if (finallyCategory == null) {
            ToastUtil.showToast("请先选择商品分类");
            return;
        }
        if (resStandards == null || resStandards.size() < 1
                || resStandards.get(0).getRows1().size() < 1) {
            ToastUtil.showToast("该分类下无此规格");
            return;
        }
        Intent standards = new Intent(this, SelectColorActivity.class);
        SelectColorActivitySerializable standardSerialize = new SelectColorActivitySerializable();
        standards.putExtra("pkId", finallyCategory.getGcId());//分类pkId
        standards.putExtra("goodsId", saveGoodsEntity.getPkId());
        standards.putExtra("selectStandards", standardSerialize);
        if (type == 1) {
            standardSerialize.setArrayList(selectStandards1);
            standards.putExtra("type", 0);
            startToActivityForResult(standards, 276);
        } else {
            standardSerialize.setArrayList(selectStandards2);
            standards.putExtra("type", 1);
            startToActivityForResult(standards, 277);
        }
    }

    /**
     * 显示商品款号dialog
     */
    private void showSelectStyleDialog() {
        // A new dialog is built on each tap; setEdiStyle reads the "select_style" preference when
        // the name is next confirmed.
        SelectStyleDialog selectStyleDialog = new SelectStyleDialog(NewAddGoodsActivity.this);
        selectStyleDialog.show();
    }

    /**
     * 显示选择商品分类dialog
     */
    private void showCategoriesDialog() {
        // The first tap builds the dialog from categoryList and wires its callbacks; later taps
        // show the same dialog again.
        if (categoriesDialog != null) {
            categoriesDialog.show();
        } else {
            categoriesDialog = new BottomDialog(this, categoryList);
            categoriesDialog.setOnAddressSelectedListener(new TypeSelector.OnAddressSelectedListener() {
                @Override
                public void onAddressSelected(ResCategoryEnitity level1, ResCategoryEnitity level2, ResCategoryEnitity level3, ResCategoryEnitity level4) {
                    // The deepest non-null level becomes the final category: picking only level 1
                    // and level 2 makes level 2 final. Without level 2, parent slot 1 is left
                    // empty.
                    if (categoriesDialog != null) {
                        // The dialog closes before the category is applied, so the spec reload
                        // below runs with the dialog already gone.
                        categoriesDialog.dismiss();
                    }
                    //得到最后选择的类别，在后面联网获取属性的时候有用
                    if (level4 != null) {
                        finallyCategory = level4;
                    } else if (level3 != null) {
                        finallyCategory = level3;
                    } else if (level2 != null) {
                        finallyCategory = level2;
                    } else if (level1 != null) {
                        finallyCategory = level1;
                    }
                    tv_categories.setText(finallyCategory.getGcName());

                    //设置分类
                    requestGoodsTooDto.setFkParClsId1(level2 == null ? null : level2.getGcId());
                    // Parent slot 2 takes level 1 at any chosen depth, so level 1 must be non-null
                    // here.
                    requestGoodsTooDto.setFkParClsId2(level1.getGcId());
                    requestGoodsTooDto.setParClsName1(level2 == null ? null : level2.getGcName());
                    requestGoodsTooDto.setParClsName2(level1.getGcName());

                    // A new category makes the chosen specs meaningless, so both labels and both
                    // selections are cleared before the new category's spec groups load.
                    tv_standard1.setText("");//规格1
                    tv_standard2.setText("");//规格2
                    selectStandards1.clear();
                    selectStandards2.clear();
                    getProDataList();
                }
            });
            categoriesDialog.setDialogDismisListener(new TypeSelector.OnDialogCloseListener() {
                @Override
                public void dialogclose() {
                    if (categoriesDialog != null) {
                        categoriesDialog.dismiss();
                    }
                }
            });
            // Each level callback stores its level in mType before requesting the children of the
            // tapped id, which tells getCategoriesDataList where to put the result.
            categoriesDialog.getType2DataListener(new TypeSelector.getType2DataListener() {
                @Override
                public void getType2Data(String id, int type) {
                    mType = type;
                    getCategoriesDataList(id);
                }
            });
            categoriesDialog.getType3DataListener(new TypeSelector.getType3DataListener() {
                @Override
                public void getType3Data(String id, int type) {
                    mType = type;
                    getCategoriesDataList(id);
                }
            });
            categoriesDialog.getType4DataListener(new TypeSelector.getType4DataListener() {
                @Override
                public void getType4Data(String id, int type) {
                    mType = type;
                    getCategoriesDataList(id);
                }
            });
            categoriesDialog.setTextSize(14);
            categoriesDialog.setIndicatorBackgroundColor(android.R.color.holo_blue_light);
            categoriesDialog.setTextSelectedColor(android.R.color.darker_gray);
            categoriesDialog.setTextUnSelectedColor(android.R.color.holo_blue_light);
            categoriesDialog.show();
        }
    }

    /**
     * 展示商品数量过多dialog
     */
    private void showGoodsMoreThanDialog() {
        // The limit dialog hides its cancel button and its click listener is empty, so it only
        // informs; the save chain has already stopped.
        TipDialog tipDialog = new TipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tipDialog.setContent("您新建商品的数量已经达到上限,如需创建更多的商品,请使用商管通PC版进行服务购买");
        tipDialog.setCancelVisible(View.GONE);
        tipDialog.show();
    }

    /**
     * 拼接规格名字
     *
     * @param type 1 规格1，其他 规格2
     */
    private void setSpecName(int type) {
        // Joins the selected spec names with commas and drops the trailing comma: Red and Blue
        // give "Red,Blue". An empty selection leaves an empty label, which check() then rejects.
        String str = "";
        if (type == 1) {
            for (SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity enitity : selectStandards1) {
                str += enitity.getSpecName() + ",";
            }
            if (str.length() > 1) {
                str = str.substring(0, str.length() - 1);
            }
            tv_standard1.setText(str);
        } else {
            for (SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity enitity : selectStandards2) {
                str += enitity.getSpecName() + ",";
            }
            if (str.length() > 1) {
                str = str.substring(0, str.length() - 1);
            }
            tv_standard2.setText(str);
        }
    }

    /**
     * 关联商品处 显示
     */
    private void setLinkGoodsName() {
        // Same joining rule for related goods names; with no selection the label becomes empty.
        String str = "";
        for (SelectLinkGoodsListActivity.ResLinkGoodsEnitity entity : relatedGoodsList) {
            str += entity.getGoodsName() + ",";
        }
        if (str.length() > 1) {
            str = str.substring(0, str.length() - 1);
        }
        tv_related_goods.setText(str);
    }

    /**
     * 展示选择拍照的方式Window（拍照或者相册）
     */
    private void showSelPhotoStyleWindow() {
        // Album picks are limited to the remaining slots: with two pictures shown, the picker
        // allows three more. The album answers under 257 and the camera under 258.
        SelPhotoStyleWindow selPhotoStyleWindow = new SelPhotoStyleWindow(this, new SelPhotoStyleWindow.SelectPhotoListener() {
            @Override
            public void photoAlbum() {
                Intent intent = new Intent(NewAddGoodsActivity.this, SelectPicActivity.class);
                intent.putExtra("max", 5 - photoUrlLists.size());
                startActivityForResult(intent, 257);
            }

            @Override
            public void photograph() {
                // The camera target is a file in Config.SDCARD_FOLDER named by the current time in
                // milliseconds.
                File dir = new File(Config.SDCARD_FOLDER);
                String name  = new Date().getTime() + ".jpg";
                File file = new File(dir, name);
                imageUri = Uri.fromFile(file);
                // 检查是否是Android 7.0以上的机型，如果是，需要通过FileProvider封装过的路径获取Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 通过FileProvider获取到封装过的 Uri
                    imageUri = FileProvider.getUriForFile(NewAddGoodsActivity.this, getPackageName() + ".fileprovider", file);
                }
                // imageUri is stored before the camera starts, so the 258 result can read the
                // photo back from the same place.
                PhotoUtils.takePicture(NewAddGoodsActivity.this, imageUri, 258);
            }
        });
        selPhotoStyleWindow.show(tvTitle);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // convert registers only the delete icon as a child click, so this removes that picture
        // from the adapter data and thus from the image list saved later.
        productPictureAdapter.remove(position);
    }

    /**
     * Picture strip adapter with drag support; each item loads its image URL and exposes its
     * delete icon as a child click handled by onItemChildClick.
     */
    private class ProductPictureAdapter extends BaseItemDraggableAdapter<ReqSaveGoodsEnitity.ResImageList, BaseViewHolder> {

        ProductPictureAdapter(@Nullable List<ReqSaveGoodsEnitity.ResImageList> data) {
            super(R.layout.item_product_picture, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReqSaveGoodsEnitity.ResImageList item) {
            ImageView img_picture = helper.getView(R.id.img_picture);
            GlideUtils.loadImage(mContext, item.getImgSrc(), img_picture);
            helper.addOnClickListener(R.id.img_delete);//把图片上面的图标点击事件加到适配器
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling a picker keeps the previous
        // choice.
        if ((resultCode + "").equals(RESULT_OK + "")) {
            switch (requestCode) {
                case 268://供应商
                    // Supplier, unit and brand picks are shown and cached under the user-prefixed
                    // keys that initData reads next time.
                    supplier = (ResSuppliersListItemEnitity) data.getSerializableExtra("enitity");
                    if (!StringUtils.isEmpty(supplier.getSupplierName())) {
                        tv_supplier.setText(supplier.getSupplierName());
                    } else {
                        tv_supplier.setText(supplier.getOrgName());
                    }
                    ACacheUtil.get(this).put(User.userId + "supplier", supplier);
                    break;
                case 274://单位
                    unit = (SelectUnitActivity.ResUnitEnititiy) data.getSerializableExtra("enitity");
                    tv_unit.setText(unit.getCodeName());
                    ACacheUtil.get(this).put(User.userId + "unit", unit);
                    break;
                case 272://品牌
                    brand = (ResBrandListEnitity) data.getSerializableExtra("enitity");
                    tv_brand.setText(brand.getBrandName());
                    ACacheUtil.get(this).put(User.userId + "brand", brand);
                    break;
                case 1045:
                    // The barcode screen's rows replace resGdsSpecList; an empty or missing list
                    // leaves the label unchanged.
                    resGdsSpecList = (ArrayList<ReqSaveGoodsEnitity.ResGdsSpecList>) data.getSerializableExtra("list");
                    if (resGdsSpecList != null && resGdsSpecList.size() > 0) {
                        tv_barcode_price.setText("已设置(可修改)");//商品条码与价格
                    }
                    break;
                case 275://关联商品
                    relatedGoodsList = (ArrayList<SelectLinkGoodsListActivity.ResLinkGoodsEnitity>) data.getSerializableExtra("list");
                    setLinkGoodsName();//关联商品名字展示
                    break;
                case 276://规格1
                    // The picker's list replaces the whole selection, and the joined names become
                    // the label that check() and resetResGdsSpecListsData test.
                    selectStandards1 = (ArrayList<SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity>) data.getSerializableExtra("list");
                    setSpecName(1);
                    break;
                case 277://规格2
                    selectStandards2 = (ArrayList<SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity>) data.getSerializableExtra("list");
                    setSpecName(2);
                    break;

                case 257://相册
                    // Each picked path is decoded and saved again as a new file in
                    // Config.SDCARD_FOLDER; a file that fails with an IOException is skipped. The
                    // batch then uploads from index 0, and handleUiMessage sends the rest one
                    // after another.
                    List<String> list = (ArrayList<String>) data.getSerializableExtra("paths");
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    imgFileList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        String path = list.get(i);
                        File file = new File(path);
                        Uri imagesUri = Uri.fromFile(file);
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imagesUri);
                            //存入SD卡中
                            File dir = new File(Config.SDCARD_FOLDER);
                            File imageFile = new File(dir, new Date().getTime() + ".jpg");
                            String imagePath = imageFile.getPath();//创建图片后路径
                            File newFile = BitmapUtil.savePicInSdcard(bitmap, imagePath);
                            imgFileList.add(newFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // If no file could be saved, no upload starts.
                    if (imgFileList.isEmpty()) {
                        break;
                    }
                    imgFileIndex = 0;
                    RequestManager.getUploadInfo(className, this, imgFileList.get(imgFileIndex));
                    break;
                case 258://拍照
                    // Reads the photo from the stored camera Uri and ends handling when no bitmap
                    // comes back; otherwise the photo is saved under a new name and uploaded as a
                    // one-file batch.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(imageUri,
                            this);
                    if (bitmap == null) {
                        return;
                    }
                    File file2 = new File(Config.SDCARD_FOLDER, ImageUtil.getPhotoFileName());//拍照图片文件
                    String imagePath2 = file2.getPath();
                    File newFile2 = BitmapUtil.savePicInSdcard(bitmap, imagePath2);
                    imgFileList.clear();
                    imgFileList.add(newFile2);
                    imgFileIndex = 0;
                    RequestManager.getUploadInfo(className, this, newFile2);
                    break;
            }
        }
    }
}
