/*
 * Bottom dialog for setting the live price of each spec row of one goods entity, and a purchase
 * limit for some users, then sending them in one request. The constructor picks one of three
 * layouts from entity.getExistSpec(): 0 is a flat row list, 1 a single-spec list, and 2 a
 * horizontal main-spec list that drives a child list of sub rows. Price and limit input dialogs
 * write their callback values straight into the beans they were given, and price edits set
 * isReturn so that dismiss() asks for confirmation until a save succeeds. save() reads the entity
 * back, stops with a toast if any live price is empty, and posts a ModifyPriceEntity.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.model.enitity.request.ModifyPriceEntity;
import com.draratra.eshangle.model.enitity.response.LiveSpecGoodsEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.live.liveroom.listeter.IRefreshLiveGoodsListener;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseApplication;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.RoundImageView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 描述：设置直播价弹框
 */
public class SetLivePriceDialog extends Dialog implements View.OnClickListener , BaseQuickAdapter.OnItemClickListener {

    /**
     * Context used to inflate the layout, build every child dialog and make the save request.
     */
    private Context mContext;
    private RecyclerView recSpecification,recChild;
    private RoundImageView img_mainImg;
    private TextView tv_goodName,tv_styleNum,tv_goodsInventory;
    private EditText edi_double_purchaseLimitsNum,edi_single_purchaseLimitsNum;
    private LinearLayout linear_double_goods,linear_single_goods;
    private ChildAdapter childAdapter;
    /**
     * Main-spec adapter for existSpec 2: clicking one of its items replaces the rows shown in
     * childAdapter, so the two adapters are used together and only for that type.
     */
    private RecommendedProductAdapter productAdapter;
    private NoSpecificationChildAdapter noSpecificationChildAdapter;//无规格
    private SingleSpecAdapter singleSpecAdapter;//单规格
    /**
     * Goods being edited; price and limit callbacks mutate its nested beans, and save() builds the
     * request from it.
     */
    private LiveSpecGoodsEntity entity;
    /**
     * Request rows rebuilt by save(); it is cleared at the start of each save so that a retry
     * after a validation stop or a failed request does not send duplicates.
     */
    private List<ModifyPriceEntity.LiveGoodsListBean> modifySpecList=new ArrayList<>();
    private int fkLiveId;
    /**
     * Set true by every live price callback but not by the limit callbacks, and reset only when
     * the user confirms leaving or a save succeeds; while true, dismiss() shows a confirmation
     * instead of closing.
     */
    private boolean isReturn=false;//处理修改后返回的提示

    /**
     * Passed unchanged into the isPutOnShelves field of the save request.
     */
    private int  isPutOnShelves;
    //1  单设价格 0 批量设置
    private int setPriceType=0;

    /**
     * Optional listener; save() calls onRefresh on it after a successful request and before the
     * dialog closes.
     */
    private IRefreshLiveGoodsListener iRefreshLiveGoodsListener;
    public void setIRefreshLiveGoodsListener(IRefreshLiveGoodsListener refreshLiveGoodsListener) {
        iRefreshLiveGoodsListener = refreshLiveGoodsListener;
    }

    //如果是多规格 要分左右两边数据
    public SetLivePriceDialog(@NonNull Context context,LiveSpecGoodsEntity entity,int liveId,int isPutOnShelves) {
        // init() must inflate the layout and look up the views before initData() fills them, or
        // setUI and updateUI would use null view fields.
        super(context, R.style.BottomDialog);
        this.mContext=context;
        this.fkLiveId=liveId;
        this.entity=entity;
        this.isPutOnShelves=isPutOnShelves;
        init();
        initData(entity);
    }

    /**
     * Inflates the dialog layout, sets it as the content view, then passes it to init(View) to
     * look up views and wire listeners.
     */
    private void init(){
        View view=View.inflate(mContext, R.layout.dialog_set_live_price,null);
        setContentView(view);
        init(view);
    }

