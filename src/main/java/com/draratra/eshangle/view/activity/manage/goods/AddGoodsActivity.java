/*
 * Builds the goods form used to create goods and to edit or rebuild an existing one, then passes
 * the filled ReqSaveGoodsEnitity to EditGoodsCodeActivity. When the pkId and goFrom extras are
 * both present, request 003013 loads the stored record into saveDetailEnitity, and initDetail or
 * initRebuildDetail copy it into the widgets. Categories come from 003001 through a BottomDialog,
 * and each choice fetches its spec groups with 003003. Pickers report brand, unit, supplier,
 * linked goods and specs through onActivityResult. Next runs the 003009 style-number check, and
 * only a passing answer reaches check or check2, which validate the form and fill saveEnitity.
 */
package com.draratra.eshangle.view.activity.manage.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.controller.util.SelectColorActivitySerializable;
import com.draratra.eshangle.model.enitity.request.ReqSaveGoodsEnitity;
import com.draratra.eshangle.model.enitity.response.ResBrandListEnitity;
import com.draratra.eshangle.model.enitity.response.ResCategoryEnitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSuppliersListItemEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectPicActivity;
import com.draratra.eshangle.view.activity.common.SelectUnitActivity;
import com.draratra.eshangle.view.activity.mine.BrandListActivity;
import com.draratra.eshangle.view.activity.mine.SuppliersListActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.window.SelPhotoStyleWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseEnitity;
import com.draratra.frame.controller.util.FileUtil;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.PhotoUtils;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.LoadingDialog;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.widget.BottomDialog;
import com.draratra.frame.view.widget.TypeSelector;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.WeakHashMap;

import org.apache.commons.lang.StringUtils;

/**
 * 新建商品
 */
