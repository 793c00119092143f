/*
 * Lets the user pick goods specs from one supplier's wholesale catalogue for a purchase. initData
 * reads supplierId and an optional barcode from the launching intent. It then loads the category
 * list (API 006014) into a pinned list and the first page of goods (API 006007) into a
 * pull-to-refresh list. Category clicks, pull-to-refresh, load-more and barcode scans all end in
 * getDataList, which pages 15 goods at a time into responses and re-applies earlier picks. Picked
 * specs live in the static selectGoods list, and the back key returns RESULT_OK with no intent
 * data.
 */
package com.draratra.eshangle.view.activity.manage.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ResGoodsClassEnitity;
import com.draratra.eshangle.model.enitity.response.ResGoodsClassListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSelectWholePurGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSelectWholePurGoodsListEnitity.ResWhoPurSpecGoodsEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.SelectWholePurGoodsAdapter;
import com.draratra.eshangle.view.widget.NumberItem.INumberChangeListener;
import com.draratra.eshangle.view.widget.PinnedSectionListView;
import com.draratra.eshangle.view.widget.PinnedSectionListView.PinnedSectionListAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 选择批发采购商品列表
 */
public class SelectWholePurGoodsListActivity extends BaseActivity implements
        OnClickListener, INumberChangeListener {

    /**
     * Request code passed to the scanner and matched in onActivityResult; results for any other
     * code leave the list untouched.
     */
    private static final int REQ_SCAN = 256; // 扫码请求码

    /**
     * Static, so picks outlive this screen and are shared by every instance of it. Entries are
     * added and removed by equals, and setSelectGoods copies their amounts onto newly loaded rows.
     */
    public static List<ResWhoPurSpecGoodsEnitity> selectGoods = new ArrayList<>(); // 所选的商品集合
    private PinnedSectionListView pinnedSelectLV; // 分类ListView
    /**
     * Flat rows for the category adapter. Index 0 is the 全部 row, and each entry's isSelect value
     * doubles as its view type: -1 for all, 0 for a header, 1 for a selectable class.
     */
    private List<ResGoodsClassEnitity> subRows = new ArrayList<>();
    private List<ResGoodsClassListEnitity> list;
    private MyCustomAdapter adapter;
    /**
     * Set by a category click so the next successful load replaces responses. loadMore clears it
     * so that later pages append.
     */
    private boolean isSelectGoodClass = false;// 是否选择的商品分类
    private TipsLayout tipLayout; // 提示布局

    private PullToRefreshUtil pullToRefrshUtil;
    /**
     * Goods shown in the refresh list, built up page by page; it is cleared when page 1 or a
     * category change comes back.
     */
    private List<ResSelectWholePurGoodsListEnitity> responses = new ArrayList<>();

    // 搜索关键字
    private String keyWord = "";
    /**
     * Sent with every goods and category request, and stamped onto each picked spec.
     */
    private String supplierId = "";
    private String fkClassId = "";
    /**
     * Page last requested. loadMore raises it before the request, and the error handlers roll it
     * back.
     */
    private int page = 1;
    private BaseAdapter baseAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fixed_activity_com_listview_refresh_selectpurgoods);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        pinnedSelectLV = findViewById(R.id.faclrs_list);
        tvLfte.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        pinnedSelectLV.setOnItemClickListener(new ItemClickListenerImpl());
    }

    @Override
    protected void initData() {
        tvTitle.setText("选择批发采购商品");
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_scan_white);
        pullToRefrshUtil = new PullToRefreshUtil(this,
                null, R.id.pullLvCommon, pullRefreshListener);
        pullToRefrshUtil.setHeadViewShow(0);
        // A null supplierId extra is stored as null and sent as such in both requests.
        supplierId = getIntent().getStringExtra("supplierId");
        barcode = getIntent().getStringExtra("barcode");

        if (keyWord == null) {
            keyWord = "";
        }
        getGoodClass(supplierId);
        getDataList(page, keyWord, fkClassId);
    }

    /**
     * The adapter is built on the first successful load over responses and bound to the refresh
     * list. Later loads only notify it, because responses is mutated in place and never
     * reassigned.
     */
    private void setAdapter() {
        if (baseAdapter == null) {
            baseAdapter = new SelectWholePurGoodsAdapter(this, responses, R.layout.layout_manage_item_select_goods_wholesale_goods);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else
            baseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The view's tag is the spec row layout. Keys selectedKey (select icon) and itemKey (spec
        // entity) are the keys the adapter tags the item views with.
        if (v.getId() == R.id.rlSpecGoods) { // 商品规格
            LinearLayout ll = (LinearLayout) v.getTag();
            ImageView imvSpecSelect = (ImageView) ll
                    .getTag(R.id.selectedKey);
            ResWhoPurSpecGoodsEnitity specEnitity = (ResWhoPurSpecGoodsEnitity) ll
                    .getTag(R.id.itemKey);
            ll.setSelected(!ll.isSelected());

            // Selecting stamps the supplier onto the spec before it joins selectGoods. Deselecting
            // removes the entry by equals and hides the row.
            if (ll.isSelected()) {//选择
                specEnitity.setFkSupplierId(supplierId);
                selectGoods.add(specEnitity);
                specEnitity.setSelect(true);
                imvSpecSelect.setSelected(true);
                ll.setVisibility(View.VISIBLE);
            } else {//取消
                selectGoods.remove(specEnitity);
                specEnitity.setSelect(false);
                imvSpecSelect.setSelected(false);
                ll.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.rlMainGoods) { // 商品主体
            // Tapping the goods header only expands or collapses its spec list and flips its icon;
            // selectGoods is left unchanged.
            EditableListLinearLayout llLv = (EditableListLinearLayout) v
                    .getTag();
            ImageView imvSpecSelect = (ImageView) v
                    .getTag(R.id.selectedKey);
            v.setSelected(!v.isSelected());

            if (v.isSelected()) { // 选择
                imvSpecSelect.setSelected(true);
                llLv.setVisibility(View.VISIBLE);
            } else { // 取消
                imvSpecSelect.setSelected(false);
                llLv.setVisibility(View.GONE);
            }
        } else if (v == imvRight) { // 扫码
            startToActivityForResult(CaptureActivity.class, REQ_SCAN);
        } else if (v.getId() == R.id.imvGoods) {//查看商品详情
            // The image view's tag holds the goods row it shows.
            ResSelectWholePurGoodsListEnitity goodsEnitity = (ResSelectWholePurGoodsListEnitity) v.getTag();
            startToGoodsDetail(goodsEnitity.getFkGoodsId(), goodsEnitity.getGoodsMainImgSrc(), goodsEnitity.getGoodsName(), goodsEnitity.getGoodsName(), "");
        }
    }

    /**
     * 获取列表数据
     */
    private void getDataList(final int page, String keyword, String fkClassId) {

        // The paging parameters are always sent. Either the barcode or keyword plus fkClassId is
        // added as the filter.
        WeakHashMap<String, Object> _p = new WeakHashMap<>();
        // 请求参数
        _p.put("currentPage", page);
        _p.put("pageSize", 15);
        _p.put("supplierId", supplierId);
        // While barcode is non-empty, keyword and fkClassId are not sent, so category clicks and
        // searches do not narrow the result.
        if (!StringUtil.isEmpty(barcode))
            _p.put("barcode", barcode);
        else {
            _p.put("keyword", keyword);
            _p.put("fkClassId", fkClassId);
        }
        // 网络请求
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className,
                "006007", _p), "006007", className,
                true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String api, String resp)
                            throws Exception {
                        // 解析响应
                        List<ResSelectWholePurGoodsListEnitity> data = ParseResponse
                                .getRespList(resp,
                                        ResSelectWholePurGoodsListEnitity.class);
                        // The response is parsed again at each use. An empty first page shows the
                        // no-goods toast, while an empty later page just appends nothing.
                        if (data != null) {
                            if (ParseResponse.getRespList(resp,
                                    ResSelectWholePurGoodsListEnitity.class).size() == 0) {
                                if (page <= 1) {
                                    ToastUtil.showToast("暂无商品");
                                }
                            }
                        }

                        if (page == 1) {
                            responses.clear();
                        }

                        // A category change replaces the list even when the requested page is not
                        // 1.
                        if (isSelectGoodClass) {
                            responses.clear();
                        }

                        responses.addAll(ParseResponse.getRespList(resp,
                                ResSelectWholePurGoodsListEnitity.class));
                        // Runs before setAdapter so restored picks appear on the first draw of the
                        // new rows.
                        setSelectGoods();
                        setAdapter();

                        pullToRefrshUtil.onRefreshComplete();

                    }

                    @Override
                    public void onError(String api, String errorInfo)
                            throws Exception {
                        // Rolls back only a load-more that is still the latest request. For
                        // example, a failed page 3 resets page to 2, so the next loadMore asks for
                        // 3 again; if a category click has already reset page to 1, nothing
                        // changes.
                        if (page > 1 && SelectWholePurGoodsListActivity.this.page == page) {
                            SelectWholePurGoodsListActivity.this.page -= 1;
                        }
                        pullToRefrshUtil.onRefreshComplete();
                        ToastUtil.showToast(errorInfo);
                    }

                    @Override
                    public void onFailure() throws Exception {
                        if (page > 1 && SelectWholePurGoodsListActivity.this.page == page) {
                            SelectWholePurGoodsListActivity.this.page -= 1;
                        }
                        pullToRefrshUtil.onRefreshComplete();

                    }
                });
    }

    /**
     * Barcode filter taken from the launching intent or a scan. Nothing in this class sets it back
     * to empty.
     */
    private String barcode;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_SCAN:
                switch (resultCode) {
                    case RESULT_OK:
                        // Only RESULT_OK reloads. The scanned code replaces any earlier barcode,
                        // and the list restarts from page 1.
                        barcode = data.getStringExtra("code");
                        page = 1;
                        getDataList(page, "","");
                        pullToRefrshUtil.setRefreshing(false);
                        break;
                }
                break;
        }
    }


    //下拉刷新、上拉加载
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

        @Override
        public void pullToRefresh(String keyword) {
            // A refresh restarts paging with the keyword from the refresh widget and keeps the
            // current category.
            page = 1;
            keyWord = keyword;
            // 去掉加载框
            HttpUtil.setShowLoading(false);
            getDataList(page, keyWord, fkClassId);
        }

        @Override
        public void loadMore() {
            // Append mode. For example, after a category click leaves page at 1, this requests
            // page 2 and adds its goods under the first page.
            isSelectGoodClass = false;
            page += 1;
            // 去掉加载框
            HttpUtil.setShowLoading(false);
            getDataList(page, keyWord, fkClassId);
        }

        @Override
        public void loadData() {

        }
    };


    /**
     * 根据已选择的商品规格，更新列表中相同规格的选中状态和数量
     */
    private void setSelectGoods() {
        // Rows from each response are matched against picks by equals. The spec and its goods row
        // are marked selected and given the picked amount. The work grows as picks × goods ×
        // specs.
        for (ResWhoPurSpecGoodsEnitity spece : selectGoods) {
            for (ResSelectWholePurGoodsListEnitity main : responses) {
                for (ResWhoPurSpecGoodsEnitity item : main.getSpecRows()) {
                    if (item.equals(spece)) {
                        main.setSelect(true);
                        item.setSelect(true);
                        item.setAmount(spece.getAmount());
                    }
                }
            }
        }
    }

    @Override
    public void onNumberChanged(int number, LinearLayout llParent) {
        // The spec must already be in selectGoods, since its index is looked up by equals. That
        // slot is replaced by this instance, which carries the new amount.
        ResWhoPurSpecGoodsEnitity enitity = (ResWhoPurSpecGoodsEnitity) llParent
                .getTag(R.id.itemKey);
        enitity.setAmount(number);
        selectGoods.set(selectGoods.indexOf(enitity), enitity);
    }

    @Override
    public void onNumberAdd(int currentNum) {

    }

    @Override
    public void onNumberSub(int currentNum) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event counts, and held-key repeats pass through. No intent data is
        // set, so the picks stay in selectGoods.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { // 返回键
            setResult(RESULT_OK);
            finishToActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //获取已有的商品分类
    private void getGoodClass(String supplierId) {
        WeakHashMap<String, Object> _p = new WeakHashMap<>();
        // 请求参数
        _p.put("supplierId", supplierId);
        // 网络请求
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className,
                "006014", _p), "006014", className,
                true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String api, String resp) throws Exception {
                        // For each top-level class, its sub rows are appended first, followed by a
                        // row built from the class itself. The class row copies the class's
                        // isSelect, which sets its view type.
                        list = ParseResponse.getRespList(resp, ResGoodsClassListEnitity.class);
                        for (int i = 0; i < list.size(); i++) {
                            ResGoodsClassEnitity goodsClassEnitity = new ResGoodsClassEnitity();
                            goodsClassEnitity.setSubClassId(list.get(i).getClassId());
                            goodsClassEnitity.setSubClassName(list.get(i).getClassName());
                            goodsClassEnitity.setIsSelect(list.get(i).getIsSelect());
                            goodsClassEnitity.setIsClick(false);
                            subRows.addAll(list.get(i).getSubRows());
                            subRows.add(goodsClassEnitity);
                        }
                        // The 全部 row goes to index 0 with type -1 and isClick true, so it starts
                        // highlighted and is the row the list pins.
                        ResGoodsClassEnitity goodsClassEnitity = new ResGoodsClassEnitity();
                        goodsClassEnitity.setSubClassId("");
                        goodsClassEnitity.setSubClassName("全部");
                        goodsClassEnitity.setIsSelect(-1);
                        goodsClassEnitity.setIsClick(true);
                        subRows.add(0, goodsClassEnitity);

                        // The adapter is created only after subRows is complete, so its counts and
                        // types reflect the full list.
                        adapter = new MyCustomAdapter();
                        pinnedSelectLV.setAdapter(adapter);
                    }

                    @Override
                    public void onError(String api, String errorInfo) throws Exception {
                        ToastUtil.showToast(errorInfo);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * Pinned的Adapter
     */
    private class MyCustomAdapter extends BaseAdapter implements PinnedSectionListAdapter {
        private static final int TYPE_SEPARATOR = 0;
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_ALL = -1;
        private LayoutInflater mInflater;

        private MyCustomAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return subRows.size();
        }

        @Override
        public ResGoodsClassEnitity getItem(int position) {
            return subRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // 分类的isSelect值即为视图类型
            return subRows.get(position).getIsSelect();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The view type picks the layout. The holder keeps only the views that type needs:
            // itemAll for the all row and itemRight for class rows.
            int type = getItemViewType(position);
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();

                switch (type) {
                    case TYPE_ALL:
                        convertView = mInflater.inflate(R.layout.item0, null);
                        holder.textView = (TextView) convertView.findViewById(R.id.text);
                        holder.itemAll = convertView.findViewById(R.id.item_view);
                        break;
                    case TYPE_SEPARATOR:
                        convertView = mInflater.inflate(R.layout.item2, null);
                        holder.textView = (TextView) convertView.findViewById(R.id.text);
                        break;
                    case TYPE_ITEM:
                        convertView = mInflater.inflate(R.layout.item1, null);
                        holder.textView = (TextView) convertView.findViewById(R.id.text);
                        holder.itemRight = convertView.findViewById(R.id.item_right);
                        break;
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The all row shows its marker only while it is the active filter.
            if (type == TYPE_ALL) {
                if (subRows.get(position).getIsClick())
                    holder.itemAll.setVisibility(View.VISIBLE);
                else
                    holder.itemAll.setVisibility(View.GONE);
            }
            // The active class shows its right marker and orange text; the other classes show gray
            // text and no marker.
            if (type == TYPE_ITEM) {
                if (subRows.get(position).getIsClick()) {
                    holder.itemRight.setVisibility(View.VISIBLE);
                    holder.textView.setTextColor(getResources().getColor(R.color.com_orange));
                } else {
                    holder.itemRight.setVisibility(View.GONE);
                    holder.textView.setTextColor(getResources().getColor(R.color.com_gray));
                }
            }
            holder.textView.setText(subRows.get(position).getSubClassName());
            return convertView;
        }

        @Override
        public boolean isItemViewTypePinned(int position) {
            // Only position 0, the 全部 row, stays pinned at the top.
            return position == 0;
        }

    }

    public static class ViewHolder {
        public TextView textView;
        public View itemRight;
        public View itemAll;
    }

    class ItemClickListenerImpl implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows with isSelect 0 are headers and cannot be chosen: a click on one leaves the
            // paging state untouched. Otherwise replace mode is set and page goes back to 1.
            if (position != 0 && subRows.get(position).getIsSelect() == 0)
                return;
            isSelectGoodClass = true;
            page = 1;

            // Choosing all clears the highlight on every class row, and an empty fkClassId removes
            // the class filter.
            if (position == 0) {
                subRows.get(0).setIsClick(true);
                for (int i = 0; i < subRows.size(); i++) {
                    if (subRows.get(i).getIsSelect() == 1)
                        subRows.get(i).setIsClick(false);
                }
                fkClassId = "";
                getDataList(page, keyWord, fkClassId);
            } else {
                // A class row becomes the only highlighted row, and its subClassId becomes the
                // filter. For example, a click on row 3 sets row 3's isClick, clears the rest and
                // requests page 1 for that class.
                subRows.get(0).setIsClick(false);
                if (subRows.get(position).getIsSelect() == 1) {
                    for (int i = 0; i < subRows.size(); i++) {
                        if (position == i) {
                            subRows.get(i).setIsClick(true);
                        } else {
                            subRows.get(i).setIsClick(false);
                        }
                    }
                }
                fkClassId = subRows.get(position).getSubClassId();
                getDataList(page, keyWord, fkClassId);
            }
            // Redraws the category list so the changed highlights show.
            adapter.notifyDataSetChanged();
        }
    }
}