    @Override
    public void show() {
        // Window attributes are changed after super.show(): the dialog sits at the bottom at full
        // width and wrap height, with no decor padding and a transparent background, and dimAmount
        // 0 leaves the screen behind it undarkened.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //去除遮罩层颜色
        layoutParams.dimAmount=0.0f;
        window.setAttributes(layoutParams);
    }

    /**
     * Looks up the views, wires the click and radio listeners and sets which purchase-limit
     * containers show; it reads no entity data, which is why it can run before initData.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init(View view) {
        //点击软键盘外部隐藏键盘
        RelativeLayout root_view =view.findViewById(R.id.root_view);
        // A touch anywhere on the root hides the soft keyboard; returning false lets the touch
        // carry on to the views beneath.
        root_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager manager= (InputMethodManager) BaseApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
        recSpecification=view.findViewById(R.id.rec_specification);
        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recSpecification.setLayoutManager(manager);
        recChild=view.findViewById(R.id.rec_child);
        recChild.setLayoutManager(new LinearLayoutManager(mContext));
        img_mainImg=view.findViewById(R.id.img_mainImg);
        tv_goodName=view.findViewById(R.id.tv_goodName);
        tv_styleNum=view.findViewById(R.id.tv_styleNum);
        tv_goodsInventory=view.findViewById(R.id.tv_goodsInventory);

        linear_double_goods=view.findViewById(R.id.linear_double_goods);
        linear_single_goods=view.findViewById(R.id.linear_single_goods);

        RadioGroup group=view.findViewById(R.id.radio_group);
        // Starts on button1, which matches the default setPriceType of 0, because the listener
        // fires only on later changes. In the double-spec batch edit, 0 sets the price on every
        // sub row of every main spec, and 1 sets it only on the rows shown in the child list.
        group.check(R.id.radio_button1);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radio, int id) {
                switch (id){
                    case R.id.radio_button1:
                       setPriceType=0;
                        break;
                    case R.id.radio_button2:
                       setPriceType=1;
                        break;
                }
            }
        });
        TextView tv_purchaseLimitsNum = view.findViewById(R.id.tv_purchaseLimitsNum);
        // This label is hidden for every goods type and user.
        tv_purchaseLimitsNum.setVisibility(View.GONE);
        edi_double_purchaseLimitsNum=view.findViewById(R.id.edi_double_purchaseLimitsNum);
        edi_single_purchaseLimitsNum=view.findViewById(R.id.edi_single_purchaseLimitsNum);

        // The two header limit fields cannot take focus by touch, so a tap does not start typing;
        // it reaches onClick, which opens SetNumberDialog and writes the number back into the
        // tapped field.
        edi_double_purchaseLimitsNum.setFocusableInTouchMode(false);
        edi_single_purchaseLimitsNum.setFocusableInTouchMode(false);
        edi_double_purchaseLimitsNum.setOnClickListener(this);
        edi_single_purchaseLimitsNum.setOnClickListener(this);

        View tv_batch_edit=view.findViewById(R.id.tv_batch_edit);
        // onClick sends tv_batch_edit to dismiss(), so it works as a cancel button and still
        // passes through the unsaved-changes check.
        tv_batch_edit.setOnClickListener(this);
        View tv_save=view.findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);

        EditText tv_set_livePrice=view.findViewById(R.id.tv_set_livePrice);
        // Both live price fields act as buttons: they cannot take focus by touch, and onClick
        // sends both ids to batchEdit().
        tv_set_livePrice.setOnClickListener(this);
        tv_set_livePrice.setFocusableInTouchMode(false);
        EditText tv_set_single_livePrice=view.findViewById(R.id.tv_set_single_livePrice);
        tv_set_single_livePrice.setOnClickListener(this);
        tv_set_single_livePrice.setFocusableInTouchMode(false);

        LinearLayout linear_purchaseLimitsNum_double=view.findViewById(R.id.linear_purchaseLimitsNum_double);
        LinearLayout linear_purchaseLimitsNum_single=view.findViewById(R.id.linear_purchaseLimitsNum_single);

        // For user types "2" and "3" both header limit containers are hidden, and
        // NoSpecificationChildAdapter makes the same check for each row; save() still sends
        // whatever the field holds.
        if (User.userType.equals("2")||User.userType.equals("3")){
            linear_purchaseLimitsNum_double.setVisibility(View.GONE);
            linear_purchaseLimitsNum_single.setVisibility(View.GONE);
        }else {
            linear_purchaseLimitsNum_double.setVisibility(View.VISIBLE);
            linear_purchaseLimitsNum_single.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once from the constructor; existSpec selects the layout that setUI builds.
     */
    private void initData(LiveSpecGoodsEntity entity){
        setUI(entity.getExistSpec(),entity);
    }