public class AddGoodsActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Set to true in getData once the stored record has arrived, for both the edit and the rebuild
     * path.
     */
    protected boolean isEditGood;   //是否是编辑商品(重新新建和修改商品共用同一个新建界面,这个参数用来表示是新建还是编辑商品)

    private LoadingDialog loadDlg;
    private LinearLayout discountPriceLayout, priceLayout;
    /**
     * Both are written in onSaveInstanceState and read back in onCreate, so the camera and crop
     * results can still find their files if the activity is recreated while the camera app is in
     * front.
     */
    private Uri imageUri, cropImageUri; //拍照后的图片Uri和要裁剪图片的Uri
    private SelPhotoStyleWindow window;
    private EditItem ediName, ediStyle, ediCategory, ediLinkGoods;  //基本信息
    private EditItem ediBrand, ediUnit, ediSupplier;    //基本信息
    private EditItem ediCostPrice, ediPriceType, ediTagPrice, ediDiscount, ediSalePrice, ediPrice1, ediPrice2, ediPrice3;    //定价
    private EditItem ediInitStock;    //初始化库存
    private EditItem ediStandard1, ediStandard2;    //规格
    /**
     * Records which picture slot was tapped when the photo window opened; new images are still
     * appended to imgUrls, not put into this slot.
     */
    private ImageView curImvPic;    //当前的imageView
    private ImageView imvPic1, imvPic2, imvPic3, imvPic4, imvPic5;
    private RadioGroup ragPriceType;

    private Button btnNext;     //下一步
    private CheckBox cb_synchronousToEclound;   // 是否同步到e云
    /**
     * Flipped on every checkbox click in onClick instead of being read from the CheckBox, and
     * passed to the next screen only when true.
     */
    private boolean iSynchronousToEclound;

    private RelativeLayout mPriceType;

    /**
     * Null until picked or until initDetail or initRebuildDetail fill it from the loaded record;
     * check and check2 refuse to go on while category, brand, unit or supplier is null.
     */
    private ResCategoryEnitity category;
    private ResBrandListEnitity brand;
    private SelectUnitActivity.ResUnitEnititiy unit;
    private ResSuppliersListItemEnitity supplier;
    private ResStorageListEnitity storage;

    /**
     * Sent to the linked-goods picker as the current choice and replaced wholesale by the list it
     * returns.
     */
    private ArrayList<SelectLinkGoodsListActivity.ResLinkGoodsEnitity> selectGoods = new ArrayList<>();
    /**
     * Chosen values for the first spec group (index 0 of resStandards); the second list holds the
     * second group, and getGdsSpecList crosses the two into one row per combination.
     */
    private ArrayList<SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity> selectStandards1 = new ArrayList<>();
    private ArrayList<SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity> selectStandards2 = new ArrayList<>();
    /**
     * URLs of uploaded images in display order; setPics puts entry i into slot i + 1, and the
     * album picker is limited to 5 minus the current count.
     */
    private ArrayList<String> imgUrls = new ArrayList<>();
    /**
     * Also sent as the pricing flag on the header and on every spec row, so it decides which price
     * fields the server receives.
     */
    private int priceType = 0;//0打折,1定价

    /**
     * Filled by check or check2 on each press of next; every list inside it is rebuilt from the
     * current selections each time.
     */
    private ReqSaveGoodsEnitity saveEnitity = new ReqSaveGoodsEnitity(); //要回传 到下个页面的数据对象
    /**
     * Stays an empty object for new goods; once 003013 answers, a non-null getPkId marks edit
     * mode, which locks the category and makes check copy the stored row ids.
     */
    private ReqSaveGoodsEnitity saveDetailEnitity = new ReqSaveGoodsEnitity(); //编辑的时候根据pkId查询到的数据对象
    /**
     * Reused holders, cleared and refilled by the get...List methods before being set on
     * saveEnitity.
     */
    private ArrayList<ReqSaveGoodsEnitity.ResImageList> imageList = new ArrayList<>();
    private ArrayList<ReqSaveGoodsEnitity.ResReGoSpecSvalList> reGoSpecSvalList = new ArrayList<>();
    private ArrayList<ReqSaveGoodsEnitity.ResGdsSpecList> gdsSpecList = new ArrayList<>();
    private ArrayList<ReqSaveGoodsEnitity.ResRecommendList> recommendList = new ArrayList<>();
    /**
     * Collects parent-class and spec-group ids; the category dialog and request 273 write into it,
     * and setRequestGoodsTooDto completes it before saving.
     */
    private ReqSaveGoodsEnitity.ResRequestGoodsTooDto requestGoodsTooDto = new ReqSaveGoodsEnitity.ResRequestGoodsTooDto();

    /**
     * Local paths still waiting to be uploaded; updatePics takes them from the head, one per call.
     */
    private ArrayList<String> picsUrilTemp = new ArrayList<>();

    /**
     * Both come from the intent and are reset to empty strings in initData when either is missing,
     * so the style-number check always sends strings.
     */
    private String pkId = "";
    private String goFrom = "";
    /**
     * Any value other than "0" from 003013 locks the supplier and brand fields in edit mode.
     */
    private String isEditSupplier;
    /**
     * Read from the "idRebuild" extra; when true the loaded record only seeds the form, and check
     * clears the goods id and spec-row ids.
     */
    private boolean isRebuild;  //是否是重建
    private boolean isListen = true;
    /**
     * Switches which price block is visible and sets priceType, which in turn picks the branch of
     * check and the fields written into saveEnitity.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rabSetPrice:  //定价
                    discountPriceLayout.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.VISIBLE);
                    priceType = 1;

                    break;
                case R.id.rabDiscount:  //打折
                    discountPriceLayout.setVisibility(View.VISIBLE);
                    priceLayout.setVisibility(View.GONE);
                    priceType = 0;

                    break;
            }
        }
    };
    /**
     * Keeps the discount equal to sale price divided by tag price while the sale price is typed in
     * discount mode.
     */
    private TextWatcher salePricetListener = new TextWatcher() {    //销售价改变的监听
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void afterTextChanged(Editable s) {
            // In fixed-price mode the three discount fields are not linked, so nothing is
            // recomputed.
            if (priceType == 1)
                return;

            //当销售价发生改变,需实时修改折扣的值
            if (TextUtils.isEmpty(ediTagPrice.getText())) {
                ToastUtil.showToast("请先输入吊牌价");
                return;
            }

            String tagPrice = ediTagPrice.getText();
            String sale = ediSalePrice.getText();

            // Example: tag 200 and sale 150 give "0.75"; a sale above the tag price is reset to
            // the tag price instead. An empty or non-numeric field makes Double.valueOf throw, and
            // the catch writes "0.0".
            try {
                double tagPriceD = Double.valueOf(tagPrice);
                double saleD = Double.valueOf(sale);

                if (saleD > tagPriceD) {
                    ToastUtil.showToast("销售价不能大于吊牌价");
                    ediSalePrice.setText(tagPrice);
                    return;
                }

                //两位小数
                sale = String.format("%.2f", (saleD / tagPriceD));

                //销售价除以吊牌价得到折扣
                ediDiscount.setText(sale);
            } catch (Exception e) {
                ediDiscount.setText("0.0");
            }

        }
    };
    /**
     * Keeps sale price equal to tag price times discount; unlike the other two watchers it stays
     * attached for the whole life of the screen.
     */
    private TextWatcher tagPriceListenter = new TextWatcher() { //吊牌价改变的监听
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fixed-price mode has no tag price or discount link.
            if (priceType == 1)
                return;

            //在输入吊牌价的时候需要实时计算销售价的值
            String tagPrice = ediTagPrice.getText();    //吊牌价
            String discount = ediDiscount.getText();    //折扣

            // Needs both values; with an empty discount the sale price is left as it is.
            if (!TextUtils.isEmpty(discount) && !TextUtils.isEmpty(tagPrice)) {
                try {
                    double tagPriceD = Double.valueOf(tagPrice);
                    double discountD = Double.valueOf(discount);

                    // Example: tag 200 and discount 0.8 give "160.00"; with the default discount
                    // of 1.0 the sale price simply follows the tag price.
                    String sale = String.format("%.2f", (tagPriceD * discountD));

                    ediSalePrice.setText(sale);
                } catch (Exception e) {
                    ediSalePrice.setText("0.0");
                }
            }
        }
    };
    /**
     * Recomputes sale price from tag price and discount as the discount is typed, in discount mode
     * only.
     */
    private TextWatcher discountListener = new TextWatcher() {  //折扣改变的监听
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void afterTextChanged(Editable s) {
            if (priceType == 1)
                return;

            //在输入折扣的时候需要实时计算销售价的值
            String tagPrice = ediTagPrice.getText();    //吊牌价
            String discount = ediDiscount.getText();    //折扣

            try {
                double tagPriceD = Double.valueOf(tagPrice);
                double discountD = Double.valueOf(discount);

                // A discount above 1 is rewritten to "1.0" and the sale price computed from 1, so
                // 1.5 on a tag of 80 yields 80.00.
                if (discountD > 1) {
                    ediDiscount.setText("1.0");
                    ToastUtil.showToast("折扣要填0到1的小数");
                    discountD = 1;
                }

                String sale = String.format("%.2f", (tagPriceD * discountD));

                ediSalePrice.setText(sale);
            } catch (Exception e) {
                // Empty or non-numeric input lands here and the sale price shows "0.0".
                ediSalePrice.setText("0.0");
            }

        }
    };
    /**
     * Slot position (0 to 4) of the last long-pressed picture, read later by the delete dialog's
     * confirm button.
     */
    private int index = -1;

    /**
     * Callbacks from the photo style window: the camera path goes 258 then crop 259 then upload,
     * and the album path goes through 257 and the upload queue.
     */
    private SelPhotoStyleWindow.SelectPhotoListener selectPohtoListener = new SelPhotoStyleWindow.SelectPhotoListener() {

        @Override
        public void photograph() {

            // The URI points at the window's temp file, which the camera writes into and the crop
            // step reads back.
            imageUri = Uri.fromFile(window.getTempFile());// 获取文件的Uri
            if (Build.VERSION.SDK_INT >= 24)
                imageUri = FileProvider.getUriForFile(AddGoodsActivity.this, getPackageName() + ".fileprovider", window.getTempFile());

            // 启动拍照,并保存到临时文件
            PhotoUtils.takePicture(AddGoodsActivity.this, imageUri, 258);

        }

        @Override
        public void photoAlbum() {

            //先跳到新的多选界面
            Intent intent = new Intent(AddGoodsActivity.this, SelectPicActivity.class);
            // Limits the multi-select to the free slots, so with 2 images already uploaded at most
            // 3 more can be picked.
            intent.putExtra("max", 5 - imgUrls.size());
            startActivityForResult(intent, 257);

        }
    };
    /**
     * Spec groups of the current category from 003003; index 0 feeds spec 1 and index 1 feeds spec
     * 2, and an entry whose getRows1 is empty counts as no options.
     */
    private List<SelectColorActivity.ResStandardEnitity> resStandards = new ArrayList<>();
    /**
     * Created on the first category tap and then reused, so it keeps the levels chosen before.
     */
    private BottomDialog dialog;
    /**
     * Level (2, 3 or 4) that the dialog last asked children for; getDataList uses it to route the
     * reply into that level.
     */
    private int mType;  // 类型的标识
    /**
     * First filled from the top-level request in initData and then overwritten by each child-level
     * reply.
     */
    private List<ResCategoryEnitity> mTypeList; //类型数据集合

    /**
     * The layout is set before super.onCreate so that any view lookup made while the base class
     * runs its own onCreate finds these views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_manage_add_goods);

        super.onCreate(savedInstanceState);
        // Restores the camera and crop file URIs, which a recreation would otherwise lose before
        // the 258 or 259 result arrives.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
            cropImageUri = savedInstanceState.getParcelable("cropImageUri");
        }
    }

    /**
     * Saves the two URIs so a camera or crop result delivered after recreation still knows which
     * files to use.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
        outState.putParcelable("cropImageUri", cropImageUri);
    }

    /**
     * Looks up every widget; it has to run before initListener and initData, which use these
     * fields.
     */
    @Override
    protected void initView() {

        imvPic1 = (ImageView) findViewById(R.id.imvPic1);
        imvPic2 = (ImageView) findViewById(R.id.imvPic2);
        imvPic3 = (ImageView) findViewById(R.id.imvPic3);
        imvPic4 = (ImageView) findViewById(R.id.imvPic4);
        imvPic5 = (ImageView) findViewById(R.id.imvPic5);

        ediName = (EditItem) findViewById(R.id.ediName);
        ediStyle = (EditItem) findViewById(R.id.ediStyle);
        ediCategory = (EditItem) findViewById(R.id.ediCategory);
        ediLinkGoods = (EditItem) findViewById(R.id.ediLinkGoods);
        ediBrand = (EditItem) findViewById(R.id.ediBrand);
        ediUnit = (EditItem) findViewById(R.id.ediUnit);
        ediSupplier = (EditItem) findViewById(R.id.ediSupplier);

        ediCostPrice = (EditItem) findViewById(R.id.ediCostPrice);
        ediPriceType = (EditItem) findViewById(R.id.ediPriceType);
        ediTagPrice = (EditItem) findViewById(R.id.ediTagPrice);
        ediSalePrice = (EditItem) findViewById(R.id.ediSalePrice);
        ediDiscount = (EditItem) findViewById(R.id.ediDiscount);
        ediPrice1 = (EditItem) findViewById(R.id.ediPrice1);
        ediPrice2 = (EditItem) findViewById(R.id.ediPrice2);
        ediPrice3 = (EditItem) findViewById(R.id.ediPrice3);

        discountPriceLayout = (LinearLayout) findViewById(R.id.linearLayoutDiscountPrice);
        priceLayout = (LinearLayout) findViewById(R.id.linearLayoutPrice);

        ediInitStock = (EditItem) findViewById(R.id.ediInitStock);
        ediStandard1 = (EditItem) findViewById(R.id.ediStandard1);
        ediStandard2 = (EditItem) findViewById(R.id.ediStandard2);

        ragPriceType = (RadioGroup) findViewById(R.id.ragPriceType);
        btnNext = (Button) findViewById(R.id.btnNext);
        cb_synchronousToEclound = (CheckBox) findViewById(R.id.cb_synchronousToEclound);

        mPriceType = (RelativeLayout) findViewById(R.id.rl_PriceType);

        // User type "7" gets the reduced form: no linked goods and no discount widgets, matching
        // the shorter check2 validation used in toNext.
        if ("7".equals(User.userType)) {
            quickSale_initView();
        }

    }

    /**
     * 用户类型为7时隐藏关联商品和打折相关控件
     */
    private void quickSale_initView() {
        ediLinkGoods.setVisibility(View.GONE);
        ediPriceType.setVisibility(View.GONE);
        ragPriceType.setVisibility(View.GONE);
        ediTagPrice.setVisibility(View.GONE);
        ediDiscount.setVisibility(View.GONE);
    }

    /**
     * Short taps on picture slots open the photo window and long taps offer to delete; the other
     * fields open their pickers through onClick.
     */
    @Override
    protected void initListener() {

        imvPic1.setOnClickListener(this);
        imvPic2.setOnClickListener(this);
        imvPic3.setOnClickListener(this);
        imvPic4.setOnClickListener(this);
        imvPic5.setOnClickListener(this);

        imvPic1.setOnLongClickListener(this);
        imvPic2.setOnLongClickListener(this);
        imvPic3.setOnLongClickListener(this);
        imvPic4.setOnLongClickListener(this);
        imvPic5.setOnLongClickListener(this);

        btnNext.setOnClickListener(this);
        ediCategory.setOnClickListener(this);
        ediLinkGoods.setOnClickListener(this);
        ediBrand.setOnClickListener(this);
        ediUnit.setOnClickListener(this);
        ediSupplier.setOnClickListener(this);
        ediStandard1.setOnClickListener(this);
        ediStandard2.setOnClickListener(this);
        ragPriceType.setOnClickListener(this);

        // Only the tag-price watcher is attached here; the sale and discount watchers are attached
        // when a price field loses focus.
        ediTagPrice.getCtValue().addTextChangedListener(tagPriceListenter);
        ragPriceType.setOnCheckedChangeListener(checkedListener);
        cb_synchronousToEclound.setOnClickListener(this);
    }

    /**
     * Sets input types and defaults, reads the extras, starts loading the record when editing,
     * wires the focus rules between the three discount fields, and loads the top-level categories.
     */
    @Override
    protected void initData() {

        tvTitle.setText("新建商品");

        ediCostPrice.setEditInputTypeDecimals();
        ediTagPrice.setEditInputTypeDecimals();
        ediSalePrice.setEditInputTypeDecimals();
        ediDiscount.setEditInputTypeDecimals();
        ediPrice1.setEditInputTypeDecimals();
        ediPrice2.setEditInputTypeDecimals();
        ediPrice3.setEditInputTypeDecimals();
        ediInitStock.setEditInputTypeNumber();
        // Starting the discount at 1.0 lets the tag watcher copy the tag price into the sale price
        // from the first keystroke.
        ediDiscount.setText("1.0");
        ediTagPrice.getCtValue().addTextChangedListener(tagPriceListenter);

        loadDlg = new LoadingDialog(this);
        loadDlg.setMessage("请稍候...");

        // pkId is the stored goods id and goFrom is sent on to 003013 and 003009; for a rebuild
        // goFrom also decides which fields initRebuildDetail clears.
        pkId = getIntent().getStringExtra("pkId");
        goFrom = getIntent().getStringExtra("goFrom");
        // The extra key read here is "idRebuild", the same key toNext forwards to the next screen.
        isRebuild = getIntent().getBooleanExtra("idRebuild", false);

        // Edit mode needs both extras; with either missing the form starts empty as new goods.
        if (!StringUtil.isEmpty(pkId) && !StringUtil.isEmpty(goFrom)) {
            getData(pkId, goFrom);
        } else {
            pkId = "";
            goFrom = "";
        }

        // Runs after the record request is only sent, so it sees the user type but none of the
        // loaded data.
        setDiscountType();

        //当吊牌价编辑框获取焦点时让销售价侦听没用
        ediTagPrice.getCtValue().setOnFocusChangeListener(new View.OnFocusChangeListener() {

            // While the tag price has focus, the sale and discount watchers are detached so the
            // sale price it writes does not recompute the discount; both come back when focus
            // leaves.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ediSalePrice.getCtValue().removeTextChangedListener(salePricetListener);
                    ediDiscount.getCtValue().removeTextChangedListener(discountListener);
                } else {
                    ediSalePrice.getCtValue().addTextChangedListener(salePricetListener);
                    ediDiscount.getCtValue().addTextChangedListener(discountListener);
                }
            }
        });

        //当折扣获取焦点的时候让销售价的侦听没用
        ediDiscount.getCtValue().setOnFocusChangeListener(new View.OnFocusChangeListener() {

            // While the discount has focus, the sale watcher is off, so the sale price the
            // discount watcher writes does not feed back into the discount being typed.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ediSalePrice.getCtValue().removeTextChangedListener(salePricetListener);
                } else {
                    ediSalePrice.getCtValue().addTextChangedListener(salePricetListener);
                }
            }
        });

        //当销售价焦点时折扣没用
        ediSalePrice.getCtValue().setOnFocusChangeListener(new View.OnFocusChangeListener() {

            // While the sale price has focus, the discount watcher is off, so the discount the
            // sale watcher writes does not recompute the sale price being typed.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ediDiscount.getCtValue().removeTextChangedListener(discountListener);
                } else {
                    ediDiscount.getCtValue().addTextChangedListener(discountListener);
                }
            }
        });

        // Asks for the root categories with parent id "0"; mType is still 0, so the reply is only
        // stored in mTypeList for the dialog.
        getDataList("0");

    }

    /**
     * For user type "4" both price-type buttons and their label are hidden, so the discount mode
     * stays in force unless a loaded record checks the fixed-price button.
     */
    private void setDiscountType() {
        //用户类型为4时隐藏定价方式
        if (User.userType.equals("4")) {
            findViewById(R.id.rabSetPrice).setVisibility(View.GONE);
            ediPriceType.setVisibility(View.GONE);
            findViewById(R.id.rabDiscount).setVisibility(View.GONE);
        }
    }

    /**
     * Maps the pressed slot to its imgUrls position; slot k shows image k, so positions at or past
     * the list size are the add placeholder.
     */
    @Override
    public boolean onLongClick(final View v) {

        if (v == imvPic1) {
            index = 0;
        } else if (v == imvPic2) {
            index = 1;
        } else if (v == imvPic3) {
            index = 2;
        } else if (v == imvPic4) {
            index = 3;
        } else if (v == imvPic5) {
            index = 4;
        }

        // Example: with 2 images, slot 3 is index 2 and shows the add icon, so the press is
        // consumed without a dialog.
        int max = imgUrls.size();

        //长按的是添加图片的占位按钮时不删除
        if (index >= max) {
            return true;
        }

        // Confirming removes that image and redraws; later images shift left one slot.
        tipDlg = new TipDialog(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // index still holds the slot chosen by this long press because the dialog is modal
                // until answered.
                imgUrls.remove(index);

                setPics();

            }
        });
        tipDlg.setContent("你确定要删除该图片吗");
        tipDlg.show();

        return true;
    }

    /**
     * Central click handler for the slots, pickers, next button and sync checkbox; the locked
     * supplier and brand fields get their own listener in getData.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The server check of the style number runs first; toNext is called only from its success
        // callback.
        if (v == btnNext) {// 保存跳到下一页
            isStyleNoRepeat();//跳转下一页前先判断款号是否已被占用

        } else if (v == imvPic1) {
            // The window is built once on first use and shared by all five slots.
            if (window == null)
                window = new SelPhotoStyleWindow(this, selectPohtoListener);

            window.show(tvTitle);

            // Every slot opens the same add flow, so a tap on a slot that already shows an image
            // still appends a new one.
            curImvPic = imvPic1;

        } else if (v == imvPic2) {
            if (window == null)
                window = new SelPhotoStyleWindow(this, selectPohtoListener);

            window.show(tvTitle);

            curImvPic = imvPic2;

        } else if (v == imvPic3) {
            if (window == null)
                window = new SelPhotoStyleWindow(this, selectPohtoListener);

            window.show(tvTitle);

            curImvPic = imvPic3;

        } else if (v == imvPic4) {
            if (window == null)
                window = new SelPhotoStyleWindow(this, selectPohtoListener);

            window.show(tvTitle);

            curImvPic = imvPic4;

        } else if (v == imvPic5) {
            if (window == null)
                window = new SelPhotoStyleWindow(this, selectPohtoListener);

            window.show(tvTitle);

            curImvPic = imvPic5;

        } else if (v == ediCategory) {

            //修改状态时,不能编辑分类
            if (saveDetailEnitity != null && saveDetailEnitity.getPkId() != null) {
                // Any record loaded by 003013, rebuild included, carries a pkId, so the category
                // cannot be changed on that path.
                ToastUtil.showToast("编辑商品不能修改分类");
                return;
            }

            // On first creation the dialog gets the root list and the listeners that fetch child
            // levels and report the final choice.
            if (dialog != null) {
                dialog.show();
            } else {
                dialog = new BottomDialog(AddGoodsActivity.this, mTypeList);
                dialog.setOnAddressSelectedListener(mOnAddressSelectedListener);
                dialog.setDialogDismisListener(mOnDialogCloseListener);
                dialog.setSelectorAreaPositionListener(mOnSelectorAreaPositionListener);
                dialog.getType2DataListener(mType2DataListener);
                dialog.getType3DataListener(mType3DataListener);
                dialog.getType4DataListener(mType4DataListener);
                dialog.setTextSize(14);
                dialog.setIndicatorBackgroundColor(android.R.color.holo_blue_light);
                dialog.setTextSelectedColor(android.R.color.darker_gray);
                dialog.setTextUnSelectedColor(android.R.color.holo_blue_light);
                dialog.show();
            }

        } else if (v == ediLinkGoods) {
            // Request 275; the current list is passed so the picker can show it as already chosen.
            Intent intent_linkGoods = new Intent(this, SelectLinkGoodsListActivity.class);
            intent_linkGoods.putExtra("type", 1);
            intent_linkGoods.putExtra("selectGoods", selectGoods);

            startToActivityForResult(intent_linkGoods, 275);

        } else if (v == ediBrand) {
            // Request 272; the brand picker returns the chosen brand as "enitity".
            Intent intent_brand = new Intent(this, BrandListActivity.class);

            intent_brand.putExtra("isFromAddGoods", true);
            intent_brand.putExtra("type", 1);

            startToActivityForResult(intent_brand, 272);

        } else if (v == ediUnit) {
            // Request 274; the returned unit supplies both the code value and the display name
            // saved later.
            Intent intent_unit = new Intent(this, SelectUnitActivity.class);
            intent_unit.putExtra("type", 1);
            startToActivityForResult(intent_unit, 274);

        } else if (v == ediSupplier) {
            // Request 268; the returned supplier is also required before the style-number check
            // can run.
            Intent intent_supplier = new Intent(this, SuppliersListActivity.class);
            intent_supplier.putExtra("type", 0);

            intent_supplier.putExtra("isFromAddGood", true);
            startToActivityForResult(intent_supplier, 268);

        } else if (v == ediStandard1) {
            // Spec 1 can only be picked after a category is set and its first spec group has
            // options.
            if (category == null) {
                ToastUtil.showToast("请先选择商品分类");
                return;
            }

            if (resStandards == null || resStandards.size() < 1 || resStandards.get(0).getRows1().size() < 1) {
                ToastUtil.showToast("该分类下无此规格");
                return;
            }

            // The picker gets the category id, the current spec 1 choice wrapped in
            // SelectColorActivitySerializable, and the goods id, which is null for new goods.
            Intent intent_standard = new Intent(this, SelectColorActivity.class);
            intent_standard.putExtra("type", 0);

            intent_standard.putExtra("pkId", category.getGcId());

            SelectColorActivitySerializable serializable = new SelectColorActivitySerializable();
            serializable.setArrayList(selectStandards1);
            intent_standard.putExtra("selectStandards", serializable);


            intent_standard.putExtra("goodsId", saveDetailEnitity.getPkId());
            intent_standard.putExtra("goodsId", saveDetailEnitity.getPkId());

            startToActivityForResult(intent_standard, 276);

        } else if (v == ediStandard2) {
            if (category == null) {
                ToastUtil.showToast("请先选择商品分类");
                return;
            }

            // Spec 2 needs a second group with options; otherwise the same toast as spec 1 is
            // shown.
            if (resStandards == null || resStandards.size() < 2 || resStandards.get(1).getRows1().size() < 1) {
                ToastUtil.showToast("该分类下无此规格");
                return;
            }

            // Same extras as spec 1 but type 1 and request 277.
            Intent intent_standard = new Intent(this, SelectColorActivity.class);
            intent_standard.putExtra("type", 1);

            intent_standard.putExtra("pkId", category.getGcId());
            intent_standard.putExtra("goodsId", saveDetailEnitity.getPkId());

            SelectColorActivitySerializable serializable = new SelectColorActivitySerializable();
            serializable.setArrayList(selectStandards2);
            intent_standard.putExtra("selectStandards", serializable);

            startToActivityForResult(intent_standard, 277);

        } else if (v == cb_synchronousToEclound) {
            // The flag is toggled by hand on each click, so it follows the checkbox only while
            // every change comes through this click.
            if (iSynchronousToEclound) {
                iSynchronousToEclound = false;
            } else {
                iSynchronousToEclound = true;
            }
        }

    }

    /**
     * 下一步
     */
    private void toNext() {
        // The validators also fill saveEnitity, so one of them must succeed before the intent is
        // built; user type "7" skips the price checks.
        if ("7".equals(User.userType)) {
            //判断必填项
            if (!check2())
                return;

        } else {
            //判断必填项
            if (!check())
                return;
        }

        // Only saveEnitity, the rebuild flag and the sync flag go to the next screen; the rest of
        // the form state stays here.
        Intent intent_code = new Intent(this, EditGoodsCodeActivity.class);

        intent_code.putExtra("idRebuild", isRebuild);

        intent_code.putExtra("saveEnitity", saveEnitity);

        // When the flag is false no extra is added, so the next screen falls back to its own
        // default.
        if (iSynchronousToEclound)
            intent_code.putExtra("iSynchronousToEclound", iSynchronousToEclound);

        startToActivity(intent_code);
    }

    /**
     * Upload results arrive here as UI messages: 531 carries the uploaded URL in msg.obj and 519
     * means that upload failed.
     */
    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);

        // Appending keeps the order in which uploads finish, and with one upload at a time that is
        // the pick order.
        if (msg.what == 531) {// 图片上传完成,加入图片列表
            String uri = msg.obj.toString();

            imgUrls.add(uri);

            setPics();

            //继续上传剩余的图片
            updatePics();
        } else if (msg.what == 519) {// 图片上传失败(已提示),继续上传剩余的图片
            // A failed picture is dropped and the queue moves on, so one failure does not stop the
            // rest or leave the loading dialog up.
            updatePics();
        }
    }

    /**
     * 设置图片
     */
    private void setPics() {

        //先置空
        imvPic1.setVisibility(View.INVISIBLE);
        imvPic2.setVisibility(View.INVISIBLE);
        imvPic3.setVisibility(View.INVISIBLE);
        imvPic4.setVisibility(View.INVISIBLE);
        imvPic5.setVisibility(View.INVISIBLE);

        //设置默认图片
        imvPic1.setImageResource(R.drawable.manage_ic_add_goods_add_pic);
        // The third slot gets a different drawable because it is the lone add button shown when
        // there are no images.
        imvPic2.setImageResource(R.drawable.manage_ic_add_goods_add_pic);
        imvPic3.setImageResource(R.drawable.manage_ic_add_pic);
        imvPic4.setImageResource(R.drawable.manage_ic_add_goods_add_pic);
        imvPic5.setImageResource(R.drawable.manage_ic_add_goods_add_pic);

        // With an empty list only this centre slot remains visible.
        imvPic3.setVisibility(View.VISIBLE);

        // Image i goes into slot i + 1 and the slot after it becomes the add button; with 2
        // images, slots 1 and 2 show them, slot 3 shows the add icon and slots 4 and 5 stay
        // hidden.
        for (int i = 0; i < imgUrls.size(); i++) {
            String image = imgUrls.get(i);

            if (i == 0) {
                imvPic3.setImageResource(R.drawable.manage_ic_add_goods_add_pic);
                imvPic3.setVisibility(View.INVISIBLE);

                imvPic1.setVisibility(View.VISIBLE);
                imvPic2.setVisibility(View.VISIBLE);

                GlideUtils.loadImage(this, image, imvPic1);

            } else if (i == 1) {
                imvPic3.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(this, image, imvPic2);
            } else if (i == 2) {
                imvPic4.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(this, image, imvPic3);
            } else if (i == 3) {
                imvPic5.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(this, image, imvPic4);
            } else if (i == 4) {
                GlideUtils.loadImage(this, image, imvPic5);
            }

        }
    }

    /**
     * Each request code set in this class handles one picker or photo step; anything not listed
     * falls to default and is ignored.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed returns change nothing, so the per-case checks below never see a
        // non-OK result.
        if (resultCode != RESULT_OK) {
            return;

        } else {

            switch (requestCode) {
                case 258: // 拍照返回
                    // The window is rebuilt when the activity was recreated behind the camera,
                    // since it is not part of the saved state.
                    if (window == null)
                        window = new SelPhotoStyleWindow(this, selectPohtoListener);
                    // 获取当前要裁剪的图片文件的Uri
                    cropImageUri = Uri.fromFile(window.getCropFile());
                    // 启动裁剪
                    PhotoUtils.cropImageUri(this, this.imageUri, this.cropImageUri, 1, 1, 300, 300, 259);
                    return;
                case 257: // 返回多选图片列表
                    // Local paths chosen in the multi-select; an empty or missing list leaves the
                    // form unchanged.
                    picsUrilTemp = (ArrayList<String>) data.getSerializableExtra("paths");

                    if (picsUrilTemp == null || picsUrilTemp.size() == 0)
                        return;

                    // The loading dialog stays up until updatePics finds the queue empty.
                    loadDlg.show();

                    //逐张上传选中的图片
                    updatePics();

                    return;

                case 259:// 裁剪后
                    // A failed decode of the cropped file ends the flow here without uploading.
                    Bitmap newMap = PhotoUtils.getBitmapFromUri(cropImageUri, this);

                    if (newMap == null)
                        return;

                    // The cropped 300 by 300 bitmap is written over the temp file and that file is
                    // uploaded; the result comes back as 531 or 519.
                    if (window == null)
                        window = new SelPhotoStyleWindow(this, selectPohtoListener);
                    // 把新的图片文件保存到SD卡

                    new FileUtil().SavePicInSdcard(newMap, window.getTempFile().getPath());

                    HttpUtil.uploadPicture(this, window.getTempFile().getPath());

                    return;
                case 272:
                    if (resultCode != RESULT_OK)
                        return;

                    // Only the brand name is shown; check later reads its pkId into fkBrandId.
                    brand = (ResBrandListEnitity) data.getSerializableExtra("enitity");
                    ediBrand.setValue(brand.getBrandName());

                    return;

                case 274:
                    if (resultCode != RESULT_OK)
                        return;

                    // The unit's code value goes into goodsUnit and its name into goodsUnitName
                    // when saving.
                    unit = (SelectUnitActivity.ResUnitEnititiy) data.getSerializableExtra("enitity");
                    ediUnit.setValue(unit.getCodeName());

                    return;

                case 268:
                    if (resultCode != RESULT_OK)
                        return;

                    supplier = (ResSuppliersListItemEnitity) data.getSerializableExtra("enitity");

                    // Suppliers without a supplier name are shown by their organisation name.
                    if (!StringUtils.isEmpty(supplier.getSupplierName()))
                        ediSupplier.setValue(supplier.getSupplierName());
                    else
                        ediSupplier.setValue(supplier.getOrgName());

                    return;

                case 270:
                    if (resultCode != RESULT_OK)
                        return;

                    // The storage choice is only stored in the field.
                    storage = (ResStorageListEnitity) data.getSerializableExtra("enitity");

                    return;

                case 275:
                    if (resultCode != RESULT_OK)
                        return;

                    // The picker's list replaces the old one, so goods left unselected there are
                    // dropped here.
                    selectGoods = (ArrayList<SelectLinkGoodsListActivity.ResLinkGoodsEnitity>) data.getSerializableExtra("list");

                    //设置关联商品名称
                    setLinkGoodsName();

                    return;

                case 276:
                    if (resultCode != RESULT_OK)
                        return;

                    // The returned rows replace the old spec 1 choice and become the values
                    // crossed in getGdsSpecList.
                    selectStandards1 = (ArrayList<SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity>) data.getSerializableExtra("list");

                    //设置动态规格名称
                    setSpec1Name();

                    return;

                case 277:
                    if (resultCode != RESULT_OK)
                        return;

                    selectStandards2 = (ArrayList<SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity>) data.getSerializableExtra("list");

                    //设置动态规格名称
                    setSpec2Name();

                    return;

                case 273:
                    if (resultCode != RESULT_OK)
                        return;

                    // A category chosen on another screen arrives together with its own
                    // parent-class DTO, which replaces the one built by the dialog.
                    category = (ResCategoryEnitity) data.getSerializableExtra("enitity");
                    requestGoodsTooDto = (ReqSaveGoodsEnitity.ResRequestGoodsTooDto) data.getSerializableExtra("requestGoodsTooDto");

                    ediCategory.setValue(category.getGcName());

                    //设置规格为非必填
                    ediStandard1.setNecessaryMode(4);
                    // Mode 4 is set on both spec fields until 003003 shows which groups have
                    // options; getProDataList then sets mode 0 where a group has options.
                    ediStandard2.setNecessaryMode(4);

                    ediStandard1.setValue("");
                    ediStandard2.setValue("");

                    //置空
                    selectStandards1.clear();
                    // Old spec values belong to the previous category, so both selections are
                    // dropped before the new groups load.
                    selectStandards2.clear();

                    //根据分类ID查询选择规格
                    getProDataList();

                    return;
                default:
                    break;
            }
        }
    }

    /**
     * Uploads only the head of the queue. The 531 (or failure 519) message for it calls this again,
     * so images go up one by one in pick order.
     */
    private void updatePics() {
        // Nothing is queued on the single-photo path, so the call from handleUiMessage just
        // dismisses the loading dialog there.
        if (picsUrilTemp.size() > 0) {
            HttpUtil.uploadPictures(this, picsUrilTemp.get(0));

            // The head is dropped as soon as its upload starts, so the next call moves on to the
            // following path whatever the result.
            picsUrilTemp.remove(0);
        }else {
            loadDlg.dismiss();
        }
    }

    /**
     * 设置关联商品
     */
    private void setLinkGoodsName() {
        // Joins the goods names with commas and cuts the trailing one: "Tee" and "Cap" become
        // "Tee,Cap,", then "Tee,Cap"; an empty list leaves "".
        String names = "";
        for (SelectLinkGoodsListActivity.ResLinkGoodsEnitity a : selectGoods) {
            names += a.getGoodsName() + ",";
        }

        if (names.length() > 1)
            names = names.substring(0, names.length() - 1);

        ediLinkGoods.setValue(names);
    }

    /**
     * 设置规格1名称
     */
    private void setSpec1Name() {
        // Same joining as the linked goods: two values give "Red,Blue".
        String names = "";
        for (SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity a : selectStandards1) {
            names += a.getSpecName() + ",";
        }


        if (names.length() > 1)
            names = names.substring(0, names.length() - 1);

        ediStandard1.setValue(names);
    }

    /**
     * 设置规格2名称
     */
    private void setSpec2Name() {
        // Same joining for the second spec group.
        String names = "";
        for (SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity a : selectStandards2) {
            names += a.getSpecName() + ",";
        }

        if (names.length() > 1)
            names = names.substring(0, names.length() - 1);

        ediStandard2.setValue(names);
    }

    /**
     * 检验数据的合法性
     *
     * @return
     */
    private boolean check() {
        // The checks run in order and stop at the first failure with its own toast, so only one
        // message is shown per press.
        if (StringUtil.isEmpty(ediName.getText())) {
            ToastUtil.showToast("请输入商品名称");
            return false;
        } else if (StringUtil.isEmpty(ediStyle.getText().toString().trim())) {
            ToastUtil.showToast("请输入商品款号");
            return false;

        } else if (ediStyle.getText().toString().startsWith(" ")) {
            ToastUtil.showToast("商品款号不能以空格开头");
            return false;

        } else if (category == null) {
            ToastUtil.showToast("请选择商品分类");
            return false;
        } else if (brand == null) {
            ToastUtil.showToast("请选择品牌");
            return false;
        } else if (unit == null) {
            ToastUtil.showToast("请选择单位");
            return false;
        } else if (supplier == null) {
            ToastUtil.showToast("请选择供应商");
            return false;
        } else if (StringUtil.isEmpty(ediCostPrice.getText())) {
            ToastUtil.showToast("请输入成本价");
            return false;
        } else if (Double.parseDouble(ediCostPrice.getText()) > 90000000) {
            ToastUtil.showToast("成本价过高");
            return false;
        }

        //打折
        if (priceType == 0) {
            // Discount mode needs sale price ≥ cost price, tag price ≥ sale price and tag price ≥
            // cost price; cost 50, sale 80, tag 100 passes, and a sale of 40 fails.
            if (StringUtil.isEmpty(ediSalePrice.getText()) && StringUtil.isEmpty(ediSalePrice.getValue())) {
                ToastUtil.showToast("请输入销售价");
                return false;
            } else if (Double.parseDouble(ediSalePrice.getText()) < Double.parseDouble(ediCostPrice.getText())) {
                ToastUtil.showToast("销售价不能小于成本价");
                return false;
            } else if (StringUtil.isEmpty(ediTagPrice.getText())) {
                ToastUtil.showToast("请输入吊牌价");
                return false;
            } else if (Double.parseDouble(ediTagPrice.getText()) < Double.parseDouble(ediSalePrice.getText())) {
                ToastUtil.showToast("吊牌价不能小于销售价");
                return false;
            } else if (Double.parseDouble(ediTagPrice.getText()) < Double.parseDouble(ediCostPrice.getText())) {
                ToastUtil.showToast("吊牌价不能小于成本价");
                return false;
            } else if (StringUtil.isEmpty(ediDiscount.getText())) {
                ToastUtil.showToast("请输入折扣");
                return false;
            }
            //定价
        } else {
            // Fixed-price mode needs all three price levels but compares none of them with the
            // cost price.
            if (StringUtil.isEmpty(ediPrice1.getText())) {
                ToastUtil.showToast("请输入定价1");
                return false;
            } else if (StringUtil.isEmpty(ediPrice2.getText())) {
                ToastUtil.showToast("请输入定价2");
                return false;
            } else if (StringUtil.isEmpty(ediPrice3.getText())) {
                ToastUtil.showToast("请输入定价3");
                return false;
            }
        }

        // A spec group with options makes a choice from it mandatory, the same rule getProDataList
        // shows by setting mode 0.
        if (resStandards.size() > 0 && resStandards.get(0).getRows1().size() > 0) {
            if (selectStandards1 == null || selectStandards1.size() == 0) {
                ToastUtil.showToast("请先选择规格1");
                return false;
            }
        }

        if (resStandards.size() > 1 && resStandards.get(1).getRows1().size() > 0) {
            if (selectStandards2 == null || selectStandards2.size() == 0) {
                ToastUtil.showToast("请先选择规格2");
                return false;
            }
        }

        // For new goods the org id is whatever the empty saveDetailEnitity returns.
        saveEnitity.setFkOrgId(saveDetailEnitity.getFkOrgId());
        saveEnitity.setAvgCostPrice(ediCostPrice.getText());

        saveEnitity.setClassName(category.getGcName());
        saveEnitity.setCostPrice(ediCostPrice.getText());

        saveEnitity.setFkBrandId((brand == null ? "" : brand.getPkId()));
        saveEnitity.setFkClassId((category == null ? "" : category.getGcId()));
        saveEnitity.setClassName(category == null ? "" : category.getGcName());

        saveEnitity.setFkCusclsId("");

        saveEnitity.setFkSupplierId((supplier == null ? "" : supplier.getPkId()));
        // Goods details are not edited on this screen; an edited record keeps its stored text and
        // new goods send "".
        String goodsDetails = "";

        if (saveDetailEnitity != null && saveDetailEnitity.getPkId() != null)
            goodsDetails = saveDetailEnitity.getGoodsDetails();
        saveEnitity.setGoodsDetails(goodsDetails);
        saveEnitity.setGoodsName(ediName.getText());
        saveEnitity.setGoodsUnit(unit == null ? "" : unit.getCodeVal());
        saveEnitity.setGoodsUnitName(unit == null ? "" : unit.getCodeName());

        // The style number is trimmed both here and in the 003009 check, so the saved value is the
        // one the server accepted.
        saveEnitity.setStyleNum(ediStyle.getText().toString().trim());

        // Only the active pricing mode's fields are set on the header; the spec rows built later
        // carry all of them.
        if (priceType == 0) {
            saveEnitity.setSalePrice(ediSalePrice.getText());

            saveEnitity.setDiscount(ediDiscount.getText().toString());
            saveEnitity.setTagPrice(ediTagPrice.getText().toString());
        } else {
            saveEnitity.setPricing1(ediPrice1.getText());
            saveEnitity.setPricing2(ediPrice2.getText());
            saveEnitity.setPricing3(ediPrice3.getText());
        }


        // Each of these rebuilds its list from the current form state, so pressing next twice does
        // not duplicate rows.
        setRequestGoodsTooDto();

        getRecommendList();
        getImageList();
        getReGoSpecSvalList();
        getGdsSpecList();


        // In edit mode the stored row ids are copied onto the matching new rows; on a rebuild only
        // the goods id and the spec-row ids are blanked, while image, recommend and spec-value
        // rows still take the loaded ids.
        if (saveDetailEnitity != null && saveDetailEnitity.getPkId() != null) {
            //重建需要先置空
            if (isRebuild)
                saveEnitity.setPkId("");
            else
                saveEnitity.setPkId(saveDetailEnitity.getPkId());

            // The parent-class DTO keeps the stored record's id so it matches the existing row.
            saveEnitity.getRequestGoodsTooDto().setPkId(saveDetailEnitity.getRequestGoodsTooDto().getPkId());

            for (ReqSaveGoodsEnitity.ResImageList b : saveEnitity.getImageList()) {
                for (ReqSaveGoodsEnitity.ResImageList c : saveDetailEnitity.getImageList()) {
                    // Images are matched by position, not by URL: the new first image takes the id
                    // of the stored first image even if the picture differs.
                    if (b.getSortval().equals(c.getSortval())) {
                        b.setPkId(c.getPkId());
                    }
                }
            }

            // Spec rows are matched with the entity's equals, then take over barcode and image
            // path from the stored row.
            for (ReqSaveGoodsEnitity.ResGdsSpecList b : saveEnitity.getGdsSpecList()) {
                for (ReqSaveGoodsEnitity.ResGdsSpecList c : saveDetailEnitity.getGdsSpecList()) {
                    if (b.equals(c)) {
                        if (isRebuild)
                            b.setPkId("");
                        else
                            b.setPkId(c.getPkId());

                        b.setBarcode(c.getBarcode() != null ? c.getBarcode() : "");
                        b.setSpecgdsImgSrc(c.getSpecgdsImgSrc() != null ? c.getSpecgdsImgSrc() : "");

                        //界面上有值时用界面的值,否则沿用原值
                        if (!StringUtil.isEmpty(ediTagPrice.getText()))
                            b.setTagPrice(ediTagPrice.getText());
                        else b.setTagPrice(c.getTagPrice());

                        // For each price field a value typed on screen wins, and an empty field
                        // keeps the stored row's price.
                        if (!StringUtil.isEmpty(ediSalePrice.getText()))
                            b.setSalePrice(ediSalePrice.getText());
                        else b.setSalePrice(c.getSalePrice());

                        if (!StringUtil.isEmpty(ediDiscount.getText()))
                            b.setDiscount(ediDiscount.getText());
                        else b.setDiscount(c.getDiscount());

                        if (!StringUtil.isEmpty(ediPrice1.getText()))
                            b.setPricing1(ediPrice1.getText());
                        else b.setPricing1(c.getPricing1());

                        if (!StringUtil.isEmpty(ediPrice2.getText()))
                            b.setPricing2(ediPrice2.getText());
                        else b.setPricing2(c.getPricing2());

                        if (!StringUtil.isEmpty(ediPrice3.getText()))
                            b.setPricing3(ediPrice3.getText());
                        else b.setPricing3(c.getPricing3());

                    }
                }
            }

            // Linked-goods rows matched by equals get back their stored ids in place of the
            // placeholder "0".
            for (ReqSaveGoodsEnitity.ResRecommendList b : saveEnitity.getRecommendList()) {
                for (ReqSaveGoodsEnitity.ResRecommendList c : saveDetailEnitity.getRecommendList()) {
                    if (b.equals(c)) {
                        b.setPkId(c.getPkId());
                    }
                }
            }

            // Spec-value rows matched by equals likewise take back their stored ids.
            for (ReqSaveGoodsEnitity.ResReGoSpecSvalList b : saveEnitity.getReGoSpecSvalList()) {
                for (ReqSaveGoodsEnitity.ResReGoSpecSvalList c : saveDetailEnitity.getReGoSpecSvalList()) {
                    if (b != null && c != null && b.equals(c)) {
                        b.setPkId(c.getPkId());
                    }
                }
            }
        }

        return true;
    }

    /**
     * 用户类型为7时的校验,不校验吊牌价、折扣和定价
     *
     * @return
     */
    private boolean check2() {
        // Same order and messages as check up to the cost price, but with no tag price, discount
        // or fixed-price rules.
        if (StringUtil.isEmpty(ediName.getText())) {
            ToastUtil.showToast("请输入商品名称");
            return false;
        } else if (StringUtil.isEmpty(ediStyle.getText().toString().trim())) {
            ToastUtil.showToast("请输入商品款号");
            return false;
        } else if (ediStyle.getText().toString().startsWith(" ")) {
            ToastUtil.showToast("商品款号不能以空格开头");
            return false;
        } else if (category == null) {
            ToastUtil.showToast("请选择商品分类");
            return false;
        } else if (brand == null) {
            ToastUtil.showToast("请选择品牌");
            return false;
        } else if (unit == null) {
            ToastUtil.showToast("请选择单位");
            return false;
        } else if (supplier == null) {
            ToastUtil.showToast("请选择供应商");
            return false;
        } else if (StringUtil.isEmpty(ediCostPrice.getText())) {
            ToastUtil.showToast("请输入成本价");
            return false;
        } else if (Double.parseDouble(ediCostPrice.getText()) > 90000000) {
            ToastUtil.showToast("成本价过高");
            return false;
        }

        // The spec rules are the same as in check.
        if (resStandards.size() > 0 && resStandards.get(0).getRows1().size() > 0) {
            if (selectStandards1 == null || selectStandards1.size() == 0) {
                ToastUtil.showToast("请先选择规格1");
                return false;
            }
        }

        if (resStandards.size() > 1 && resStandards.get(1).getRows1().size() > 0) {
            if (selectStandards2 == null || selectStandards2.size() == 0) {
                ToastUtil.showToast("请先选择规格2");
                return false;
            }
        }

        saveEnitity.setFkOrgId(saveDetailEnitity.getFkOrgId());
        saveEnitity.setAvgCostPrice(ediCostPrice.getText());

        saveEnitity.setClassName(category.getGcName());
        saveEnitity.setCostPrice(ediCostPrice.getText());

        saveEnitity.setFkBrandId((brand == null ? "" : brand.getPkId()));
        saveEnitity.setFkClassId((category == null ? "" : category.getGcId()));
        saveEnitity.setClassName(category == null ? "" : category.getGcName());

        saveEnitity.setFkCusclsId("");

        saveEnitity.setFkSupplierId((supplier == null ? "" : supplier.getPkId()));
        // This path always sends empty goods details, even when editing.
        saveEnitity.setGoodsDetails("");
        saveEnitity.setGoodsName(ediName.getText());
        saveEnitity.setGoodsUnit((unit == null ? "" : unit.getCodeVal()));
        saveEnitity.setGoodsUnitName(unit == null ? "" : unit.getCodeName());

        // The sale price is sent as typed, without comparing it to the cost price, and the pricing
        // flag is fixed at "0".
        saveEnitity.setSalePrice(ediSalePrice.getText());
        saveEnitity.setPricingFlag("0");
        saveEnitity.setStyleNum(ediStyle.getText().toString().trim());

        // getGdsSpecList runs after the fixed flag is set and writes the pricing flag again from
        // priceType.
        setRequestGoodsTooDto();

        getRecommendList();
        getImageList();
        getReGoSpecSvalList();
        getGdsSpecList();


        if (saveDetailEnitity != null && saveDetailEnitity.getPkId() != null) {
            // Unlike check, this path copies the stored goods id whether or not the form is a
            // rebuild.
            saveEnitity.setPkId(saveDetailEnitity.getPkId());

            saveEnitity.getRequestGoodsTooDto().setPkId(saveDetailEnitity.getRequestGoodsTooDto().getPkId());

            for (ReqSaveGoodsEnitity.ResImageList b : saveEnitity.getImageList()) {
                for (ReqSaveGoodsEnitity.ResImageList c : saveDetailEnitity.getImageList()) {
                    if (b.getSortval().equals(c.getSortval())) {
                        b.setPkId(c.getPkId());
                    }
                }
            }

            for (ReqSaveGoodsEnitity.ResGdsSpecList b : saveEnitity.getGdsSpecList()) {
                for (ReqSaveGoodsEnitity.ResGdsSpecList c : saveDetailEnitity.getGdsSpecList()) {
                    if (b.equals(c)) {
                        b.setPkId(c.getPkId());
                        b.setBarcode(c.getBarcode() != null ? c.getBarcode() : "");
                        b.setSpecgdsImgSrc(c.getSpecgdsImgSrc() != null ? c.getSpecgdsImgSrc() : "");

                        // check2 is only reached for user type "7", so this condition is false and
                        // each matched row keeps its stored sale price.
                        if (!StringUtil.isEmpty(ediSalePrice.getText()) && !"7".equals(User.userType))
                            b.setSalePrice(ediSalePrice.getText());
                        else b.setSalePrice(c.getSalePrice());

                    }
                }
            }

            for (ReqSaveGoodsEnitity.ResRecommendList b : saveEnitity.getRecommendList()) {
                for (ReqSaveGoodsEnitity.ResRecommendList c : saveDetailEnitity.getRecommendList()) {
                    if (b.equals(c)) {
                        b.setPkId(c.getPkId());
                    }
                }
            }

            for (ReqSaveGoodsEnitity.ResReGoSpecSvalList b : saveEnitity.getReGoSpecSvalList()) {
                for (ReqSaveGoodsEnitity.ResReGoSpecSvalList c : saveDetailEnitity.getReGoSpecSvalList()) {
                    if (b != null && c != null && b.equals(c)) {
                        b.setPkId(c.getPkId());
                    }
                }
            }
        }

        return true;
    }

    /**
     * 设置商品分类
     */
    private void setRequestGoodsTooDto() {
        // Spec group id and name come from the first chosen value, as setSelect gives every value
        // of one list the same parent group.
        if (selectStandards1 != null && selectStandards1.size() > 0) {
            requestGoodsTooDto.setFkSpecId1(selectStandards1.get(0).getParPkId());
            requestGoodsTooDto.setSpecName1(selectStandards1.get(0).getParSpecName());
        }
        if (selectStandards2 != null && selectStandards2.size() > 0) {
            requestGoodsTooDto.setFkSpecId2(selectStandards2.get(0).getParPkId());
            requestGoodsTooDto.setSpecName2(selectStandards2.get(0).getParSpecName());
        }

        // For new goods this reads from the empty saveDetailEnitity; when a DTO is present its
        // parent ids and names replace those set by the category dialog.
        ReqSaveGoodsEnitity.ResRequestGoodsTooDto resRequestGoodsTooDto = saveDetailEnitity.getRequestGoodsTooDto();

        if (resRequestGoodsTooDto != null) {
            requestGoodsTooDto.setFkParClsId1(resRequestGoodsTooDto.getFkParClsId1());
            requestGoodsTooDto.setFkParClsId2(resRequestGoodsTooDto.getFkParClsId2());
            requestGoodsTooDto.setFkParClsId3(resRequestGoodsTooDto.getFkParClsId3());

            requestGoodsTooDto.setParClsName1(resRequestGoodsTooDto.getParClsName1());
            requestGoodsTooDto.setParClsName2(resRequestGoodsTooDto.getParClsName2());
            requestGoodsTooDto.setParClsName3(resRequestGoodsTooDto.getParClsName3());
        }

        // The same DTO object is set on saveEnitity, so check can then write its stored pkId into
        // it.
        saveEnitity.setRequestGoodsTooDto(requestGoodsTooDto);
    }

    /**
     * 获取商品推荐记录
     */
    private void getRecommendList() {
        // Rebuilt from selectGoods on every call, so links removed in the picker are not sent.
        recommendList.clear();

        for (SelectLinkGoodsListActivity.ResLinkGoodsEnitity a : selectGoods) {
            ReqSaveGoodsEnitity.ResRecommendList resRecommendList = new ReqSaveGoodsEnitity.ResRecommendList();
            // "0" is the id for a new link; check replaces it when the row matches a stored one.
            resRecommendList.setPkId("0");
            resRecommendList.setRecGoodsId(a.getPkId());
            resRecommendList.setRecGoodsName(a.getGoodsName());
            resRecommendList.setRecGoodsStyleNum(a.getStyleNum());

            recommendList.add(resRecommendList);
        }

        // saveEnitity holds this same list object, so the next call's clear also empties what was
        // set earlier.
        saveEnitity.setRecommendList(recommendList);
    }

    /**
     * 获取商品定价记录(规格)
     */
    private void getGdsSpecList() {
        // A fresh list each call; the two copies below keep placeholder rows out of the real
        // selections.
        ArrayList<ReqSaveGoodsEnitity.ResGdsSpecList> gdsSpecList = new ArrayList<>();
        ArrayList<SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity> specs1 = new ArrayList<>(selectStandards1);
        ArrayList<SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity> specs2 = new ArrayList<>(selectStandards2);

        //没有选规格时补一个空规格
        if (selectStandards1.size() == 0) {
            // With no spec 1 chosen (or none in the category), spec 1 gets one placeholder with
            // pkId "0", so 2 sizes still give 2 rows and no spec at all a single row. The
            // placeholders go into copies, so the chosen specs stay as they are for a later press
            // of "next".
            SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity a = new SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity();

            a.setPkId("0");
            a.setSpecName("");
            a.setSortval("");
            a.setParSortval("1");

            specs1.add(a);
        }

        if (selectStandards2.size() == 0) {
            SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity b = new SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity();

            b.setPkId("0");
            b.setSpecName("");
            b.setSortval("");
            b.setParSortval("1");

            specs2.add(b);
        }

        // Cross product of the two groups: 3 colours and 2 sizes give 6 rows, and with no spec at
        // all the two placeholders give one row.
        for (SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity a : specs1) {
            for (SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity b : specs2) {
                ReqSaveGoodsEnitity.ResGdsSpecList resGdsSpecList = new ReqSaveGoodsEnitity.ResGdsSpecList();
                // "0" means a new row; the loop below swaps in the stored id when the same pair of
                // value ids exists, and the last match wins.
                resGdsSpecList.setPkId("0");

                for (ReqSaveGoodsEnitity.ResGdsSpecList c : saveDetailEnitity.getGdsSpecList()) {
                    if (TextUtils.equals(c.getFkSpecval1Id(), a.getPkId()) && TextUtils.equals(c.getFkSpecval2Id(), b.getPkId())) {
                        resGdsSpecList.setPkId(c.getPkId());
                    }
                }

                resGdsSpecList.setFkSpecval1Id(a.getPkId());
                resGdsSpecList.setSpecval1Name(a.getSpecName());
                resGdsSpecList.setFkSpecval2Id(b.getPkId());
                resGdsSpecList.setSpecval2Name(b.getSpecName());
                resGdsSpecList.setSpecSort1(a.getParSortval());
                resGdsSpecList.setSpecSort2(b.getParSortval());
                resGdsSpecList.setBarcode("");

                // Every row gets the same prices, pricing flag, cost and initial stock from the
                // form; per-row values are left for the next screen.
                resGdsSpecList.setSalePrice(ediSalePrice.getText());
                resGdsSpecList.setPricingFlag(priceType + "");
                resGdsSpecList.setCostPrice(ediCostPrice.getText());
                resGdsSpecList.setTagPrice(ediTagPrice.getText());
                resGdsSpecList.setDiscount(ediDiscount.getText());
                resGdsSpecList.setPricing1(ediPrice1.getText());
                resGdsSpecList.setPricing2(ediPrice2.getText());
                resGdsSpecList.setPricing3(ediPrice3.getText());

                resGdsSpecList.setAvgCostPrice(ediCostPrice.getText());

                // Every row is marked with spec count "2", whether or not any real spec was
                // chosen.
                resGdsSpecList.setSpecNum("2");
                resGdsSpecList.setSpecgdsImgSrc("");
                resGdsSpecList.setInventory(ediInitStock.getText());

                gdsSpecList.add(resGdsSpecList);
            }
        }

        // The header pricing flag follows priceType too, so it overwrites the "0" check2 set
        // earlier.
        saveEnitity.setGdsSpecList(gdsSpecList);

        saveEnitity.setPricingFlag(priceType + "");
    }

    /**
     * 获取商品图片记录
     */
    private void getImageList() {
        // Rebuilt from imgUrls each time, keeping the display order.
        imageList.clear();

        for (int i = 0; i < imgUrls.size(); i++) {
            ReqSaveGoodsEnitity.ResImageList resImageList = new ReqSaveGoodsEnitity.ResImageList();
            resImageList.setImgSrc(imgUrls.get(i));
            // Sort values are 1-based strings, "1" to "5", and check matches stored image ids by
            // them.
            resImageList.setSortval((i + 1) + "");

            imageList.add(resImageList);
        }

        // Shared list object, as in getRecommendList.
        saveEnitity.setImageList(imageList);
    }

    /**
     * 商品规格列表
     */
    private void getReGoSpecSvalList() {
        // One row per chosen value, spec 1 values first; unlike getGdsSpecList there are no
        // placeholders, so no chosen spec means an empty list.
        reGoSpecSvalList.clear();

        // Group id and name are read from each value, which setSelect or the spec picker must have
        // filled.
        for (SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity a : selectStandards1) {
            ReqSaveGoodsEnitity.ResReGoSpecSvalList resReGoSpecSvalList = new ReqSaveGoodsEnitity.ResReGoSpecSvalList();
            resReGoSpecSvalList.setFkSpecId(a.getParPkId());
            resReGoSpecSvalList.setSpecName(a.getParSpecName());
            resReGoSpecSvalList.setFkSpecvalId(a.getPkId());
            resReGoSpecSvalList.setSpecvalName(a.getSpecName());
            resReGoSpecSvalList.setPkId("0");

            reGoSpecSvalList.add(resReGoSpecSvalList);
        }

        for (SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity a : selectStandards2) {
            ReqSaveGoodsEnitity.ResReGoSpecSvalList resReGoSpecSvalList = new ReqSaveGoodsEnitity.ResReGoSpecSvalList();
            resReGoSpecSvalList.setFkSpecId(a.getParPkId());
            resReGoSpecSvalList.setSpecName(a.getParSpecName());
            resReGoSpecSvalList.setFkSpecvalId(a.getPkId());
            resReGoSpecSvalList.setSpecvalName(a.getSpecName());
            resReGoSpecSvalList.setPkId("0");

            reGoSpecSvalList.add(resReGoSpecSvalList);
        }

        saveEnitity.setReGoSpecSvalList(reGoSpecSvalList);

    }

    /**
     * 查询要编辑的货品
     *
     * @param pkId
     */
    private void getData(String pkId, String goFrom) {

        // Request 003013 takes the goods id and goFrom.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("pkId", pkId);
        map.put("goFrom", goFrom);

        // The callbacks run later, after initData has finished and the form shows its defaults.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "003013", map), "003013", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String flag, String content) throws Exception {
                ResSaveGoodsEnitity respObj = ParseResponse.getRespObj(content, ResSaveGoodsEnitity.class);
                // Replaces the empty object; from here getPkId is non-null, which the rest of the
                // class reads as edit mode.
                saveDetailEnitity = respObj.getRow();
                isEditSupplier = respObj.getIsEditSupplier();

                //是编辑商品
                isEditGood = true;

                // A rebuild keeps supplier and brand editable; only the edit path can lock them.
                if (isRebuild)    //重建
                    initRebuildDetail(goFrom);
                else {
                    // setClickable(false) alone would not last, because setting an OnClickListener
                    // makes the view clickable again; the listener set here replaces this activity
                    // as handler, so a tap shows the toast instead of opening the picker.
                    if (!"0".equals(isEditSupplier)) {

                        ediSupplier.setClickable(false);
                        ediSupplier.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                ToastUtil.showToast("已有出入库记录商品不可以修改供应商");
                            }
                        });

                        ediBrand.setClickable(false);
                        ediBrand.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                ToastUtil.showToast("已有出入库记录商品不可以修改品牌");
                            }
                        });
                    }

                    // Runs after the locks, so initDetail only fills values and leaves the
                    // listeners set here in place.
                    initDetail();    //编辑
                }
            }

            // A failed request leaves the form as new goods, although the extras asked for
            // editing.
            @Override
            public void onFailure() throws Exception {

            }

            // Server errors are only shown; the form stays as new goods.
            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);

            }

        });

    }

    /**
     * 重建初始化
     *
     * @param goFromType
     */
    private void initRebuildDetail(String goFromType) {
        // A rebuild keeps the new-goods title because the result is saved as new goods.
        tvTitle.setText("新建商品");

        // goFrom "0" only clears the style number; "1" also drops linked goods, supplier and brand
        // so they have to be picked again.
        if ("0".equals(goFromType)) {
            saveDetailEnitity.setStyleNum("");

        } else if ("1".equals(goFromType)) {
            saveDetailEnitity.setStyleNum("");

            //清空关联商品、供应商和品牌
            saveDetailEnitity.getRecommendList().clear();
            saveDetailEnitity.setSupplierName("");
            saveDetailEnitity.setFkSupplierId("");
            saveDetailEnitity.setFkBrandId("");
            saveDetailEnitity.setBrandName("");
        }

        // Re-reads the same slot views that initView found.
        imvPic1 = (ImageView) findViewById(R.id.imvPic1);
        imvPic2 = (ImageView) findViewById(R.id.imvPic2);
        imvPic3 = (ImageView) findViewById(R.id.imvPic3);
        imvPic4 = (ImageView) findViewById(R.id.imvPic4);
        imvPic5 = (ImageView) findViewById(R.id.imvPic5);

        // Same filling as initDetail from here on; see that method for the steps.
        ediName.setText(saveDetailEnitity.getGoodsName());
        ediStyle.setText(saveDetailEnitity.getStyleNum().trim());
        ediCategory.setValue(saveDetailEnitity.getClassName());
        ediLinkGoods.setValue("关联商品名称");
        ediBrand.setValue(saveDetailEnitity.getBrandName());
        ediUnit.setValue(saveDetailEnitity.getGoodsUnitName());
        ediSupplier.setValue(saveDetailEnitity.getSupplierName());

        ediCostPrice.setText(saveDetailEnitity.getCostPrice());

        // Checking a radio button fires checkedListener, which also sets priceType to match the
        // stored pricing flag.
        if (saveDetailEnitity.getPricingFlag().equals("0")) {
            discountPriceLayout.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.GONE);
            ragPriceType.check(R.id.rabDiscount);

            ediTagPrice.setText(saveDetailEnitity.getTagPrice());
            ediSalePrice.setText(saveDetailEnitity.getSalePrice());
            ediDiscount.setText(saveDetailEnitity.getDiscount());
        } else {
            discountPriceLayout.setVisibility(View.GONE);
            priceLayout.setVisibility(View.VISIBLE);
            ragPriceType.check(R.id.rabSetPrice);

            ediPrice1.setText(saveDetailEnitity.getPricing1());
            ediPrice2.setText(saveDetailEnitity.getPricing2());
            ediPrice3.setText(saveDetailEnitity.getPricing3());
        }

        // Initial stock is taken from the first spec row only.
        if (saveDetailEnitity != null && saveDetailEnitity.getGdsSpecList() != null && saveDetailEnitity.getGdsSpecList().size() > 0) {
            ediInitStock.setText(saveDetailEnitity.getGdsSpecList().get(0).getInitInventory());
        } else {
            ediInitStock.setText("");
        }

        // The spec fields show the stored names, while the selection lists are rebuilt from the
        // spec rows below.
        ediStandard1.setValue(saveDetailEnitity.getSpecval1());
        ediStandard2.setValue(saveDetailEnitity.getSpecval2());

        // New objects hold only the ids and names from the record, so check treats them as chosen
        // even when goFrom "1" blanked the supplier and brand ids.
        category = new ResCategoryEnitity();
        supplier = new ResSuppliersListItemEnitity();
        brand = new ResBrandListEnitity();
        unit = new SelectUnitActivity.ResUnitEnititiy();
        storage = new ResStorageListEnitity();


        // The category id is what getProDataList and the spec pickers send.
        category.setGcId(saveDetailEnitity.getFkClassId());
        category.setGcName(saveDetailEnitity.getClassName());

        supplier.setPkId(saveDetailEnitity.getFkSupplierId());
        brand.setPkId(saveDetailEnitity.getFkBrandId());

        unit.setCodeVal(saveDetailEnitity.getGoodsUnit());
        unit.setCodeName(saveDetailEnitity.getGoodsUnitName());

        // storage is filled from the record's enId.
        storage.setPkId(saveDetailEnitity.getEnId());

        //根据型号添加规格
        if (saveDetailEnitity.getGdsSpecList().size() > 0) {
            for (ReqSaveGoodsEnitity.ResGdsSpecList a : saveDetailEnitity.getGdsSpecList()) {
                // Each spec row contributes its two values unless the id is "0", the placeholder
                // getGdsSpecList writes for a missing group.
                if (!a.getFkSpecval1Id().equals("0")) {
                    SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity row = new SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity();
                    row.setPkId(a.getFkSpecval1Id() == null ? "" : a.getFkSpecval1Id());
                    row.setSpecName(a.getSpecval1Name());
                    row.setParSortval(a.getSpecSort1());
                    row.setEdit(true);

                    selectStandards1.add(row);
                }
                if (!a.getFkSpecval2Id().equals("0")) {
                    SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity row = new SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity();
                    row.setPkId(a.getFkSpecval2Id() == null ? "" : a.getFkSpecval2Id());
                    row.setSpecName(a.getSpecval2Name());
                    row.setParSortval(a.getSpecSort2());
                    row.setEdit(true);

                    selectStandards2.add(row);
                }
            }
        }
        // Every value appears once per value of the other group, so repeats are dropped with a
        // HashSet, which relies on the row entity's equals and hashCode and does not keep the
        // original order.
        HashSet<SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity> set1 = new HashSet<>(selectStandards1);
        HashSet<SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity> set2 = new HashSet<>(selectStandards2);

        selectStandards1.clear();
        selectStandards2.clear();

        selectStandards1.addAll(set1);
        selectStandards2.addAll(set2);

        // Stored image URLs join imgUrls as if uploaded, so they count against the five slots.
        for (ReqSaveGoodsEnitity.ResImageList a : saveDetailEnitity.getImageList()) {
            imgUrls.add(a.getImgSrc());
        }
        setPics();

        // Stored links become picker entries so the picker shows them chosen and getRecommendList
        // can send them again.
        for (ReqSaveGoodsEnitity.ResRecommendList a : saveDetailEnitity.getRecommendList()) {
            SelectLinkGoodsListActivity.ResLinkGoodsEnitity resLinkGoodsEnitity = new SelectLinkGoodsListActivity.ResLinkGoodsEnitity();

            resLinkGoodsEnitity.setPkId(a.getRecGoodsId());
            resLinkGoodsEnitity.setStyleNum(a.getRecGoodsStyleNum());
            resLinkGoodsEnitity.setGoodsName(a.getRecGoodsName());

            selectGoods.add(resLinkGoodsEnitity);
        }
        setLinkGoodsName();

        // Loads the category's spec groups; setSelect then swaps the rebuilt rows for the server
        // rows carrying group ids.
        getProDataList();
    }

    /**
     * 编辑初始化
     */
    private void initDetail() {
        // Editing differs from the rebuild only in the title, the sync checkbox and clearing no
        // fields.
        tvTitle.setText("编辑商品");

        // Only user types "4" and "7" see the sync checkbox, and only when editing.
        if ("4".equals(User.userType) || "7".equals(User.userType))
            cb_synchronousToEclound.setVisibility(View.VISIBLE);

        imvPic1 = (ImageView) findViewById(R.id.imvPic1);
        imvPic2 = (ImageView) findViewById(R.id.imvPic2);
        imvPic3 = (ImageView) findViewById(R.id.imvPic3);
        imvPic4 = (ImageView) findViewById(R.id.imvPic4);
        imvPic5 = (ImageView) findViewById(R.id.imvPic5);

        // The style number is trimmed before it is shown, so it matches what check will send.
        ediName.setText(saveDetailEnitity.getGoodsName());
        ediStyle.setText(saveDetailEnitity.getStyleNum().trim());
        ediCategory.setValue(saveDetailEnitity.getClassName());
        ediLinkGoods.setValue("关联商品名称");
        ediBrand.setValue(saveDetailEnitity.getBrandName());
        ediUnit.setValue(saveDetailEnitity.getGoodsUnitName());
        ediSupplier.setValue(saveDetailEnitity.getSupplierName());

        ediCostPrice.setText(saveDetailEnitity.getCostPrice());

        // The stored pricing flag decides the visible price block; "0" is discount mode.
        if (saveDetailEnitity.getPricingFlag().equals("0")) {
            discountPriceLayout.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.GONE);
            ragPriceType.check(R.id.rabDiscount);

            ediTagPrice.setText(saveDetailEnitity.getTagPrice());
            ediSalePrice.setText(saveDetailEnitity.getSalePrice());
            ediDiscount.setText(saveDetailEnitity.getDiscount());

        } else {
            discountPriceLayout.setVisibility(View.GONE);
            priceLayout.setVisibility(View.VISIBLE);
            ragPriceType.check(R.id.rabSetPrice);

            ediPrice1.setText(saveDetailEnitity.getPricing1());
            ediPrice2.setText(saveDetailEnitity.getPricing2());
            ediPrice3.setText(saveDetailEnitity.getPricing3());
        }

        if (saveDetailEnitity != null && saveDetailEnitity.getGdsSpecList() != null && saveDetailEnitity.getGdsSpecList().size() > 0) {
            ediInitStock.setText(saveDetailEnitity.getGdsSpecList().get(0).getInitInventory());
        } else {
            ediInitStock.setText("");
        }

        ediStandard1.setValue(saveDetailEnitity.getSpecval1());
        ediStandard2.setValue(saveDetailEnitity.getSpecval2());

        // Record-backed objects again, so check finds category, supplier, brand and unit set.
        category = new ResCategoryEnitity();
        supplier = new ResSuppliersListItemEnitity();
        brand = new ResBrandListEnitity();
        unit = new SelectUnitActivity.ResUnitEnititiy();
        storage = new ResStorageListEnitity();


        category.setGcId(saveDetailEnitity.getFkClassId());
        category.setGcName(saveDetailEnitity.getClassName());

        supplier.setPkId(saveDetailEnitity.getFkSupplierId());
        brand.setPkId(saveDetailEnitity.getFkBrandId());

        unit.setCodeVal(saveDetailEnitity.getGoodsUnit());
        unit.setCodeName(saveDetailEnitity.getGoodsUnitName());

        storage.setPkId(saveDetailEnitity.getEnId());

        //根据型号添加规格
        if (saveDetailEnitity.getGdsSpecList().size() > 0) {
            for (ReqSaveGoodsEnitity.ResGdsSpecList a : saveDetailEnitity.getGdsSpecList()) {
                if (!a.getFkSpecval1Id().equals("0")) {
                    SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity row = new SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity();
                    row.setPkId(a.getFkSpecval1Id() == null ? "" : a.getFkSpecval1Id());
                    row.setSpecName(a.getSpecval1Name());
                    row.setParSortval(a.getSpecSort1());
                    row.setEdit(true);

                    selectStandards1.add(row);
                }
                if (!a.getFkSpecval2Id().equals("0")) {
                    SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity row = new SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity();
                    row.setPkId(a.getFkSpecval2Id() == null ? "" : a.getFkSpecval2Id());
                    row.setSpecName(a.getSpecval2Name());
                    row.setParSortval(a.getSpecSort2());
                    row.setEdit(true);

                    selectStandards2.add(row);
                }
            }
        }
        // Same duplicate removal as in initRebuildDetail.
        HashSet<SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity> set1 = new HashSet<>(selectStandards1);
        HashSet<SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity> set2 = new HashSet<>(selectStandards2);

        selectStandards1.clear();
        selectStandards2.clear();

        selectStandards1.addAll(set1);
        selectStandards2.addAll(set2);

        // Existing images fill the slots as if just uploaded; removing one only takes it out of
        // the list sent on save.
        for (ReqSaveGoodsEnitity.ResImageList a : saveDetailEnitity.getImageList()) {
            imgUrls.add(a.getImgSrc());
        }
        setPics();

        for (ReqSaveGoodsEnitity.ResRecommendList a : saveDetailEnitity.getRecommendList()) {
            SelectLinkGoodsListActivity.ResLinkGoodsEnitity resLinkGoodsEnitity = new SelectLinkGoodsListActivity.ResLinkGoodsEnitity();

            resLinkGoodsEnitity.setPkId(a.getRecGoodsId());
            resLinkGoodsEnitity.setStyleNum(a.getRecGoodsStyleNum());
            resLinkGoodsEnitity.setGoodsName(a.getRecGoodsName());

            selectGoods.add(resLinkGoodsEnitity);
        }
        setLinkGoodsName();

        // Spec groups load last because setSelect needs the rebuilt selections.
        getProDataList();
    }

    /**
     * 提交数据给后台校验款号
     */
    private void isStyleNoRepeat() {
        // These two are checked locally because the server check needs the supplier id and the
        // style number.
        if (supplier == null) {
            ToastUtil.showToast("请选择供应商");
            return;
        }
        if (StringUtil.isEmpty(ediStyle.getText().toString().trim())) {
            ToastUtil.showToast("请输入商品款号");
            return;
        }

        // pkId and goFrom are empty strings for new goods, as reset in initData.
        WeakHashMap<String, Object> map = new WeakHashMap<>();

        map.put("fkSupplierId", supplier.getPkId());
        map.put("goFrom", goFrom);
        map.put("pkId", pkId);
        map.put("styleNum", ediStyle.getText().toString().trim());

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "003009", map), "003009", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String flag, String content) throws Exception {

                // A reply of "0" means the style number is taken; a missing flag counts as "1" and
                // lets the user go on.
                String flagV = ParseResponse.getRespString(content, "flag");

                if (StringUtil.isEmpty(flagV))
                    flagV = "1";

                if (flagV.equals("0")) {
                    ToastUtil.showToast("该款号已被占用,请重新输入");
                } else {
                    toNext();
                }
            }

            @Override
            public void onFailure() throws Exception {

            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

        });

    }

    /**
     * 根据分类获取规格数据
     */
    private void getProDataList() {
        // category must be set before this is called; every caller sets it first.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("pkId",category.getGcId());

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "003003", map), "003003", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String flag, String content) throws Exception {
                // The old groups are cleared first, so the previous category's options cannot mark
                // specs as required.
                resStandards.clear();
                resStandards.addAll(ParseResponse.getRespList(content, SelectColorActivity.ResStandardEnitity.class));

                //规格选项有值时设置为必填,只考虑第一级和第二级规格
                if (resStandards.size() > 0 && resStandards.get(0).getRows1().size() > 0) {
                    // Mode 0 marks a spec field as required when its group has options, matching
                    // the rule in check and check2.
                    ediStandard1.setNecessaryMode(0);
                }

                if (resStandards.size() > 1 && resStandards.get(1).getRows1().size() > 0) {
                    ediStandard2.setNecessaryMode(0);
                }

                // Runs after resStandards is filled, so restored selections can be matched against
                // the new rows.
                setSelect();

            }

            @Override
            public void onFailure() throws Exception {

            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

        });

    }

    /**
     * 设置选中状态
     */
    private void setSelect() {
        // Messages 513 and 514 go to the base handler before and after the matching.
        sendEmptyUiMessage(513);

        // Only the first two groups are matched, the same two the spec fields show.
        if (selectStandards1 != null && selectStandards1.size() > 0 && resStandards.size() > 0) {
            for (SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity select : selectStandards1) {
                for (SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity child : resStandards.get(0).getRows1()) {
                    // Matching is by value id; a selected value with no match in the group keeps
                    // its old row and parent fields.
                    if (select.getPkId().equals(child.getPkId())) {
                        child.setSelect(true);
                        child.setEdit(true);

                        // Copies the group's id, name and sort value onto the matched row, which
                        // setRequestGoodsTooDto and getReGoSpecSvalList later read.
                        child.setParPkId(resStandards.get(0).getPkId());
                        child.setParSpecName(resStandards.get(0).getSpecName());
                        child.setParSortval(resStandards.get(0).getSortval());
                        child.setSpecName(select.getSpecName());

                        // set only swaps an element, so it does not break the for-each over the
                        // same list.
                        selectStandards1.set(selectStandards1.indexOf(select), child);
                    }
                }
            }
        }

        if (selectStandards2 != null && selectStandards2.size() > 0 && resStandards.size() > 1) {
            for (SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity select : selectStandards2) {
                for (SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity child : resStandards.get(1).getRows1()) {
                    if (select.getPkId().equals(child.getPkId())) {
                        child.setSelect(true);
                        child.setEdit(true);

                        child.setParPkId(resStandards.get(1).getPkId());
                        child.setParSpecName(resStandards.get(1).getSpecName());
                        child.setParSortval(resStandards.get(1).getSortval());
                        child.setSpecName(select.getSpecName());

                        selectStandards2.set(selectStandards2.indexOf(select), child);
                    }
                }
            }
        }

        // Sent after both lists are matched.
        sendEmptyUiMessage(514);
    }

    /**
     * 获取商品分类数据
     */
    private void getDataList(String pkId) {
        // Request 003001 takes the parent id: "0" for the root, a category id for its children.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "003001", params), "003001",
                className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String msg) throws Exception {
                        // Each reply overwrites mTypeList, so it holds the root list only until a
                        // child level is loaded.
                        mTypeList = ParseResponse.getRespList(msg, ResCategoryEnitity.class);
                        // mType says which dialog level asked; at 0 (the initial root request) the
                        // reply is only stored.
                        if (mType == 2) {

                            dialog.setType2Data(mTypeList);

                        } else if (mType == 3) {

                            dialog.setType3Data(mTypeList);

                        } else if (mType == 4) {

                            dialog.setType4Data(mTypeList);

                        }
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }

                    @Override
                    public void onError(String code, String msg) throws Exception {
                        ToastUtil.showToast(msg);
                    }
                });

    }

    /**
     * Picks the deepest chosen level: with type1 and type2 chosen and type3 null, category becomes
     * type2.
     */
    public TypeSelector.OnAddressSelectedListener mOnAddressSelectedListener = new TypeSelector.OnAddressSelectedListener() {
        @Override
        public void onAddressSelected(ResCategoryEnitity type1, ResCategoryEnitity type2, ResCategoryEnitity type3, ResCategoryEnitity type4) {
            if (type4 != null)
                category = type4;
            else if (type4 == null && type3 != null)
                category = type3;
            else if (type4 == null && type3 == null && type2 != null)
                category = type2;
            else
                category = type1;

            if (null != dialog) {
                dialog.dismiss();
            }

            // Parent 1 is the second level and parent 2 the first; with no second level, parent 1
            // is null.
            ediCategory.setValue(category.getGcName());
            requestGoodsTooDto.setFkParClsId1(type2 == null ? null : type2.getGcId());
            requestGoodsTooDto.setFkParClsId2(type1.getGcId());
            requestGoodsTooDto.setParClsName1(type2 == null ? null : type2.getGcName());
            requestGoodsTooDto.setParClsName2(type1.getGcName());

            //设置规格为非必填
            ediStandard1.setNecessaryMode(4);
            // Same reset as request 273: specs become optional until the new groups arrive.
            ediStandard2.setNecessaryMode(4);

            ediStandard1.setValue("");
            ediStandard2.setValue("");

            //置空
            selectStandards1.clear();
            // Selections from the old category are dropped before its groups are replaced.
            selectStandards2.clear();

            // Loads the spec groups of the new category.
            getProDataList();
        }
    };

    /**
     * Closing from inside the selector only hides the dialog, so its chosen levels stay for the
     * next open.
     */
    public TypeSelector.OnDialogCloseListener mOnDialogCloseListener = new TypeSelector.OnDialogCloseListener() {
        @Override
        public void dialogclose() {
            if (null != dialog) {
                dialog.dismiss();
            }
        }
    };

    /**
     * Level positions are reported but this class does not use them.
     */
    public TypeSelector.onSelectorAreaPositionListener mOnSelectorAreaPositionListener = new TypeSelector.onSelectorAreaPositionListener() {
        @Override
        public void selectorAreaPosition(int type1, int type2, int type3, int type4) {

        }
    };

    /**
     * Stores the level that asked and loads the children of pkId; the reply reaches the dialog
     * through mType in getDataList.
     */
    public TypeSelector.getType2DataListener mType2DataListener = new TypeSelector.getType2DataListener() {
        @Override
        public void getType2Data(String pkId, int type) {
            mType = type;
            getDataList(pkId);

        }
    };

    /**
     * Same as the level 2 listener, for level 3.
     */
    public TypeSelector.getType3DataListener mType3DataListener = new TypeSelector.getType3DataListener() {

        @Override
        public void getType3Data(String pkId, int type) {
            mType = type;
            getDataList(pkId);

        }
    };

    /**
     * Same as the level 2 listener, for level 4.
     */
    public TypeSelector.getType4DataListener mType4DataListener = new TypeSelector.getType4DataListener() {

        @Override
        public void getType4Data(String pkId, int type) {
            mType = type;
            getDataList(pkId);

        }
    };

    /**
     * Response of request 003013: row is the stored goods record and isEditSupplier decides
     * whether supplier and brand stay editable.
     */
    public class ResSaveGoodsEnitity extends BaseEnitity {

        private static final long serialVersionUID = 1L;
        /**
         * Becomes saveDetailEnitity, the record the form is filled from and whose ids check copies
         * back.
         */
        private ReqSaveGoodsEnitity row;
        /**
         * Read in getData; any value other than "0" locks supplier and brand.
         */
        private String isEditSupplier;

        public ReqSaveGoodsEnitity getRow() {
            return row;
        }

        public void setRow(ReqSaveGoodsEnitity row) {
            this.row = row;
        }

        public String getIsEditSupplier() {
            return isEditSupplier;
        }

        public void setIsEditSupplier(String isEditSupplier) {
            this.isEditSupplier = isEditSupplier;
        }

    }
}
