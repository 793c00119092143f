/*
 * Lets the user pick gift items for each sale promotion the current goods qualify for, and returns
 * the picks to the calling screen. The goods passed in become a JSON list of activity ids and
 * amounts, which is sent to the server. Each activity in the reply becomes a row in the left list,
 * and the gift specs of its first term fill the right list. The fields responses, currentPosition
 * and giftGoods link these steps: tapping a title changes currentPosition and refills giftGoods,
 * and tapping a gift toggles an isActGift flag on the response objects themselves. Saving gathers
 * every flagged gift per activity, plus each activity's terms, into the result intent.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.ActFavTermssNumMapSea;
import com.draratra.eshangle.controller.util.SelectGift_ActIdMapSerealizable;
import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.SelectGiftActivity_TitleListEnitity;
import com.draratra.eshangle.model.enitity.response.TerSaleSelectGiftEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.ManSongActFavTermssNumMapEnitity;
import com.draratra.eshangle.view.adapter.NewSelectGiftAdapter;
import com.draratra.eshangle.view.adapter.SelectGiftActivity_TitleList_Adapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择赠品
 */
public class SelectGiftActivity extends BaseActivity {

    private ListView lv_content;
    private BaseAdapter baseAdapter;
    private ImageView imvClear;
    private EditText edtSearch;
    private ImageView iv_scane;
    //当前选择赠品指定位置
    private int currentPosition;
    //请求数据
    private List<TerSaleSelectGiftEnitity> responses = new ArrayList<>();
    private String memberId = "";
    /**
     * Request body built by initGdsDatas: one object per non-gift item, holding its first sale
     * activity id and its line amount.
     */
    private JSONArray gdsDatas = new JSONArray();
    private ArrayList<ResSelecRetailGoodsListEnitity> manJianManSongGoods;

    //上个页面所送赠品信息
    private HashMap<String, ArrayList<TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows>> map;
    //上个页面所选赠品信息
    private SelectGift_ActIdMapSerealizable giftsSea;

