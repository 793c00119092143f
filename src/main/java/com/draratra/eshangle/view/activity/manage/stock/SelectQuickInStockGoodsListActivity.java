/*
 * Lets the user pick goods for a quick stock-in from a paged, searchable server list and edit each
 * pick's purchase price and quantity in place. initData takes the supplier id, keyword and barcode
 * from the intent and loads page 1. A pull-to-refresh search resets to page 1 with the new
 * keyword, load more steps the page up, and a failed load more steps it back. Picks live in the
 * static selectGoods list. After every load, setSelectGoods marks returned rows that equal a saved
 * pick and copies the pick's price and amount onto them. The back key sets RESULT_OK and finishes,
 * leaving the picks in selectGoods.
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ResSelectQuickInStockGoodsEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 选择快速入库商品
 */
public class SelectQuickInStockGoodsListActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshUtil pullToRefrshUtil;
    /**
     * The adapter's backing list. It is handed over once, and later loads change this list in
     * place and then call notifyDataSetChanged.
     */
    private List<ResSelectQuickInStockGoodsEnitity> responses = new ArrayList<ResSelectQuickInStockGoodsEnitity>();
    private BaseAdapter baseAdapter;
    private TipsLayout tipLayout;
    /**
     * A 1-based page number sent as currentPage; loadMore raises it before the request, and the
     * error callbacks lower it again.
     */
    private int page = 1;
    private String keyWord = "";
    private String barcode;
    /**
     * Static, so picks outlive this screen and are shared by every instance. This class only adds
     * to and removes from it, and items are matched by equals.
     */
    public static List<ResSelectQuickInStockGoodsEnitity> selectGoods = new ArrayList<>();//选中商品列表

    private int curSelPos;//当前按钮手选中位置
    private int curTextSelPos = -1;//当前文本框被选中位置,-1代表没有被选中

    /**
     * Sent with every list request as fkSupplierId.
     */
    private String fkSupplierId;//供应商编号

    private EditText ediCurPrice;//当前商品价格

    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fixed_activity_com_listview_refresh);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        tvTitle.setText("选择快速入库商品");

        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_scan_white);

        // Pull, search and load-more events arrive through pullRefreshListener.
        pullToRefrshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);
        pullToRefrshUtil.setHeadViewShow(0);
        pullToRefrshUtil.setSearchHintStr("商品名称/编号/条形码");

        fkSupplierId = getIntent().getStringExtra("fkSupplierId");
        keyWord = getIntent().getStringExtra("keyWord");
        barcode = getIntent().getStringExtra("barcode");

        // A keyword from the intent pre-fills the search box; a null or empty keyword becomes an
        // empty string, so the request never sends null for it.
        if (!StringUtil.isEmpty(keyWord)) {
            pullToRefrshUtil.setSearchStr(keyWord);
        } else {
            keyWord = "";
        }
        // The barcode gets the same null-to-empty treatment. It is read only here and sent
        // unchanged with every later page and search.
        if (StringUtil.isEmpty(barcode)) {
            barcode = "";
        }

        getData();
    }

    /**
     * Creates the adapter on the first successful load and only refreshes it afterwards, since
     * later loads modify responses, the list the adapter was built with, in place.
     */
    private void setAdapter() {
        if (baseAdapter == null) {
            baseAdapter = new SelectQuickInStockGoodsAdapter(this, responses, R.layout.layout_manage_item_select_quick_instock_goods);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rlMainGoods) {
            LinearLayout llAddGoods = (LinearLayout) v.getTag();
            ResSelectQuickInStockGoodsEnitity obj = (ResSelectQuickInStockGoodsEnitity) llAddGoods.getTag(123456781);
            v.setSelected(!v.isSelected());
            if (v.isSelected()) {//选中
                selectGoods.add(obj);
                obj.setSelect(true);
                llAddGoods.setVisibility(View.VISIBLE);
            } else {//取消选中
                selectGoods.remove(obj);
                obj.setSelect(false);
                llAddGoods.setVisibility(View.GONE);
            }

        } else if (v == imvRight) {
            // Opens CaptureActivity; its result comes back under request code 0X100.
            startToActivityForResult(CaptureActivity.class, 0X100);
        }
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {//获取条形码
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only an OK result is used, and its code string becomes the search text rather than
            // the barcode parameter.
            case 0X100://条码
                if (resultCode != RESULT_OK)
                    return;
                String codeInfo = data.getStringExtra("code");

                pullToRefrshUtil.setSearchStr(codeInfo);
                pullToRefrshUtil.setRefreshing(false);
                break;
            default:
                break;
        }
    }

    /**
     * Loads using the current page and keyWord fields.
     */
    private void getData() {
        getDataList(page, keyWord);
    }

    /**
     * 根据关键字查询商品列表
     */
    private void getDataList(final int page, String keyWord) {
        WeakHashMap<String, Object> maps = new WeakHashMap<>();
        maps.put("currentPage", page);
        // The page size is fixed at 15 rows.
        maps.put("pageSize", 15);
        maps.put("keyword", keyWord);
        maps.put("fkSupplierId", fkSupplierId);
        maps.put("barcode", barcode);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "004007", maps), "004007", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String reqCode, String responseJson) throws Exception {
                // Page 1 replaces the list and later pages append to it; setSelectGoods runs
                // before setAdapter so restored picks are drawn on the first bind.
                if (page == 1) {
                    responses.clear();
                }
                responses.addAll(ParseResponse.getRespList(responseJson, ResSelectQuickInStockGoodsEnitity.class));
                setSelectGoods();
                setAdapter();
                pullToRefrshUtil.onRefreshComplete();
            }

            @Override
            public void onError(String reqCode, String responseJson) throws Exception {
                // Undoes the load-more step only if this page is still current. If page 3 fails,
                // the field goes from 3 to 2, and the next load more asks for 3 again. A page 1
                // failure, or a refresh that reset the field in between, leaves it untouched.
                if (page > 1 && SelectQuickInStockGoodsListActivity.this.page == page) {
                    SelectQuickInStockGoodsListActivity.this.page--;
                }
                pullToRefrshUtil.onRefreshComplete();
                ToastUtil.showToast(responseJson);
            }

            @Override
            public void onFailure() throws Exception {
                // The same rollback for a network failure, without a toast.
                if (page > 1 && SelectQuickInStockGoodsListActivity.this.page == page) {
                    SelectQuickInStockGoodsListActivity.this.page--;
                }
                pullToRefrshUtil.onRefreshComplete();
            }
        });
    }

    /**
     * 设置已经选中的列表
     */
    private void setSelectGoods() {
        // Compares every saved pick with every loaded row, so the cost grows with picks times
        // rows. A matching row is marked selected and takes the pick's price and amount, so edits
        // carry over into a new search.
        for (ResSelectQuickInStockGoodsEnitity outers : selectGoods) {
            for (ResSelectQuickInStockGoodsEnitity inner : responses) {
                if (inner.equals(outers)) {
                    inner.setSelect(true);

                    inner.setDefpurPrice(outers.getDefpurPrice());
                    inner.setInStockAmount(outers.getInStockAmount());
                    outers = inner;
                }
            }
        }
    }

    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

        @Override
        public void pullToRefresh(String pullToRefresh) {
            // A search always restarts from page 1 with the typed text as the keyword.
            page = 1;
            keyWord = pullToRefresh;
            HttpUtil.setShowLoading(false);
            //根据关键字查找列表
            getData();
        }

        @Override
        public void loadMore() {
            // Steps forward first; onError or onFailure in getDataList steps back if this page
            // fails.
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadData() {

        }
    };

    /**
     * adapter
     */
    public class SelectQuickInStockGoodsAdapter extends BaseCommonAdapter<ResSelectQuickInStockGoodsEnitity> {

        public SelectQuickInStockGoodsAdapter(Context context, List<ResSelectQuickInStockGoodsEnitity> dataList, int layoutItemId) {
            super(context, dataList, layoutItemId, false);
        }

        /**
         * Rows are recycled, and setText during binding also fires the text watchers. The
         * isFocused checks inside the watchers keep these programmatic updates from being written
         * back into the item.
         */
        @Override
        public void convert(final ViewHolder helper, final ResSelectQuickInStockGoodsEnitity item) {
            final TextView tvLeftFirst = helper.getView(R.id.tvLeftFirst);
            tvLeftFirst.setText(item.getGoodsName());

            TextView tvLeftTwo = helper.getView(R.id.tvLeftTwo);
            tvLeftTwo.setText(item.getStyleNum() + "");

            TextView tvLeftThree = helper.getView(R.id.tvLeftThree);
            tvLeftThree.setText(item.getSpecval1() + " " + item.getSpecval2());

            //采购价格
            final EditText edtPrice = helper.getView(R.id.edtPrice);
            edtPrice.setText(item.getDefpurPrice());
            edtPrice.setEnabled(true);
            edtPrice.setFocusable(true);

            //入库数量
            final EditText edtAmount = helper.getView(R.id.edtAmount);
            edtAmount.setText(item.getInStockAmount() + "");

            //选择框
            final ImageView imvSelect = helper.getView(R.id.imvSelect);
            // The check image follows item.isSelect(), which setSelectGoods sets for restored
            // picks.
            imvSelect.setSelected(item.isSelect());

            ImageView imvGoods = helper.getView(R.id.imvGoods);
            GlideUtils.loadImage(SelectQuickInStockGoodsListActivity.this, item.getMainImgSrc(), imvGoods);

            //主商品布局
            RelativeLayout rlMainGoods = helper.getView(R.id.rlMainGoods);
                // Tapping the row flips the item's flag and adds or removes the item in
                // selectGoods; only the check image is redrawn, not the whole list.
                rlMainGoods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setSelect(!item.isSelect());
                        if (item.isSelect()) {
                            selectGoods.add(item);
                        } else {
                            selectGoods.remove(item);
                        }
                        imvSelect.setSelected(item.isSelect());
                    }
                });

            //          设置编辑框

            //采购价格
            edtPrice.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if(edtPrice.isFocused()) {
                                    curSelPos = helper.getPosition();
                                    curTextSelPos = edtPrice.getSelectionEnd();

                                    String defpur = s.toString();
                                    // A cleared price field is stored as "0.00", and any other
                                    // text is stored as typed, without parsing.
                                    if (StringUtil.isEmpty(defpur)) {
                                        defpur = "0.00";
                                    }
                                    item.setDefpurPrice(defpur);
                                    try {
                                        // indexOf gives -1 for an item that is not picked, and
                                        // set(-1) throws; the exception is caught, so editing an
                                        // unpicked row only changes the item itself.
                                        selectGoods.set(selectGoods.indexOf(item), item);
                                    }catch (Exception e){

                                    }
                                }
                            }
                        });

            //入库数量
                edtAmount.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if(edtAmount.isFocused()) {

                            String inamout = s.toString();
                            // A cleared field counts as 0. Text that Integer.valueOf rejects, such
                            // as "1.5" or a value above 2147483647, throws and is caught, so the
                            // previous amount stays.
                            if (StringUtil.isEmpty(inamout)) {
                                inamout = "0";
                            }
                            try {
                                item.setInStockAmount(Integer.valueOf(inamout));
                                selectGoods.set(selectGoods.indexOf(item), item);
                            }catch (Exception e){

                            }
                        }
                    }
                });

        }
    }

    /**
     * Only the first back press, not key repeats, returns RESULT_OK and closes the screen; other
     * keys go to the base handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(RESULT_OK);
            finishToActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