    /**
     * Builds all four adapters with null data and their click handlers whatever the type, then
     * attaches only the adapters the type needs and lets updateUI fill them. A type other than 0,
     * 1 or 2 attaches no adapter, and updateUI then fills only the header.
     */
    private void setUI(int type,LiveSpecGoodsEntity entity ){

        productAdapter=new RecommendedProductAdapter(null);//多规格
        productAdapter.setOnItemClickListener(this);
        childAdapter=new ChildAdapter(null);//多规格
        childAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked sub-row bean and its position go to the price dialog, so the new
                // price is written into that bean and only that row is redrawn.
                LiveSpecGoodsEntity.SpecRowsBean.Spe2ListBean bean= (LiveSpecGoodsEntity.SpecRowsBean.Spe2ListBean) adapter.getItem(position);
                if (bean!=null){
                    showModifyPriceDialog(position,bean);
                }
            }
        });

        singleSpecAdapter=new SingleSpecAdapter(null);//单规格
        singleSpecAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
               LiveSpecGoodsEntity.SpecRowsBean  bean=(LiveSpecGoodsEntity.SpecRowsBean )adapter.getItem(position);
               // The final argument 1 makes showModifyPriceDialog2 redraw the row in
               // singleSpecAdapter.
               showModifyPriceDialog2(position,bean,1);
            }
        });

        noSpecificationChildAdapter=new NoSpecificationChildAdapter(null);//无规格
        noSpecificationChildAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
              LiveSpecGoodsEntity.SpecRowsBean  bean=(LiveSpecGoodsEntity.SpecRowsBean)adapter.getItem(position);
                // No-spec rows register two clickable children: the price view opens the price
                // dialog (type 0 redraws the row in this adapter) and the limit field opens the
                // number dialog for that row.
                switch (view.getId()){
                    case R.id.tv_livePrice:
                        showModifyPriceDialog2(position,bean,0);
                        break;
                    case R.id.edi_purchaseLimitsNum://限购数量
                        showSetNumberDialog(position,bean);
                        break;
                }
            }
        });

        switch (type){
            // The header limit containers and the main-spec list are hidden; each row shows its
            // own price and limit instead.
            case 0://无规格
                linear_double_goods.setVisibility(View.GONE);
                linear_single_goods.setVisibility(View.GONE);
                recSpecification.setVisibility(View.GONE);
                recChild.setAdapter(noSpecificationChildAdapter);
                break;
            case 1:
                linear_double_goods.setVisibility(View.GONE);
                linear_single_goods.setVisibility(View.VISIBLE);
                recSpecification.setVisibility(View.GONE);
                recChild.setAdapter(singleSpecAdapter);
                break;
            // Shows the main-spec list and attaches childAdapter for the sub rows of whichever
            // main spec is selected.
            case 2:
                linear_double_goods.setVisibility(View.VISIBLE);
                linear_single_goods.setVisibility(View.GONE);
                recSpecification.setVisibility(View.VISIBLE);
                recSpecification.setAdapter(productAdapter);
                recChild.setAdapter(childAdapter);
                break;
        }
        updateUI(type,entity);
    }

    private void updateUI(int type,LiveSpecGoodsEntity entity){
        switch (type){
            case 0://无规格
                // The goods-level limit is copied onto the first row so that the row's field shows
                // it, and save() reads the limit from the rows for this type. Example: one row and
                // an entity limit of "5" make the row show 5, and 5 is sent unless the row is
                // edited.
                if (entity.getSpecRows().size()>0){
                    LiveSpecGoodsEntity.SpecRowsBean bean=entity.getSpecRows().get(0);
                    bean.setPurchaseLimitsNum(entity.getPurchaseLimitsNum());
                }
                noSpecificationChildAdapter.setNewData(entity.getSpecRows());
                break;
            case 1:
                edi_single_purchaseLimitsNum.setText(entity.getPurchaseLimitsNum());
                singleSpecAdapter.setNewData(entity.getSpecRows());
                break;
            case 2:
                edi_double_purchaseLimitsNum.setText(entity.getPurchaseLimitsNum());
                // With rows present, the first main spec is marked selected and its sub list is
                // shown; with none, both adapters keep their empty data.
                if (entity.getSpecRows().size() > 0) {
                    LiveSpecGoodsEntity.SpecRowsBean bean = entity.getSpecRows().get(0);
                    bean.setSelect(true);
                    List<LiveSpecGoodsEntity.SpecRowsBean.Spe2ListBean> list = entity.getSpecRows().get(0).getSpe2List();
                    productAdapter.setNewData(entity.getSpecRows());
                    childAdapter.setNewData(list);
                }
                break;
        }
         // Image, name, style number and stock in the header are filled for every type.
         GlideUtils.loadImage(mContext,entity.getMainImg(),img_mainImg);
         tv_goodName.setText(entity.getGoodName());
         tv_styleNum.setText(MessageFormat.format("款号：{0}", entity.getStyleNum()));
         tv_goodsInventory.setText(MessageFormat.format("库存：{0}", entity.getGoodsInventory()));

    }

    @Override
    public void dismiss() {
        // With unsaved price changes, any call to dismiss(), including the cancel button, shows
        // this confirmation instead of closing.
        if (isReturn){
            LiveTipsDialog dialog=new LiveTipsDialog(mContext);
            dialog.setTitle("提示");
            dialog.setContent("检测到有更改直播价，直接退出将不会进行保存。");
            dialog.setShowButton();
            dialog.setBtnLeftColor("#ffada8ea");
            dialog.setBtnRightColor("#ff8b82ff");
            dialog.setBtnLeftText("再想想");
            dialog.setBtnRightText("直接退出");
            dialog.setIOnClickListener(new LiveTipsDialog.IOnClickListener() {
                @Override
                public void onClickLeft() {
                     dialog.dismiss();
                }

                @Override
                public void onClickRight() {
                    // isReturn is cleared before the dialog calls dismiss() on itself again, so
                    // that second call takes the else branch and closes instead of showing the
                    // prompt again.
                    dialog.dismiss();
                    isReturn=false;
                    SetLivePriceDialog.this.dismiss();
                }
            });
            dialog.show();
        }else {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_batch_edit://取消
                dismiss();
                break;
            case R.id.edi_double_purchaseLimitsNum://双限购数量
                showSetNumberDialogPrice(edi_double_purchaseLimitsNum);
                break;
            case R.id.edi_single_purchaseLimitsNum://单限购数量
                showSetNumberDialogPrice(edi_single_purchaseLimitsNum);
                break;
            case R.id.tv_save://保存
                // The save is skipped when no entity was given.
                if (entity!=null){
                    save(entity);
                }
                break;
            case R.id.tv_set_livePrice:
            case R.id.tv_set_single_livePrice:
                batchEdit();
                break;

        }
    }

    //批量编辑
    private void batchEdit(){
            // Asks for one price and copies it to many rows at once. For existSpec 0 it opens no
            // dialog and calls dismiss() instead, which still passes through the unsaved-changes
            // check.
            if (entity!=null){
               int existSpec=entity.getExistSpec();
               if (existSpec!=0){
                   NewLiveModifyPriceDialog dialog=new NewLiveModifyPriceDialog(mContext);
                   if (existSpec==2){
                       dialog.setContent("设置该规格统一直播价");
                   }else if (existSpec==1){
                       dialog.setContent("批量设置直播价");
                   }

                   dialog.setISetModifyPriceListener(new NewLiveModifyPriceDialog.ISetModifyPriceListener() {
                       @Override
                       public void onPrice(String price) {
                           // Any batch value counts as an unsaved change.
                           isReturn=true;
                           dialog.dismiss();
                           if(existSpec==2){
                               // Example: 2 main specs with 3 sub rows each. setPriceType 0 writes
                               // the price into all 6 sub beans, while setPriceType 1 writes it
                               // only into the 3 rows now in childAdapter, which are those of the
                               // selected main spec.
                               if (setPriceType==0){
                                   List<LiveSpecGoodsEntity.SpecRowsBean> specRows=entity.getSpecRows();
                                   for (int i=0;i<specRows.size();i++){
                                       List<LiveSpecGoodsEntity.SpecRowsBean.Spe2ListBean> spe2List=specRows.get(i).getSpe2List();
                                       for (int j=0;j<spe2List.size();j++){
                                           spe2List.get(j).setLivePrice(price);
                                       }
                                   }
                               }else {
                                   List<LiveSpecGoodsEntity.SpecRowsBean.Spe2ListBean> listBeanList=childAdapter.getData();
                                   for (int i=0;i<listBeanList.size();i++){
                                        listBeanList.get(i).setLivePrice(price);
                                   }
                               }
                                  // Only childAdapter is redrawn; the main-spec list shows no
                                  // prices.
                                  childAdapter.notifyDataSetChanged();
                           }else {
                               // For existSpec 1 every single-spec row gets the price, whatever
                               // the radio choice.
                               List<LiveSpecGoodsEntity.SpecRowsBean> listBeanList=singleSpecAdapter.getData();
                               for (int i=0;i<listBeanList.size();i++){
                                   listBeanList.get(i).setLivePrice(price);
                               }
                               singleSpecAdapter.notifyDataSetChanged();
                           }
                       }
                   });
                   dialog.show();
               }else {
                   dismiss();
               }
            }
    }

    /**
     * Builds one request row for each no-spec or single-spec row, or for each sub row under every
     * main spec, and stops with a toast at the first empty live price. Goods id, live id, the
     * shelf flag and the limit are then sent together. Example: double spec with 2 main specs of 3
     * priced sub rows each gives 6 entries in liveGoodsList.
     */
    private void save(LiveSpecGoodsEntity entity){
            // Remains empty for an existSpec outside 0 to 2; the request is then still sent, with
            // an empty row list and an empty limit.
            String inventory="";
            int existSpec=entity.getExistSpec();
            List<LiveSpecGoodsEntity.SpecRowsBean> rowsBeanList=entity.getSpecRows();
            modifySpecList.clear();
            switch (existSpec){
              case 0:
                  for (int i=0;i<rowsBeanList.size();i++){
                      LiveSpecGoodsEntity.SpecRowsBean bean=rowsBeanList.get(i);
                      // Reassigned for each row, so the limit sent is the last row's.
                      inventory=bean.getPurchaseLimitsNum();
                      // The check stops at the first gap and nothing is sent; rows already added
                      // stay in modifySpecList until the next save clears it.
                      if (TextUtils.isEmpty(bean.getLivePrice())){
                          ToastUtil.showToast("有款式未填直播价，请全部设置完再保存");
                          return;
                      }
                      ModifyPriceEntity.LiveGoodsListBean modifyData=new ModifyPriceEntity.LiveGoodsListBean();
                      modifyData.setLivePrice(String.valueOf(bean.getLivePrice()));
                      modifyData.setFkSpecgdsId(String.valueOf(bean.getFkSpecgdsId()));
                      modifySpecList.add(modifyData);
                  }
                  break;
                // Single and double spec take the limit from their header field, not from the
                // rows, and check prices the same way as the no-spec case.
                case 1:
                    //单规格
                    inventory=edi_single_purchaseLimitsNum.getText().toString();
                    for (int i=0;i<rowsBeanList.size();i++){
                        LiveSpecGoodsEntity.SpecRowsBean bean=rowsBeanList.get(i);
                        if (TextUtils.isEmpty(bean.getLivePrice())){
                            ToastUtil.showToast("有款式未填直播价，请全部设置完再保存");
                            return;
                        }
                        ModifyPriceEntity.LiveGoodsListBean modifyData=new ModifyPriceEntity.LiveGoodsListBean();
                        modifyData.setLivePrice(String.valueOf(bean.getLivePrice()));
                        modifyData.setFkSpecgdsId(String.valueOf(bean.getFkSpecgdsId()));
                        modifySpecList.add(modifyData);
                    }
                    break;
                case 2:
                    //双规格
                     inventory=edi_double_purchaseLimitsNum.getText().toString();
                     for (int i=0;i<rowsBeanList.size();i++){
                         List<LiveSpecGoodsEntity.SpecRowsBean.Spe2ListBean> spe2List=rowsBeanList.get(i).getSpe2List();
                         for (int j=0;j<spe2List.size();j++){
                             LiveSpecGoodsEntity.SpecRowsBean.Spe2ListBean bean=spe2List.get(j);
                             if (TextUtils.isEmpty(bean.getLivePrice())){
                                 ToastUtil.showToast("有款式未填直播价，请全部设置完再保存");
                                 return;
                             }
                             ModifyPriceEntity.LiveGoodsListBean modifyData=new ModifyPriceEntity.LiveGoodsListBean();
                             modifyData.setLivePrice(String.valueOf(bean.getLivePrice()));
                             modifyData.setFkSpecgdsId(String.valueOf(bean.getFkSpecgdsId()));
                             modifySpecList.add(modifyData);
                         }
                     }
                    break;
            }
            ModifyPriceEntity data=new ModifyPriceEntity();
            data.setFkGoodsId(String.valueOf(entity.getGoodId()));
            data.setFkLiveId(fkLiveId);
            data.setLiveGoodsList(modifySpecList);
            data.setIsPutOnShelves(isPutOnShelves);
            data.setPurchaseLimitsNum(inventory);
            // The parameter builder and reqAPI are both given the tag "SetLivePriceDialog" and the
            // same code string.
            WeakHashMap params= RequestParamsManager.addParamsObject("SetLivePriceDialog", "5000006",data);
            RequestManager.reqAPI(mContext, params, "5000006", "SetLivePriceDialog", false, new NetStatusListener() {
                @Override
                public void onSuccess(String status, String message) throws Exception {
                    ToastUtil.showToast("保存成功");
                    if (iRefreshLiveGoodsListener!=null){
                        iRefreshLiveGoodsListener.onRefresh();
                    }
                    // isReturn is cleared before dismiss() so that a successful save closes
                    // without the unsaved-changes prompt.
                    isReturn=false;
                    dismiss();
                }
                @Override
                public void onError(String errorCode, String errorMsg) throws Exception {
                    // A server error shows its message and leaves the dialog open with the edits
                    // in place; onFailure adds no handling here.
                    ToastUtil.showToast(errorMsg);
                }
                @Override
                public void onFailure() throws Exception {
                }
            });
    }

    //修改
    private void showModifyPriceDialog(int position,LiveSpecGoodsEntity.SpecRowsBean.Spe2ListBean bean){
        // Price editor for one double-spec sub row: the callback sets isReturn, writes the price
        // into the bean taken from childAdapter and redraws that position.
        NewLiveModifyPriceDialog dialog = new NewLiveModifyPriceDialog(mContext);
        dialog.setTitle("修改");
        dialog.setContent("设置直播价");
        dialog.setISetModifyPriceListener(new NewLiveModifyPriceDialog.ISetModifyPriceListener() {
            @Override
            public void onPrice(String price) {
                isReturn=true;
                dialog.dismiss();
                bean.setLivePrice(price);
                childAdapter.notifyItemChanged(position);
            }
        });
        dialog.show();
    }

    //修改
    private void showModifyPriceDialog2(int position,LiveSpecGoodsEntity.SpecRowsBean  bean,int type){
        // Price editor shared by no-spec rows (type 0) and single-spec rows (type 1); type picks
        // which adapter redraws the row, and any other type updates the bean without a redraw.
        NewLiveModifyPriceDialog dialog = new NewLiveModifyPriceDialog(mContext);
        dialog.setTitle("修改");
        dialog.setContent("设置直播价");
        dialog.setISetModifyPriceListener(new NewLiveModifyPriceDialog.ISetModifyPriceListener() {
            @Override
            public void onPrice(String price) {
                isReturn=true;
                dialog.dismiss();
                bean.setLivePrice(price);
                switch (type){
                    case 0:
                        noSpecificationChildAdapter.notifyItemChanged(position);
                        break;
                    case 1:
                        singleSpecAdapter.notifyItemChanged(position);
                        break;
                }
            }
        });
        dialog.show();
    }



    //设置限购数量
    private void showSetNumberDialogPrice(EditText edi) {
        // Writes the number into the given header field, which save() reads for single and double
        // spec; isReturn is not set, so changing only the limit brings no exit prompt.
        SetNumberDialog dialog = new SetNumberDialog(mContext);
        dialog.setISetModifyPriceListener(new SetNumberDialog.ISetNumberListener() {
            @Override
            public void onNumber(String number) {
                dialog.dismiss();
                edi.setText(number);
            }
        });
        dialog.show();
    }

    //设置限购数量
    private void showSetNumberDialog(int count, LiveSpecGoodsEntity.SpecRowsBean bean) {
        // Limit editor for a single no-spec row: the number is stored on the bean and the row at
        // adapter position count is redrawn; isReturn is left unchanged.
        SetNumberDialog dialog = new SetNumberDialog(mContext);
        dialog.setISetModifyPriceListener(new SetNumberDialog.ISetNumberListener() {
            @Override
            public void onNumber(String number) {
                dialog.dismiss();
                bean.setPurchaseLimitsNum(number);
                noSpecificationChildAdapter.notifyItemChanged(count);
            }
        });
        dialog.show();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only productAdapter uses this listener. Every flag is cleared before the clicked one is
        // set, so one main spec stays selected; the child list is replaced with that spec's sub
        // rows, and the whole main list is redrawn to move the highlight.
        List<LiveSpecGoodsEntity.SpecRowsBean> list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelect(false);
        }
        LiveSpecGoodsEntity.SpecRowsBean bean = (LiveSpecGoodsEntity.SpecRowsBean) adapter.getItem(position);
        bean.setSelect(true);
        childAdapter.setNewData(bean.getSpe2List());
        productAdapter.notifyDataSetChanged();
    }

    //无规格
    private class NoSpecificationChildAdapter extends BaseQuickAdapter<LiveSpecGoodsEntity.SpecRowsBean, BaseViewHolder>{

        public NoSpecificationChildAdapter(@Nullable List<LiveSpecGoodsEntity.SpecRowsBean> data) {
            super(R.layout.item_set_live_price_no_spec, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, LiveSpecGoodsEntity.SpecRowsBean item) {
            // The live price shows with a ￥ prefix only when set; otherwise the text is cleared,
            // because RecyclerView reuses row views and a reused view would keep an old price.
            helper.setText(R.id.tv_salePrice, "￥" + item.getSalePrice());
            TextView tv=helper.getView(R.id.tv_livePrice);
            EditText edi_purchaseLimitsNum=helper.getView(R.id.edi_purchaseLimitsNum);
            if (!TextUtils.isEmpty(item.getLivePrice())){
                tv.setText(MessageFormat.format("￥{0}",item.getLivePrice()));
            }else {
                tv.setText("");
            }
            edi_purchaseLimitsNum.setText(item.getPurchaseLimitsNum());
            // Both fields cannot take focus by touch and are registered as child clicks, which the
            // handler in setUI sends to the price or limit dialog by view id.
            tv.setFocusableInTouchMode(false);
            helper.addOnClickListener(R.id.tv_livePrice);
            edi_purchaseLimitsNum.setFocusableInTouchMode(false);
            helper.addOnClickListener(R.id.edi_purchaseLimitsNum);

            LinearLayout linear_purchaseLimitsNum_not=helper.getView(R.id.linear_purchaseLimitsNum_not);
            if (User.userType.equals("2")||User.userType.equals("3")){
                linear_purchaseLimitsNum_not.setVisibility(View.GONE);
            }else {
                linear_purchaseLimitsNum_not.setVisibility(View.VISIBLE);
            }
        }
    }

    //单规格
    private class SingleSpecAdapter extends BaseQuickAdapter<LiveSpecGoodsEntity.SpecRowsBean, BaseViewHolder>{
        public SingleSpecAdapter(@Nullable List<LiveSpecGoodsEntity.SpecRowsBean> data) {
            super(R.layout.item_set_live_price, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, LiveSpecGoodsEntity.SpecRowsBean item) {
            // Single-spec rows use the same item layout as double-spec sub rows, so the main spec
            // name goes into the tv_specval2Name view.
            helper.setText(R.id.tv_specval2Name, item.getSpecval1Name());
            helper.setText(R.id.tv_salePrice, MessageFormat.format("￥{0}", item.getSalePrice()));
            helper.setText(R.id.tv_inventory, MessageFormat.format("{0}件", item.getInventory()));
            TextView tv=helper.getView(R.id.tv_livePrice);
            if (!TextUtils.isEmpty(item.getLivePrice())){
                tv.setText(MessageFormat.format("￥{0}",item.getLivePrice()));
            }else {
                tv.setText("");
            }
            tv.setFocusableInTouchMode(false);
            helper.addOnClickListener(R.id.tv_livePrice);
        }
    }

    //双规格
    private class ChildAdapter extends BaseQuickAdapter<LiveSpecGoodsEntity.SpecRowsBean.Spe2ListBean, BaseViewHolder>{

        public ChildAdapter(@Nullable List<LiveSpecGoodsEntity.SpecRowsBean.Spe2ListBean> data) {
            super(R.layout.item_set_live_price, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, LiveSpecGoodsEntity.SpecRowsBean.Spe2ListBean item) {
            // Filled from the sub-spec bean with the same layout as SingleSpecAdapter; only
            // tv_livePrice is clickable, and it opens showModifyPriceDialog through the handler in
            // setUI.
            helper.setText(R.id.tv_specval2Name, item.getSpecval2Name());
            helper.setText(R.id.tv_salePrice, MessageFormat.format("￥{0}", item.getSalePrice()));
            helper.setText(R.id.tv_inventory, MessageFormat.format("{0}件", item.getInventory()));
            TextView tv=helper.getView(R.id.tv_livePrice);
            if (!TextUtils.isEmpty(item.getLivePrice())){
                tv.setText(MessageFormat.format("￥{0}",item.getLivePrice()));
            }else {
                tv.setText("");
            }
            tv.setFocusableInTouchMode(false);
            helper.addOnClickListener(R.id.tv_livePrice);

        }
    }

    //主颜色
    private class RecommendedProductAdapter extends BaseQuickAdapter<LiveSpecGoodsEntity.SpecRowsBean, BaseViewHolder>{

        public RecommendedProductAdapter(@Nullable List<LiveSpecGoodsEntity.SpecRowsBean> data) {
            super(R.layout.addsalegoodactivity_popwindow_colorlayout1, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveSpecGoodsEntity.SpecRowsBean item) {
            TextView tv_color = helper.getView(R.id.tv_color);
            // tv_color's selected state follows the bean's flag, which onItemClick and updateUI
            // keep set on one main spec.
            if (item.isSelect()) {
                tv_color.setSelected(true);
            } else {
                tv_color.setSelected(false);
            }
            tv_color.setText(item.getSpecval1Name());
        }
    }
}