    //右侧赠品数据
    private ArrayList<TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows> giftGoods = new ArrayList<>();
    private ListView categoryTitle;
    private SelectGiftActivity_TitleList_Adapter titleAdapter;
    private ArrayList<String> saleActNames = new ArrayList<>();
    private List<SelectGiftActivity_TitleListEnitity> titleListEnitities = new ArrayList<>();
    private PullToRefreshUtil pullToRefrshUtil;
    private int page = 1;
    /**
     * 本地搜索的关键字
     */
    private String keyWord = "";
    private Object fkWarehouseId;
    private ArrayList<String> fkGoodsIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_gift);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        lv_content = (ListView) findViewById(R.id.lv_content);
        categoryTitle = (ListView) findViewById(R.id.categoryTitle);
        imvRight.setImageResource(R.drawable.com_ic_save);
        imvRight.setVisibility(View.VISIBLE);
        iv_scane = (ImageView) findViewById(R.id.iv_scane);

        //搜索
        imvClear = (ImageView) findViewById(R.id.iv_clear);
        edtSearch = (EditText) findViewById(R.id.et_search);
    }

    @Override
    protected void initListener() {
        imvRight.setOnClickListener(this);
        categoryTitle.setOnItemClickListener(new MyItemClickListener());


        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Both the send action and a hardware Enter key run the search; returning
                    // false lets the editor go on with its default handling.
                    keyWord = edtSearch.getText().toString();
                    localSearch();
                    ScreenUtil.showSoftInput(false);
                    return false;
                }
                return false;
            }
        });

        //搜索框中的清除按钮
        imvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box also resets keyWord to an empty string and restores the full
                // gift list of the current activity.
                edtSearch.setText("");
                keyWord = edtSearch.getText().toString();
                // Before the first successful load there is no activity or adapter, so only the
                // keyboard is hidden.
                if (responses.size() == 0 || baseAdapter == null) {
                    ScreenUtil.showSoftInput(false);
                    return;
                }
                giftGoods.clear();
                giftGoods.addAll(responses.get(currentPosition).getSaleActFavTermss().get(0).getGdsSpecs());
                baseAdapter.notifyDataSetChanged();
                ScreenUtil.showSoftInput(false);
            }
        });
        iv_scane.setOnClickListener(this);
    }

    private class MyItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Stores the tapped index first, because the map lookup and later gift taps in onClick
            // read currentPosition.
            currentPosition = position;
            giftGoods.clear();
            // Exactly one title row is marked selected: the tapped one.
            for (int i = 0; i < titleListEnitities.size(); i++) {
                if (i == position) {
                    titleListEnitities.get(i).setSelected(true);
                } else {
                    titleListEnitities.get(i).setSelected(false);
                }
            }
            giftGoods.addAll(responses.get(position).getSaleActFavTermss().get(0).getGdsSpecs());
            if (map != null) {
                // Marks gifts chosen on the previous visit for this activity, matched by pkId;
                // they stay marked, because this loop only ever sets the flag to true.
                ArrayList<TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows> arrayList = map.get(responses.get(currentPosition).getPkId());
                if (arrayList != null && arrayList.size() > 0) {
                    for (TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows gifts : responses.get(currentPosition).getSaleActFavTermss().get(0).getGdsSpecs()) {
                        for (TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows narrayi : arrayList) {
                            if (gifts.getPkId().equals(narrayi.getPkId())) {
                                gifts.setActGift(true);
                            }
                        }
                    }
                }

            }
            // Reports the activity name and how many gifts it allows, for example "活动：A 可选赠品数量：2".
            ToastUtil.showToast("活动：" + responses.get(position).getSaleActName() + " 可选赠品数量："
                    + responses.get(position).getSaleActFavTermss().get(0).getPresentNum());
            //刷新左右两侧的展示
            titleAdapter.notifyDataSetChanged();
            baseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        tvTitle.setText("选择赠品");
        // A missing memberId becomes an empty string, so the buyerId parameter is never null.
        memberId = getIntent().getStringExtra("memberId");
        if (memberId == null) {
            memberId = "";
        }
        manJianManSongGoods = (ArrayList<ResSelecRetailGoodsListEnitity>) getIntent().getSerializableExtra("manJianManSongActGoods");
        giftsSea = (SelectGift_ActIdMapSerealizable) getIntent().getSerializableExtra("gifts");
        initGdsDatas();
        getDataList();
    }

    private void initGdsDatas() {
        gdsDatas = new JSONArray();
        for (ResSelecRetailGoodsListEnitity res : manJianManSongGoods) {
            // Only entries whose isPresent value is "0" are sent; other entries are left out of
            // the request.
            if ("0".equals(res.getIsPresent())) {
                gdsDatas.put(add2jobj(res));
            }
        }
    }

    /**
     * 添加参加活动的商品 一个商品加入一个活动
     */
    public JSONObject add2jobj(ResSelecRetailGoodsListEnitity res) {
        JSONObject gdsData = new JSONObject();
        try {
            // Only the first of the item's sale activities is used, so each item joins one
            // activity.
            gdsData.put("saleactid", res.getSaleActivitys().get(0).getPkId());
            // Amount times parsed price, for example 3 × "12.5" gives 37.5; a null or empty price
            // counts as 0.
            gdsData.put("money", res.getAmount() * parseDouble(res.getSalePrice()));//金额，单价*数量
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gdsData;
    }

    private double parseDouble(String value) {
        double result = 0;
        if (value != null && !"".equals(value)) {
            // A non-numeric string makes Double.parseDouble throw NumberFormatException, which is
            // not caught here.
            result = Double.parseDouble(value);
        }
        return result;
    }

    /**
     * 请求数据
     */
    private void getDataList() {
        giftGoods.clear();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("buyerId", memberId); //购买人主键
        params.put("gdsDatas", gdsDatas.toString());
        String method = "005026";
        // The map returned by addParams, not params, is what reqAPI sends.
        WeakHashMap<String, Object> md5 = RequestParamsManager.addParams(className, method, params);
        RequestManager.reqAPI(this, md5, method, className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String method, String result) throws Exception {

                // The old list is emptied before the parsed reply is added, so responses holds
                // only the latest result.
                responses.clear();
                responses.addAll(ParseResponse.getRespList(result, TerSaleSelectGiftEnitity.class));
                // With no qualifying activity nothing is shown and the adapters are never created,
                // which is why the search paths check for this.
                if (responses.size() == 0) {
                    ToastUtil.showToast("目前没有满足任何优惠条件");
                    return;
                }
                // The first activity's first term is the default selection, consistent with
                // currentPosition starting at 0.
                TerSaleSelectGiftEnitity.SaleActFavTermssRows saleActFavTermssRows = responses.get(0).getSaleActFavTermss().get(0);
                //给一个默认赠品列表
                ToastUtil.showToast("活动：" + responses.get(0).getSaleActName() + " 可选赠品数量："
                        + saleActFavTermssRows.getPresentNum());
                giftGoods.addAll(saleActFavTermssRows.getGdsSpecs());
                /**加载到左边titleList数据*/
                for (int i = 0; i < responses.size(); i++) {
                    SelectGiftActivity_TitleListEnitity list = new SelectGiftActivity_TitleListEnitity();
                    list.setActTitleName(responses.get(i).getSaleActName());
                    if (i == 0) {
                        list.setSelected(true);
                    } else {
                        list.setSelected(false);
                    }
                    titleListEnitities.add(list);
                }
                // The title adapter is set first; setAdapter then builds the gift list and
                // restores earlier selections for the current activity.
                setTitleAdapter();
                setAdapter();
            }

            @Override
            public void onError(String method, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }

    private void setTitleAdapter() {
        // The adapter is created once; later calls only refresh it, since it holds
        // titleListEnitities by reference.
        if (titleAdapter == null) {
            titleAdapter = new SelectGiftActivity_TitleList_Adapter(SelectGiftActivity.this, titleListEnitities, R.layout.select_gift_title_lv_item_layout);
            categoryTitle.setAdapter(titleAdapter);
        } else {
            titleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 本地搜索
     */
    private void localSearch() {
        // Searching before data has loaded does nothing.
        if (responses.size() == 0 || baseAdapter == null) {
            return;
        }
        ArrayList<TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows> gifsSearch = new ArrayList<>();
        // Searches all gift specs of the current activity's first term, not just those shown, so a
        // new search is never narrowed by an earlier one.
        for (TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows gifts : responses.get(currentPosition).getSaleActFavTermss().get(0).getGdsSpecs()) {
            // Matches a substring of name, style number or barcode; an empty keyword matches every
            // gift, because contains("") is true.
            if (checked(gifts.getGoodsName(), keyWord) || checked(gifts.getStyleNum(), keyWord)
                    || checked(gifts.getBarcode(), keyWord)) {
                gifsSearch.add(gifts);
            }
        }
        // When nothing matches, a toast is shown and the list on screen stays unchanged.
        if (gifsSearch.size() == 0) {
            ToastUtil.showToast("没有该赠品");
            return;
        }
        giftGoods.clear();
        giftGoods.addAll(gifsSearch);
        baseAdapter.notifyDataSetChanged();
    }

    private boolean checked(String cs, String key) {
        // Returns true exactly when cs contains key.
        if (cs.contains(key)) {
            return true;
        } else {
            return false;
        }
    }

    private void setAdapter() {
        if (baseAdapter == null) {
            baseAdapter = new NewSelectGiftAdapter(SelectGiftActivity.this, giftGoods, R.layout.layout_manage_item_select_gift);
            lv_content.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
        // Restores earlier choices only for the activity now shown; other activities get theirs
        // through map when their title is tapped.
        if (giftsSea != null) {
            map = giftsSea.getMap();
            // Lookup is by the activity's pkId, the same key the save branch in onClick uses when
            // it builds the result map.
            ArrayList<TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows> arrayList = map.get(responses.get(currentPosition).getPkId());
            if (arrayList != null && arrayList.size() > 0) {
                for (TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows gifs : responses.get(currentPosition).getSaleActFavTermss().get(0).getGdsSpecs()) {
                    for (TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows narrayi : arrayList) {
                        if (gifs.getPkId().equals(narrayi.getPkId())) {
                            gifs.setActGift(true);
                        }
                    }
                }
            }
            baseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The row's tag holds the gift spec it shows; its flag is toggled on the shared response
        // object.
        if (R.id.rlMainGoods == v.getId()) {
            int count = 0;
            TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows gift = (TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows) v.getTag();
            // The limit comes from the current activity's first term, and count covers all of its
            // gift specs, not only the filtered ones.
            int presentNum = responses.get(currentPosition).getSaleActFavTermss().get(0).getPresentNum();
            for (TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows ar : responses.get(currentPosition).getSaleActFavTermss().get(0).getGdsSpecs()) {
                if (ar.isActGift()) {
                    count++;
                }
            }
            // Adding is blocked once count reaches presentNum, while unmarking is always allowed;
            // with a limit of 2 and two gifts marked, tapping a third shows the toast.
            if (!gift.isActGift() && (count == presentNum || count > presentNum)) {
                ToastUtil.showToast("本活动最多可允许选择的赠品数量为" + presentNum);
                return;
            }
            changeSelectedGitf(gift);
            baseAdapter.notifyDataSetChanged();
        } else if (R.id.imvRight == v.getId()) {
            //保存数据
            HashMap<String, ArrayList<TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows>> map = new HashMap<>();
            for (TerSaleSelectGiftEnitity res : responses) {//活动
                ArrayList<TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows> gifs = new ArrayList<>();
                for (TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows gift : res.getSaleActFavTermss().get(0).getGdsSpecs()) {//赠品的规格
                    if (gift.isActGift()) {
                        gift.setActId(res.getPkId());
                        gifs.add(gift);
                    }
                }
                map.put(res.getPkId(), gifs);
            }
            // Each activity's threshold, gift limit and name are sent back alongside the
            // selections.
            Map<String, ManSongActFavTermssNumMapEnitity> mapEnititiy = getActFavTermssNumMap();
            Intent intent = new Intent();
            SelectGift_ActIdMapSerealizable temp = new SelectGift_ActIdMapSerealizable();
            temp.setMap(map);
            ActFavTermssNumMapSea mapSea = new ActFavTermssNumMapSea();
            mapSea.setActFavTermssNumMap(mapEnititiy);
            intent.putExtra("actFavTermssNumMap", mapSea);
            intent.putExtra("gifts", temp);
            setResult(RESULT_OK, intent);
            finish();
        } else if (R.id.iv_scane == v.getId()) {
            Intent intent = new Intent(this, CaptureActivity.class);
            intent.putExtra("isFromSelectGift", true);
            // The scanner's result comes back to onActivityResult under request code 0x100.
            startToActivityForResult(intent, 0X100);
        }
        // Runs for every click, after whichever branch above handled it.
        super.onClick(v);
    }

    /**
     * Builds one entry per activity from its first term, keyed by the activity pkId; a duplicate
     * pkId keeps the later entry.
     */
    private Map<String, ManSongActFavTermssNumMapEnitity> getActFavTermssNumMap() {
        Map<String, ManSongActFavTermssNumMapEnitity> manSongMap = new HashMap<>();
        for (TerSaleSelectGiftEnitity res : responses) {
            double actFavTerms = res.getSaleActFavTermss().get(0).getActFavTerms();
            int presentNum = res.getSaleActFavTermss().get(0).getPresentNum();
            String saleActName = res.getSaleActName();
            ManSongActFavTermssNumMapEnitity manEnity = new ManSongActFavTermssNumMapEnitity();
            manEnity.setActFavTerms(actFavTerms);
            manEnity.setPresentNum(presentNum);
            manEnity.setSaleActName(saleActName);
            manSongMap.put(res.getPkId(), manEnity);
        }
        return manSongMap;
    }

    /**
     * Inverts isActGift; the limit check is done by the caller beforehand.
     */
    private void changeSelectedGitf(TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows gift) {
        if (gift.isActGift()) {
            gift.setActGift(false);
        } else {
            gift.setActGift(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0x100:
                // The scanned code becomes the search keyword, so a barcode finds its gift through
                // the barcode match in localSearch.
                keyWord = data.getStringExtra("code");
                localSearch();
                break;
        }
    }
}
